/*
 * List response whose progress entries each carry only a footprint image and a detail URL string.
 */
package com.ralroria.dilemu.http.response.Charity;

import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class CharityFootprintResponse extends BaseListResponse {
    public List<HttpCharityProgress> progresses;
    /**
     * Narrower than the separate progress item type, keeping just two strings.
     */
    public static class HttpCharityProgress {
        public String footprintImage;
        public String detailUrl;
    }
}
