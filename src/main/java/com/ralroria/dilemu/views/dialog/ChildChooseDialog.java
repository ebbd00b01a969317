/*
 * Shows the supplied children in a divided vertical list inside the BaseDialog frame and reports
 * the tapped one. The same list backs the adapter and the click lookup, so a tap position maps
 * straight to the child at that index. The dialog itself is passed to the listener and is not
 * closed here, so the listener decides whether to dismiss it.
 */
package com.ralroria.dilemu.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.timeline.memorabilia.ChildTimelineAdapter;

import java.util.List;

/**
 * Dialog listing children. A tap chooses a child.
 */
public class ChildChooseDialog extends BaseDialog {

    private RecyclerView recyclerView;

    private ChildTimelineAdapter adapter;

    /**
     * Kept to resolve a tapped position; for example, a tap on the third row (position 2) yields
     * children.get(2).
     */
    private List<Child> children;

    public OnChildChosenListener listener;

    public ChildChooseDialog(Context context, List<Child> children) {
        super(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_child_choose, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.dialog_child_choose_rv);
        recyclerView.addItemDecoration(ListDividerDecoration.create(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.children = children;
        adapter = new ChildTimelineAdapter(context, children);

        // setListener must be called before an item can be tapped, because the listener is
        // used without a check.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Child child = ChildChooseDialog.this.children.get(position);
                listener.onChildChosen(ChildChooseDialog.this, child);
            }
        });

        setTitleText("宝宝选择");
        recyclerView.setAdapter(adapter);
        // The inflated list becomes the dialog body through BaseDialog, after the adapter and the
        // title are in place.
        setCustomView(view);
    }

    public void setListener(OnChildChosenListener listener) {
        this.listener = listener;
    }

    public interface OnChildChosenListener {
        void onChildChosen(Dialog dialog,Child child);
    }
}
