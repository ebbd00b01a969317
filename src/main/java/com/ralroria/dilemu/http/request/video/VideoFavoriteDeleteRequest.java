/*
 * Lists several video ids, typed int rather than long, for favorite removal.
 */
package com.ralroria.dilemu.http.request.video;

import com.ralroria.dilemu.http.BaseRequest;

public class VideoFavoriteDeleteRequest extends BaseRequest {

    public int[] videoIds;
}
