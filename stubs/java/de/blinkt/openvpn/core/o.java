// Stand-in for the OpenVPN engine's VpnStatus: the last state of the VPN, for the whole app.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

public class o {

    public enum c_2 {
        LEVEL_START, LEVEL_CONNECTED, LEVEL_NOTCONNECTED, LEVEL_WAITING_FOR_USER_INPUT
    }

    private static String state = "NOPROCESS";
    private static String message = "";
    private static int stateResId = 0;
    private static c_2 level = c_2.LEVEL_NOTCONNECTED;

    /** Set the state. */
    public static synchronized void D(String newState, String msg, int resId, c_2 newLevel) {
        state = newState;
        message = msg;
        stateResId = resId;
        level = newLevel;
    }

    /** Is a VPN active. */
    public static synchronized boolean h() {
        return level != c_2.LEVEL_NOTCONNECTED;
    }

    /** The last status message. */
    public static synchronized String d(Context context) {
        String text = level == c_2.LEVEL_CONNECTED ? "Connected" : stateResId != 0 ? context.getString(stateResId) : state;
        return message.isEmpty() ? text : text + ": " + message;
    }

    /** Log an error. */
    public static void j(int resId) {
        Log.e("VpnStatus", "error, string resource " + resId);
    }
}
