// Stand-in for PowerSpinner's IconSpinnerAdapter: the popup's items as rows with text and icon;
// a tap on one selects it on the spinner.
package com.skydoves.powerspinner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter for the RecyclerView here, which is a GridView; PowerSpinner's IconSpinnerAdapter
 * is a RecyclerView.Adapter.
 */
public class c_2 extends BaseAdapter {

    private final PowerSpinnerView spinnerView;
    final List<d_2> items = new ArrayList<>();

    public c_2(PowerSpinnerView spinnerView) {
        this.spinnerView = spinnerView;
    }

    void setItems(List<d_2> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public d_2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        PowerSpinnerView.show(row, getItem(position));
        row.setPadding(24, 24, 24, 24);
        row.setOnClickListener(v -> {
            spinnerView.y(position);
            spinnerView.u();
        });
        return row;
    }
}
