package com.ralroria.dilemu.share;

import android.app.Activity;
import android.content.Context;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.AppInstallChecker;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.b.c_2;
import com.umeng.socialize.media.h;
import com.umeng.socialize.media.k;
import com.umeng.socialize.shareboard.d_2;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

public class ShareHelper {
    /**
     * Every entry here must be handled in sharePlatform, otherwise tapping it on the board does
     * nothing.
     */
    public static final c_2[] SHARE_PLATFORMS = new c_2[]{
            c_2.WEIXIN, c_2.WEIXIN_CIRCLE,c_2.QQ, c_2.QZONE,c_2.SINA};

    /**
     * Same as shareByUrlWithIcon, but with the app's bundled share icon instead of a
     * caller-supplied one.
     */
    public static ShareAction shareByUrl(final Activity activity,String shareUrl,String title, String content) {

        Logger.debug("shareUrl:%s",shareUrl);

        h image = new h(activity.getApplicationContext(), R.drawable.app_icon_share);

        return buildShare(activity, image, shareUrl, title, content, SHARE_PLATFORMS);
    }

    public static ShareAction shareByUrlWithIcon(final Activity activity,String shareUrl,String icon,String title, String content) {

        Logger.debug("shareUrl:%s",shareUrl);
        h image = new h(activity.getApplicationContext(), icon);

        return buildShare(activity, image, shareUrl, title, content, SHARE_PLATFORMS);
    }

    /**
     * Shares text with the file as media and no link; unlike the URL variants this passes the
     * activity itself, not its application context.
     */
    public static ShareAction shareFile(final Activity activity,File media,String text){
        h image = new h(activity,media);
        return buildTextShare(activity, image, text, SHARE_PLATFORMS);
    }

    private static ShareAction buildShare(final Activity activity, h image, String url, String title, String content, c_2[] shareMedia) {
        k web = new k(url);
        web.b(title);// 标题
        web.a(image);
        web.a(content);// 描述

        final ShareAction shareAction = new ShareAction(activity);
        shareAction.setDisplayList(shareMedia);
        shareAction.withMedia(web);
        // Every tap on the board goes through sharePlatform, so the install check always runs
        // before share().
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void a(d_2 snsPlatform, c_2 platform) {
                sharePlatform(activity.getApplicationContext(), shareAction, platform);

            }
        });
        return shareAction;
    }

    private static ShareAction buildTextShare(final Activity activity, h image, String text, c_2[] shareMedia) {
        final ShareAction shareAction = new ShareAction(activity);
        shareAction.setDisplayList(shareMedia);
        shareAction.withText(text);
        shareAction.withMedia(image);
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void a(d_2 snsPlatform, c_2 platform) {
                sharePlatform(activity.getApplicationContext(), shareAction, platform);

            }
        });

        return shareAction;
    }

    /**
     * WEIXIN and WEIXIN_CIRCLE share one install check, as do QQ and QZONE. Any other platform
     * falls through with no share and no toast.
     */
    public static void sharePlatform(Context context,final ShareAction shareAction, c_2 platform) {

        if (platform == c_2.WEIXIN
                || platform == c_2.WEIXIN_CIRCLE) {
            Logger.withCallerInfo("click weixin or circle share");
            if (ShareHelper.isPlatformInstalled(context, platform)) {
                shareAction.setPlatform(platform);
                shareAction.share();
            } else {
                ToastUtils.show(context, "请安装微信");
            }
        } else if (platform == c_2.QQ
                || platform == c_2.QZONE) {
            Logger.withCallerInfo("click qq or qzone share");
            if (ShareHelper.isPlatformInstalled(context, platform)) {
                shareAction.setPlatform(platform);
                shareAction.share();
            } else {
                ToastUtils.show(context, "请安装手机QQ");
            }
        } else if (platform == c_2.SINA) {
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
     * Any platform not listed here reports false, so it counts as not installed.
     */
    private static boolean isPlatformInstalled(Context context,c_2 platform){
        boolean installed = false;
        if(platform == c_2.WEIXIN
                || platform == c_2.WEIXIN_CIRCLE) {
            installed = AppInstallChecker.isWeixinInstalled(context);
        } else if(platform == c_2.QQ
                    || platform == c_2.QZONE) {

            installed = AppInstallChecker.isQQInstalled(context);
        }else if(platform == c_2.SINA){
            installed = AppInstallChecker.isWeiboInstalled(context);
        }

        return installed;

    }
}
