/*
 * Carries app version details: version, content, appFileUrl, platform and versionIgnore, all as
 * strings.
 */
package com.ralroria.dilemu.http.response;

public class SettingResponse extends BaseResponse {

    public AppVersion appVersion;

    public static class AppVersion {
        public String version;
        public String content;
        public String appFileUrl;
        public String platform;
        public String versionIgnore;
    }
}
