/*
 * Shows the text of a scanned code on a screen that has a back button, which finishes it, and a
 * fixed title.
 */
package com.garlaren.hesheng.scanner;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;

/**
 * Shows a scanned code that is not a shop goods link (String extra "ScanResult"). Web addresses in
 * it are links.
 */
public class CustomScanactActiivity extends IPD_BaseActivity {
    FrameLayout back;
    TextView tvName;
    TextView scanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls; each cast needs a view of that
        // type under that id, or it throws.
        setContentView(R.layout.ipd_activity_scanresult);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        scanResult = (TextView) findViewById(R.id.scan_result);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvName.setText(R.string.shop_scan_result_title);
        // When the extra is missing, getStringExtra returns null and the TextView shows empty
        // text.
        scanResult.setText(getIntent().getStringExtra("ScanResult"));
    }
}
