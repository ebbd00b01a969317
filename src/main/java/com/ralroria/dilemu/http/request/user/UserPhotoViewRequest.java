/*
 * Identifies one user photo by its long id for viewing.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class UserPhotoViewRequest extends BaseRequest {

    public long id;
}
