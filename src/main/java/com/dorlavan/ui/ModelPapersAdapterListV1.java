/*
 * List adapter over a list of maps, one row per map, showing the "no" and "modeltest" fields
 * joined, as in "1. Model Test 1". It keeps the list it was given rather than a copy, so changes
 * to that list appear once the adapter is notified.
 */
package com.dorlavan.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavan.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of Activity_ModelPapersListV1: each shows the test's number and name.
 */
public class ModelPapersAdapterListV1 extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> alModelPapers;

    public ModelPapersAdapterListV1(Context context, ArrayList<HashMap<String, String>> alModelPapers) {
        this.context = context;
        this.alModelPapers = alModelPapers;
    }

    @Override
    public int getCount() {
        return alModelPapers.size();
    }

    @Override
    public Object getItem(int position) {
        return alModelPapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and a new one is inflated only when none is offered. The text
        // is set on every call, so no stale title remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_categories, parent, false);
        }
        HashMap<String, String> hm = alModelPapers.get(position);
        TextView tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
        // A missing key prints as "null", because string concatenation turns a null map value into
        // that text.
        tvCategory.setText(hm.get("no") + ". " + hm.get("modeltest"));
        return convertView;
    }
}
