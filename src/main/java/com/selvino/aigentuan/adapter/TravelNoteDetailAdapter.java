/*
 * Shows the pages of one travel note (TravelNoteDetailActivity, MyShareDetailActivity). The rows
 * are drawn by TravelMadeGallerAdapter, which lays out each page by its travel_model; here the
 * selection check box stays hidden, and addData appends one page written while editing.
 */
package com.selvino.aigentuan.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.common.base.BaseActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.model.TravelDetail.RowsEntity;

public class TravelNoteDetailAdapter extends TravelMadeGallerAdapter {

    public TravelNoteDetailAdapter(BaseActivity<AgtApp> activity) {
        super(activity);
    }

    public void addData(RowsEntity entity) {
        getData().add(entity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((ViewHolder) view.getTag()).cb.setVisibility(View.GONE);
        return view;
    }
}
