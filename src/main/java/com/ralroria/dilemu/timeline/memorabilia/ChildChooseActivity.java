/*
 * Lets the user pick one child from the list sent in the intent, shown as a two-column grid of
 * avatars and names. A tap returns that child's id under "extra_child_id" with RESULT_OK and
 * closes the screen. Leaving any other way reports RESULT_CANCELED, which is set in onCreate.
 */
package com.ralroria.dilemu.timeline.memorabilia;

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
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.List;

public class ChildChooseActivity extends BaseTitleActivity {
	public static final String EXTRA_CHILDREN = "extra_children";
	@BindView(R.id.child_choose_rv)
	RecyclerView mRecyclerView;

	private List<HttpChild> children;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_choose);
		ButterKnife.bind(this);
		setTitleText("大事记");

		// With no intent it shows an error toast and stops here, leaving the list without an
		// adapter and the result unset.
		if(getIntent() == null){
			ToastUtils.show(getApplicationContext(), "数据错误");
			return;
		}
		
		// Returns null when the extra is absent, which getItemCount treats as an empty grid.
		children = getIntent().getParcelableArrayListExtra(EXTRA_CHILDREN);
		mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
		mRecyclerView.setAdapter(new ChooseAdapter());
		// Sets the default result now so that closing without a tap reports no selection.
		setResult(RESULT_CANCELED);
	}

	class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ChooseHolder>{

		@Override
		public ChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = getLayoutInflater().inflate(R.layout.layout_child_choose_item,parent,false);
			return new ChooseHolder(view);
		}

		@Override
		public void onBindViewHolder(ChooseHolder h, int position) {
			HttpChild child = children.get(position);
			h.textView.setText(child.name);
			// If the avatar fails to load, a default head chosen from the child's gender is shown
			// instead.
			Glide.with(ChildChooseActivity.this)
					.load(child.avatarUrl)
					.placeholder(R.drawable.default_gray_place_holder)
					.error(AppHelper.getDefaultChildHeadRes(child.gender))
					.dontAnimate()
					.into(h.imageView);
		}

		@Override
		public int getItemCount() {
			return children == null ? 0 : children.size();
		}

		class ChooseHolder extends RecyclerView.ViewHolder{
			@BindView(R.id.iv_child_choose_avatar)
			CircleImageView imageView;
			@BindView(R.id.tv_child_choose_name)
			TextView textView;
			ChooseHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this,itemView);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent result = new Intent();
						// The position is read at click time, not bind time, so the id matches the
						// child now in that slot.
						result.putExtra("extra_child_id",children.get(getAdapterPosition()).id);
						setResult(RESULT_OK,result);
						finish();
					}
				});
			}
		}
	}
}
