// Stand-in for ActionBarDrawerToggle: with no action bar, it keeps the drawer's content description
// in step with the drawer being open or closed.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.drawerlayout.widget.DrawerLayout;

public class b_2 {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openRes;
    private final int closeRes;

    public b_2(Activity activity, DrawerLayout drawerLayout, int openRes, int closeRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openRes = openRes;
        this.closeRes = closeRes;
    }

    /** Sync state. */
    public void i() {
        drawerLayout.setContentDescription(activity.getString(drawerLayout.isDrawerOpen() ? closeRes : openRes));
    }
}
