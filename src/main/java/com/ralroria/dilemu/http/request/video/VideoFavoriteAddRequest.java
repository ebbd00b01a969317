/*
 * Names one video by its long id to add to favorites.
 */
package com.ralroria.dilemu.http.request.video;

import com.ralroria.dilemu.http.BaseRequest;

public class VideoFavoriteAddRequest extends BaseRequest {

    public long videoId;
}
