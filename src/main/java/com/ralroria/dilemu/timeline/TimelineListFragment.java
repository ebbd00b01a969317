/*
 * Shows the current family's timeline in a pull-to-refresh list and lets the user like, comment
 * on, share and open its items. The first load after loadData asks the presenter for the family.
 * Only when onFamilyLoaded finds timelines is the newest page requested. Later refreshes and
 * load-more calls go straight to requestTimelinesPage. Presenter callbacks update the
 * TimelineAdapter and the parent TimelineTabFragment's list, reveal background and arc menu, and
 * EventBus events from other screens keep rows in step after deletes, likes and comments.
 * Positions handled here run one above the indexes passed to getTimelineId or returned by
 * indexOfId.
 */
package com.ralroria.dilemu.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.data.events.CommentEvent;
import com.ralroria.dilemu.data.events.KeyBoardEvent;
import com.ralroria.dilemu.data.events.TimelineEvent;
import com.ralroria.dilemu.http.model.HttpComment;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.dialog.ProgressDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.share.ShareHelper;
import com.ralroria.dilemu.share.ShareListener;
import com.ralroria.dilemu.timeline.adapter.TimelineAdapter;
import com.ralroria.dilemu.timeline.detail.TimelineDetailWebActivity;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.SimpleTextWatcher;
import com.ralroria.dilemu.views.activitys.BigImageViewActivity;
import com.ralroria.dilemu.views.activitys.MainActivity;
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 时间轴
 */

