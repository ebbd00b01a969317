/*
 * Request viewing one daily photo entry by its long id.
 */
package com.ralroria.dilemu.http.request.timeline;

import com.ralroria.dilemu.http.BaseRequest;

public class DailyPhotoViewRequest extends BaseRequest{
    public long id;
}
