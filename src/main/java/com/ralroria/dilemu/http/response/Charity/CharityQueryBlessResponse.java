/*
 * Paged response of bless entries, where each entry nests the posting user with an id, nickname
 * and avatar string.
 */
package com.ralroria.dilemu.http.response.Charity;

import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class CharityQueryBlessResponse extends BaseResponse {

    public int pageIndex;
    public int totalCount;
    public List<HttpCharityBlessItem> blesses;

    /**
     * One entry pairs an int id, a long time and free text with its user.
     */
    public static class HttpCharityBlessItem {

        public int id;
        public long time;
        public HttpBlessUser user;
        public String text;
    }

    public static class HttpBlessUser {

        public int id;
        public String nickName;
        public String avatar;
    }
}
