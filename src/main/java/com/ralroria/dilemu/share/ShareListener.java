/*
 * Reports the progress of a Umeng share. onStart shows a progress dialog with a platform-specific
 * message. The success, error and cancel callbacks each show a toast and dismiss that dialog. The
 * dialog exists only when the Context constructor is used; with the no-argument constructor the
 * dialog steps are skipped. release cancels the dialog and drops both references, after which no
 * callback touches a dialog.
 */
package com.ralroria.dilemu.share;

import android.content.Context;

import com.ralroria.dilemu.lib.dialog.ProgressDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListener implements UMShareListener {

    private Context context;
    private ProgressDialog loadingDialog = null;
    public ShareListener(){

    }

    public ShareListener(Context context){
        this.context = context;
        loadingDialog = new ProgressDialog(context);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Logger.withCallerInfo("shareMedia:" + share_media);
        if(loadingDialog!= null) {
            // Platforms other than the five named keep the dialog's existing message, but the
            // dialog is still shown.
            switch (share_media) {
                case WEIXIN:
                case WEIXIN_CIRCLE:
                    loadingDialog.setProgressMessage("正在跳转到微信...");
                    break;
                case QQ:
                case QZONE:
                    loadingDialog.setProgressMessage("正在跳转到QQ...");
                    break;
                case SINA:
                    loadingDialog.setProgressMessage("正在跳转到微博...");
                    break;
                default:
                    break;
            }
            loadingDialog.show();
        }
    }

    /**
     * @param share_media 分享平台
     * @功能描述 : 分享结果监听
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Logger.withCallerInfo("shareMedia:" + share_media);
        ToastUtils.show(context, "分享成功");
        if(loadingDialog!= null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Logger.error("shareMedia:" + share_media);
        ToastUtils.show(context, "分享失败");
        // printStackTrace writes the trace to standard error, in addition to the logger line
        // above.
        throwable.printStackTrace();

        if(loadingDialog!= null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.show(context, "分享取消");
        Logger.withCallerInfo("shareMedia:" + share_media);
        if(loadingDialog!= null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hides the dialog but keeps it for later use, unlike release, which discards it.
     */
    public void dismissDialog() {
        if(loadingDialog!= null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * context is cleared only inside the null check, so after the first release a second call does
     * nothing.
     */
    public void release() {
        if(loadingDialog!= null) {
            loadingDialog.cancel();
            loadingDialog = null;
            context = null;
        }
    }
}
