// Stand-in for PowerSpinner's PowerSpinnerView: a TextView showing the selected item; its items
// open in a PopupWindow, laid out in the columns of its RecyclerView's layout manager.
package com.skydoves.powerspinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PowerSpinnerView extends TextView {

    private final RecyclerView recyclerView;
    private final PopupWindow popup;
    private c_2 adapter;
    private f_2<d_2> listener;
    private int selectedIndex = -1;

    public PowerSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        popup = new PopupWindow(recyclerView);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        setOnClickListener(v -> z());
    }

    static void show(TextView view, d_2 item) {
        view.setText(item.text);
        if (item.icon != null) item.icon.setBounds(0, 0, 48, 32);
        view.setCompoundDrawables(item.icon, null, null, null);
    }

    public void setSpinnerAdapter(c_2 adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<d_2> items) {
        selectedIndex = -1;
        setText(null);
        setCompoundDrawables(null, null, null, null);
        adapter.setItems(items);
    }

    public RecyclerView getSpinnerRecyclerView() {
        return recyclerView;
    }

    public void setSpinnerPopupWidth(int width) {
        popup.setWidth(width);
    }

    public void setSpinnerPopupHeight(int height) {
        popup.setHeight(height);
    }

    public void setOnSpinnerItemSelectedListener(f_2<d_2> listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Select the item at the index; throws for an index outside the list. */
    public void y(int index) {
        d_2 item = adapter.items.get(index);
        int oldIndex = selectedIndex;
        d_2 oldItem = oldIndex >= 0 ? adapter.items.get(oldIndex) : null;
        selectedIndex = index;
        show(this, item);
        if (listener != null) listener.a(oldIndex, oldItem, index, item);
    }

    /** Show the popup, or dismiss it when it shows. */
    public void z() {
        if (popup.isShowing()) popup.dismiss();
        else popup.showAsDropDown(this);
    }

    /** Is the popup showing. */
    public boolean w() {
        return popup.isShowing();
    }

    /** Dismiss the popup. */
    public void u() {
        popup.dismiss();
    }
}
