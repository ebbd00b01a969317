/*
 * Shows the text of one message fetched from the server by its id. intview reads the string extra
 * id and calls loadMessageDetail, which sends that id as the only field of a message_info request.
 * On a reply whose success is "true", the record's content fills messContext; otherwise the
 * reply's msg appears in a toast. The text view stays unfilled until the reply arrives.
 */
package com.garlaren.hesheng.UserModule;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.messageitembean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.HashMap;
import java.util.Map;

public class Ipd_MymessageDetailActivity extends IPD_BaseActivity {

    FrameLayout back;
    TextView tvName;
    FrameLayout comnt;
    TextView messContext;
    /**
     * Server id of the message; it is set from the launch extras before the request is built.
     */
    private String id = "";
    messageitembean mess;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_messdetail);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        comnt = (FrameLayout) findViewById(R.id.comnt);
        messContext = (TextView) findViewById(R.id.mess_context);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intview();
    }

    private void intview() {
        tvName.setText("消息详情");
        Bundle extras = getIntent().getExtras();
        // getExtras must not be null; if the id key is absent, id becomes null and that null goes
        // into the request map.
        id = extras.getString("id");
        loadMessageDetail();
    }

    private void loadMessageDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        new RxHttp<BaseResult<messageitembean>>().send(ApiManager.getService().message_info(map),
                new Response<BaseResult<messageitembean>>(Ipd_MymessageDetailActivity.this, false, "") {
                    @Override
                    public void onNext(BaseResult<messageitembean> messageitembeanBaseResult) {
                        super.onNext(messageitembeanBaseResult);
                        if (messageitembeanBaseResult.success.equals("true")) {
                            // mess keeps the whole loaded record, though only its content is
                            // shown.
                            mess = messageitembeanBaseResult.data;
                            messContext.setText(mess.getContent());
                        } else {
                            // Appending "" turns a null msg into the text null rather than passing
                            // null to the toast.
                            Toast.makeText(Ipd_MymessageDetailActivity.this, messageitembeanBaseResult.msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }


                });
    }
}
