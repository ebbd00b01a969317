/*
 * Response to adding a child, returning both family and child ids.
 */
package com.ralroria.dilemu.http.response.child;

import com.ralroria.dilemu.http.response.BaseResponse;

public class ChildAddResponse extends BaseResponse {

    public long familyId;
    public long childId;
}
