package com.connection.myvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.connection.myvpn.activity.MainActivity;
import com.connection.myvpn.network.client.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.o;
import serverlist.ServerListServer;

/** What a device gives the app (an ANDROID_ID, the VPN service's binder and running it), and the server list. */
public class AppHost {

    public static final Path SERVERS = Path.of("stubs/server/servers.txt");
    private static HttpServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<OpenVPNService> vpnService = Robolectric.buildService(OpenVPNService.class).create();
    public ActivityController<MainActivity> screen;

    public AppHost() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-id");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class),
                vpnService.get().onBind(null));
        ShadowVpnService.setPrepareResult(null); // the user gave the app the VPN permission before
        // the VPN's state and the connected server are the process's; a new test is a new process
        o.D("NOPROCESS", "", 0, o.c_2.LEVEL_NOTCONNECTED);
        MainActivity.connectedServer = null;
    }

    /** Serves the data file as the server list, at the address ApiClient reads. */
    public static synchronized void serve(Path dataFile) throws IOException {
        if (server != null) server.stop(0);
        server = ServerListServer.start(0, dataFile);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public MainActivity launch() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        run(1500);
        return screen.get();
    }

    /** Lets the app run for ms of its clock, with time for answers from the network. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runStartedServices();
            java.util.concurrent.locks.LockSupport.parkNanos(5_000_000);
        }
    }

    /** Runs the VPN service for each start the app asked for, as a device does. */
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            vpnService.withIntent(intent).startCommand(0, 1);
        }
    }
}
