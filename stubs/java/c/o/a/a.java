// Stand-in for androidx's LocalBroadcastManager: delivers broadcasts inside the app, on the main
// thread, to the receivers registered for their action.
package c.o.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class a {

    private static a instance;
    private final Context context;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private a(Context context) {
        this.context = context;
    }

    /** The instance. */
    public static synchronized a b(Context context) {
        if (instance == null) instance = new a(context.getApplicationContext());
        return instance;
    }

    /** Register a receiver. */
    public synchronized void c(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    /** Unregister a receiver. */
    public synchronized void e(BroadcastReceiver receiver) {
        // Drops only the receiver's first registration; androidx's LocalBroadcastManager drops
        // every one.
        int i = receivers.indexOf(receiver);
        if (i >= 0) {
            receivers.remove(i);
            filters.remove(i);
        }
    }

    /** Send a broadcast. */
    public synchronized void d(Intent intent) {
        for (int i = 0; i < receivers.size(); i++) {
            // Matches the action only, whereas androidx also checks the filter's categories, type
            // and data.
            if (filters.get(i).hasAction(intent.getAction())) {
                BroadcastReceiver receiver = receivers.get(i);
                new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(context, intent));
            }
        }
    }
}
