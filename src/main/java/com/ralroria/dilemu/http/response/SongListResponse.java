/*
 * Returns one page of songs, each with id, title, file URL and a favorite flag.
 */
package com.ralroria.dilemu.http.response;

import java.util.List;

public class SongListResponse extends BaseResponse {

    public int totalCount;
    public int pageIndex;
    public List<HttpSong> childrenSongs;

    public static class HttpSong {

        public int id;
        public String title;
        public String fileUrl;
        public boolean favorite;

    }
}
