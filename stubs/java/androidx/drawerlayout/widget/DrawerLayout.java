// Stand-in for androidx's DrawerLayout: a FrameLayout whose children with a layout_gravity are
// drawers, hidden until opened.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.b_2;

public class DrawerLayout extends FrameLayout {

    private b_2 toggle;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        h();
    }

    private int gravityOf(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0
                : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /**
     * With no drawer at that gravity, this does nothing; androidx throws IllegalArgumentException.
     */
    private void setDrawers(int gravity, boolean open) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = gravityOf(child);
            if (childGravity != 0 && (gravity == 0 || childGravity == wanted)) {
                // Drawers just appear or vanish here; androidx slides them.
                child.setVisibility(open ? VISIBLE : GONE);
            }
        }
        if (toggle != null) toggle.i();
    }

    /** Open the drawer at the gravity. */
    public void K(int gravity) {
        setDrawers(gravity, true);
    }

    /** Close the drawer at the gravity. */
    public void d(int gravity) {
        setDrawers(gravity, false);
    }

    /** Close all drawers. */
    public void h() {
        setDrawers(0, false);
    }

    /** Is the drawer open. */
    public boolean D(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    public boolean isDrawerOpen() {
        for (int i = 0; i < getChildCount(); i++) {
            if (gravityOf(getChildAt(i)) != 0 && D(getChildAt(i))) return true;
        }
        return false;
    }

    /** Add a drawer listener. */
    public void a(b_2 listener) {
        // Replaces the single listener; androidx keeps a list.
        toggle = listener;
    }
}
