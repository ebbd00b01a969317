/*
 * Web page for a center, teacher or course: the URL and title arrive as intent extras, and
 * BaseWebActivity obtains the URL through getUrl.
 */
package com.ralroria.dilemu.centers;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralroria.dilemu.views.activitys.BaseWebActivity;

public class CenterPageActivity extends BaseWebActivity{

    public static final String pageUrlExtra="page_url";
    public static final String nameExtra="name";

    private String pageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String title="";
        // The extras are read before super.onCreate, so pageUrl is already set if the base class
        // calls getUrl during its own onCreate.
        if (getIntent()!=null){
            pageUrl=getIntent().getStringExtra(pageUrlExtra);
            title=getIntent().getStringExtra(nameExtra);
        }
        super.onCreate(savedInstanceState);
        setTitleText(title);
    }

    @Override
    protected String getUrl() {
        return pageUrl;
    }
}
