/*
 * Callbacks the favorites presenter uses to hand the screen a loaded page, or null on failure, and
 * the end of a delete.
 */
package com.ralroria.dilemu.mine.favorite;

import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.lib.MessageView;

interface FavoriteView extends MessageView {
    void showVideoList(VideoListResponse responses);

    void onFavoritesDeleted();
}
