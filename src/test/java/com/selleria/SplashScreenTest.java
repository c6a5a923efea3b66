package com.selleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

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
    private byte[] ads;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void serveSettings() throws Exception {
        ads = Files.readAllBytes(Paths.get("stubs/ads.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/ads.json") ? ads
                    : path.equals("/empty") ? "{\"Ads\":[]}".getBytes()
                    : path.equals("/missing") ? "{\"Ads\":[{\"status_app\":\"9\"}]}".getBytes()
                    : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        SettingsAlien.ON_OFF_ADS = "1";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Splash_screen launch(String path) {
        SettingsAlien.URL_API = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return Robolectric.buildActivity(Splash_screen.class).setup().get();
    }

    private static void assertMenu(Intent next) {
        assertNotNull(next);
        assertEquals(ActivityMenu.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void adsOffShowsNameAndOpensMenuAfterThreeSeconds() {
        SettingsAlien.ON_OFF_ADS = "0";
        Splash_screen splash = launch("/ads.json");
        assertEquals(BuildConfig.APPNAME, ((TextView) splash.findViewById(R.id.appname)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertMenu(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertEquals(0, requests.get());
    }

    @Test
    public void remoteSettingsTakeLastElementAndOpenMenuOnce() throws Exception {
        launch("/ads.json");
        assertMenu(RunApp.waitForMenu());
        JSONArray elements = new JSONObject(new String(ads)).getJSONArray("Ads");
        JSONObject last = elements.getJSONObject(elements.length() - 1);
        assertEquals(last.getString("select_main_ads"), SettingsAlien.SELECT_MAIN_ADS);
        assertEquals(last.getString("high_paying_keyword_5"), SettingsAlien.HIGH_PAYING_KEYWORD5);
        assertEquals(last.getBoolean("ringtone_setting"), SettingsAlien.RINGTONE_SETTING);
        assertEquals(last.getInt("interval_intertitial"), SettingsAlien.INTERVAL);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyArrayOpensMenu() throws Exception {
        launch("/empty");
        assertMenu(RunApp.waitForMenu());
    }

    @Test
    public void missingKeyOpensMenuAndKeepsEarlierFields() throws Exception {
        launch("/missing");
        assertMenu(RunApp.waitForMenu());
        assertEquals("9", SettingsAlien.STATUS_APP);
    }

    @Test
    public void serverErrorShowsToastAndOpensMenu() throws Exception {
        launch("/nothing");
        assertMenu(RunApp.waitForMenu());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
    }

    @Test
    public void noConnectionOpensMenuAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertMenu(shadowOf(launch("/ads.json")).getNextStartedActivity());
        assertEquals(0, requests.get());
    }
}
