/*
 * Lets the user type a custom memorabilia type. The confirm menu item checks the text and returns
 * it under "memorabilia_name" with RESULT_OK, while any other exit leaves the RESULT_CANCELED set
 * in onCreate.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class CustomMemoraTypeActivity extends BaseTitleActivity {
	@BindView(R.id.et_custom_memora_type)
	EditText mEditText;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_memora_type);
		ButterKnife.bind(this);
		setTitleText("自定义大事记");
		setMenu1Text("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmCustomType();
			}
		});
		setResult(RESULT_CANCELED);
	}

	protected void confirmCustomType() {
		// The text is trimmed first, so input made only of spaces counts as empty.
		String type = mEditText.getText().toString().trim();
		if(TextUtils.isEmpty(type)){
			ToastUtils.show(getApplicationContext(), "输入不能为空");
			return;
		}

		// Text that PhoneUtils.isNumeric accepts is rejected with a toast, and the screen stays
		// open.
		if(PhoneUtils.isNumeric(type)){
			ToastUtils.show(getApplicationContext(), "不能输入纯数字");
			return;
		}
		// The keyboard is hidden before the result is set and the screen finishes.
		KeyboardUtils.hideSoftInput(mEditText);

		Intent data = new Intent();
		data.putExtra("memorabilia_name",type);
		setResult(RESULT_OK,data);
		finish();
	}
}
