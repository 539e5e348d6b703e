// Stand-in for androidx's GridLayoutManager: the number of columns a RecyclerView lays its items in.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager {

    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
