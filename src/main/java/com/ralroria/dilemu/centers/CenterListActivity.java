/*
 * Shows the list of centers in a divided vertical list, highlights the row whose id matches the
 * one the caller passed in, and hands back the center the user taps. onCreate sets up the adapter
 * and presenter before calling loadCenters. The presenter then answers through showCenters on
 * success or showMessage on failure. A failure swaps in the network-error view, and onRetry from
 * the base class reloads through the same loadCenters path.
 */
package com.ralroria.dilemu.centers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.CenterDetailResponse;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.model.CenterModel;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.List;

/**
 * Lets the user pick a center. A tap on a row returns that center's id to the caller as the
 * "centerId" extra with RESULT_OK, then closes.
 */
public class CenterListActivity extends BaseTitleActivity implements CentersContract.CentersView,OnItemClickListener{

    /**
     * Extra carrying the id of the center currently chosen by the caller; onCreate reads it with a
     * default of -1.
     */
    public static final String currentCenterIdExtra="current_center_id";

    /**
     * Id to highlight once the list arrives; showCenters compares it against each CenterModel id.
     */
    private long centerId;
    private CentersPresenterImpl presenter;
    private AddressAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_address_list);
        setTitleRes(R.string.select_center_address);
        centerId=getIntent().getLongExtra(currentCenterIdExtra,-1);
        RecyclerView recyclerView=findViewById(R.id.rv_center_address);
        assert (recyclerView != null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration decoration=new ListDividerDecoration.Builder(this).colorRes(R.color.white_divider).size(1).build();
        recyclerView.addItemDecoration(decoration);
        // The adapter starts with no data; showCenters fills it once the presenter answers.
        adapter=new AddressAdapter(this,null);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        presenter=new CentersPresenterImpl(this);
        loadCenters();
    }

    @Override
    public void showCenterInfo(CenterDetailResponse.HttpCenterInfo e) {

    }

    @Override
    public void showCenters(List<CenterModel> centerModels) {
        showContent();
        adapter.setAddresses(centerModels);


        // The first match wins and stops the scan. For example, rows with ids 5, 8 and 3 and a
        // centerId of 8 select position 1. With no match, setSelectedPosition is never called.
        for (int i = 0; i < centerModels.size(); i++) {
            if (centerModels.get(i).getId() == centerId) {
                adapter.setSelectedPosition(i);
                break;
            }
        }
        // A single full refresh after both the rows and the selection are set, so the highlight is
        // drawn with the new rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        // Any message counts as a load failure; its text is not shown, only the error view.
        showNetworkError();
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent=new Intent();
        // CentersFragment.onActivityResult reads this key back.
        intent.putExtra("centerId",adapter.getAddress(position).getId());
        setResult(RESULT_OK,intent);
        finish();

    }

    private void loadCenters(){
        // Puts the content view back before requesting, which matters on a retry that follows
        // showNetworkError.
        showContent();
        presenter.loadCenters();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadCenters();
    }
}
