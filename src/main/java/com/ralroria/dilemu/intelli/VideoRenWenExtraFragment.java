/*
 * A text-only extra panel for a video detail: it inflates its own layout, binds one text view and
 * fills it from the detail item's text when the base class asks for empty content. The image and
 * guess content hooks do nothing.
 */
package com.ralroria.dilemu.intelli;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;

public class VideoRenWenExtraFragment extends BaseVideoExtraFragment {

    @BindView(R.id.tv_video_detail_text) TextView mTextView;

    /**
     * Stores the item under the "detail" key, the same key VideoPlayFragment uses.
     */
    public static VideoRenWenExtraFragment newInstance(HttpVideoDetailItem item){
        VideoRenWenExtraFragment fragment = new VideoRenWenExtraFragment();
        Bundle args = new Bundle();
        args.putParcelable("detail",item);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_renwen_extra, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void showEmptyContent() {
        mTextView.setText(videoDetail.text);
    }

    @Override
    protected void showExtraImage(String imagePath) {

    }

    @Override
    protected void showGuessContent() {

    }
}
