/*
 * Lists a center's courses in a RecyclerView, with each row's image, name, description and a
 * button with a fixed label. Row backgrounds depend on where the row sits, so the list reads as
 * one grouped block with rounded ends. A row tap goes to listener.onItemClick and a button tap
 * goes to listener.onItemButtonClick, both with the row position. setCourses swaps the list
 * without a refresh, so the caller must notify the adapter afterwards.
 */
package com.ralroria.dilemu.centers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.CenterDetailResponse;
import com.ralroria.dilemu.lib.adapter.listener.OnItemOperateListener;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private RequestManager requestManager;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<CenterDetailResponse.HttpCourse> courses;

    public CourseAdapter(Context context, RequestManager requestManager, List<CenterDetailResponse.HttpCourse> courses) {
        this.context = context;
        this.requestManager = requestManager;
        inflater = LayoutInflater.from(context);
        this.courses = courses;
    }

    public void setCourses(List<CenterDetailResponse.HttpCourse> courses) {
        this.courses = courses;
    }

    public CenterDetailResponse.HttpCourse getCourse(int position) {
        return courses.get(position);
    }

    public CourseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.center_course_item, parent, false);
        return new CourseViewHolder(view);
    }

    /**
     * The background is chosen again on every bind because a recycled holder may have been at a
     * different position before.
     */
    public void bindHolder(CourseViewHolder holder, int position) {
        CenterDetailResponse.HttpCourse course = courses.get(position);
        holder.titleView.setText(course.name);
        holder.summaryView.setText(course.description);
        holder.functionButton.setText(R.string.book_free_now);

        // A single course gets the round shape because it is both first and last. With three
        // courses, position 0 gets the top shape, 1 the plain one and 2 the bottom one. With two
        // courses, only the top and bottom shapes are used.
        if (position == 0) {
            if (getItemCount() == 1) {
                holder.itemView.setBackgroundResource(R.drawable.list_item_round_selector);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.list_item_top_selector);
            }
        } else if (position == getItemCount() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.list_item_bottom_selector);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.list_item_selector);
        }

        // The gray placeholder fills the view while the course image loads, so a recycled row does
        // not keep showing the previous course's picture.
        requestManager.load(course.imageUrl).placeholder(R.drawable.default_gray_place_holder).into(holder.logoView);
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView titleView;
        TextView summaryView;
        Button functionButton;

        public CourseViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_center_course_logo_1);
            titleView = (TextView) itemView.findViewById(R.id.tv_center_course_title_1);
            summaryView = (TextView) itemView.findViewById(R.id.tv_center_course_summary_1);
            functionButton = (Button) itemView.findViewById(R.id.btn_function_1);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is the position as last laid out, while the button below
                    // uses getAdapterPosition, the position in the current data. The two differ
                    // only while a data change is waiting for layout.
                    int position = getLayoutPosition();
                    listener.onItemClick(position, v);
                }
            });

            // The button reports through onItemButtonClick, so a listener can tell a button tap from
            // a row tap by which method is called.
            functionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemButtonClick(getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseViewHolder) holder, position);
    }

    public OnItemOperateListener listener;

    public void setListener(OnItemOperateListener listener) {
        this.listener = listener;
    }
}
