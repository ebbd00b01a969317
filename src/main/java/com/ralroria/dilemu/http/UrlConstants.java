/*
 * Holds fixed web page addresses on the service host, plus a nested group of app id strings. Most
 * addresses end in "?" or "vid=", so callers append a query string or a video id directly:
 * appending "42" to VIDEO_SHARE_URL makes the address end in "?vid=42".
 */
package com.ralroria.dilemu.http;

public class UrlConstants {
    public static final String INVITE_URL = "https://www.service.example/invite/invite.html?";
    public static final String INVITE_FRIENDS_URL = "https://www.service.example/invite/invite_friends.html?";
    /**
     * This address and YIMIAO_INFO_URL have no trailing query part, so they are used exactly as
     * written.
     */
    public static final String DOWNLOAD_APK_URL = "https://www.service.example/download/download_apk.html";
    public static final String YIMIAO_INFO_URL = "https://www.service.example/dlm/yimiaoinfo.html";
    public static final String SHARE_URL = "https://www.service.example/share/share.html?";
    public static final String VIDEO_DETAIL_URL = "https://www.service.example/timeline_detail/video_detail.html?";
    public static final String MORE_PICTURES_DETAIL_URL = "https://www.service.example/timeline_detail/more_pictures_detail.html?";
    public static final String MEMORABILIA_DETAIL_URL = "https://www.service.example/timeline_detail/memorabilia_detail.html?";
    /**
     * Ends with the parameter name itself, so only the id value is appended.
     */
    public static final String VIDEO_SHARE_URL = "http://www.service.example/videoshare/videoshare_2.html?vid=";

    /**
     * 应用ID
     */
    public static class AppIds {
        /**
         * The three ids are read as UrlConstants.AppIds.ID_ONE, ID_TWO and ID_THREE.
         */
        public static final String ID_ONE = "YOUR_APP_ID_1";

        public static final String ID_TWO = "YOUR_APP_ID_2";

        public static final String ID_THREE = "YOUR_APP_ID_3";

    }
}
