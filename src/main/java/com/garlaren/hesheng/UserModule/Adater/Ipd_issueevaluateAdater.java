/*
 * Binds one review row per goodcartbean: the item's name, price, spec, count and main photo, a
 * rating bar, a review text box and a grid of picked pictures. User edits flow back into the bean
 * (rating through setRater, text through setTvcontext), so the list of beans holds the review
 * state. Each row's grid gets a PicGridissueAdapter over the picture list stored in
 * Bimp.maptempSelectBitmap under the row position, and tapping a grid cell calls picutil.setpic
 * with that position. After pictures change, MynotifyDataSetChanged pushes the new list into the
 * visible row's grid adapter.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.Ipd_Gridview;
import com.garlaren.hesheng.Utils.Photo.Bimp;
import com.garlaren.hesheng.Utils.Picutil;
import com.garlaren.hesheng.bean.goodcartbean;

import java.util.List;

public class Ipd_issueevaluateAdater extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<goodcartbean> goodsCart;
    /**
     * Receives the row position when a grid cell is tapped.
     */
    Picutil picutil;
    private PicGridissueAdapter mAdapter;


    public Ipd_issueevaluateAdater(Context context, List<goodcartbean> goodsCarts, Picutil pucs) {
        this.mContext = context;
        this.goodsCart = goodsCarts;
        this.picutil = pucs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goodsCart.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private int type;
    private int index;
    /**
     * Set to the item being bound at the start of each getView call; the tag and the initial
     * review text are read from it during that same call.
     */
    private goodcartbean lv;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        lv = goodsCart.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_issueitem, null);
            holder = new ViewHolder();
            holder.rbNormal = (RatingBar) convertView.findViewById(R.id.rb_normal);
            holder.noScrollgridview = (Ipd_Gridview) convertView.findViewById(R.id.noScrollgridview);
            holder.tvcontext = (EditText) convertView.findViewById(R.id.tvcontext);
            holder.cartNum = (TextView) convertView.findViewById(R.id.cart_num);
            holder.cartMorry = (TextView) convertView.findViewById(R.id.cart_morry);
            holder.cartCotext = (TextView) convertView.findViewById(R.id.cart_cotext);
            holder.cartName = (TextView) convertView.findViewById(R.id.cart_name);
            holder.cartPhoto = (ImageView) convertView.findViewById(R.id.cart_photo);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The two branches bind the same fields in the same way; which one runs depends only on
        // whether the list view already has child views.
        if (parent.getChildCount() != 0) {
            holder.cartName.setText(goodsCart.get(position).getGoods().getGoods_name());
            holder.cartMorry.setText("¥" + goodsCart.get(position).getPrice());
            holder.cartCotext.setText(goodsCart.get(position).getSpec_info());
            holder.cartNum.setText("x" + goodsCart.get(position).getCount());
            // The photo URL is a fixed base followed by the goods' main photo path; on a load
            // failure the placeholder image is shown, and results are cached on disk.
            Glide.with(mContext).load("http://photo-store.example/" + goodsCart.get(position).getGoods().getMainPhotoPath()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(holder.cartPhoto);
            final Ipd_Gridview grid = holder.noScrollgridview;
            // mAdapter is one field, so it refers to the grid adapter of whichever row was bound
            // last. The click handlers use the clicked grid's own adapter. A null list from the map is
            // replaced by an empty one in PicGridissueAdapter.getCount.
            mAdapter = new PicGridissueAdapter(mContext, 1, Bimp.maptempSelectBitmap.get(position), position);
            grid.setAdapter(mAdapter);
            // The grid cell index i is not used: setpic always receives the row position, the
            // index of the goods item, so the picked picture is tied to that item.
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    picutil.setpic(position);
                    ((PicGridissueAdapter) adapterView.getAdapter()).notifyDataSetChanged();
                }
            });
            // setRating runs while the previous bind's listener may still be attached; that
            // listener writes only when b is true, and b is false for a change made in code, so
            // this call does not write into another item.
            holder.rbNormal.setRating(goodsCart.get(position).getRater());
            holder.rbNormal.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                    // b is true only for a change made by the user, so only user input is saved
                    // into the bean at this row's position.
                    if (b) {
                        goodsCart.get(position).setRater(rating);
                    }
                }
            });

            // The bean is stored as the tag so the watcher can find the item the row shows now.
            holder.tvcontext.setTag(lv);
            // The previous watcher is removed before a new one is added on each bind. It reads the
            // tag, so it writes into the current item.
            holder.tvcontext.removeTextChangedListener(holder.watcher);
            holder.tvcontext.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    ((goodcartbean) holder.tvcontext.getTag()).setTvcontext(charSequence + "");

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            holder.tvcontext.clearFocus();
            // The tag is already set, so the watcher fired by setText writes the item's own text
            // back into it. Null or empty text shows as "", so a recycled row never keeps another
            // item's text.
            if (!TextUtils.isEmpty(lv.getTvcontext())) {
                holder.tvcontext.setText(lv.getTvcontext());
            } else {
                holder.tvcontext.setText("");
            }
        } else {
            holder.cartName.setText(goodsCart.get(position).getGoods().getGoods_name());
            holder.cartMorry.setText("¥" + goodsCart.get(position).getPrice());
            holder.cartCotext.setText(goodsCart.get(position).getSpec_info());
            holder.cartNum.setText("x" + goodsCart.get(position).getCount());
            Glide.with(mContext).load("http://photo-store.example/" + goodsCart.get(position).getGoods().getMainPhotoPath()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(holder.cartPhoto);
            final Ipd_Gridview grid = holder.noScrollgridview;
            // Same binding as the other branch: the grid gets a fresh adapter over this position's
            // picture list from the static map.
            mAdapter = new PicGridissueAdapter(mContext, 1, Bimp.maptempSelectBitmap.get(position), position);
            grid.setAdapter(mAdapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Both outcomes of this test call setpic with the row position and redraw the
                    // clicked grid.
                    if (Bimp.maptempSelectBitmap.size() != 0) {
                        picutil.setpic(position);
                        ((PicGridissueAdapter) adapterView.getAdapter()).notifyDataSetChanged();
                    } else {
                        picutil.setpic(position);
                        ((PicGridissueAdapter) adapterView.getAdapter()).notifyDataSetChanged();
                    }
                }
            });
            holder.rbNormal.setRating(goodsCart.get(position).getRater());
            holder.rbNormal.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                    if (b) {
                        goodsCart.get(position).setRater(rating);
                    }
                }
            });

            // Same tag and watcher swap as the other branch, so typing in a recycled row updates
            // only the bean it shows now.
            holder.tvcontext.setTag(lv);
            holder.tvcontext.removeTextChangedListener(holder.watcher);
            holder.tvcontext.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    ((goodcartbean) holder.tvcontext.getTag()).setTvcontext(charSequence + "");

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            holder.tvcontext.clearFocus();
            if (!TextUtils.isEmpty(lv.getTvcontext())) {
                holder.tvcontext.setText(lv.getTvcontext());
            } else {
                holder.tvcontext.setText("");
            }
        }
        return convertView;
    }

    class ViewHolder {
        RatingBar rbNormal;
        Ipd_Gridview noScrollgridview;
        EditText tvcontext;
        TextView cartName;
        TextView cartMorry;
        TextView cartCotext;
        TextView cartNum;
        ImageView cartPhoto;
        TextWatcher watcher;

    }

    // Refreshes the picture grid of the visible row for the given item
    public void MynotifyDataSetChanged(ListView listView, int picItem) {
        try {
            int visiblePosition = listView.getFirstVisiblePosition();

            // Child views are indexed from the first visible row, so the item index is shifted;
            // for example item 5 with first visible position 3 is child 2.
            View view = listView.getChildAt(picItem - visiblePosition);

            ViewHolder hub = (ViewHolder) view.getTag();
            Ipd_Gridview imgGridView = hub.noScrollgridview;

            PicGridissueAdapter imgAdapter = (PicGridissueAdapter) imgGridView.getAdapter();

            // setImageList redraws that one grid, and the rest of the list is not rebound.
            imgAdapter.setImageList(Bimp.maptempSelectBitmap.get(picItem));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
