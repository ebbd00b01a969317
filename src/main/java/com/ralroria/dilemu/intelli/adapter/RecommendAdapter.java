/*
 * Shows either recommended experts or recommended books, picked once by the type given to the
 * constructor. getDataCount and createDataViewHolder both branch on that type, so each instance
 * produces only one kind of row and ignores the other list. Tapping a row opens its detailUrl in
 * BaseWebActivity, titled with the book title or the expert name.
 */
package com.ralroria.dilemu.intelli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBook;
import com.ralroria.dilemu.http.model.HttpExpert;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;

import java.util.List;

/**
 * 专家、书籍的adapter 合并为一个adapter
 */

public class RecommendAdapter extends FooterAdapter {

    /**
     * Public so callers can pick the mode; any other value gives zero rows and a null holder.
     */
    public static final int TYPE_EXPERT = 1;
    public static final int TYPE_BOOK = 2;


    private List<HttpExpert> experts;
    private List<HttpBook> books;

    private RequestManager glide;
    private Context context;
    /**
     * Fixed for the adapter's life; nothing here changes it after construction.
     */
    private int type;

    public RecommendAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
        this.glide = Glide.with(context);
    }

    /**
     * The first list is kept by reference and later lists are appended to it; addBooks follows the
     * same rule.
     */
    public void addExperts(List<HttpExpert> experts) {
        if (this.experts == null) {
            this.experts = experts;
        } else {
            this.experts.addAll(experts);
        }
    }

    public void addBooks(List<HttpBook> books) {
        if (this.books == null) {
            this.books = books;
        } else {
            this.books.addAll(books);
        }
    }

    @Override
    protected int getDataCount() {
        int count = 0;
        // A list of the other kind is never counted, even if it was filled.
        if (this.type == TYPE_EXPERT && experts != null) {
            count = experts.size();
        } else if (this.type == TYPE_BOOK && books != null) {
            count = books.size();
        }
        return count;
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Stays null when the type matches neither constant.
        ItemViewHolder holder = null;
        if (type == TYPE_EXPERT) {
            // Expert rows inflate with the adapter's context and the parent, while book rows
            // inflate with the parent's context and no parent view.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_recommend_expert, parent, false);
            holder = new RecommendExpertHolder(itemView);
        } else if (type == TYPE_BOOK) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_book, null);
            holder = new RecommendBookHolder(itemView);
        }
        return holder;
    }

    private class RecommendBookHolder extends ItemViewHolder {

        ImageView cover;
        TextView name;

        public RecommendBookHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_recommend_book_image);
            name = (TextView) itemView.findViewById(R.id.tv_recommend_book_name);
        }

        @Override
        public void bindData(int position) {
            // The position indexes books directly, with no header offset.
            name.setText(books.get(position).title);
            glide.load(books.get(position).coverURL)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .into(cover);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            BaseWebActivity.openWithTitle(context, books.get(position).detailUrl,
                    books.get(position).title);
        }
    }


    class RecommendExpertHolder extends ItemViewHolder {

        CircleImageView avatar;
        TextView name;

        public RecommendExpertHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_recommend_expert_header);
            name = (TextView) itemView.findViewById(R.id.tv_recommend_expert_name);

        }

        @Override
        public void bindData(int position) {
            name.setText(experts.get(position).name);
            // dontAnimate turns off Glide's transition, so the photo goes straight into the
            // CircleImageView.
            glide.load(experts.get(position).photoURL)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .dontAnimate()
                    .into(avatar);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // Opens the expert's detailUrl with the expert's name as the page title.
            BaseWebActivity.openWithTitle(context, experts.get(position).detailUrl,
                    experts.get(position).name);
        }
    }
}
