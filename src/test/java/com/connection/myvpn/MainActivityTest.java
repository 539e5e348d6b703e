/*
 * Drives MainActivity inside AppHost, which serves a server-list file over HTTP and advances the
 * main looper. Each test starts from setUp, launches the screen, and acts through click, pick,
 * menu and clickButton, each of which runs the app for a set time afterward. The results are read
 * back with text, count and field.
 */
package com.connection.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.connection.myvpn.activity.MainActivity;
import com.connection.myvpn.network.client.ApiClient;
import com.connection.myvpn.utils.PreferenceStore;
import com.skydoves.powerspinner.PowerSpinnerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import de.blinkt.openvpn.core.o;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppHost host;
    private MainActivity screen;

    @Before
    public void setUp() throws Exception {
        // A test may serve another file, so the shared one is served again here. serve stops the
        // earlier HTTP server first.
        AppHost.serve(AppHost.SERVERS);
        host = new AppHost();
    }

    /**
     * With ms 0, run's loop never enters, so only effects made inside performClick itself are
     * seen. Work that the click posts waits for a later run.
     */
    private void click(int id, long ms) {
        screen.findViewById(id).performClick();
        host.run(ms);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private PowerSpinnerView spinner(int id) {
        return screen.findViewById(id);
    }

    private int count(int spinnerId) {
        return spinner(spinnerId).getSpinnerRecyclerView().getAdapter().getCount();
    }

    /**
     * Items are child indices of nav_view, not menu ids, so reordering the drawer's children
     * changes what each test hits. Nothing runs after the click.
     */
    private void menu(int item) {
        click(R.id.MenuText, 0);
        ((ViewGroup) screen.findViewById(R.id.nav_view)).getChildAt(item).performClick();
    }

    /**
     * Builds the row view for index straight from the adapter and clicks it, rather than finding a
     * laid-out row.
     */
    private void pick(int spinnerId, int index) {
        PowerSpinnerView spinner = spinner(spinnerId);
        spinner.z();
        spinner.getSpinnerRecyclerView().getAdapter().getView(index, null, spinner.getSpinnerRecyclerView()).performClick();
        host.run(100);
    }

    /**
     * Acts on the most recently shown alert dialog, so the dialog meant must be the latest one.
     */
    private void clickButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        host.run(100);
    }

    /**
     * Reads a private MainActivity field of screen by reflection. screen must be set first, and a
     * renamed field fails only at run time.
     */
    private Object field(String name) throws Exception {
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    private void connect() {
        screen = host.launch();
        click(R.id.btn_connection, 2000);
    }

    @Test
    public void startFetchesStoresAndFillsSpinners() throws Exception {
        screen = host.launch();
        // The shared file yields Germany, Japan and United States, in that order. Germany is
        // preselected, and its two servers fill the second spinner.
        assertEquals("Germany", text(R.id.spinnerView));
        assertEquals(3, count(R.id.spinnerView));
        assertEquals("Server 1", text(R.id.spinnerView2));
        assertEquals(2, count(R.id.spinnerView2));
    }

    @Test
    public void storedListIsUsedUntilAnHourOld() throws Exception {
        host.launch();
        // Once the first launch has stored the list, the server only returns errors. A copy 59
        // minutes old is used without fetching; one 61 minutes old triggers a fetch whose failure
        // shows the reload dialog.
        AppHost.serve(Path.of("missing.txt"));
        PreferenceStore preferences = new PreferenceStore(host.app);
        long now = System.currentTimeMillis();
        preferences.putLong("last_db_updated", now - TimeUnit.MINUTES.toMillis(59));
        screen = host.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Germany", text(R.id.spinnerView));
        preferences.putLong("last_db_updated", now - TimeUnit.MINUTES.toMillis(61));
        host.launch();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedFetchAsksToReloadYesFetchesNoCloses() throws Exception {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/"); // no answer
        screen = host.launch();
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());

        AppHost.serve(Path.of("missing.txt")); // a server error
        screen = host.launch();
        assertEquals("Could not load the servers. Reload?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Serving the file again before Yes lets the retried fetch succeed.
        AppHost.serve(AppHost.SERVERS);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        host.run(1500);
        assertEquals("Germany", text(R.id.spinnerView));
    }

    @Test
    public void countryPopupAndArrowsRefillTheServers() {
        screen = host.launch();
        click(R.id.LocationButton, 0);
        assertTrue(spinner(R.id.spinnerView).w());
        pick(R.id.spinnerView, 1);
        assertFalse(spinner(R.id.spinnerView).w());
        assertEquals("Japan", text(R.id.spinnerView));
        assertEquals(1, count(R.id.spinnerView2));

        // Worked example with Germany 0, Japan 1, United States 2: right twice from Japan stays at
        // United States, and left three times ends at Germany. The arrows stop at the ends instead
        // of wrapping.
        click(R.id.BtnRight, 0);
        click(R.id.BtnRight, 0);
        assertEquals("United States", text(R.id.spinnerView));
        click(R.id.btnLeft, 0);
        click(R.id.btnLeft, 0);
        click(R.id.btnLeft, 0);
        assertEquals("Germany", text(R.id.spinnerView));
        assertEquals(2, count(R.id.spinnerView2));
    }

    @Test
    public void pickedServerIsTheOneConnected() {
        screen = host.launch();
        click(R.id.ServerButton, 0);
        assertTrue(spinner(R.id.spinnerView2).w());
        pick(R.id.spinnerView2, 1);
        assertEquals("Server 2", text(R.id.spinnerView2));
        click(R.id.btn_connection, 2000);
        // connectedServer is static, and AppHost clears it for each test.
        assertEquals("de2.vpn.example.net", MainActivity.connectedServer.getName());
    }

    @Test
    public void connectReachesConnectedDisablesControlsAndShowsTheAd() throws Exception {
        screen = host.launch();
        // Expected non-null after launch and null after connecting; the test takes this as the ad
        // having been shown.
        assertNotNull(field("interstitialAd"));
        click(R.id.btn_connection, 2000);
        assertEquals("CONNECTED", text(R.id.ConnectTextView));
        assertEquals(R.drawable.green, shadowOf(screen.findViewById(R.id.btn_connection).getBackground()).getCreatedFromResId());
        assertFalse(spinner(R.id.spinnerView).isEnabled());
        assertFalse(screen.findViewById(R.id.ServerButton).isEnabled());
        assertNull(field("interstitialAd"));
        assertEquals("0.0 mbps", text(R.id.DownloadText));
        host.screen.destroy(); // a gone screen gets no more traffic
        ((TextView) screen.findViewById(R.id.DownloadText)).setText("");
        host.run(2000);
        assertEquals("", text(R.id.DownloadText));
    }

    @Test
    public void unusableServerShowsToastAndStartsNothing() throws Exception {
        // The columns follow VpnServer's field order, with configData last. The first bad config
        // has characters outside base64; the second is valid base64, yet both are expected to be
        // refused.
        Path data = Files.createTempFile("servers", ".txt");
        Files.write(data, java.util.List.of(Files.readAllLines(AppHost.SERVERS).get(0),
                "bad1,192.0.2.1,1,1,1,Bad,BD,1,1,1,1,x,!!!",
                "bad2,192.0.2.2,1,1,1,Worse,WR,1,1,1,1,x,Y2xpZW50CmRldiB0dW4K"));
        AppHost.serve(data);
        screen = host.launch();
        click(R.id.btn_connection, 1000);
        assertEquals("This server can't be used", ShadowToast.getTextOfLatestToast());
        click(R.id.BtnRight, 0);
        // Resetting toasts makes sure the next assertion sees the second click's toast.
        ShadowToast.reset();
        click(R.id.btn_connection, 1000);
        assertEquals("This server can't be used", ShadowToast.getTextOfLatestToast());
        assertEquals("POWER", text(R.id.btn_connection));
        assertNull(shadowOf(host.app).getNextStartedService());
        assertFalse(o.h());
    }

    @Test
    public void disconnectAsksThenStopsCancelKeeps() {
        connect();
        // Power while connected asks first: No keeps the connection, and Yes ends it and
        // re-enables the controls.
        click(R.id.btn_connection, 0);
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        host.run(500);
        assertEquals("CONNECTED", text(R.id.ConnectTextView));
        click(R.id.btn_connection, 0);
        assertEquals("Disconnect?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickButton(AlertDialog.BUTTON_POSITIVE);
        host.run(500);
        assertFalse(o.h());
        assertEquals("DISCONNECTED", text(R.id.ConnectTextView));
        assertTrue(spinner(R.id.spinnerView).isEnabled());
        // Disconnected reads "0 mbps", unlike the "0.0 mbps" shown right after connecting.
        assertEquals("0 mbps", text(R.id.DownloadText));
    }

    @Test
    public void noNetworkShowsErrorOkClosesWhileOfflineRestartsWhenOnline() {
        ConnectivityManager cm = host.app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        screen = host.launch();
        assertEquals("Connection error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        // This launch is offline too, but the network is back before OK, so OK starts the screen
        // anew: the controller then holds a new activity instead of finishing the old one.
        screen = host.launch();
        shadowOf(cm).setActiveNetworkInfo(network);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(screen.isFinishing());
        assertTrue(host.screen.get() != screen);
    }

    @Test
    public void powerWithoutNetworkShowsErrorAndStays() {
        screen = host.launch();
        // Going offline after launch only matters for the power click, and the error's OK leaves
        // the screen open.
        shadowOf(host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.btn_connection, 100);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(screen.isFinishing());
        assertFalse(o.h());
    }

    @Test
    public void drawerMenuItems() {
        screen = host.launch();
        menu(0);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertEquals("FAQ", ((TextView) terms.findViewById(R.id.title_tv)).getText().toString());
        terms.findViewById(R.id.iv_close_sub).performClick();
        assertFalse(terms.isShowing());
        assertFalse(screen.findViewById(R.id.nav_view).isShown());

        String[] expected = {"mailto:help@example.com", "market://details?id=com.connection.myvpn",
                "Download My VPN : https://play.google.com/store/apps/details?id=com.connection.myvpn"};
        // Items 2 to 4 start activities. The first two are checked by data URI, and the third, a
        // share, by EXTRA_TEXT.
        for (int i = 0; i < 3; i++) {
            menu(2 + i);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(expected[i], i < 2 ? intent.getDataString() : intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void updateServersRefetchesAndRestartsWithoutLoading() throws Exception {
        screen = host.launch();
        Path data = Files.createTempFile("servers", ".txt");
        // The first two lines of the shared file are expected to yield exactly one country.
        Files.write(data, Files.readAllLines(AppHost.SERVERS).subList(0, 2));
        AppHost.serve(data);
        // Resetting dialogs just before the item keeps the earlier launch's dialogs from counting;
        // the update must show none.
        ShadowDialog.reset();
        menu(5);
        host.run(1500);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        screen = host.screen.get();
        assertEquals(1, count(R.id.spinnerView));
    }

    @Test
    public void backClosesPopupThenDrawerThenLeaves() {
        screen = host.launch();
        click(R.id.LocationButton, 0);
        click(R.id.MenuText, 0);
        // Each back press closes one layer: first the country popup while the drawer stays, then
        // the drawer. Only the third press finishes the screen.
        screen.onBackPressed();
        assertFalse(spinner(R.id.spinnerView).w());
        assertTrue(screen.findViewById(R.id.nav_view).isShown());
        screen.onBackPressed();
        assertFalse(screen.findViewById(R.id.nav_view).isShown());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ratingDialogRatesOrClosesAndStopsItsAnimation() {
        screen = host.launch();
        click(R.id.StartButton, 0);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating.findViewById(R.id.ic_rate_us).getAnimation());
        rating.cancel();
        host.run(100);
        assertNull(rating.findViewById(R.id.ic_rate_us).getAnimation());
        click(R.id.StartButton, 0);
        rating.findViewById(R.id.btn_later).performClick();
        assertFalse(rating.isShowing());
        click(R.id.StartButton, 0);
        // Rating stores 420 under rate_index in app_data and opens the app's market page.
        rating.findViewById(R.id.btn_rt).performClick();
        assertFalse(rating.isShowing());
        assertEquals(420, host.app.getSharedPreferences("app_data", 0).getInt("rate_index", 0));
        assertEquals("market://details?id=com.connection.myvpn", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachStartCountsAnOpen() {
        // Each launch adds one to open_count, so two launches in a fresh test read 2.
        host.launch();
        host.launch();
        assertEquals(2, host.app.getSharedPreferences("app_data", 0).getInt("open_count", 0));
    }

    @Test
    public void resumeShowsTheVpnState() {
        connect();
        host.screen.pause().resume();
        assertEquals("CONNECTED", text(R.id.ConnectTextView));
        assertFalse(spinner(R.id.spinnerView).isEnabled());
        // This is the same reset call AppHost's constructor makes. The next pause and resume must
        // alone bring the screen back to DISCONNECTED.
        o.D("NOPROCESS", "", 0, o.c_2.LEVEL_NOTCONNECTED);
        host.screen.pause().resume();
        assertEquals("DISCONNECTED", text(R.id.ConnectTextView));
        assertTrue(spinner(R.id.spinnerView).isEnabled());
    }
}
