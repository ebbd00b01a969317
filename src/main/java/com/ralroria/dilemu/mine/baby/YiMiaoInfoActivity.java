package com.ralroria.dilemu.mine.baby;

import com.ralroria.dilemu.http.UrlConstants;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;

/**
 * 疫苗信息: the vaccination page at UrlConstants.YIMIAO_INFO_URL, opened from BabyDetailActivity
 * without extras. The title bar takes the page's own title.
 */
public class YiMiaoInfoActivity extends BaseWebActivity {

    @Override
    protected String getUrl() {
        return UrlConstants.YIMIAO_INFO_URL;
    }
}
