/*
 * Response carrying one long id and nothing else beyond BaseResponse.
 */
package com.ralroria.dilemu.http.response.user;

import com.ralroria.dilemu.http.response.BaseResponse;

public class UserPhotoUploadResponse extends BaseResponse {

    public long id;
}
