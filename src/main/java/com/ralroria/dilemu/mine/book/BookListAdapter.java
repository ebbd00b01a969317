/*
 * Shows a list of HttpBookInfo bookings as rows under the FooterAdapter base, which asks
 * getDataCount for the row count and createDataViewHolder for each row view. Each BookViewHolder
 * fills its text views from the booking at its position. It then turns the cancel view into either
 * a disabled finished label or an active cancel button. Taps on that button go to the
 * OnItemOperateListener set most recently, with the row position. The list is kept by reference,
 * so getDataCount and bindData always read the caller's current list.
 */
package com.ralroria.dilemu.mine.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBookInfo;
import com.ralroria.dilemu.lib.CourseConstants;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.adapter.listener.OnItemOperateListener;
import com.ralroria.dilemu.lib.util.DateUtils;

import java.util.List;

public class BookListAdapter extends FooterAdapter{

    private OnItemOperateListener onItemClickListener;
    private Context context;
    private List<HttpBookInfo> bookList;
    public BookListAdapter(Context context, List<HttpBookInfo> bookList){
        this.context = context;
        this.bookList = bookList;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives.
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_mine_book_info_item, parent, false);
        return new BookViewHolder(itemView);
    }

    /**
     * The cancel handler reads this field at tap time, so a listener set or replaced later also
     * reaches holders created earlier.
     */
    public void setOnItemClickListener(OnItemOperateListener listener){
        onItemClickListener = listener;
    }

    public class BookViewHolder extends ItemViewHolder{

        TextView dateView;
        TextView courseView;
        TextView infoView;
        TextView addressView;
        TextView createDateView;
        TextView cancelView;
        /**
         * Course type names in the order of the book_course_types array; index 0 belongs to
         * courseType 1.
         */
        String[] courseTypeNames;

        public BookViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_mine_book_date);
            courseView = (TextView) itemView.findViewById(R.id.tv_mine_book_course);
            infoView = (TextView) itemView.findViewById(R.id.tv_mine_book_info);
            addressView = (TextView) itemView.findViewById(R.id.tv_mine_book_address);
            createDateView = (TextView) itemView.findViewById(R.id.tv_mine_book_create_date);
            cancelView = (TextView) itemView.findViewById(R.id.tv_mine_book_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel taps go to the listener's onItemButtonClick with the row's layout
                    // position. Nothing happens if no listener is set.
                    if(onItemClickListener != null){
                        onItemClickListener.onItemButtonClick(getLayoutPosition(), v);
                    }
                }
            });
            // Read once per holder rather than on every bind.
            courseTypeNames = context.getResources().getStringArray(R.array.book_course_types);
        }

        @Override
        public void bindData(int position) {
            HttpBookInfo bookInfo = bookList.get(position);
            String date = DateUtils.formatDate(bookInfo.bookingDate);
            // Bookings of the no-hour course type show only the date; every other type may add an
            // hour label.
            if(bookInfo.courseType != CourseConstants.COURSE_TYPE_NO_HOUR){
                // Hour 9 maps to label 0, hour 10 to label 1, and so on. An hour outside the label
                // table leaves the date without a time; for example, hour 8 gives index -1 and is
                // skipped.
                int hourIndex = bookInfo.bookingHour - 9;
                if(hourIndex >= 0 && hourIndex < CourseConstants.HOUR_LABELS.length){
                    date += " " + CourseConstants.HOUR_LABELS[hourIndex];
                }
            }
            dateView.setText(date);
            // courseType is 1-based: type 1 reads the first name, so it must lie between 1 and the
            // array length.
            String courseType = courseTypeNames[bookInfo.courseType - 1];
            courseView.setText(courseType);
            String bookInfoStr = bookInfo.childName + " " + DateUtils.formatBirthday(bookInfo.childBirthday);
            // childGender 1 reads as boy; any other value reads as girl.
            bookInfoStr += " " + (bookInfo.childGender == 1 ? context.getResources().getString(R.string.boy)
                    : context.getResources().getString(R.string.girl));
            infoView.setText(bookInfoStr);
            addressView.setText(bookInfo.centerAddress);
            String createDate = context.getResources().getString(R.string.commit_date_format, DateUtils.formatDate(bookInfo.commitTime));
            createDateView.setText(createDate);
            // Both branches set the enabled state because holders are reused for rows of different
            // status; without the else, a reused row could keep a disabled button.
            if(bookInfo.status == 1) {  //完成
                cancelView.setText(R.string.book_finished);
                cancelView.setEnabled(false);
            }else{
                cancelView.setEnabled(true);
                cancelView.setText(R.string.cancel_book);
            }
        }

        /**
         * Empty, so a tap on the row itself does nothing; only the cancel view reacts.
         */
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void bindData(int i, List<Object> list) {

        }
    }
}
