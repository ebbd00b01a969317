/*
 * Request naming one children's song by its long id.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class SongFavoriteRequest extends BaseRequest {
    public long childrenSongId;
}
