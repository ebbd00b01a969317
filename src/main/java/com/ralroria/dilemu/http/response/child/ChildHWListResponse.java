/*
 * Paged list of growth records; totalCount is a long here, unlike the int counts elsewhere, and
 * weight and height are floats.
 */
package com.ralroria.dilemu.http.response.child;

import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class ChildHWListResponse extends BaseResponse{

    public int pageIndex;
    public long totalCount;
    public List<HttpChildHW> growthRecords;

    public static class HttpChildHW {
        public long id;
        public long time;//记录时间
        public float weight;
        public float height;
    }
}
