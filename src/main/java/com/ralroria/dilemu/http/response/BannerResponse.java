/*
 * Lists banners, each with an id, image URL, and linked article URL and id.
 */
package com.ralroria.dilemu.http.response;

import java.util.List;

public class BannerResponse extends BaseResponse {

    public List<BannersBean> banners;

    public static class BannersBean {
        public long id;

        public String imageUrl;

        public String articleUrl;

        public long articleId;
    }
}
