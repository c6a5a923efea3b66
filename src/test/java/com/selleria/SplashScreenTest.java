/*
 * Drives the splash activity under Robolectric against a local HTTP server and checks where it
 * leads. Before each test, a server is bound to a free loopback port and ads are switched on.
 * launch then points SettingsAlien.URL_API at a path on that server and builds the splash. The
 * tests advance the main looper and expect the menu to start exactly once, whatever the reply,
 * with the remote fields copied into SettingsAlien.
 */
package com.selleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private HttpServer server;
    /**
     * Incremented on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile int requests;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which launch reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // SettingsAlien is static and outlives each test, so the switch is set here before every
        // test.
        SettingsAlien.ON_OFF_ADS = "1";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    // Serves body at path (no body: a 404) and launches the splash with that settings URL.
    private Splash_screen launch(String path, byte[] body) {
        if (body != null) {
            // Each request is counted before the reply is sent, and the declared length must match
            // body.length.
            server.createContext(path, exchange -> {
                requests++;
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        SettingsAlien.URL_API = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return Robolectric.buildActivity(Splash_screen.class).setup().get();
    }

    private static void assertMenu(Intent next) {
        assertEquals(ActivityMenu.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void adsOffShowsNameAndOpensMenuAfterThreeSeconds() {
        SettingsAlien.ON_OFF_ADS = "0";
        Splash_screen splash = launch("/", null);
        assertEquals(BuildConfig.APPNAME, ((TextView) splash.findViewById(R.id.appname)).getText().toString());
        // 2900 ms and then 200 ms more bracket a three-second delay: nothing has started before it
        // ends, and the menu has started after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertMenu(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void remoteSettingsTakeLastElementAndOpenMenuOnce() throws Exception {
        byte[] ads = Files.readAllBytes(Paths.get("stubs/ads.json"));
        launch("/ads.json", ads);
        // waitForMenu also sleeps in real time between looper steps, so the reply from the server
        // thread has time to arrive.
        assertMenu(RunApp.waitForMenu());
        JSONArray elements = new JSONObject(new String(ads)).getJSONArray("Ads");
        // The expected values come from the last element of Ads, so with several elements the last
        // one wins.
        JSONObject last = elements.getJSONObject(elements.length() - 1);
        assertEquals(last.getString("select_main_ads"), SettingsAlien.SELECT_MAIN_ADS);
        assertEquals(last.getString("high_paying_keyword_5"), SettingsAlien.HIGH_PAYING_KEYWORD5);
        assertEquals(last.getBoolean("ringtone_setting"), SettingsAlien.RINGTONE_SETTING);
        assertEquals(last.getInt("interval_intertitial"), SettingsAlien.INTERVAL);
        // Draining the looper again and finding no further start shows the menu is opened only
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void badRepliesStillOpenMenu() throws Exception {
        // An empty Ads array and an element holding only status_app must both still lead to the
        // menu; the second also shows that a partial element sets the fields it has.
        launch("/empty", "{\"Ads\":[]}".getBytes());
        assertMenu(RunApp.waitForMenu());

        launch("/missing", "{\"Ads\":[{\"status_app\":\"9\"}]}".getBytes());
        assertMenu(RunApp.waitForMenu());
        assertEquals("9", SettingsAlien.STATUS_APP);
    }

    @Test
    public void serverErrorShowsToastAndOpensMenu() throws Exception {
        // No context is registered for /none, so the server answers 404, and a toast starting with
        // Error is expected.
        launch("/none", null);
        assertMenu(RunApp.waitForMenu());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
    }

    @Test
    public void noConnectionOpensMenuAtOnce() {
        // With no active network, the menu must start without the looper being stepped, and no
        // request may reach the server.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertMenu(shadowOf(launch("/ads.json", new byte[0])).getNextStartedActivity());
        assertEquals(0, requests);
    }
}
