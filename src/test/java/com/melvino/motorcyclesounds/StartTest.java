/*
 * Checks the app's cold start. The launcher entry resolves to Splashscreen, whose delayed hand-off
 * starts the main screen with one list row for each entry in array_bikes. A back press on the
 * splash leaves nothing started afterwards.
 */
package com.melvino.motorcyclesounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a launcher does; the README's start command runs this. */
public class StartTest extends AppTest {

    @Test
    public void theLauncherSplashOpensTheMainScreenWithItsBikeList() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splashscreen.class.getName(), launch.getComponent().getClassName());
        ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class, launch).setup();
        Intent next = null;
        // Waits in real time as well as on the looper, up to 50 × 100 ms ≈ 5 s, and stops at the
        // first started activity.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            idle(100);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("10", prefs("MyWeeklyS1023").getString("weeklystatus1023", null));
        // MainActivity is built from the splash's own intent, so it starts as it would after a
        // real launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = main.findViewById(R.id.listview);
        assertEquals(app.getResources().getStringArray(R.array.array_bikes).length, list.getAdapter().getCount());
        System.out.println("Main screen is up: " + main.getTitle() + ", " + list.getAdapter().getCount() + " brands and bikes in its list");
    }

    @Test
    public void backOnTheSplashOpensNothingLater() throws Exception {
        ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Nothing may start even after 3 s of real time plus idle, so the back press or the
        // teardown must stop the pending hand-off.
        Thread.sleep(3000);
        idle(100);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
