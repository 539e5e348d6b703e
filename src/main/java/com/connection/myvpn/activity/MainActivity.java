/*
 * Runs the main screen of a VPN client. It fetches server groups from a remote API, caches them in
 * a local database, and lets the user pick a country and then a server from two spinners before
 * connecting. Picking a server builds pendingServer, and loadVpnProfile parses its base64 config
 * into vpnProfile. prepareVpn then shows a connecting animation, and startVpn asks the platform
 * for VPN permission, which finishes in onActivityResult. Two broadcast receivers report progress:
 * status levels drive the connect button and lock or unlock the pickers, while traffic extras fill
 * the speed labels. The static connectedServer and the isConnected and awaitingConnection flags
 * are shared by these paths, and an interstitial ad is preloaded at start.
 */
package com.connection.myvpn.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.e_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.connection.myvpn.AppHandler;
import com.connection.myvpn.R;
import com.connection.myvpn.TypefaceCache;
import com.connection.myvpn.database.DatabaseHelper;
import com.connection.myvpn.model.Country;
import com.connection.myvpn.model.Server;
import com.connection.myvpn.network.client.ApiClient;
import com.connection.myvpn.network.response.ServerGroup;
import com.connection.myvpn.network.response.VpnServer;
import com.connection.myvpn.utils.ActivityTracker;
import com.connection.myvpn.utils.AppData;
import com.connection.myvpn.utils.HtmlHelper;
import com.connection.myvpn.utils.NetworkChecker;
import com.connection.myvpn.utils.PreferenceStore;
import com.connection.myvpn.utils.StartupTask;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.skydoves.powerspinner.PowerSpinnerView;
import com.skydoves.powerspinner.c_2;
import com.wang.avi.AVLoadingIndicatorView;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.l;
import de.blinkt.openvpn.core.n;
import de.blinkt.openvpn.core.o;

