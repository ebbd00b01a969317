/*
 * Shows the children of the user id from UserStore in a two-column grid and returns the tapped
 * child's id to the caller. onCreate loads the list and closes with a toast if it is null;
 * otherwise it attaches the adapter and sets a cancelled result as the default. A cell click
 * replaces that result with RESULT_OK plus an extra_child_id extra and then finishes.
 */
package com.ralroria.dilemu.mine.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.user.UserStore;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.List;

public class ChildChooseActivity extends BaseTitleActivity {
    @BindView(R.id.child_choose_rv) RecyclerView mRecyclerView;

    /**
     * Null until onCreate loads it; getItemCount still guards against null.
     */
    private List<Child> children;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_choose);

        ButterKnife.bind(this);
        setTitleText("大事记");

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        List<Child> data = UserChildHelper.getChildrenByUserId(UserStore.getUserId(this));
        // A null list ends the activity before any adapter is attached; an empty list is not an
        // error and shows an empty grid.
        if(data == null) {
            ToastUtils.showToast(getApplicationContext(), "数据错误");
            finish();
            return;
        }
        children = data;
        mRecyclerView.setAdapter(new ChooseAdapter());
        // Set as the default so that leaving without a selection reports RESULT_CANCELED; a cell
        // click overwrites it.
        setResult(Activity.RESULT_CANCELED);
    }


    class ChooseAdapter extends RecyclerView.Adapter{
        @Override public int getItemCount() {
            return children == null ? 0 : children.size();
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindChooseHolder((ChooseHolder) holder, position);
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createChooseHolder(parent, viewType);
        }

        final public ChooseHolder createChooseHolder(ViewGroup parent, @SuppressWarnings(
                "UnusedParameters") int viewType) {
            View v = getLayoutInflater().inflate(R.layout.layout_child_choose_item, parent, false);
            return new ChooseHolder(v);
        }

        /**
         * On a failed load, Glide shows a default head chosen from the child's gender; dontAnimate
         * turns off the transition when the image arrives.
         */
        final public void bindChooseHolder(ChooseHolder holder, int position) {
            Child info = children.get(position);
            holder.textView.setText(info.getName());
            Glide.with(ChildChooseActivity.this)
                    .load(info.getAvatarUrl())
                    .placeholder(R.drawable.default_gray_place_holder)
                    .error(AppHelper.getDefaultChildHeadRes(info.getGender()))
                    .dontAnimate()
                    .into(holder.imageView);
        }

        class ChooseHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.iv_child_choose_avatar)  CircleImageView imageView;
            @BindView(R.id.tv_child_choose_name)    TextView textView;

            ChooseHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);

                // The row is read at click time through getAdapterPosition, not captured here,
                // because a holder is reused for different rows.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_child_id", children.get(getAdapterPosition()).getId());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
    }
}
