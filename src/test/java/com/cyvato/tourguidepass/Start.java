package com.cyvato.tourguidepass;

import android.app.Activity;

import com.cyvato.tourguidepass.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): the backend stand-in, then the launcher SplashActivity through Robolectric;
 * allows the permissions it asks for, as the user would in the system's dialog, and it hands over to
 * MainActivity; prints what the screen shows and the answer. -Dscreen=<activity class> starts that
 * screen directly instead. Not part of the test run (surefire picks only *Test classes).
 */
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("screen", "");
        Activity shown;
        if (name.isEmpty()) {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(splash);
            System.out.println("(allowed) " + String.join(", ", answerPermissions(splash, true)));
            settle(3000);
            shown = follow(splash);
        } else {
            shown = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        }
        settle(3000);
        print(shown);
    }

    private static void print(Activity a) {
        System.out.println("=== " + a.getClass().getName() + " ===");
        System.out.println(screen(a));
        if (toast() != null) System.out.println("(toast) " + toast());
    }
}
