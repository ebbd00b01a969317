/*
 * Lets the user pick a milestone name and returns it to the caller in EXTRA_MEMORABILIA_NAME with
 * RESULT_OK. Row 0 of the list opens CustomMemoraTypeActivity for a custom name, and an OK result
 * from it is passed straight through as this screen's result. The other rows pick one of
 * TYPE_NAMES, and the checkbox decides whether the "第一次" prefix is added. The chosen text lives
 * only in mTypeNameView, which confirmType reads, so the adapter's selectedPosition and that label
 * are updated together.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class MemorabiliaTypeActivity extends BaseTitleActivity {
    @BindView(R.id.memorabilia_type_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_memorabilia_type_name)
    TextView mTypeNameView;
    @BindView(R.id.cb_first)
    AppCompatCheckBox mCheckBox;

    private MemorabiliaTypeAdapter typeAdapter;
    public static final String EXTRA_MEMORABILIA_NAME = "memorabilia_name";
    /**
     * Rows 1 to TYPE_NAMES.length show these names in order; row 0 is the custom row, so adapter
     * row p maps to TYPE_NAMES[p - 1].
     */
    public static String[] TYPE_NAMES = {"叫妈妈", "叫爸爸", "去上学", "KISS", "撒尿"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memorabilia_type);
        // confirmType reads mTypeNameView only on click, which is after ButterKnife.bind has run
        // below.
        setMenu1Text("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmType();
            }
        });
        ButterKnife.bind(this);
        setupCheckBox();
        mRecyclerView.addItemDecoration(ListDividerDecoration.create(context));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        typeAdapter = new MemorabiliaTypeAdapter();
        mRecyclerView.setAdapter(typeAdapter);

        // Starting as RESULT_CANCELED means that leaving without confirming reports no name to the
        // caller.
        setResult(RESULT_CANCELED);
    }

    private void setupCheckBox() {
        // Checked by default, so list picks start with the prefix; this runs before the listener
        // is attached, so it triggers no callback.
        mCheckBox.setChecked(true);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Toggling rewrites the label only once a row is selected; with selectedPosition
                // -1 the name is null and the label is left as is.
                String name = typeAdapter.getSelectedName();
                if (!TextUtils.isEmpty(name)) {
                    if (checked) {
                        // Item clicks also write the prefix while the box is checked.
                        mTypeNameView.setText("第一次" + name);
                    } else {
                        mTypeNameView.setText(name);
                    }
                }
            }
        });
    }

    protected void confirmType() {
        String memorabiliaName = mTypeNameView.getText().toString();
        // An empty label means nothing has been picked yet, so the screen stays open and shows a
        // toast instead of returning.
        if (TextUtils.isEmpty(memorabiliaName)) {
            ToastUtils.show(getApplicationContext(), "请选择一个类型");
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_MEMORABILIA_NAME, memorabiliaName);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The only activity started for a result here is the custom screen, and its data Intent is
        // forwarded unchanged on OK; a cancel there leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class MemorabiliaTypeAdapter extends RecyclerView.Adapter {
        /**
         * -1 means no row is chosen. The click handler never stores row 0, because that row opens
         * the custom screen instead.
         */
        private int selectedPosition = -1;

        @Override
        public int getItemCount() {
            // One extra row holds the custom entry at position 0; for example, five names give six
            // rows.
            return TYPE_NAMES.length + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTypeHolder((TypeHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTypeHolder(parent, viewType);
        }

        public TypeHolder createTypeHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_memorabilia_type, parent, false);
            return new TypeHolder(itemView);
        }

        public void bindTypeHolder(TypeHolder holder, int position) {
            if (position == 0) {
                holder.nameView.setText("自定义");
            } else {
                holder.nameView.setText(TYPE_NAMES[position - 1]);
            }
            // After a selection every row is rebound, so the pressed background moves to the new
            // row and the old row returns to the selector.
            if (selectedPosition == position) {
                holder.itemView.setBackgroundResource(R.drawable.list_item_pressed);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.list_item_selector);
            }
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        private String getSelectedName() {
            if (selectedPosition == -1) {
                return null;
            } else if (selectedPosition == 0) {
                return "自定义";
            }
            return TYPE_NAMES[selectedPosition - 1];
        }

        class TypeHolder extends RecyclerView.ViewHolder {

            TextView nameView;

            public TypeHolder(View itemView) {
                super(itemView);
                this.nameView = (TextView) itemView.findViewById(R.id.tv_type_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read per click, so a recycled holder acts on the row it
                        // shows now.
                        int position = getLayoutPosition();
                        if (position == 0) {
                            // The result returns through onActivityResult, which finishes this
                            // screen with it on RESULT_OK.
                            ActivityNavigator.startActivityForResult(MemorabiliaTypeActivity.this,
                                    CustomMemoraTypeActivity.class, 0);
                        } else {
                            selectedPosition = position;
                            // For example, tapping row 2 with the box checked gives the prefix
                            // followed by TYPE_NAMES[1]; with the box unchecked it gives
                            // TYPE_NAMES[1] alone.
                            String typeName = (mCheckBox.isChecked() ? "第一次" : "") + TYPE_NAMES[selectedPosition - 1];
                            mTypeNameView.setText(typeName);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
}
