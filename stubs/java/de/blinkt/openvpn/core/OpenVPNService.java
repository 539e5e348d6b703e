// Stand-in for the OpenVPN engine's service. There is no tunnel device or VPN server here: started
// with a profile it reports CONNECTING, then CONNECTED, and while connected broadcasts its traffic
// counters every second (nothing flows, so they stay at zero). It is its own management: q().b()
// stops it.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Locale;

public class OpenVPNService extends Service {

    public static final String EXTRA_PROFILE = "de.blinkt.openvpn.profileUUID";

    public class c_2 extends Binder {
        /** The service. */
        public OpenVPNService a() {
            return OpenVPNService.this;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::sendTraffic;
    private boolean running = false;
    private long connectedAt;
    private long byteIn = 0;
    private long byteOut = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return new c_2();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        e.a.a.a profile = intent == null ? null : l.f(this).get(intent.getStringExtra(EXTRA_PROFILE));
        if (profile == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        running = true;
        l.f(this).connectedId = profile.s();
        String server = profile.serverName + " " + profile.serverPort + (profile.useUdp ? " udp" : " tcp");
        report("CONNECTING", server, o.c_2.LEVEL_START);
        handler.post(() -> {
            if (!running) return;
            connectedAt = System.currentTimeMillis();
            report("CONNECTED", server, o.c_2.LEVEL_CONNECTED);
            sendTraffic();
        });
        return START_NOT_STICKY;
    }

    private void report(String state, String message, o.c_2 level) {
        o.D(state, message, 0, level);
        sendBroadcast(new Intent("de.blinkt.openvpn.VPN_STATUS").putExtra("status", level.name()).putExtra("detailstatus", state));
    }

    private void sendTraffic() {
        long seconds = (System.currentTimeMillis() - connectedAt) / 1000;
        Intent intent = new Intent("connectionState")
                .putExtra("duration", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                .putExtra("byteIn", String.format(Locale.US, "%.1f mbps", byteIn * 8 / 1e6))
                .putExtra("byteOut", String.format(Locale.US, "%.1f mbps", byteOut * 8 / 1e6));
        c.o.a.a.b(this).d(intent);
        handler.postDelayed(tick, 1000);
    }

    /** The management of the running VPN, or null when none runs. */
    public OpenVPNService q() {
        return running ? this : null;
    }

    /** Stop the VPN. */
    public boolean b(boolean replaceConnection) {
        running = false;
        handler.removeCallbacksAndMessages(null);
        report("EXITING", "", o.c_2.LEVEL_NOTCONNECTED);
        report("NOPROCESS", "", o.c_2.LEVEL_NOTCONNECTED);
        stopSelf();
        return true;
    }
}
