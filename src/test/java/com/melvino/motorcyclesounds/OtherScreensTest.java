/*
 * Opens the app's secondary screens through Robolectric and checks their banners, their links and
 * the weekly counts that WeeklyBikeCounts stores. Preferences a test writes stay in place for
 * every screen it opens afterwards, so the order of steps inside each test matters.
 */
package com.melvino.motorcyclesounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OtherScreensTest extends AppTest {

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void creditsOpensWithItsBannerAndWithoutTheExpiredPromoCode() {
        credits screen = open(credits.class);
        assertEquals(View.GONE, screen.findViewById(R.id.editText2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.submit).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void infoScreensHideTheirBannerWhenAdsAreRemoved() {
        assertEquals(View.VISIBLE, open(help.class).findViewById(R.id.adView).getVisibility());
        // After "1" is stored under ad, help hides its banner as GONE while contact uses
        // INVISIBLE.
        prefs("MyAd").edit().putString("ad", "1").commit();
        assertEquals(View.GONE, open(help.class).findViewById(R.id.adView).getVisibility());
        assertEquals(View.INVISIBLE, open(contact.class).findViewById(R.id.adView).getVisibility());
        display sources = open(display.class);
        assertEquals(View.GONE, sources.findViewById(R.id.adView).getVisibility());
        // The handlers get a null View, so they must not read it; getNextStartedActivity removes
        // each intent it returns, so each check sees only the latest click.
        sources.onClicks1(null);
        assertEquals("https://freesound.org/people/RICHERlandTV/sounds/216090/", shadowOf(sources).getNextStartedActivity().getDataString());
        sources.onClicks2(null);
        assertEquals("https://freesound.org/people/fumiya112/sounds/144319/", shadowOf(sources).getNextStartedActivity().getDataString());
    }

    @Test
    public void theWeekAfterTheReleaseCampaignIsTheLastOneAndASeenWeekIsKept() {
        // loadStatus runs here without the splash screen, so the splash's static context is
        // assigned by hand first.
        Splashscreen.appContext = app;
        new WeeklyBikeCounts().loadStatus();
        assertEquals("10", prefs("MyWeeklyS1023").getString("weeklystatus1023", null));
        assertEquals(2, prefs("MyAutoanzahl").getInt("bikeanzahlhusqvarna", 0));
        assertEquals(6, prefs("MyAutoanzahl").getInt("bikeanzahlaprilia", 0));
        // A stored status is not overwritten by a later run.
        prefs("MyWeeklyS1023").edit().putString("weeklystatus1023", "110").commit();
        new WeeklyBikeCounts().loadStatus();
        assertEquals("110", prefs("MyWeeklyS1023").getString("weeklystatus1023", null));
    }
}
