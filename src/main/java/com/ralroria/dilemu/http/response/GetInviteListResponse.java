/*
 * Returns one page of invitees; the paging fields come from BaseListResponse.
 */
package com.ralroria.dilemu.http.response;

import java.util.List;

public class GetInviteListResponse extends BaseListResponse {
    public List<HttpInviteItem> invitees;

    /**
     * Each invitee entry carries id, avatar URL, nickname, phone and a long time value.
     */
    public static class HttpInviteItem {
        public long id;
        public String avatarUrl;
        public String nickname;
        public String phone;
        public long time;
    }

}
