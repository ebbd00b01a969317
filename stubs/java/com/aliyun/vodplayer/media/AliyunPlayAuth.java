// Stand-in for the Aliyun VOD player SDK (not served by any registry): AliyunPlayAuth, the
// vid + playAuth source that AliyunVodPlayer.prepareAsync takes, built with AliyunPlayAuthBuilder.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
    final String vid;
    final String quality;
    final String playAuth;

    private AliyunPlayAuth(String vid, String quality, String playAuth) {
        this.vid = vid;
        this.quality = quality;
        this.playAuth = playAuth;
    }

    public static class AliyunPlayAuthBuilder {
        private String vid;
        private String quality;
        private String playAuth;

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(vid, quality, playAuth);
        }
    }
}
