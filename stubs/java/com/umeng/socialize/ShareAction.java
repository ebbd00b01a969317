// Stand-in for the Umeng social SDK's share builder (com.umeng.socialize.ShareAction). No platform
// app is reached: share() hands the composed share to the callback (onStart, then onResult) and keeps
// it as the last share, readable through getLastShare(). open() shows the share board as a list
// dialog of the display list; a tap goes to the ShareBoardlistener when one is set, else it shares
// to the tapped platform.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    /** What one share() handed on. */
    public static final class Shared {
        public final SHARE_MEDIA platform;
        public final String url;
        public final String title;
        /** The text given with withText, else the link's description. */
        public final String text;
        public final UMImage image;

        Shared(SHARE_MEDIA platform, String url, String title, String text, UMImage image) {
            this.platform = platform;
            this.url = url;
            this.title = title;
            this.text = text;
            this.image = image;
        }
    }

    private static Shared lastShare;

    private final Activity activity;
    private SHARE_MEDIA[] displayList;
    private UMWeb web;
    private UMImage image;
    private String text;
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** Shows the share board: one entry per platform of the display list. */
    public void open() {
        final SHARE_MEDIA[] list = displayList != null ? displayList : SHARE_MEDIA.values();
        final String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = boardName(list[i]);
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener != null) {
                            boardListener.onclick(new SnsPlatform(names[which]), list[which]);
                        } else {
                            setPlatform(list[which]);
                            share();
                        }
                    }
                })
                .show();
    }

    public void share() {
        if (platform == null) {
            if (callback != null) {
                callback.onError(null, new IllegalStateException("no platform set"));
            }
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        String shareText = text;
        UMImage shareImage = image;
        if (web != null) {
            if (shareText == null) {
                shareText = web.getDescription();
            }
            if (shareImage == null) {
                shareImage = web.getThumb();
            }
        }
        lastShare = new Shared(platform, web != null ? web.getUrl() : null,
                web != null ? web.getTitle() : null, shareText, shareImage);
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    /** The last share handed on, or null when none since clearLastShare(). */
    public static Shared getLastShare() {
        return lastShare;
    }

    public static void clearLastShare() {
        lastShare = null;
    }

    private static String boardName(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            default:
                return media.name();
        }
    }
}
