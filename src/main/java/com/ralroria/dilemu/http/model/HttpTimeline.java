/*
 * One timeline entry with its like and comment data, plus one field for each of five detail
 * classes. Every class reachable from it implements Serializable, since Java serialization of the
 * whole entry fails on any member whose class does not. The five detail classes derive from
 * HttpBaseTimelineItem and share its id, text, createTime and time.
 */
package com.ralroria.dilemu.http.model;

import java.io.Serializable;
import java.util.List;

public class HttpTimeline implements Serializable {
    public long id;
    public long time;
    public int likeCount;
    public boolean isLiked;
    public int commentCount;
    public List<Long> likeUsers;
    public List<HttpComment> comments;
    public long userId;
    public int visibility;

    /**
     * The type of the entry itself, separate from the type field inside
     * HttpChildMemorabiliaTimeline.
     */
    public int type;

    public HttpChildMemorabiliaTimeline childMemorabiliaTimeline; //宝宝时刻详细数据
    public HttpDailyPhotoTimeline dailyPhotoTimeline; //每日一照详细数据
    public HttpGrowthRecordTimeline growthRecordTimeline; //成长测评详细数据
    public HttpUserPhotoTimeline userPhotoTimeline; //我的照片详细数据
    public HttpUserVideoTimeline userVideoTimeline; //我的视频详细数据
    public int month;
    public String date;

    /**
     * Detail for a daily photo entry: a photo list plus a photoDate long kept alongside the
     * inherited time and createTime.
     */
    public static class HttpDailyPhotoTimeline extends HttpBaseTimelineItem implements Serializable {
        public List<HttpPhoto> dailyPhotos;
        public long photoDate;
    }

    /**
     * Base of the five detail classes; its id and time belong to the detail object and are
     * distinct from the id and time of HttpTimeline itself.
     */
    public static class HttpBaseTimelineItem implements Serializable {
        public long id;
        public String text;
        public long createTime;
        public long time;

    }

    public static class HttpGrowthRecordTimeline extends HttpBaseTimelineItem implements Serializable {
        public List<HttpGrowthRecord> growthRecords;
        public long growthRecordDate;
    }

    public static class HttpGrowthRecord implements Serializable {
        public long id;
        public int timeMinute;
        public int intelli;
    }

    public static class HttpUserPhotoTimeline extends HttpBaseTimelineItem implements Serializable {
        public List<HttpPhoto> userPhotos;

        /**
         * Prints only text and userPhotos, leaving out the inherited id, createTime and time; text
         * is unquoted, so null shows as text=null.
         */
        @Override
        public String toString() {
            return "HttpUserPhotoTimeline{" +
                    "text=" + text +
                    ", userPhotos=" + userPhotos +
                    '}';
        }
    }

    public static class HttpPhoto implements Serializable {
        public long id;
        public String imageUrl;

        @Override
        public String toString() {
            return "HttpPhoto{" +
                    "id=" + id +
                    ", imageUrl='" + imageUrl + '\'' +
                    '}';
        }
    }

    public static class HttpUserVideoTimeline extends HttpBaseTimelineItem implements Serializable {
        public HttpVideo userVideo;

        /**
         * Prints unquoted text and the nested HttpVideo through its own toString, leaving out the
         * inherited id and times.
         */
        @Override
        public String toString() {
            return "HttpUserVideoTimeline{" +
                    "text=" + text +
                    ", userVideo=" + userVideo +
                    '}';
        }
    }

    public static class HttpVideo implements Serializable {
        public long id;
        public String videoUrl;
        public String videoPreviewUrl;

        @Override
        public String toString() {
            return "HttpVideo{" +
                    "id=" + id +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", videoPreviewUrl='" + videoPreviewUrl + '\'' +
                    '}';
        }
    }

    public static class HttpChildMemorabiliaTimeline extends HttpBaseTimelineItem implements Serializable {
        /**
         * HttpBaseTimelineItem has no type, so this is a field of its own, distinct from the outer
         * HttpTimeline.type.
         */
        public int type;
        public String customDescription; //自定义描述
        public List<HttpPhoto> photos; //照片组

        @Override
        public String toString() {
            return "HttpChildMemorabiliaTimeline{" +
                    "text=" + text +
                    ", type=" + type +
                    ", customDescription='" + customDescription + '\'' +
                    ", photos=" + photos +
                    '}';
        }
    }

    /**
     * Null fields, likeUsers included, print as null. month and date are not
     * printed.
     */
    @Override
    public String toString() {
        // Detail objects print through their own toString. HttpDailyPhotoTimeline and
        // HttpGrowthRecordTimeline define none and show as class name and hash code. An entry with
        // one detail set prints the other four as null.
        return "HttpTimeline{" +
                "id=" + id +
                ", time=" + time +
                ", likeCount=" + likeCount +
                ", isLiked=" + isLiked +
                ", commentCount=" + commentCount +
                ", likeUsers=" + likeUsers +
                ", comments=" + comments +
                ", userId=" + userId +
                ", visibility=" + visibility +
                ", type=" + type +
                ", dailyPhotoTimeline=" + dailyPhotoTimeline +
                ", growthRecordTimeline=" + growthRecordTimeline +
                ", userPhotoTimeline=" + userPhotoTimeline +
                ", userVideoTimeline=" + userVideoTimeline +
                ", childMemorabiliaTimeline=" + childMemorabiliaTimeline +
                '}';
    }
}
