// Stand-in for the OpenVPN engine's launcher: starts OpenVPNService for a stored profile.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

public class n {

    public static void f(e.a.a.a profile, Context context) {
        context.startService(new Intent(context, OpenVPNService.class).putExtra(OpenVPNService.EXTRA_PROFILE, profile.s()));
    }
}
