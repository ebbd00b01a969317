/*
 * Stores a GuideAdapter.GuideListener through setListener; its bind, error and click methods have
 * empty bodies, so binding leaves the inflated view unchanged.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.view.View;

import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.model.Family;

import java.util.List;

public class FamilyViewHolder extends ItemViewHolder {

    private GuideAdapter.GuideListener listener;

    public FamilyViewHolder(View itemView) {
        super(itemView);

    }


    public void bindData(Family f) {

    }

    public void showError(String message) {

    }

    public void setListener(GuideAdapter.GuideListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(int position) {

    }

    @Override
    public void bindData(int position, List<Object> payloads) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
