/*
 * Request deleting a comment by its int id.
 */
package com.ralroria.dilemu.http.request.timeline;

import com.ralroria.dilemu.http.BaseRequest;

public class DeleteCommentRequest extends BaseRequest{

    public int id;

}
