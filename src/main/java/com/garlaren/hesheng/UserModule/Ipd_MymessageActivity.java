/*
 * Message menu screen with a back button and two rows. The message row opens
 * Ipd_mymessageListActivity, and the kefu row hands off to ShopManager.startKefuActivity with this
 * activity as context. onCreate looks up the views once and attaches the listeners, and intview
 * only sets the title.
 */
package com.garlaren.hesheng.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.ShopManager;

public class Ipd_MymessageActivity extends IPD_BaseActivity {

    FrameLayout back;
    TextView tvName;
    ImageView messageIm;
    TextView massgeName;
    RelativeLayout myMessageRl;
    ImageView kefuIm;
    TextView kefuName;
    RelativeLayout myKefuRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_mymssage);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        messageIm = (ImageView) findViewById(R.id.message_im);
        massgeName = (TextView) findViewById(R.id.massge_name);
        myMessageRl = (RelativeLayout) findViewById(R.id.my_message_rl);
        kefuIm = (ImageView) findViewById(R.id.kefu_im);
        kefuName = (TextView) findViewById(R.id.kefu_name);
        myKefuRl = (RelativeLayout) findViewById(R.id.my_kefu_rl);
        // Back simply closes this screen and returns to whatever opened it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myMessageRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so the list screen receives no data from here.
                Intent intent = new Intent(Ipd_MymessageActivity.this, Ipd_mymessageListActivity.class);
                startActivity(intent);
            }
        });
        myKefuRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the kefu screen is left to ShopManager; this screen passes only itself.
                ShopManager.startKefuActivity(Ipd_MymessageActivity.this);
            }
        });
        // Runs after the listeners are attached; it changes only the title text, so the rows work
        // regardless of this call.
        intview();
    }

    private void intview() {
        tvName.setText("消息");
    }

}
