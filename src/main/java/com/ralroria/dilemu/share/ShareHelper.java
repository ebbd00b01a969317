/*
 * Builds Umeng ShareAction objects for either a web link or an image with text. Each action shows
 * a share board of WeChat, WeChat Moments, QQ, Qzone and Sina Weibo. The two link builders differ
 * only in the thumbnail: a bundled drawable, or an image made from the icon string. shareFile
 * attaches a local file as the image together with text. Each built action's board-click callback
 * passes the chosen platform to sharePlatform, which shares only when the matching app is
 * installed and otherwise shows an install toast. The returned action is not opened here; showing
 * the board is left to the caller.
 */
package com.ralroria.dilemu.share;

import android.app.Activity;
import android.content.Context;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.AppInstallChecker;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

public class ShareHelper {
    /**
     * Passed as the display list of every action built here, so it sets which platforms appear on
     * the board.
     */
    public static final SHARE_MEDIA[] SHARE_PLATFORMS = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA};

    public static ShareAction shareByUrl(final Activity activity,String shareUrl,String title, String content) {

        Logger.debug("shareUrl:%s",shareUrl);

        UMImage image = new UMImage(activity.getApplicationContext(), R.drawable.app_icon_share);

        return buildShare(activity, image, shareUrl, title, content, SHARE_PLATFORMS);
    }

    public static ShareAction shareByUrlWithIcon(final Activity activity,String shareUrl,String icon,String title, String content) {

        Logger.debug("shareUrl:%s",shareUrl);
        // Differs from shareByUrl only here: the thumbnail comes from the icon string instead of
        // the bundled drawable.
        UMImage image = new UMImage(activity.getApplicationContext(), icon);

        return buildShare(activity, image, shareUrl, title, content, SHARE_PLATFORMS);
    }

    public static ShareAction shareFile(final Activity activity,File media,String text){
        // Uses the activity itself as context, while the link builders pass the application
        // context.
        UMImage image = new UMImage(activity,media);
        return buildTextShare(activity, image, text, SHARE_PLATFORMS);
    }

    private static ShareAction buildShare(final Activity activity, UMImage image, String url, String title, String content, SHARE_MEDIA[] shareMedia) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);// 标题
        web.setThumb(image);
        web.setDescription(content);// 描述

        // Declared final so the board callback can capture it; the callback shares this same
        // object, so anything the caller sets on the returned action also applies when a platform
        // is tapped.
        final ShareAction shareAction = new ShareAction(activity);
        shareAction.setDisplayList(shareMedia);
        shareAction.withMedia(web);
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
                // The application context is used for the install check and toasts, not the
                // activity.
                sharePlatform(activity.getApplicationContext(), shareAction, platform);

            }
        });
        return shareAction;
    }

    private static ShareAction buildTextShare(final Activity activity, UMImage image, String text, SHARE_MEDIA[] shareMedia) {
        final ShareAction shareAction = new ShareAction(activity);
        shareAction.setDisplayList(shareMedia);
        shareAction.withText(text);
        shareAction.withMedia(image);
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
                sharePlatform(activity.getApplicationContext(), shareAction, platform);

            }
        });

        return shareAction;
    }

    /**
     * The three branches differ only in log text and toast text; any platform other than the five
     * listed matches no branch and nothing happens.
     */
    public static void sharePlatform(Context context,final ShareAction shareAction, SHARE_MEDIA platform) {

        if (platform == SHARE_MEDIA.WEIXIN
                || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            Logger.withCallerInfo("click weixin or circle share");
            if (ShareHelper.isPlatformInstalled(context, platform)) {
                shareAction.setPlatform(platform);
                shareAction.share();
            } else {
                ToastUtils.show(context, "请安装微信");
            }
        } else if (platform == SHARE_MEDIA.QQ
                || platform == SHARE_MEDIA.QZONE) {
            Logger.withCallerInfo("click qq or qzone share");
            if (ShareHelper.isPlatformInstalled(context, platform)) {
                shareAction.setPlatform(platform);
                shareAction.share();
            } else {
                ToastUtils.show(context, "请安装手机QQ");
            }
        } else if (platform == SHARE_MEDIA.SINA) {
            Logger.withCallerInfo("click weibo share");
            if (ShareHelper.isPlatformInstalled(context, platform)) {
                shareAction.setPlatform(platform);
                shareAction.share();
            } else {
                ToastUtils.show(context, "请安装微博");
            }

        }
    }

    /**
     * Returns false for any platform without a checker; QZONE reuses the QQ check and
     * WEIXIN_CIRCLE the WeChat one, and SINA uses isWeiboInstalled.
     */
    private static boolean isPlatformInstalled(Context context,SHARE_MEDIA platform){
        boolean installed = false;
        if(platform == SHARE_MEDIA.WEIXIN
                || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            installed = AppInstallChecker.isWeixinInstalled(context);
        } else if(platform == SHARE_MEDIA.QQ
                    || platform == SHARE_MEDIA.QZONE) {

            installed = AppInstallChecker.isQQInstalled(context);
        }else if(platform == SHARE_MEDIA.SINA){
            installed = AppInstallChecker.isWeiboInstalled(context);
        }

        return installed;

    }
}
