package com.selleria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

// The start: runs the launcher activity under Robolectric and prints what it shows.
// mvn -q test -Dtest=RunApp [-Dads.url=URL]
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    // Runs the main looper, 100 ms of its time a step, until the menu is started or 10 s have passed.
    static Intent waitForMenu() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && app.peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return app.getNextStartedActivity();
    }

    @Test
    public void run() throws Exception {
        String url = System.getProperty("ads.url");
        if (url != null) {
            SettingsAlien.ON_OFF_ADS = "1";
            SettingsAlien.URL_API = url;
        }
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        Intent next = waitForMenu();
        System.out.println("appname: " + ((TextView) splash.findViewById(R.id.appname)).getText());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("next: " + (next == null ? null : next.getComponent().getClassName()));
        System.out.println("splash finishing: " + splash.isFinishing());
        for (Field f : SettingsAlien.class.getFields()) {
            System.out.println(f.getName() + " = " + f.get(null));
        }
    }
}
