/*
 * Lists centers, each reduced to an id and a name.
 */
package com.ralroria.dilemu.http.response;

import java.util.List;

public class CenterListResponse extends BaseResponse {
    public List<HttpCenter> centers;

    public static class HttpCenter {
        public long id;
        public String name;
    }

}