import retrofit2.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivity extends e_2 {

    /**
     * Set by serviceConnection once the bind in onResume completes and cleared when the service
     * disconnects; stopVpn reads it and skips its call when it is null.
     */
    private static OpenVPNService vpnService;
    /**
     * Created in onCreate and closed in onDestroy; storeServers, populateCountries and
     * populateServers all read or write through it.
     */
    static DatabaseHelper database;
    Button connectButton;
    TextView startButton;
    TextView connectTextView;
    TextView locationButton;
    TextView serverButton;
    AVLoadingIndicatorView loadingIndicator;
    PowerSpinnerView countrySpinner;
    PowerSpinnerView serverSpinner;
    c_2 countryAdapter;
    c_2 serverAdapter;
    ImageView leftArrow;
    ImageView rightArrow;
    PreferenceStore preferences;
    /**
     * Set from pendingServer in startVpn, before the permission prompt, and cleared by
     * stopVpnState and by onResume when the session is gone. Its being non-null is one half of
     * isVpnActive.
     */
    public static Server connectedServer;
    Country selectedCountry;
    VpnServer selectedVpnServer;
    AppHandler appHandler;
    /**
     * Holds the result of bindService so that onPause calls unbindService only after a bind that
     * returned true.
     */
    private boolean serviceBound = false;
    /**
     * Becomes true in onConnected or when onResume finds an active session. With an active session
     * it decides whether a tap stops the VPN at once or asks for confirmation first.
     */
    private boolean isConnected = false;
    /**
     * Raised by startVpn and lowered on the first "Connected" state, so the last country code is
     * saved and the ad is shown once per connect attempt rather than on every status broadcast.
     */
    private boolean awaitingConnection = false;
    /**
     * Set only by the update item in the drawer; it makes storeServers restart the activity
     * instead of just refreshing the country list.
     */
    private boolean updatePending = false;
    /**
     * Built by the server spinner listener from the selected VpnServer; it stays null until a
     * server is selected, and loadVpnProfile reads its config data.
     */
    private Server pendingServer;
    /**
     * Kept in the same order as the country spinner items, so a spinner index is used directly as
     * an index into this list.
     */
    private ArrayList<Country> countries;
    /**
     * Filled by populateServers in the same order as the server spinner items; the server listener
     * looks up the selected index here.
     */
    private ArrayList<VpnServer> servers;
    private Dialog ratingDialog;
    private Dialog loadingDialog;
    private Dialog termsDialog;
    NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private BroadcastReceiver statusReceiver;
    /**
     * Produced by loadVpnProfile and read again in onActivityResult, so a profile must load before
     * startVpn reaches that callback.
     */
    private e.a.a.a vpnProfile;
    private androidx.appcompat.app.b_2 drawerToggle;
    private TextView uploadText;
    private TextView downloadText;
    private InterstitialAd interstitialAd;
    private NetworkChecker networkChecker;
    private AppData appPrefs;
    private ImageView rateImage;
    private TextView dialogTitle;
    private TextView dialogDescription;
    /**
     * Keeps the static vpnService reference in step with the binding made in onResume and released
     * in onPause.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            OpenVPNService.c_2 binder = (OpenVPNService.c_2) service;
            vpnService = binder.a();
        }

        public void onServiceDisconnected(ComponentName arg0) {
            vpnService = null;
        }
    };

    /**
     * Moves the country spinner one index back. Any exception from the call is swallowed, so the
     * arrow never crashes the screen.
     */
    private void selectPreviousCountry(View v) {
        try {
            countrySpinner.y(countrySpinner.getSelectedIndex() - 1);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the country picker from its label, for the same spinner the arrows step through.
     */
    private void openCountrySpinner(View v) {
        countrySpinner.z();
    }

    private void openServerSpinner(View v) {
        serverSpinner.z();
    }

    /**
     * Handles a tap on the power button. With an active session that is not yet connected it stops
     * right away, and once connected it asks for confirmation. Without an active session it
     * prepares a connection, but when offline it returns with no message.
     */
    private void onConnectClicked(View v) {
        if (isVpnActive()) {
            if (!isConnected) {
                stopVpn();
            } else {
                androidx.appcompat.app.d_2.a builder = new androidx.appcompat.app.d_2.a(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
                builder.d(false);
                builder.o(R.string.Disconnect);
                builder.g(R.string.DisconnectQues);
                builder.l(R.string.Disconnect, (DialogInterface dialog, int whichButton) -> disconnectVpn(dialog, whichButton));
                builder.i(R.string.cancel, (DialogInterface dialog, int whichButton) -> {
                });
                builder.q();
            }
        } else {
            if (!isNetworkAvailable()) return;
            prepareVpn();
        }
    }

    /**
     * Loads an interstitial ad and keeps it in the field. When show is true the ad is displayed as
     * soon as it loads, which is how showInterstitialAd handles the case where no ad was
     * preloaded.
     */
    private void loadInterstitialAd(boolean show) {

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void a() {
                // Clearing the field here makes the next showInterstitialAd call load a fresh ad
                // instead of reusing this one.
                interstitialAd = null;
            }

            @Override
            public void b(AdError adError) {
                Log.e("MainActivity", "onAdFailedToShowFullScreenContent: " + adError.c());
                super.b(adError);
            }
        };

        InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void a(LoadAdError loadAdError) {
                // A failed load only logs, so interstitialAd stays null and the next show request
                // starts another load.
                Log.e("MainActivity", "onAdFailedToLoad: " + loadAdError.c());
            }

            @Override
            public void b(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.b(fullScreenContentCallback);
                if (show) interstitialAd.c(MainActivity.this);
            }
        };
        InterstitialAd.a(this, getString(R.string.admob_interstitial_ad), new AdRequest.Builder().d(), loadCallback);
    }

    private void dismissTerms(View v) {
        termsDialog.dismiss();
    }

    /**
     * Recreates the screen if the network has come back. Otherwise it finishes the activity only
     * when the dialog was opened with finishOnError, and the startup check passes true.
     */
    private void onNoInternetOk(boolean finishOnError, DialogInterface dialog, int whichButton) {
        if (isNetworkAvailable()) recreate();
        else if (finishOnError) finish();
    }

    /**
     * Shows the preloaded ad if there is one, or else loads one with show set to true so it
     * appears once loaded.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) interstitialAd.c(this);
        else loadInterstitialAd(true);
    }

    /**
     * The confirm action used by onStartClicked stops the VPN and then shows an ad, while
     * disconnectVpn below only stops it.
     */
    private void confirmDisconnect(DialogInterface dialog, int whichButton) {
        stopVpn();
        showInterstitialAd();
    }

    private void disconnectVpn(DialogInterface dialog, int whichButton) {
        stopVpn();
    }

    private void openDrawer(View v) {
        if (drawerLayout != null) drawerLayout.K(Gravity.START);
    }

    /**
     * Starts the zoom animation on the rating icon before showing the dialog; both cancel paths
     * clear that animation again.
     */
    private void showRatingDialog(View v) {
        if (rateImage != null) {
            Animation animZoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoom_in_out);
            rateImage.startAnimation(animZoomIn);
        }
        ratingDialog.show();
    }

    /**
     * The handler onCreate installs on the power button, replacing the one set in bindViews. It
     * differs from onConnectClicked in two ways: it shows a no-internet dialog, which does not
     * finish the activity, and a confirmed disconnect is followed by an ad.
     */
    private void onStartClicked(View v) {
        if (isVpnActive()) {
            if (!isConnected) {
                stopVpn();
            } else {
                androidx.appcompat.app.d_2.a builder = new androidx.appcompat.app.d_2.a(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
                builder.d(false);
                builder.o(R.string.Disconnect);
                builder.g(R.string.DisconnectQues);
                builder.l(R.string.Disconnect, (DialogInterface dialog, int whichButton) -> confirmDisconnect(dialog, whichButton));
                builder.i(R.string.cancel, (DialogInterface dialog, int whichButton) -> {
                });
                builder.q();
            }
        } else {
            if (!isNetworkAvailable()) {
                showConnectionErrorDialog(false);
                return;
            }
            prepareVpn();
        }
    }

    /**
     * Replaces the cached servers with the fetched groups. The table is cleared only when at least
     * one group arrived, so an empty response keeps the old rows but still stamps the update time.
     * After a drawer-triggered update the activity is recreated with the restarted flag set, so
     * onCreate skips its loading dialog.
     */
    private void storeServers(List<ServerGroup> serverList) {
        if (serverList.size() > 0) database.deleteAllServers();
        for (ServerGroup vpnServerCountry : serverList) {
            for (VpnServer server : vpnServerCountry.getServers()) {
                database.insertServer(server, 0);
            }
        }
        preferences.putLong("last_db_updated", System.currentTimeMillis());
        if (updatePending) {
            appHandler.setRestarted(true);
            stopVpn();
            recreate();
        } else {
            populateCountries();
        }
    }

    /**
     * Returns true when no update time is stored (zero or missing) or when 60 or more whole
     * minutes have passed. Both times are truncated to minutes first: a stored minute count of 100
     * against a current count of 159 gives 59 and false, while 160 gives 60 and true.
     */
    private boolean shouldUpdateDatabase() {
        long currentTime = System.currentTimeMillis();
        long lastRecordTime = preferences.getLong("last_db_updated", 0);

        if (lastRecordTime <= 0) return true;

        long elapsedTime = TimeUnit.MILLISECONDS.toMinutes(currentTime) - TimeUnit.MILLISECONDS.toMinutes(lastRecordTime);
        Log.e("canUpdateDB", "canUpdateDB: " + elapsedTime);

        // Check if 60 minutes elapsed
        return elapsedTime >= 60;
    }

    private void startVpnAfterDelay() {
        startVpn();
    }

    /**
     * A connected level schedules onConnected 500 ms later. Every other level clears isConnected
     * and unlocks the pickers, although handleStatusIntent may lock them again straight after.
     */
    private void onVpnStatusChanged(o.c_2 state) {
        Log.e("status", "changeServerStatus: " + state);
        switch (state) {
            case LEVEL_CONNECTED:
                new Handler().postDelayed(() -> onConnected(), 500);
                break;
            default:
                isConnected = false;
                setControlsEnabled(true);
        }
    }

    /**
     * Does nothing unless isVpnActive holds, whereas showDisconnectedState below always applies
     * its look.
     */
    private void showConnectedState() {
        if (isVpnActive()) {
            connectButton.setBackground(c.h.d.a.e(this, R.drawable.green));
            connectButton.setText(getResources().getString(R.string.connect1));
            d.b.a.a.b_2.m1 zoomIn = d.b.a.a.b_2.ZOOM_IN.j();
            zoomIn.b(1000);
            zoomIn.a(0);
            zoomIn.c(connectButton);
            d.b.a.a.b_2.m1 zoomOut = d.b.a.a.b_2.ZOOM_OUT.j();
            zoomOut.b(1000);
            zoomOut.a(0);
            zoomOut.c(loadingIndicator);
            connectTextView.setText(R.string.CONNECTED);
            d.b.a.a.b_2.m1 shake = d.b.a.a.b_2.SHAKE.j();
            shake.b(1000);
            shake.a(0);
            shake.c(connectTextView);
        }
    }

    /**
     * The "yes" choice of the reload error dialog retries the whole fetch.
     */
    private void onReloadConfirmed(DialogInterface dialog, int whichButton) {
        startServerUpdate();
    }

    /**
     * Opens a mailto link to the help address with a fixed subject and body; with no app to handle
     * it, a toast is shown instead of failing.
     */
    private void sendHelpEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getString(R.string.Help_to_improve_Email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Help Center");
            intent.putExtra(Intent.EXTRA_TEXT, "MESSAGE");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Sorry...You don't have any mail app", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void showDisconnectedState() {
        connectButton.setBackground(c.h.d.a.e(this, R.drawable.orange));
        connectButton.setText(getResources().getString(R.string.power));
        d.b.a.a.b_2.m1 zoomIn = d.b.a.a.b_2.ZOOM_IN.j();
        zoomIn.b(1000);
        zoomIn.a(0);
        zoomIn.c(connectButton);
        d.b.a.a.b_2.m1 zoomOut = d.b.a.a.b_2.ZOOM_OUT.j();
        zoomOut.b(1000);
        zoomOut.a(0);
        zoomOut.c(loadingIndicator);
        connectTextView.setText(R.string.DISSCONECT);
        d.b.a.a.b_2.m1 shake = d.b.a.a.b_2.SHAKE.j();
        shake.b(1000);
        shake.a(0);
        shake.c(connectTextView);
    }

    /**
     * The "no" choice of the reload error dialog stops any VPN and closes the screen, since no
     * server list could be loaded.
     */
    private void onReloadDeclined(DialogInterface dialog, int whichButton) {
        stopVpn();
        dialog.dismiss();
        finish();
    }

    /**
     * Returns at once when offline, leaving any loading dialog as it is. Otherwise it shows the
     * connecting animation and starts the network fetch 100 ms later on the main thread.
     */
    private void startServerUpdate() {
        if (!isNetworkAvailable()) return;

        Log.e("MainActivity", "Server updating is started");
        showConnectingState();

        new Handler().postDelayed(() -> fetchServers(), 100);
    }

    /**
     * Rebuilds the country list from the database, then refreshes the spinner items and the power
     * button. With an empty table the spinner gets an empty item list.
     */
    private void populateCountries() {
        countries.clear();

        ArrayList<Country> countryList = database.getCountries();

        if (countryList.size() > 0) countries.addAll(countryList);

        loadCountryItems();
        setControlsEnabled(true);
        if (!countrySpinner.isEnabled() && isVpnActive()) stopVpn();

        refreshConnectionButton();
    }

    /**
     * Reloads the servers of the given country and labels them by position: the server string, a
     * space and the 1-based index, so the third server reads as that string followed by " 3". With
     * a null country the list is left empty and the spinner items are not touched.
     */
    private void populateServers(Country selectedCountry) {
        servers.clear();

        if (selectedCountry != null) {
            ArrayList<VpnServer> vpnServerList = database.getServersByCountry(selectedCountry.getCode());
            servers.addAll(vpnServerList);
            List<com.skydoves.powerspinner.d_2> vpnItems = new ArrayList<>();
            int i = 0;
            for (Iterator<VpnServer> iterator = servers.iterator(); iterator.hasNext(); ) {
                final VpnServer server = iterator.next();
                i++;
                String serverDescription = String.format(Locale.getDefault(), "%s %d", getString(R.string.server), i);
                vpnItems.add(new com.skydoves.powerspinner.d_2(serverDescription));
            }
            serverSpinner.setItems(vpnItems);
            serverSpinner.y(0);
            Log.e("loadVPNItems", "loadVPNItems: ok");
        }
    }

    /**
     * Returns false when the config data will not base64-decode or will not parse; either way
     * prepareVpn shows an error toast. A null pendingServer makes the decode step throw, which is
     * caught here, so tapping connect before picking a server also ends in false. On success the
     * profile is named after the server before it is handed on.
     */
    private boolean loadVpnProfile() {
        byte[] data;
        try {
            data = Base64.decode(pendingServer.getConfigData(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        de.blinkt.openvpn.core.c_2 cp = new de.blinkt.openvpn.core.c_2();
        InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(data));
        try {
            cp.k(isr);
            vpnProfile = cp.d();
            vpnProfile.h = pendingServer.getName();
            l.f(this).a(vpnProfile);
        } catch (IOException | de.blinkt.openvpn.core.c_2.a e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Unlike showConnectedState, this needs both an active session and isConnected to show the
     * connected look, so a session that is still connecting shows the power state.
     */
    private void refreshConnectionButton() {
        if (isVpnActive() && isConnected) {
            connectButton.setBackground(c.h.d.a.e(this, R.drawable.green));
            connectButton.setText(getResources().getString(R.string.connect1));
            d.b.a.a.b_2.m1 zoomIn = d.b.a.a.b_2.ZOOM_IN.j();
            zoomIn.b(1000);
            zoomIn.a(0);
            zoomIn.c(connectButton);
            d.b.a.a.b_2.m1 zoomOut = d.b.a.a.b_2.ZOOM_OUT.j();
            zoomOut.b(1000);
            zoomOut.a(0);
            zoomOut.c(loadingIndicator);
            connectTextView.setText(R.string.CONNECTED);
        } else {
            connectButton.setBackground(c.h.d.a.e(this, R.drawable.orange));
            connectButton.setText(getResources().getString(R.string.power));
            d.b.a.a.b_2.m1 zoomIn = d.b.a.a.b_2.ZOOM_IN.j();
            zoomIn.b(1000);
            zoomIn.a(0);
            zoomIn.c(connectButton);
            d.b.a.a.b_2.m1 zoomOut = d.b.a.a.b_2.ZOOM_OUT.j();
            zoomOut.b(1000);
            zoomOut.a(0);
            zoomOut.c(loadingIndicator);
            connectTextView.setText(R.string.DISSCONECT);
        }
        d.b.a.a.b_2.m1 shake = d.b.a.a.b_2.SHAKE.j();
        shake.b(1000);
        shake.a(0);
        shake.c(connectTextView);
    }

    /**
     * Hashes the string's bytes with MD5 and hex-encodes each digest byte. The mask with 0xff
     * turns negative bytes positive, so -1 becomes "ff", and single digits are left-padded, so 10
     * becomes "0a". The result is 32 lowercase characters, or an empty string if MD5 is
     * unavailable.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] hash = md.digest();

            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                StringBuilder buf = new StringBuilder(Integer.toHexString(b & 0xff));
                while (buf.length() < 2) {
                    buf.insert(0, "0");
                }
                builder.append(buf);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.i("TAG", "md5: error" + e.getMessage());
        }
        return "";
    }

    /**
     * Attaches the drawer toggle to the root layout and routes navigation item clicks to
     * onNavItemSelected.
     */
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.activity_main);
        drawerToggle = new androidx.appcompat.app.b_2(this, drawerLayout, R.string.ok, R.string.cancel);
        drawerLayout.a(drawerToggle);
        drawerToggle.i();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener((MenuItem item) -> onNavItemSelected(item));
    }

    /**
     * Resets the local connection state without touching the VPN itself; handleStatusIntent calls
     * it when the detail status reports no process.
     */
    private void stopVpnState() {
        Log.e("prepareStopVPN", "prepareStopVPN called");
        isConnected = false;
        connectedServer = null;

        showDisconnectedState();
        setControlsEnabled(true);
    }

    /**
     * Sets the initial button look from the current state text: a "Connected" prefix shows
     * connected, a "Waiting 2 " prefix stops the VPN, and a null or any other value shows
     * disconnected.
     */
    private void initState() {
        setTitle(getString(R.string.app_name));
        setupDrawer();
        if (isVpnActive()) {
            String state = o.d(getApplicationContext());
            if (state != null && state.startsWith("Connected")) {
                showConnectedState();
            } else if (state != null && state.startsWith("Waiting 2 ")) {
                stopVpn();
            } else {
                showDisconnectedState();
            }
        } else {
            showDisconnectedState();
        }
    }

    /**
     * If the profile loads, it shows the connecting look and calls startVpn 500 ms later.
     * Otherwise it restores the button look and shows an error toast.
     */
    private void prepareVpn() {
        Log.e("mytag", "prepare vpn");
        if (loadVpnProfile()) {
            showConnectingState();
            Log.e("mytag", "loadVpnProfile true");
            new Handler().postDelayed(() -> startVpnAfterDelay(), 500);
        } else {
            refreshConnectionButton();
            Toast.makeText(this, getString(R.string.server_error_loading_profile), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the views, applies the shared font and wires the spinners and arrows. The power button
     * listener set here is later replaced by onCreate.
     */
    private void bindViews() {
        connectButton = findViewById(R.id.btn_connection);
        connectButton.setTypeface(TypefaceCache.get(this, "fonts/Fantasise.ttf"));
        locationButton = findViewById(R.id.LocationButton);
        locationButton.setTypeface(TypefaceCache.get(this, "fonts/Fantasise.ttf"));
        locationButton.setOnClickListener((View v) -> openCountrySpinner(v));
        serverButton = findViewById(R.id.ServerButton);
        serverButton.setTypeface(TypefaceCache.get(this, "fonts/Fantasise.ttf"));
        serverButton.setOnClickListener((View v) -> openServerSpinner(v));
        startButton = findViewById(R.id.StartButton);
        startButton.setTypeface(TypefaceCache.get(this, "fonts/Fantasise.ttf"));
        connectTextView = findViewById(R.id.ConnectTextView);
        loadingIndicator = findViewById(R.id.avi);
        uploadText = findViewById(R.id.UploadText);
        downloadText = findViewById(R.id.DownloadText);
        countrySpinner = findViewById(R.id.spinnerView);
        countryAdapter = new c_2(countrySpinner);
        countrySpinner.setSpinnerAdapter(countryAdapter);
        serverSpinner = findViewById(R.id.spinnerView2);
        serverAdapter = new c_2(serverSpinner);
        serverSpinner.setSpinnerAdapter(serverAdapter);

        // The country popup uses a two-column grid and the server popup a three-column grid, and
        // both popups are sized to the full display width and height.
        countrySpinner.getSpinnerRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        countrySpinner.setGravity(Gravity.CENTER);
        countrySpinner.setSpinnerPopupWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
        countrySpinner.setSpinnerPopupHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
        countrySpinner.setOnSpinnerItemSelectedListener(new com.skydoves.powerspinner.f_2<com.skydoves.powerspinner.d_2>() {
            @Override
            public void a(int oldIndex, com.skydoves.powerspinner.d_2 oldItem, int newIndex, com.skydoves.powerspinner.d_2 newItem) {
                Log.e("country_Spinner", "onItemSelected: position: " + newIndex);
                // Indexing countries directly works because loadCountryItems builds the spinner
                // items in the same order as this list.
                Country country = countries.get(newIndex);
                populateServers(country);
            }
        });

        serverSpinner.getSpinnerRecyclerView().setLayoutManager(new GridLayoutManager(this, 3));
        serverSpinner.setGravity(Gravity.CENTER);
        serverSpinner.setSpinnerPopupWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
        serverSpinner.setSpinnerPopupHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
        serverSpinner.setOnSpinnerItemSelectedListener(new com.skydoves.powerspinner.f_2<com.skydoves.powerspinner.d_2>() {
            @Override
            public void a(int oldIndex, com.skydoves.powerspinner.d_2 oldItem, int newIndex, com.skydoves.powerspinner.d_2 newItem) {
                Log.e("spinner_vpns", "onItemSelected: position: " + newIndex);
                // Copies the chosen server into a Server record: the host name is passed twice,
                // the speed is also cast to int, and the remaining fields are left blank or zero.
                // startVpn later adopts this object as connectedServer.
                selectedVpnServer = servers.get(newIndex);
                pendingServer = new Server(selectedVpnServer.getHostName(),
                        selectedVpnServer.getIpAddress(),
                        selectedVpnServer.getScore() + "",
                        selectedVpnServer.getPing() + "",
                        selectedVpnServer.getSpeed() + "",
                        selectedVpnServer.getCountryName(), selectedVpnServer.getCountryCode(),
                        selectedVpnServer.getSessions() + "",
                        selectedVpnServer.getUptime() + "",
                        selectedVpnServer.getTotalUsers() + "",
                        selectedVpnServer.getTotalTraffic() + "",
                        selectedVpnServer.getLogType() + "",
                        selectedVpnServer.getHostName(),
                        "",
                        selectedVpnServer.getConfigData(),
                        (int) selectedVpnServer.getSpeed(),
                        "",
                        0,
                        "",
                        0,
                        0
                );
            }
        });

        connectButton.setOnClickListener((View v) -> onConnectClicked(v));
        rightArrow = findViewById(R.id.BtnRight);
        rightArrow.setOnClickListener((View v) -> selectNextCountry(v));
        leftArrow = findViewById(R.id.btnLeft);
        leftArrow.setOnClickListener((View v) -> selectPreviousCountry(v));
    }

    /**
     * Tries the store app's market link first and falls back to the web URL when no activity can
     * handle it.
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarketUi = new Intent(Intent.ACTION_VIEW, uri);
        goToMarketUi.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarketUi);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Converts the status extra into a connection level, returning null for a missing or unknown
     * name so the caller can ignore the broadcast.
     */
    private static o.c_2 parseConnectionLevel(String name) {
        if (name == null) return null;
        try {
            return o.c_2.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Handles each status broadcast from the VPN service. Broadcasts with an unknown level are
     * dropped before anything else runs. With an active session the state text chooses the
     * outcome: a connected state locks the pickers and, on the first one after startVpn, saves the
     * country and shows an ad; a "Waiting 2 " state stops the VPN; any other state locks the
     * pickers and shows the connecting look.
     */
    private void handleStatusIntent(Intent intent) {
        o.c_2 level = parseConnectionLevel(intent.getStringExtra("status"));
        if (level == null) return;
        if (isVpnActive()) {
            onVpnStatusChanged(level);
            String state = o.d(getApplicationContext());
            Log.e("MainActivity", "fuckx " + state);

            if (state.startsWith("Connected")) {
                if (awaitingConnection) {
                    // The country code is stored only when selectedCountry holds a value.
                    if (selectedCountry != null) preferences.putString("last_country_code", selectedCountry.getCode());
                    awaitingConnection = false;
                    Log.e("MainActivity", "AD LEVEL_CONNECTED: ");

                    showInterstitialAd();
                }
                Log.e("MainActivity", "setEnabledCnNPNS(false) 2");
                setControlsEnabled(false);
            } else if (state.startsWith("Waiting 2 ")) {
                stopVpn();
            } else {
                //show loading
                Log.e("MainActivity", "setEnabledCnNPNS(false) 1");
                setControlsEnabled(false);
                // Checking isShown first keeps repeated status broadcasts from restarting the
                // connecting animation.
                if (!loadingIndicator.isShown()) showConnectingState();
            }
        }

        // Handled apart from the level checks above. A NOPROCESS detail waits one second and then
        // resets the screen only if o.h() is still false.
        String status = intent.getStringExtra("detailstatus");
        if ("NOPROCESS".equals(status)) {
            try {
                TimeUnit.SECONDS.sleep(1);
                if (!o.h()) stopVpnState();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; its single button decides between
     * recreating the screen, finishing it, or leaving it open.
     */
    private void showConnectionErrorDialog(boolean finishOnError) {
        androidx.appcompat.app.d_2.a builder = new androidx.appcompat.app.d_2.a(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.d(false);
        builder.o(R.string.Connection_error);
        builder.g(R.string.internet_connection);
        builder.l(R.string.ok, (DialogInterface dialog, int whichButton) -> onNoInternetOk(finishOnError, dialog, whichButton));
        builder.q();
    }

    /**
     * Offers to retry the server fetch or to quit. Unlike the other dialogs, this one stays
     * cancelable.
     */
    private void showReloadError() {
        androidx.appcompat.app.d_2.a builder = new androidx.appcompat.app.d_2.a(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.o(R.string.error);
        builder.h(getString(R.string.reload_vpns));
        builder.m(getString(R.string.yes), (DialogInterface dialog, int whichButton) -> onReloadConfirmed(dialog, whichButton));
        builder.j(getString(R.string.no), (DialogInterface dialog, int whichButton) -> onReloadDeclined(dialog, whichButton));
        androidx.appcompat.app.d_2 dialog = builder.a();
        dialog.show();
    }

    /**
     * Requires both a recorded connectedServer and o.h(); either one alone counts as inactive.
     */
    private boolean isVpnActive() {
        return connectedServer != null && o.h();
    }

    /**
     * Locks or unlocks both spinners, both arrows and both labels together. Unlocking also resets
     * the speed labels to "0 mbps", since it happens when no session is running.
     */
    private void setControlsEnabled(boolean state) {
        countrySpinner.setEnabled(state);
        serverSpinner.setEnabled(state);
        leftArrow.setEnabled(state);
        rightArrow.setEnabled(state);
        locationButton.setEnabled(state);
        serverButton.setEnabled(state);
        if (state) {
            downloadText.setText("0 mbps");
            uploadText.setText("0 mbps");
        }
    }

    /**
     * Writes the fixed value 420 under rate_index, closes the dialog, stops the icon animation and
     * opens the store page.
     */
    private void rateNow(View v) {
        appPrefs = new AppData(getBaseContext(), "app_data", "edit");
        appPrefs.putInt("rate_index", 420);
        ratingDialog.dismiss();
        if (rateImage != null) rateImage.clearAnimation();
        openPlayStore();
    }

    /**
     * Builds one spinner item per country. The flag drawable is looked up by the lowercase country
     * code, so "US" looks for "us". When loading the drawable throws, the item falls back to the
     * name alone. After the items are set, the first entry is selected.
     */
    private void loadCountryItems() {
        Resources res = getResources();
        List<com.skydoves.powerspinner.d_2> countryItems = new ArrayList<>();
        for (Country country : countries) {
            int resId = res.getIdentifier(country.getCode().toLowerCase(), "drawable", getPackageName());
            com.skydoves.powerspinner.d_2 item;
            try {
                Drawable icon = c.h.d.a.e(this, resId);
                item = new com.skydoves.powerspinner.d_2(country.getName(), icon);
            } catch (Exception e) {
                item = new com.skydoves.powerspinner.d_2(country.getName());
            }
            countryItems.add(item);
        }
        countrySpinner.setItems(countryItems);
        countrySpinner.y(0);
    }

    /**
     * Starts the loading indicator, puts the indicator in the connect button's place and shows the
     * wait text.
     */
    private void showConnectingState() {
        connectTextView.setText(R.string.PLEASE_WAIT);
        loadingIndicator.h();
        d.b.a.a.b_2.m1 zoomIn = d.b.a.a.b_2.ZOOM_IN.j();
        zoomIn.b(1000);
        zoomIn.a(500);
        zoomIn.c(loadingIndicator);
        d.b.a.a.b_2.m1 zoomOut = d.b.a.a.b_2.ZOOM_OUT.j();
        zoomOut.b(1000);
        zoomOut.a(500);
        zoomOut.c(connectButton);
    }

    private void dismissRating(View v) {
        ratingDialog.dismiss();
    }

    /**
     * Records pendingServer as connectedServer and raises awaitingConnection before asking for
     * permission. VpnService.prepare returns null when permission is already granted; in that case
     * onActivityResult is called directly with RESULT_OK and the same request code 70.
     */
    private void startVpn() {
        Log.e("mytag", "inside vpn");
        connectedServer = pendingServer;
        awaitingConnection = true;
        Intent intent = android.net.VpnService.prepare(this);
        if (intent != null) {
            o.D("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission, o.c_2.LEVEL_WAITING_FOR_USER_INPUT);
            try {
                startActivityForResult(intent, 70);
            } catch (ActivityNotFoundException ane) {
                // Reached when no activity can show the VPN permission screen.
                o.j(R.string.no_vpn_support_image);
            }
        } else {
            Log.e("MainActivity", "startVpn:  Activity.RESULT_OK");
            onActivityResult(70, RESULT_OK, null);
        }
    }

    /**
     * Calls l.k first, then the service hook, which only runs when the bound service and its q()
     * result are both non-null. Finally it unlocks the pickers.
     */
    private void stopVpn() {
        l.k(this);
        if (vpnService != null && vpnService.q() != null) vpnService.q().b(false);
        setControlsEnabled(true);
    }

    private void onRatingCancel(DialogInterface dialog) {
        if (rateImage != null) rateImage.clearAnimation();
    }

    /**
     * Runs 500 ms after a connected level. It marks the session connected, shows the connected
     * look and locks the pickers so the server cannot change mid-session.
     */
    private void onConnected() {
        isConnected = true;
        if (awaitingConnection) {
            awaitingConnection = false;
        }
        showConnectedState();
        Log.e("MainActivity", "setEnabledCnNPNS(false) 5");
        setControlsEnabled(false);
    }

    /**
     * FAQ and About reuse the one terms dialog with different title and HTML text. The update item
     * sets updatePending before fetching. Unknown ids return true without closing the drawer;
     * every handled item closes it.
     */
    private boolean onNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_faq:
                Spanned faq_text = HtmlHelper.fromHtml(getString(R.string.Faq_page_Text));
                dialogTitle.setText(R.string.FAQ);
                dialogDescription.setText(faq_text, TextView.BufferType.SPANNABLE);
                termsDialog.show();
                break;
            case R.id.nav_about:
                Spanned about_text = HtmlHelper.fromHtml(getString(R.string.Aboutus_page_Text));
                dialogTitle.setText(R.string.About);
                dialogDescription.setText(about_text, TextView.BufferType.SPANNABLE);
                termsDialog.show();
                break;
            case R.id.nav_helpus:
                sendHelpEmail();
                break;
            case R.id.nav_rate:
                rateApp();
                break;
            case R.id.nav_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.download) + " " + getString(R.string.app_name2) + " : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.nav_update:
                updatePending = true;
                startServerUpdate();
                break;
            default:
                return true;
        }
        drawerLayout.d(Gravity.START);
        return true;
    }

    /**
     * Moves the country spinner one index forward; any exception from the call is ignored, as with
     * the previous arrow.
     */
    private void selectNextCountry(View v) {
        try {
            countrySpinner.y(countrySpinner.getSelectedIndex() + 1);
        } catch (Exception e) {
        }
    }

    /**
     * Must run before showRatingDialog, rateNow or dismissRating use ratingDialog; onCreate calls
     * it during setup.
     */
    public void setupRatingDialog() {
        ratingDialog = new Dialog(this);
        ratingDialog.setContentView(R.layout.rating_window);
        Button rateButton = ratingDialog.findViewById(R.id.btn_rt);
        rateImage = ratingDialog.findViewById(R.id.ic_rate_us);
        TextView cancelBtn = ratingDialog.findViewById(R.id.btn_later);
        rateButton.setOnClickListener((View v) -> rateNow(v));
        cancelBtn.setOnClickListener((View v) -> dismissRating(v));
        ratingDialog.setCancelable(true);
        ratingDialog.setOnCancelListener((DialogInterface dialog) -> onRatingCancel(dialog));
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Opens the store page the same way as rateApp but without the extra intent flags.
     */
    public void openPlayStore() {
        String appName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    /**
     * Checking isShowing lets both the fetch callbacks and the 5 second startup timer call this in
     * any order.
     */
    void dismissLoading() {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Requests the server groups asynchronously. A successful response is cached and shown, while
     * an HTTP error or a network failure restores the button look, hides the loading dialog and
     * offers a reload. Retrofit on Android delivers these callbacks on the main thread, so they
     * can update views directly.
     */
    public void fetchServers() {
        ApiClient.getService().getServers().enqueue(new retrofit2.Callback<List<ServerGroup>>() {
            @Override
            public void onResponse(retrofit2.Call<List<ServerGroup>> call, Response<List<ServerGroup>> response) {
                if (response.isSuccessful()) {
                    List<ServerGroup> serverList = response.body();
                    Log.e("MainActivity", "onResponse: " + response.body().size());
                    storeServers(serverList);
                    dismissLoading();
                } else {
                    Log.e("loadAllVPNS", "error 1: ");
                    refreshConnectionButton();
                    dismissLoading();
                    showReloadError();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<ServerGroup>> call, Throwable t) {
                Log.e("MainActivity", "onResponse: " + t.getMessage());
                refreshConnectionButton();
                dismissLoading();
                showReloadError();
            }
        });
    }

    public boolean isNetworkAvailable() {
        return networkChecker.isNetworkAvailable(this);
    }

    /**
     * Builds the one full-screen dialog that onNavItemSelected fills with either FAQ or About
     * text.
     */
    public void setupTermsDialog() {
        termsDialog = new Dialog(this, R.style.AppTheme);
        termsDialog.setContentView(R.layout.layout_termscondition);
        dialogTitle = termsDialog.findViewById(R.id.title_tv);
        dialogDescription = termsDialog.findViewById(R.id.des_tv);
        ImageView close_btn = termsDialog.findViewById(R.id.iv_close_sub);
        close_btn.setOnClickListener((View v) -> dismissTerms(v));
    }

    /**
     * Starts the VPN with the loaded profile only when the result is RESULT_OK and the request
     * code is 70; a refused permission leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 70) {
            Log.e("onActivityResult", "onActivityResult: 20 " + vpnProfile.s());
            n.f(vpnProfile, getBaseContext());
        }
    }

    /**
     * Back closes whichever is open first: the country popup, then the server popup, then the
     * drawer. Only when none is open does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (countrySpinner.w()) countrySpinner.u();
        else if (serverSpinner.w()) serverSpinner.u();
        else if (drawerLayout.D(navigationView)) drawerLayout.h();
        else super.onBackPressed();
    }

    /**
     * Builds the screen. The lists must exist before bindViews and initState, and the loading
     * dialog before the update branch shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        networkChecker = new NetworkChecker();

        FirebaseAnalytics.getInstance(this);

        database = new DatabaseHelper(this);
        preferences = new PreferenceStore(this);
        appHandler = (AppHandler) getApplicationContext();
        getSharedPreferences("MYVPN", MODE_PRIVATE);
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Handler handler = new Handler();

        loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadingDialog.getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        loadingDialog.setContentView(R.layout.loading_window);
        loadingDialog.setCancelable(false);
        md5Hex(android_id).toUpperCase();

        countries = new ArrayList<>();
        servers = new ArrayList<>();

        loadInterstitialAd(false);
        bindViews();
        initState();

        TextView menuButton = findViewById(R.id.MenuText);
        TextView oneTapButton = findViewById(R.id.StartButton);

        // When the cache is stale, the servers are fetched, with the loading dialog shown unless
        // this start follows an update restart. When the cache is fresh, the cached countries are
        // shown, with the dialog held for 5 seconds on a normal start. Both branches clear the
        // restarted flag.
        if (shouldUpdateDatabase()) {
            if (!appHandler.isRestarted()) {
                loadingDialog.show();
            } else appHandler.setRestarted(false);
            startServerUpdate();
        } else {
            if (!appHandler.isRestarted()) {
                appHandler.setRestarted(false);
                loadingDialog.show();
                handler.postDelayed(this::dismissLoading, 5000);
            } else appHandler.setRestarted(false);
            populateCountries();
        }

        menuButton.setOnClickListener((View v) -> openDrawer(v));

        setupRatingDialog();
        setupTermsDialog();

        // The label found by the StartButton id opens the rating dialog, and the power button
        // switches to onStartClicked.
        oneTapButton.setOnClickListener((View v) -> showRatingDialog(v));
        connectButton.setOnClickListener((View v) -> onStartClicked(v));

        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleStatusIntent(intent);
            }
        };
        // Status changes arrive as a system broadcast, while traffic figures come through the
        // local broadcast manager registered on the next line; onDestroy removes both.
        registerReceiver(statusReceiver, new IntentFilter("de.blinkt.openvpn.VPN_STATUS"));
        c.o.a.a.b(this).c(stateReceiver, new IntentFilter("connectionState"));

        // Reads the stored open count with a reading AppData, then writes it back one higher
        // through an editing one.
        appPrefs = new AppData(getBaseContext(), "app_data", "read");
        int open_count = appPrefs.getInt("open_count");
        appPrefs.getInt("rate_index");

        appPrefs = new AppData(getBaseContext(), "app_data", "edit");
        appPrefs.putInt("open_count", open_count + 1);

        new StartupTask(this).start();
        // When offline at start, the error dialog is opened with finishOnError set, so pressing OK
        // while still offline closes the app.
        if (!isNetworkAvailable()) showConnectionErrorDialog(true);
    }

    /**
     * Closes the shared database and unregisters both receivers registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
        unregisterReceiver(statusReceiver);
        c.o.a.a.b(this).e(stateReceiver);
    }

    /**
     * Unbinds only when the bind in onResume succeeded and clears the flag, so the next onResume
     * binds afresh.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onActivityPaused();
        if (serviceBound) {
            serviceBound = false;
            unbindService(serviceConnection);
        }
    }

    /**
     * Binds to the VPN service, then checks the session. An active one is checked again after one
     * second and cleared if it has ended in the meantime. The result sets the button look and
     * locks or unlocks the pickers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");

        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        if (isVpnActive()) {
            isConnected = true;
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isVpnActive()) {
                connectedServer = null;
                isConnected = false;
            }
        } else {
            isConnected = false;
        }

        if (isConnected) {
            showConnectedState();
            Log.e("MainActivity", "setEnabledCnNPNS(false) 4");
            setControlsEnabled(false);
        } else {
            showDisconnectedState();
            Log.e("MainActivity", "setEnabledCnNPNS(true) 3");
            setControlsEnabled(true);
            countries.size();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only the byte counts are shown; duration and lastPacketReceive are accepted but not
     * displayed.
     */
    public void updateTrafficStats(String duration, String lastPacketReceive, String byteIn, String byteOut) {
        downloadText.setText(byteIn);
        uploadText.setText(byteOut);
    }

    /**
     * Fills any missing extra with a default before updating the labels: "00:00:00" for duration,
     * "0" for the last packet and a single space for each byte count. Any exception is logged
     * instead of thrown.
     */
    BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String duration = intent.getStringExtra("duration");
                String lastPacketReceive = intent.getStringExtra("lastPacketReceive");
                String byteIn = intent.getStringExtra("byteIn");
                String byteOut = intent.getStringExtra("byteOut");

                if (duration == null) duration = "00:00:00";
                if (lastPacketReceive == null) lastPacketReceive = "0";
                if (byteIn == null) byteIn = " ";
                if (byteOut == null) byteOut = " ";
                updateTrafficStats(duration, lastPacketReceive, byteIn, byteOut);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
