/*
 * Backs the horizontal child picker on the booking form. It shows one row per child and, while
 * there are fewer than four children, an extra add cell at the end. One selected position is kept:
 * tapping a child row moves the selection and redraws every row, and tapping the add cell calls
 * the OnAddBabyListener. BookActivity reads the choice through getSelectedChild.
 */
package com.ralroria.dilemu.mine.book;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.utils.AppHelper;

import java.util.List;

public class BookBabyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<HttpChild> children;
    /**
     * NO_POSITION means nothing is selected, and getSelectedChild then returns null.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private OnAddBabyListener addBabyListener;

    public BookBabyAdapter(Context context, List<HttpChild> children) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.children = children;
        // A list with exactly one child selects it automatically. With any other size the
        // selection stays NO_POSITION.
        if (this.children != null && this.children.size() == 1) {
            selectedPosition = 0;
        }
    }

    public void setChildren(List<HttpChild> children) {
        this.children = children;
        // Same auto-selection as the constructor. Lists of any other size keep the previous
        // selection index.
        if (this.children != null && this.children.size() == 1) {
            selectedPosition = 0;
        }
    }

    public HttpChild getChild(int position) {
        return children.get(position);
    }

    public HttpChild getSelectedChild() {
        return selectedPosition == RecyclerView.NO_POSITION ? null : children.get(selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBabyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBabyViewHolder((BabyViewHolder)holder, position);
    }

    public BabyViewHolder createBabyViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.book_baby_item, parent, false);
        return new BabyViewHolder(view);
    }

    public void bindBabyViewHolder(BabyViewHolder holder, int position) {
        // Test for the add cell. With 2 children the count is 3, so position 2 is the add cell.
        // With 4 or more children there is no add cell.
        if (children.size() < 4 && position == getItemCount() - 1) {
            holder.nameView.setText("添加宝宝");
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_summary));
            holder.avatarView.setImageResource(R.drawable.ic_baby_add);
            holder.radioButton.setVisibility(View.GONE);
            holder.container.setBackgroundResource(R.drawable.bg_book_baby_item2);
            holder.container.setEnabled(true);
        } else {
            HttpChild child = children.get(position);
            holder.nameView.setText(child.name);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_title));
            boolean isChecked = selectedPosition == position;
            holder.container.setBackgroundResource(R.drawable.bg_book_baby_item);
            // Among child rows, only the checked one has an enabled container. The add cell's
            // container is always enabled.
            holder.container.setEnabled(isChecked);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setChecked(isChecked);
            // An empty avatar URL falls back to the default head image for the child's gender.
            // Otherwise Glide loads the URL.
            if (TextUtils.isEmpty(child.avatarUrl)) {
                holder.avatarView.setImageResource(AppHelper.getDefaultChildHeadRes(child.gender));
            } else {
                Glide.with(context).load(child.avatarUrl).into(holder.avatarView);
            }
        }
    }

    /**
     * A null list gives 0 rows. Four or more children give exactly one row each. Fewer give one
     * extra row for the add cell.
     */
    @Override
    public int getItemCount() {
        if (children == null) {
            return 0;
        } else if (children.size() >= 4) {
            return children.size();
        } else {
            return children.size() + 1;
        }
    }

    public void setAddBabyListener(OnAddBabyListener listener) {
        this.addBabyListener = listener;
    }

    public interface OnAddBabyListener {
        void onAddBaby();
    }

    class BabyViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        RadioButton radioButton;
        View container;

        public BabyViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_item_book_baby_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_book_baby_name);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_book_baby_item);
            container = itemView.findViewById(R.id.ll_item_book_baby);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same add-cell test as bindBabyViewHolder, so a tap on that cell
                    // never becomes a selection.
                    int position = getLayoutPosition();
                    if (children.size() < 4 && position == getItemCount() - 1) {// 添加宝宝
                        if (addBabyListener != null) {
                            addBabyListener.onAddBaby();
                        }
                    } else {
                        // The full refresh rebinds every row, which unchecks the radio button of
                        // the previous selection.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
