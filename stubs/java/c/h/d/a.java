// Stand-in for androidx's ContextCompat: the framework's Context.getDrawable.
package c.h.d;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a {

    /** The drawable of the id; throws Resources.NotFoundException for an id that isn't there. */
    public static Drawable e(Context context, int id) {
        return context.getDrawable(id);
    }
}
