/*
 * Shows a bottom dialog that reports whether an answer was right, chosen by whether the info text
 * is empty. Empty or null info gives the wrong-answer title with a blue retry button and no body.
 * Any other text gives the correct-answer title with that text as the body. The button only closes
 * the dialog.
 */
package com.ralroria.dilemu.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.DensityUtils;

public class ResultDialog extends Dialog {


    public ResultDialog(Context context) {
        // Passing an empty string selects the wrong-answer layout.
        this(context, "");
    }

    public ResultDialog(Context context, String info) {
        super(context, R.style.Custom_Dialog);
        bindContent(info);
    }

    private void bindContent(String info) {
        View content = getLayoutInflater().inflate(R.layout.dialog_shemi_result, null);
        TextView title = (TextView) content.findViewById(R.id.tv_sm_result_title);
        TextView body = (TextView) content.findViewById(R.id.tv_sm_result_content);
        View divider = content.findViewById(R.id.titleDivider);
        Button operator = (Button) content.findViewById(R.id.btn_confirm);

        // TextUtils.isEmpty treats null and "" alike, so both reach this branch.
        if (TextUtils.isEmpty(info)) {
            title.setText("真遗憾~答错了！");
            title.setTextColor(getContext().getResources().getColor(R.color.colorBlue));
            divider.setVisibility(View.GONE);
            body.setVisibility(View.GONE);
            operator.setText("再试一次");
            operator.setBackgroundResource(R.drawable.btn_blue_selector);
        } else {
            title.setText("恭喜你~答对了！");
            operator.setText("我知道了");
        }
        // This runs in both branches; in the failure case the body is already gone, so the empty
        // text does not show.
        body.setText(info);
        content.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
    }


    @Override
    public void show() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        // With bottom gravity, y is the distance from the bottom edge, so this lifts the dialog
        // 165 dp above it; it is written into the window's attributes object before super.show().
        params.y = DensityUtils.dpToPx(getContext(), 165.0F);
        super.show();
    }
}
