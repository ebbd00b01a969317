/*
 * Screen with a fixed title and a grid that uses the same adapter type as the search results,
 * built from the recordList field. The back button closes it.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_searchgvAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.Ipd_Gridview;
import com.garlaren.hesheng.bean.recordListbean;

import java.util.List;

public class Ipd_secondActivity extends IPD_BaseActivity {

    FrameLayout back;
    TextView tvName;
    TextView nameTv;
    TextView tileTv;
    TextView checkdetail;
    Ipd_Gridview ipdSecoundGridView;
    LinearLayout ipdPayLl;

    private Ipd_searchgvAdater ipd_searchgvAdater;
    private List<recordListbean> recordList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the shared AppManager, as the search screen does.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_second);

        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameTv = (TextView) findViewById(R.id.name_tv);
        tileTv = (TextView) findViewById(R.id.tile_tv);
        checkdetail = (TextView) findViewById(R.id.checkdetail);
        ipdSecoundGridView = (Ipd_Gridview) findViewById(R.id.ipd_secound_grid_view);
        ipdPayLl = (LinearLayout) findViewById(R.id.ipd_pay_ll);
        // Runs only after every view lookup, because it writes to tvName and ipdSecoundGridView.
        intview();
    }

    private void intview() {
        // The title is a fixed string, not taken from the launching intent.
        tvName.setText("空间智能");
        ipd_searchgvAdater = new Ipd_searchgvAdater(Ipd_secondActivity.this, recordList);
        ipdSecoundGridView.setAdapter(ipd_searchgvAdater);
    }
}
