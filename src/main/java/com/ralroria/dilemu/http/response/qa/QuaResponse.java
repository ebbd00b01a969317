/*
 * Response declaring totalCount as a long and pageIndex directly, alongside a list of QasBean
 * items.
 */
package com.ralroria.dilemu.http.response.qa;

import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class QuaResponse extends BaseResponse {

    public long totalCount;
    public int pageIndex;
    public List<QasBean> qas;

    /**
     * Flat item with the fields of HttpBaseQAItem plus videoId, yet it is not related to either
     * Q&A item type.
     */
    public static class QasBean {

        public long id;
        public long videoId;
        public String question;
        public boolean hasUnreadAnswer;
        public long lastSessionTime;
        public int lastSessionType;
        public long createTime;
    }
}
