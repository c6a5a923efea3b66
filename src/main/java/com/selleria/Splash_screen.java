/*
 * Shows the app name from the build constants, starts ad setup, and then opens the menu in one of
 * three ways. If the SettingsAlien ads flag is "1" and the device is online, it first fetches a
 * JSON config with Volley into SettingsAlien's static fields. If the flag is "1" but the device is
 * offline, it opens the menu at once. Otherwise it waits three seconds before opening the menu.
 * Each of these branches ends in openMain, which starts ActivityMenu and finishes this activity.
 */
package com.selleria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selleria.isConfig.isAdsConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_screen extends Activity {


    /**
     * Finishing right after starting the menu takes the splash off the back stack, so Back from
     * the menu does not come back here.
     */
    private void openMain() {

        startActivity(new Intent(getBaseContext(), ActivityMenu.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        TextView appname = findViewById(R.id.appname);
        appname.setText(BuildConfig.APPNAME);

        // Runs before the flag check, so ad setup starts on every path, including the offline and
        // delayed ones.
        isAdsConfig.initAds(Splash_screen.this);

        // Only the exact string "1" turns on the remote fetch; any other value takes the fixed
        // three-second path.
        if(SettingsAlien.ON_OFF_ADS.equals("1"))
        {
            if (checkConnectivity()) {
                loadUrlData();
            } else {
                // When offline, no fetch is tried and there is no delay, so SettingsAlien keeps
                // whatever values it already held.
                openMain();
            }

        }
        else
        {
            // Handler will run splash screen for 3 sec
            int splashTimeOut = 3000;
            // A Handler built with no looper uses the main thread's looper here, so openMain runs
            // on the UI thread after 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMain(); // open main activity
                }
            }, splashTimeOut);

        }


    }

    /**
     * Sends one GET to SettingsAlien.URL_API. Volley delivers the success or error callback on the
     * main thread, and both callbacks go on to open the menu.
     */
    private void loadUrlData() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                SettingsAlien.URL_API,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must be an object with an "Ads" array; a missing key or
                            // malformed body throws JSONException, which is handled below.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray ads = jsonObject.getJSONArray("Ads");

                            // Each element overwrites the same static fields, so the last element
                            // wins; an empty array sets nothing.
                            for (int j = 0; j < ads.length(); j++) {

                                // getString, getBoolean and getInt throw when a key is absent.
                                // Fields assigned earlier in the same element keep their new
                                // values, and later fields keep their old ones.
                                JSONObject jo = ads.getJSONObject(j);
                                SettingsAlien.STATUS_APP = jo.getString("status_app");
                                SettingsAlien.LINK_REDIRECT = jo.getString("link_redirect");
                                SettingsAlien.SELECT_MAIN_ADS = jo.getString("select_main_ads");
                                SettingsAlien.SELECT_BACKUP_ADS = jo.getString("select_backup_ads");
                                SettingsAlien.MAIN_ADS_BANNER = jo.getString("main_ads_banner");
                                SettingsAlien.ADMOB_BANNER_COLLAPSE = jo.getString("admob_banner_collapse");
                                SettingsAlien.ENABLE_BANNER_MAINACTIVITY = jo.getBoolean("enable_banner_mainactivity");
                                SettingsAlien.NATIVE_BANNER_MAINACTIVITY = jo.getBoolean("native_banner_mainactivity");
                                SettingsAlien.RINGTONE_SETTING = jo.getBoolean("ringtone_setting");
                                SettingsAlien.MAIN_ADS_INTERTITIAL = jo.getString("main_ads_intertitial");
                                SettingsAlien.MAIN_NATIVE_ADS_FOR_ADMOB_APPLOVIN = jo.getString("main_native_ads_Admob_or_applovin");

                                SettingsAlien.BACKUP_ADS_BANNER = jo.getString("backup_ads_banner");
                                SettingsAlien.BACKUP_ADS_INTERTITIAL = jo.getString("backup_ads_intertitial");
                                SettingsAlien.BACKUP_NATIVE_ADS_FOR_ADMOB_APPLOVIN = jo.getString("backup_native_ads_Admob_or_applovin");

                                SettingsAlien.INITIALIZE_MAIN_SDK = jo.getString("initialize_sdk");
                                SettingsAlien.INITIALIZE_SDK_BACKUP_ADS = jo.getString("initialize_sdk_backup_ads");

                                // org.json's getInt also accepts numeric strings, so "3" and 3
                                // both give an interval of 3.
                                SettingsAlien.INTERVAL = jo.getInt("interval_intertitial");

                                SettingsAlien.HIGH_PAYING_KEYWORD1 = jo.getString("high_paying_keyword_1");
                                SettingsAlien.HIGH_PAYING_KEYWORD2 = jo.getString("high_paying_keyword_2");
                                SettingsAlien.HIGH_PAYING_KEYWORD3 = jo.getString("high_paying_keyword_3");
                                SettingsAlien.HIGH_PAYING_KEYWORD4 = jo.getString("high_paying_keyword_4");
                                SettingsAlien.HIGH_PAYING_KEYWORD5 = jo.getString("high_paying_keyword_5");

                            }
                            // The menu opens once, after every element is applied.
                            openMain();
                        } catch (JSONException e) {
                            // A parse failure still opens the menu, with SettingsAlien only partly
                            // updated.
                            openMain();
                            Log.i("adslog", "onResponse: json excv " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or HTTP failures fall through to the menu the same way and also show a
                // short toast with the error text.
                openMain();
                Log.i("adslog", "onErrorResponse: volley err " + error.getMessage());
                Toast.makeText(Splash_screen.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        // A new request queue is created on each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(Splash_screen.this);
        requestQueue.add(stringRequest);


    }


    /**
     * The device counts as online only if there is an active network that reports both connected
     * and available; a null active network means offline.
     */
    private boolean checkConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {

            return true;
        }
        else
        {
            return false;
        }

    }
}
