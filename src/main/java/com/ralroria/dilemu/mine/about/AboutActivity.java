/*
 * Shows the about screen with a version line and two clickable rows. One row copies a fixed name
 * to the clipboard and confirms with a toast. The other opens a Weibo profile: in the Weibo app
 * when AppInstallChecker finds it, otherwise in BaseWebActivity with the same name as its title.
 */
package com.ralroria.dilemu.mine.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.AppInstallChecker;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;

public class AboutActivity extends BaseTitleActivity implements View.OnClickListener {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitleText(getString(R.string.activity_title_about));

		TextView versionView = (TextView) findViewById(R.id.tv_version);
		// The version text is a fixed string formatted into the about_version resource.
		versionView.setText(getString(R.string.about_version, "1.5.1"));

		findViewById(R.id.siv_wx_gzh).setOnClickListener(this);
		findViewById(R.id.siv_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.siv_wx_gzh:
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				assert cm != null;
				cm.setPrimaryClip(ClipData.newPlainText(null, "示例品牌"));
				ToastUtils.show(getApplicationContext(), "已复制到剪切板");
				break;
			case R.id.siv_weibo:
				// Without the app the profile loads as a web page inside this app; with it, a VIEW
				// intent on the app's own URI scheme is wrapped in a chooser so the user picks the
				// handler.
				if (!AppInstallChecker.isWeiboInstalled(getApplicationContext())) {
					BaseWebActivity.openWithTitle(this, "http://weibo.com/u/1234567890", "示例品牌");
				}
				else {
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse("sinaweibo://userinfo?uid=1234567890"));
					startActivity(Intent.createChooser(intent, "Weibo"));
				}
				break;
		}
	}
}
