/*
 * Declares the callbacks each charity presenter uses to push results to its screen, grouped as
 * nested interfaces that all extend MessageView. The detail view receives four separate results.
 * For detail, progress and bless list, a null argument means the request failed.
 */
package com.ralroria.dilemu.charity.presenter;

import com.ralroria.dilemu.http.response.Charity.CharityDetailResponse;
import com.ralroria.dilemu.http.response.Charity.CharityFootprintResponse;
import com.ralroria.dilemu.http.response.Charity.CharityProgressResponse;
import com.ralroria.dilemu.http.response.Charity.CharityQueryBlessResponse;
import com.ralroria.dilemu.http.response.Charity.HttpCharityListItem;
import com.ralroria.dilemu.lib.MessageView;

import java.util.List;

public interface CharityViews {


    interface CharityListView extends MessageView {

        void showCharities(List<HttpCharityListItem> charityListItems);
    }

    interface CharityDetailView extends MessageView {
        void showDetail(CharityDetailResponse rsp);

        void showProgress(CharityProgressResponse rsp);

        void showBlessList(CharityQueryBlessResponse rsp);

        /**
         * success is true with the text that was sent, or false with the error message.
         */
        void onBlessResult(boolean success, String msg);
    }

    interface CharityFootprintView extends MessageView {

        void showFootprint(CharityFootprintResponse rsp);
    }
}
