/*
 * Declares one view callback per home list, each a MessageView that receives its response through
 * onLoaded. Presenters in this package call onLoaded on success and pass failure text to
 * showMessage, so a view handles both paths.
 */
package com.ralroria.dilemu.home.presenter;

import com.ralroria.dilemu.http.response.home.HomeHuoDongListResponse;
import com.ralroria.dilemu.http.response.home.HomeKanShiPinListResponse;
import com.ralroria.dilemu.http.response.home.HomeListResponse;
import com.ralroria.dilemu.http.response.home.HomeTingYuErListResponse;
import com.ralroria.dilemu.http.response.home.HomeYuErDaXiaoShiListResponse;
import com.ralroria.dilemu.http.response.home.HomeYuanChuangListResponse;
import com.ralroria.dilemu.lib.MessageView;

public interface HomeContract {

    interface HomeListView extends MessageView{
        /**
         * Called with the whole home page response after it has passed the model's result check.
         */
        void onLoaded(HomeListResponse response);
    }

    interface HuoDongListView extends MessageView{
        void onLoaded(HomeHuoDongListResponse response);
    }

    interface YuanChuangListView extends MessageView{
        void onLoaded(HomeYuanChuangListResponse response);
    }

    interface YuErDaXiaoShiListView extends MessageView{
        void onLoaded(HomeYuErDaXiaoShiListResponse response);
    }

    interface KanShiPinListView extends MessageView{
        void onLoaded(HomeKanShiPinListResponse response);
    }

    interface TingYuErListView extends MessageView{
        void onLoaded(HomeTingYuErListResponse response);
    }
}
