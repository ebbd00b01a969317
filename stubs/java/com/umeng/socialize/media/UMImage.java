// Stand-in for the Umeng social SDK's share image (com.umeng.socialize.media.UMImage): keeps where the
// image comes from (a drawable resource id, an image URL or a local file) so the share can name it.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    /** The resource id (Integer), the URL (String) or the File the image was made from. */
    public Object getSource() {
        return source;
    }

    @Override
    public String toString() {
        return String.valueOf(source);
    }
}
