/*
 * Fragment form of the child picker, which reports the tapped child straight to its host activity
 * instead of returning a result. newInstance stores the list in the arguments, onCreate reads it
 * back, onViewCreated finds the RecyclerView, and onActivityCreated attaches a two-column grid
 * adapter. The host must be a MemorabiliaListActivity, since onAttach casts the context to it, and
 * a tap calls its onChildSelected with the whole HttpChild.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class ChildChooseFragment extends Fragment {
	private static final String ARG_CHILDREN = "arg_children";
	private List<HttpChild> children;
	
	private RecyclerView recyclerView;
	private MemorabiliaListActivity activity;

	public static ChildChooseFragment newInstance(List<HttpChild> children){
		ChildChooseFragment f = new ChildChooseFragment();
		Bundle bundle = new Bundle();
		// The list must be an ArrayList, because it is cast here and any other List type throws
		// ClassCastException.
		bundle.putParcelableArrayList(ARG_CHILDREN,(ArrayList<HttpChild>)children);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to any other activity type throws ClassCastException here.
		activity = (MemorabiliaListActivity) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the host reference so the fragment does not hold the activity after detaching.
		activity = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the list stays null and getItemCount reports zero items.
		if(getArguments() != null){
			children = getArguments().getParcelableArrayList(ARG_CHILDREN);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_child_choose,container,false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = (RecyclerView) view.findViewById(R.id.child_choose_rv);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This relies on onViewCreated having already run, so recyclerView is set.
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
		recyclerView.setAdapter(new ChooseAdapter());
	}


	class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ChooseHolder>{

		@Override
		public ChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_child_choose_item,parent,false);
			return new ChooseHolder(view);
		}

		@Override
		public void onBindViewHolder(ChooseHolder h, int position) {
			HttpChild child = children.get(position);
			h.textView.setText(child.name);
			// Glide is tied to the fragment, so loads follow its lifecycle; a failed avatar falls
			// back to a gender-based default head.
			Glide.with(ChildChooseFragment.this)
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
						// The child is looked up by its current adapter position, and the call
						// goes through the activity field set in onAttach.
						activity.onChildSelected(children.get(getAdapterPosition()));
					}
				});
			}
		}
	}
}
