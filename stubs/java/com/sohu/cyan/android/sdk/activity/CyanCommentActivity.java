// Stand-in for the Sohu Changyan SDK's built-in comment screen: a plain activity that shows the
// title passed in the extra "topicTitle" (the extra "topicSourceId" names the topic).
package com.sohu.cyan.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CyanCommentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("topicTitle"));
        setContentView(titleView);
    }
}
