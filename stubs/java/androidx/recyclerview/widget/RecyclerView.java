// Stand-in for androidx's RecyclerView: the framework's GridView, with the layout manager's columns.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.GridView;

public class RecyclerView extends GridView {

    public RecyclerView(Context context) {
        super(context);
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        setNumColumns(layoutManager.spanCount);
    }
}
