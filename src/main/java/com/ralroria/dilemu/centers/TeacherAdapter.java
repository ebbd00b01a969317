/*
 * Lists a center's teachers in a RecyclerView, with a photo and a name in each row. Row taps go to
 * an OnItemClickListener with the tapped position, which getTeacher can turn back into the
 * teacher. Photos load through the given Glide RequestManager with a GlideRoundTransform and a
 * gray placeholder. setTeachers only swaps the list reference, so the caller must notify the
 * adapter to redraw.
 */
package com.ralroria.dilemu.centers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.CenterDetailResponse;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private RequestManager requestManager;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<CenterDetailResponse.HttpTeacher> teachers;

    public TeacherAdapter(Context context, RequestManager requestManager,
                          List<CenterDetailResponse.HttpTeacher> teachers) {
        this.context = context;
        this.requestManager = requestManager;
        inflater = LayoutInflater.from(context);
        this.teachers = teachers;
    }

    public void setTeachers(List<CenterDetailResponse.HttpTeacher> teachers) {
        this.teachers = teachers;
    }

    public TeacherViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.center_teacher_item, parent, false);
        return new TeacherViewHolder(view);
    }

    /**
     * Only the name and photo are bound here. The holder's click listener was set once, when the
     * holder was created, and reads its position at tap time.
     */
    public void bindHolder(TeacherViewHolder holder, int position) {
        CenterDetailResponse.HttpTeacher teacher = teachers.get(position);
        holder.nameView.setText(teacher.name);

        // The placeholder covers the photo view while the photo loads, so a recycled row does not
        // briefly show the previous teacher's photo.
        requestManager.load(teacher.photoURL)
                .transform(new GlideRoundTransform(context, 4))
                .placeholder(R.drawable.default_gray_place_holder)
                .into(holder.photoView);
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView nameView;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_center_teacher_photo);
            nameView = (TextView) itemView.findViewById(R.id.tv_center_teacher_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's place in the current data, which is the
                    // index getTeacher expects.
                    listener.onItemClick(getAdapterPosition(), v);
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
        bindHolder((TeacherViewHolder)holder, position);
    }

    /**
     * Indexes the current list directly, so position must be from zero to getItemCount minus one.
     */
    public CenterDetailResponse.HttpTeacher getTeacher(int position) {
        return teachers.get(position);
    }

    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
