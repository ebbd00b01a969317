/*
 * Ties a loading dialog to one request: onStart may open the dialog, and onNext, onError and
 * onCompleted each close it through dismissDialog. onError also logs the throwable and picks a
 * toast text from its type. dialog is the only state these callbacks share.
 */
package com.garlaren.hesheng.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.LoadingDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber of one shop API call (see RxHttp). With showDialog it shows a loading dialog from
 * subscription until the answer or the error arrives; an error is reported as a toast.
 * Subclasses override onNext (and sometimes onError/onCompleted) and call super.
 */
public class Response<T> extends Subscriber<T> {
    private Context context;
    private boolean showDialog;
    private String message;
    private LoadingDialog dialog;

    public Response(Context context, boolean showDialog, String message) {
        this.context = context;
        this.showDialog = showDialog;
        this.message = message;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is skipped when the context is an Activity that is finishing, so no window is
        // opened for a closing screen.
        if (showDialog && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog = new LoadingDialog(context, R.style.dialog, R.layout.shop_glue_loading_dialog, message);
            dialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        Log.e("Response", "request failed", e);
        String text;
        // SocketTimeoutException is an IOException, so it must be tested before IOException;
        // otherwise a timeout would get the general network-failure text.
        if (e instanceof SocketTimeoutException) {
            text = "网络连接超时，请稍后重试";
        } else if (e instanceof HttpException) {
            // Appends the HTTP status; for example, a 500 answer shows the server-error text
            // followed by (500).
            text = "服务器异常(" + ((HttpException) e).code() + ")";
        } else if (e instanceof IOException) {
            text = "网络连接失败，请检查网络";
        } else {
            text = "数据加载失败";
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    private void dismissDialog() {
        // After onNext, onCompleted calls this again, but dialog is already null by then, so the
        // second call does nothing.
        if (dialog != null && dialog.isShowing()
                && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.dismiss();
        }
        // The field is cleared even when dismiss was skipped for a finishing activity, so a closed
        // dialog is never reused.
        dialog = null;
    }
}
