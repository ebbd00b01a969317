/*
 * Models a paged article list whose entries implement Android Parcelable, so an entry can travel
 * in a Parcel; ArticleViewResponse reuses that entry type.
 */
package com.ralroria.dilemu.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ArticleListResponse extends BaseResponse {

    public int totalCount;
    public int pageIndex;
    public List<ArticlesBean> articles;

    /**
     * writeToParcel and the Parcel constructor must handle fields in one order, id through
     * recommends, since a Parcel is read back sequentially; a new field goes at the same spot in
     * both.
     */
    public static class ArticlesBean implements Parcelable {

        public long id;
        public String title;
        public String imageUrl;
        public String url;
        public int readCount;
        public List<String> labels;
        public List<Object> recommends;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.title);
            dest.writeString(this.imageUrl);
            dest.writeString(this.url);
            dest.writeInt(this.readCount);
            dest.writeStringList(this.labels);
            dest.writeList(this.recommends);
        }

        public ArticlesBean() {
        }

        /**
         * recommends is created first because readList fills an existing list, while
         * createStringArrayList builds labels itself.
         */
        protected ArticlesBean(Parcel in) {
            this.id = in.readLong();
            this.title = in.readString();
            this.imageUrl = in.readString();
            this.url = in.readString();
            this.readCount = in.readInt();
            this.labels = in.createStringArrayList();
            this.recommends = new ArrayList<Object>();
            in.readList(this.recommends, Object.class.getClassLoader());
        }

        /**
         * Android uses CREATOR to rebuild entries and arrays of them from a Parcel.
         */
        public static final Creator<ArticlesBean> CREATOR = new Creator<ArticlesBean>() {
            @Override
            public ArticlesBean createFromParcel(Parcel source) {
                return new ArticlesBean(source);
            }

            @Override
            public ArticlesBean[] newArray(int size) {
                return new ArticlesBean[size];
            }
        };
    }
}