public class TimelineListFragment extends BaseLazyFragment implements PullRecycler.OnLoadListener,PullRecycler.OnScrollerListener,
		TimelineContract.TimelineView {

	/**
	 * Direction sent to the presenter along with a timeline id. With a nonzero id, SIDE_AFTER
	 * results are prepended to the list and SIDE_BEFORE results are appended after the id from
	 * adapter.getLastId().
	 */
	public static final int SIDE_BEFORE = 0;
	public static final int SIDE_AFTER = 1;

	/**
	 * loadState: IDLE makes the next onLoad resolve the family first through requestFamily.
	 * LOADING means the family is known, so onLoad requests timelines directly. loadData resets it
	 * to IDLE and requestTimeline sets it to LOADING.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_LOADING = 1;

	/**
	 * Filled by TimelineListFragment_ViewBinding when ButterKnife.bind runs in onViewCreated, so
	 * these fields must not be private.
	 */
	@BindView(R.id.pullRecycler_timeline)
	PullRecycler mPullRecycler;

	@BindView(R.id.et_comment)
	EditText mCommentEt;
	@BindView(R.id.tv_comment_send)
	TextView mSendView;
	/**
	 * Comment input bar, made visible by onItemClick and hidden again after a comment is added or
	 * when the keyboard closes.
	 */
	@BindView(R.id.ll_buttom_input)
	LinearLayout mButtomLine;


	private int loadState = STATE_IDLE;
	/**
	 * Set only when attached to a MainActivity and cleared in onDetach; used to report whether the
	 * keyboard is shown.
	 */
	private MainActivity mainActivity;
	/**
	 * Cached in onActivityCreated and null when the parent is not a TimelineTabFragment, so every
	 * use below is guarded.
	 */
	private TimelineTabFragment tabFragment;

	/**
	 * -1 marks "no family". loadData skips refreshing in that state, and onFamilyLoaded or
	 * onFamilyLoadFailed set it.
	 */
	private long familyId = 0;

	private TimelinePresenter presenter;
	private TimelineAdapter adapter;
	private ProgressDialog loadingDialog;
	/**
	 * Adapter position of the row last opened by onItemTouchUp; a delete event that carries a
	 * position removes this row and resets it to -1.
	 */
	private int deletingPosition = -1;
	/**
	 * Adapter position of the row whose comment bar is open, set in onItemClick and read by
	 * sendComment.
	 */
	private int commentPosition = -1;
	/**
	 * Created on the first share and then reused until onDestroy releases it.
	 */
	private ShareListener shareCallback;

	public static TimelineListFragment newInstance() {
		return new TimelineListFragment();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes any dialog the share listener still shows once the fragment is back in front.
		if (shareCallback != null) {
            shareCallback.dismissDialog();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so the @Subscribe handlers below receive events
		// for the whole life of the fragment.
		EventBus.getDefault().register(this);
		presenter = new TimelinePresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_timeline_list;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this,view);

		mPullRecycler.setLayoutManager(new MyLinearLayoutManager(getContext()));
		mPullRecycler.setOnRefreshListener(this);
		mPullRecycler.setRefreshEnabled(true);
		// Load more stays off until onTimelinesLoaded receives a non-empty first page.
		mPullRecycler.setLoadMoreEnabled(false);
		mPullRecycler.setOnScrollerListener(this);
		mPullRecycler.getSwipeRefreshLayout().setColorSchemeColors(
				ContextCompat.getColor(getContext(), R.color.colorPrimary),
				ContextCompat.getColor(getContext(),R.color.colorPrimary2));

		setUserVisibleHint(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tabFragment = getTabFragment();
		// The adapter starts with no data; Glide is tied to the application context.
		adapter = new TimelineAdapter(getContext(), null,Glide.with(getActivity().getApplicationContext()));
		adapter.setListener(new ItemListener());
		mPullRecycler.setAdapter(adapter);

		// The stored current family; onFamilyLoadFailed resets the stored value to 0 when a saved
		// family cannot be loaded.
		familyId = AppHelper.getCurrentFamilyId(getContext());
		Logger.debug("familyId:"+familyId);

		mCommentEt.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only while the box has text; sendComment still trims
				// the text and rejects input that is only blanks.
				mSendView.setEnabled(s.length() > 0);
			}
		});

		// Called last because loadData starts a refresh that relies on the adapter and familyId
		// set above.
		setPrepared(true);
	}

	@Override
	protected void loadData() {
		Logger.debug();
		if (familyId != -1) {
			// Reset to IDLE so this refresh fetches the family again before any timelines.
			loadState = STATE_IDLE;
			mPullRecycler.refresh();
		}
	}

	@Override
	public void onLoad(int action) {
		Logger.debug("onRefresh: " + action);
		// Defaults are id 0 and SIDE_BEFORE. A pull-to-refresh changes side to SIDE_AFTER with id
		// 0, which is the newest page. A load-more keeps SIDE_BEFORE and pages from the last id in
		// the list. Any other action sends 0 and SIDE_BEFORE, which onTimelinesLoaded treats as a
		// full reload.
		long timelineId = 0;
		int side = SIDE_BEFORE;
		if (loadState == STATE_IDLE) {
			// The timeline page follows only after onFamilyLoaded confirms that the family has
			// timelines.
			presenter.requestFamily(familyId);
		} else {
			switch (action) {
				case PullRecycler.STATE_IDLE:
				case PullRecycler.STATE_REFRESHING:
					side = SIDE_AFTER;
					break;
				case PullRecycler.STATE_LOADING:
					timelineId = adapter.getLastId();
					break;
			}
			requestTimeline(timelineId, side);
		}
	}

	private void requestTimeline(long timelineId, int side) {
		Logger.debug("mFamilyId:" + familyId);
		loadState = STATE_LOADING;
		presenter.requestTimelinesPage(timelineId, side, familyId);
	}

	public void refreshList() {
		mPullRecycler.refresh();
		// Load more stays off until the reloaded first page turns it back on.
		mPullRecycler.setLoadMoreEnabled(false);
	}

	/**
	 * Does not reset loadState, so after an earlier load the refresh requests the new family's
	 * timelines directly instead of fetching the family again.
	 */
	public void setFamily(Family family) {
		Logger.debug("family.familyId:%d", family.getId());
		this.familyId = family.getId();
		adapter.setCurrentFamily(family);
		refreshList();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof MainActivity) {
			mainActivity = (MainActivity) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mainActivity = null;
	}

	@Override
	public void onFamilyLoaded(Family family) {
		// No family: stops the spinner, tells the tab there is no current family and hides the
		// reveal background and arc menu; familyId itself is left unchanged.
		if (family == null) {
			Logger.debug("family is null");
			mPullRecycler.stopLoading();
			if (tabFragment != null) {
				tabFragment.setCurrentFamilyId(-1);
				tabFragment.showTimelineList();
				tabFragment.hideRevealBackground();
				tabFragment.setArcMenuVisible(false);
			}
		} else {
			adapter.setCurrentFamily(family);
			// The member count comes from FamilyStore and is passed on to the tab.
			int familyCount = FamilyStore.getFamilyMembers(family).size();
			this.familyId = family.getId();
			Logger.debug("mCurrentFamilyId:" + familyId + ",count=" + familyCount);

			if (tabFragment != null) {
				tabFragment.setFamilyMemberCount(familyCount);
				tabFragment.setCurrentFamilyId(familyId);
			}

			// With zero timelines the page request is skipped. Otherwise the newest page (id 0,
			// SIDE_AFTER) is requested, and onTimelinesLoaded will replace the list with it.
			if (family.getTimelineCount() == 0) {
				mPullRecycler.stopLoading();
				if (tabFragment != null) {
					tabFragment.showTimelineList();
					tabFragment.hideRevealBackground();
					tabFragment.setArcMenuVisible(false);
				}
			} else {
				loadState = STATE_LOADING;
				requestTimeline(0, SIDE_AFTER);
			}
		}
	}

	@Override
	public void onFamilyLoadFailed(long requestedFamilyId,String msg) {
		Logger.debug("familyId:" + requestedFamilyId + ",msg:" + msg);
		// A failed request for 0 means no default family can be loaded, so familyId becomes -1 and
		// loadData stops refreshing. For any other id, the current familyId is dropped from the
		// store, 0 is saved as current and the request is retried with 0. If that retry also
		// fails, this method runs again and takes the first branch.
		if (requestedFamilyId == 0) {
			mPullRecycler.stopLoading();
			this.familyId = -1;
			if (tabFragment != null) {
				tabFragment.setCurrentFamilyId(-1);
				tabFragment.showTimelineList();
				tabFragment.hideRevealBackground();
				tabFragment.setArcMenuVisible(false);
			}
		} else {
			Logger.debug("mCurrentFamilyId:" + familyId);
			FamilyStore.removeFamily(familyId);
			AppHelper.saveCurrentFamilyId(getContext(), 0);
			presenter.requestFamily(0);
		}
	}

	@Override
	public void showWarning(String arg) {
		// Only logs the text and shows the base class's network error state, as showToastMessage
		// does.
		Logger.debug(arg);
		showNetworkError();
	}

	@Override
	public void onRetry() {
		super.onRetry();
		// After the base retry, the refresh continues from the current loadState.
		mPullRecycler.refresh();
	}

	@Override
	public void onTimelinesLoaded(long timelineId,int side,List<HttpTimeline> result) {
		Logger.debug("timelineId=%d,side=%d,result.size=%d", timelineId,
				side, result.size());
		// Id 0 is a full reload. An empty result clears the list only if it held data, and the arc
		// menu is turned on only when timelines arrive.
		if (timelineId == 0) {
			if (result.size() == 0) {
				if (adapter.getDataCount() != 0) {
					adapter.clearTimelines();
					adapter.notifyDataSetChanged();
					if (tabFragment != null) {
						tabFragment.showTimelineList();
						tabFragment.setArcMenuVisible(false);
					}
				}
			} else {
				adapter.clearTimelines();
				adapter.addTimelines(result);
				adapter.notifyDataSetChanged();
				// Paging can start now that the list has a last id to page from.
				mPullRecycler.setLoadMoreEnabled(true);
				if (tabFragment != null) {
					tabFragment.setArcMenuVisible(true);
				}
			}
			if (tabFragment != null) {
				tabFragment.hideRevealBackground();
			}
			mPullRecycler.stopLoading();
		} else {
			// A nonzero id with SIDE_AFTER prepends each result one by one; an empty result calls
			// showTimelineList and hides the arc menu.
			if (side == SIDE_AFTER) {
				if (result.size() == 0) {
					if (tabFragment != null) {
						tabFragment.showTimelineList();
						tabFragment.setArcMenuVisible(false);
					}
				} else {
					for (HttpTimeline httpTimeline : result) {
						adapter.prependTimeline(httpTimeline);
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				// An empty older page ends paging. Otherwise only the new rows are announced: with
				// 10 rows and 5 returned, oldCount is 10 and notifyItemRangeInserted(10, 5) runs.
				if (result.size() == 0) {
					mPullRecycler.setLoadMoreEnabled(false);
				} else {
					Logger.debug("load more over");
					int oldCount = adapter.getDataCount();
					adapter.addTimelines(result);
					int newCount = adapter.getDataCount();
					adapter.notifyItemRangeInserted(oldCount, newCount - oldCount);
				}
			}
			// The spinner stops in every incremental case, as in the full-reload branch.
			mPullRecycler.stopLoading();
		}
	}

	@Override
	public void showToastMessage(String msg) {
		Logger.debug(msg);
		showNetworkError();
	}

	@Override
	public void showMessage(String message) {
		// Dismisses a loading dialog if one exists before showing the toast.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		ToastUtils.show(getContext(),message);
	}

	@Subscribe
	public void hideBottomLine(KeyBoardEvent keyBoardEvent) {
		if (!keyBoardEvent.isShow && mButtomLine.getVisibility() == View.VISIBLE) {
			mButtomLine.setVisibility(View.GONE);
			KeyboardUtils.hideSoftInput(mCommentEt);
			mainActivity.setKeyboardShown(false);
		}
		if (keyBoardEvent.isShow) {
			mainActivity.setKeyboardShown(true);
		}
	}

	@Subscribe
	public void onAddCommentSuccess(CommentEvent event) {
		Logger.debug("position:" + event.getPosition());
		Logger.debug("comment:" + event.getComment().toString());
		// The event position is shifted up by one before adding, as with the other adapter calls
		// here.
		adapter.addComment(event.getPosition()+1, event.getComment());
	}

	@Subscribe
	public void onTimelineEvent(TimelineEvent event) {
		if (event.getType() == TimelineEvent.TYPE_DELETE) {
            Logger.debug("TYPE_DELETE");
            // With a position, the row removed is the one saved by onItemTouchUp, and the event's
            // own value only chooses this branch; without one, the row is found by timeline id.
            if (event.getPosition() != -1) {
                adapter.removeTimeline(deletingPosition);
                deletingPosition = -1;
            } else {
                adapter.removeById(event.getTimelineId());
            }
            // A data count of 1 after a delete is treated as no timelines left.
            if (adapter.getDataCount() == 1 && tabFragment != null) {
                tabFragment.showTimelineList();
                tabFragment.setArcMenuVisible(false);
            }
        } else if(event.getType() == TimelineEvent.TYPE_LIKE_CHANGE) {
            Logger.debug("TYPE_LIKE_CHANGE");
			int position = event.getPosition();
            // Position -1 means unknown, so the index is looked up by id. Either way ++ shifts it
            // up by one: indexOfId returning 4 leads to setLiked(5, ...).
            if (position == -1) {
                position = adapter.indexOfId(event.getTimelineId());
            }
            adapter.setLiked(++position,event.isLike());
        } else if (event.getType() == TimelineEvent.TYPE_COMMENT_CHANGE){
            Logger.debug("TYPE_COMMENT_CHANGE");
            int position = event.getPosition();
			if (event.getPosition() == -1) {
                position = adapter.indexOfId(event.getTimelineId());
            }
            adapter.addComment(++position,event.getHttpComment());
        }
	}

	@OnClick(R.id.tv_comment_send)
	public void sendComment() {
		String content = mCommentEt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(getContext(),"请输入评论！");
			return;
		}
		// Uses the row saved by onItemClick, with its id read one index lower: row 3 calls
		// getTimelineId(2). On success the presenter calls onCommentAdded with this same position.
		presenter.addComment(commentPosition,adapter.getTimelineId(commentPosition-1), content);
	}

	/**
	 * Like succeeded, so the item is marked liked. onUnliked below does the reverse
	 * for unlike.
	 */
	@Override
	public void onLiked(int position) {
		adapter.setLiked(position, true);
	}

	@Override
	public void onUnliked(int position) {
		adapter.setLiked(position, false);
	}

	@Override
	public void onCommentAdded(int position, long commentId, String content) {
		// Instead of reloading, the comment is built locally, stamped with the current time and
		// the current user's name, and then the input bar is closed.
		mCommentEt.setText("");
		HttpComment comment = new HttpComment();
		comment.id = commentId;
		comment.text = content;
		comment.time = System.currentTimeMillis();
		comment.roleName = FamilyStore.getCurrentUserName(getContext());
		adapter.addComment(position,comment);
		KeyboardUtils.hideSoftInput(mCommentEt);
		mButtomLine.setVisibility(View.GONE);
		mainActivity.setKeyboardShown(false);
		ToastUtils.show(getContext(),"评论成功");
	}

	@Override
	public void showCommentError(String errorMessage) {
		ToastUtils.show(getContext(),errorMessage);
	}

	@Override
    public void onScrollDown() {
    }

    @Override
    public void onScrollUp() {
    }

	@Override
	public void onVisibleRangeChanged(int first, int last) {
		// Month-tag rows inside the visible range are re-bound with payload 1, each posted so it
		// runs after the current scroll callback returns.
		List<Integer> positions = findItemsInRange(first,last);
		if (positions.size() > 0){
			for (final int position : positions){
				mPullRecycler.post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyItemChanged(position,1);
					}
				});
			}
		}
	}

	/**
	 * Linear scan with both ends inclusive: month positions [0, 7, 15] and range 5..15 give [7,
	 * 15].
	 */
	private List<Integer> findItemsInRange(int first, int last) {
		final List<Integer> result = new ArrayList<>();
		List<Integer> monthTags = adapter.getMonthPositions();
		for (final int position : monthTags){
			if (position >= first && position <= last){
				result.add(position);
			}
		}
		return result;
	}

	@Override
	public void onScrolled() {
	}

	@Override
	public void onScrollStateChanged(int newState) {
		// Looked up again here rather than taken from the cached tabFragment field.
		TimelineTabFragment tfragmnet = getTabFragment();
		if (tfragmnet != null){
			tfragmnet.animateArcMenu(newState);
		}
	}

	private TimelineTabFragment getTabFragment(){
		Fragment parent = this.getParentFragment();
		// Returns the parent only when it is a TimelineTabFragment, and null otherwise.
		return parent == null ? null : (parent instanceof TimelineTabFragment ? (TimelineTabFragment)parent : null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate, then releases the adapter, presenter, dialog and
		// share listener; the presenter is detached and cleared last.
		EventBus.getDefault().unregister(this);
		Logger.debug();
		adapter.release();
		presenter.dispose();
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}

		if (shareCallback != null) {
            shareCallback.release();
            shareCallback = null;
        }
		presenter.detachView();
		presenter = null;
		tabFragment = null;
	}

    /**
     * Turns row actions into presenter calls or screen launches; the positions it receives are
     * adapter positions.
     */
    private class ItemListener implements TimelineAdapter.TimelineListener {

        @Override
        public void onItemClick(int position) {
            Logger.debug("position:" + position);
            // Remembers the row for sendComment, announces the keyboard through EventBus, then
            // opens the input bar with focus and the soft keyboard.
            commentPosition = position;

            EventBus.getDefault().post(new KeyBoardEvent(true));

            mButtomLine.setVisibility(View.VISIBLE);
            mCommentEt.requestFocus();
            KeyboardUtils.showSoftInput(mCommentEt);
        }

        @Override
        public void onLikeClick(int position, boolean like) {
            Logger.debug("position:" + position + ",isLike:" + like);
            // Sends the adapter position, for the later onLiked or onUnliked, together with the
            // timeline id at one index lower.
            if (like) {
                presenter.likeTimeline(position,adapter.getTimelineId(position-1));
            } else {
                presenter.unlikeTimeline(position,adapter.getTimelineId(position-1));
            }
        }

        @Override
        public void onShareClick(int position) {
            if (shareCallback == null) {
                shareCallback = new ShareListener(getContext());
            }
            // The share URL is built with flag true, while onItemTouchUp builds the detail URL
            // with false.
            String url = TimelineModel.buildDetailUrl(getContext(),adapter.getTimeline(position),true);
            ShareHelper.shareByUrl(getActivity(),url,"迪乐姆-时光轴","我在迪乐姆分享了照片~快过来看看吧!").setCallback(shareCallback).open();
        }

        @Override
        public void onPhotoClick(View view, ArrayList<ImageInfo> images, int position) {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("extra_image_list",images);
			bundle.putInt("extra_current_position",position);
			ActivityNavigator.startActivity(getActivity(),BigImageViewActivity.class,bundle);
        }

        @Override
        public void onVideoClick(HttpTimeline.HttpVideo httpVideo) {
            Intent intent = new Intent();
            intent.setClass(getContext(),TLVideoActivity.class);
            intent.putExtra("extra_video",httpVideo);
            startActivity(intent);

        }

        @Override
        public void onItemTouchUp(int itemPosition, HttpTimeline timeline, boolean isDaily) {
            // Saved so that a later delete event from the detail screen removes this row.
            deletingPosition = itemPosition;
            Logger.debug("position:" + deletingPosition);

            Bundle bundle = new Bundle();
            String url = TimelineModel.buildDetailUrl(getContext(),timeline,false);
            bundle.putSerializable("extra_timeline",timeline);
            bundle.putInt("extra_position",itemPosition);
            bundle.putBoolean("extra_from_timeline",true);
            bundle.putLong("extra_item_id",adapter.getTypeId(itemPosition));
            bundle.putBoolean("extra_is_creator",adapter.hasFullAccess());
            bundle.putString("extra_url",url);
            ActivityNavigator.startActivity(getContext(), TimelineDetailWebActivity.class,bundle);
        }
    }
}
