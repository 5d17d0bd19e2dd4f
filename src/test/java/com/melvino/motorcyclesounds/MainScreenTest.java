/*
 * Drives the main screen through first runs and returning launches. It covers the welcome bonus,
 * the quiz and update panels, and brand buttons with their promo and interstitial. It also covers
 * locked brands and coin unlocks, the coin shop and purchases, search, the menu screens, and
 * leaving with back. start creates the activity, checks that the ad state rolled a die, then fixes
 * both rolls so that brand taps behave the same in every test unless a test changes them.
 * startReturning first stores the preferences of a user who has launched before.
 */
package com.melvino.motorcyclesounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;

public class MainScreenTest extends AppTest {

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        // Right after creation, adRollCount holds a die value from 1 to 6.
        assertTrue("the ad state rolls the promo's dice", main.adRollCount >= 1 && main.adRollCount <= 6);
        // With adRollCount 2 and secondAdRollCount 3, a brand tap opens the brand screen straight
        // away. Tests set 1 or 2 to reach the promo or the interstitial.
        main.adRollCount = 2;
        main.secondAdRollCount = 3;
        return main;
    }

    private MainActivity startReturning(int coins) {
        prefs("Myfirst").edit().putString("welcome", "1").commit();
        prefs("MyCoins").edit().putString("coins", String.valueOf(coins)).commit();
        // Only a test that has not stored its own weekly status gets the default, so a status set
        // before the call is kept.
        if (!prefs("MyWeeklyS1023").contains("weeklystatus1023")) {
            prefs("MyWeeklyS1023").edit().putString("weeklystatus1023", "110").commit();
        }
        return start();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    private static Intent nextStarted(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * With the weekly status at "3", a first launch shows the welcome panel and 50 coins, and
     * closing it reveals the update panel. A second launch shows no welcome and the balance stays
     * at 50, so the bonus is granted only once.
     */
    @Test
    public void firstRunShowsTheWelcomePanelAndGrantsItsBonusOnce() {
        prefs("MyWeeklyS1023").edit().putString("weeklystatus1023", "3").commit();
        MainActivity first = start();
        assertEquals(View.VISIBLE, visibility(first, R.id.welcome));
        assertEquals(View.GONE, visibility(first, R.id.updateinfo));
        assertEquals("50", text(first, R.id.coins_main));
        first.findViewById(R.id.button31).performClick();
        assertEquals(View.GONE, visibility(first, R.id.welcome));
        assertEquals(View.VISIBLE, visibility(first, R.id.updateinfo));
        MainActivity second = start();
        assertEquals(View.GONE, visibility(second, R.id.welcome));
        assertEquals("50", text(second, R.id.coins_main));
        assertEquals("50", prefs("MyCoins").getString("coins", null));
    }

    /**
     * With the launch count in the default preferences at 5, the quiz prompt shows. Back hides it,
     * the check box stores "1", and the play button opens the endless quiz. With the prompt
     * declined and the count at 15, it does not show.
     */
    @Test
    public void theQuizPromptComesOnTheSixthLaunchUntilItIsDeclined() {
        prefs((String) null).edit().putString("addone", "5").commit();
        MainActivity main = startReturning(0);
        assertEquals(View.VISIBLE, visibility(main, R.id.ly_playquiz));
        main.onBackPressed();
        assertEquals(View.GONE, visibility(main, R.id.ly_playquiz));
        main.findViewById(R.id.checkBox2).performClick();
        assertEquals("1", prefs("Mydaa").getString("daa", null));
        main.findViewById(R.id.button32).performClick();
        assertEquals(quiz_endless.class.getName(), nextStarted(main).getComponent().getClassName());
        prefs((String) null).edit().putString("addone", "15").commit();
        assertEquals(View.GONE, visibility(start(), R.id.ly_playquiz));
    }

    /**
     * The first brand button opens its brand with cycle 1000, the slot list. With adRollCount 1,
     * the next tap shows the promo after 1.5 s and opens nothing until the promo is dismissed,
     * which stores "1". With secondAdRollCount 2, the promo offers a check box that stores "2";
     * back then opens the brand, and the next brand tap opens with no ad. With secondAdRollCount
     * 1, the interstitial comes first.
     */
    @Test
    public void brandButtonsOpenTheirBrandNowAndThenThroughThePromo() {
        MainActivity main = startReturning(0);
        main.findViewById(R.id.brandbutton1).performClick();
        Intent car = nextStarted(main);
        assertEquals(carclass.class.getName(), car.getComponent().getClassName());
        assertEquals("Aprilia", car.getStringExtra("selectedcon"));
        assertEquals(1000, car.getIntExtra("currentcycle", 0));

        main.adRollCount = 1;
        main.findViewById(R.id.brandbutton2).performClick();
        idle(1500);
        assertEquals(View.VISIBLE, visibility(main, R.id.premimpromo));
        assertEquals(null, nextStarted(main));
        main.findViewById(R.id.nothanks).performClick();
        assertEquals("BMW", nextStarted(main).getStringExtra("selectedcon"));
        assertEquals("1", prefs("Mydaap").getString("daap", null));

        main.secondAdRollCount = 2;
        main.findViewById(R.id.brandbutton8).performClick();
        idle(1500);
        assertEquals(View.VISIBLE, visibility(main, R.id.checkBox));
        main.findViewById(R.id.checkBox).performClick();
        assertEquals("2", prefs("Mydaap").getString("daap", null));
        main.onBackPressed();
        assertEquals("Yamaha", nextStarted(main).getStringExtra("selectedcon"));
        main.findViewById(R.id.brandbutton3).performClick();
        assertEquals("Harley Davidson", nextStarted(main).getStringExtra("selectedcon"));
        assertFalse(adShown());

        main.secondAdRollCount = 1;
        main.findViewById(R.id.brandbutton3).performClick();
        assertTrue("the interstitial shows before the car screen opens", adShown());
        assertEquals("Harley Davidson", nextStarted(main).getStringExtra("selectedcon"));
    }

    private static boolean adShown() {
        // The app logs this message under the tag "TAG" when the interstitial is shown; that log
        // line is the only sign of the ad here.
        return ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("The ad was shown."));
    }

    /**
     * 199 coins is one short of the price: the purchase shows the not-enough toast, opens the coin
     * shop and keeps the lock. At 200 coins the brand unlocks, its lock turns invisible, the
     * balance drops to 0 and the download offer appears. The brand tile then opens the brand, and
     * a rewarded ad adds 50 coins after 5 s.
     */
    @Test
    public void lockedBrandShowsItsModelsAndUnlocksForTwoHundredCoins() {
        MainActivity poor = startReturning(199);
        poor.findViewById(R.id.lock2).performClick();
        assertEquals(View.VISIBLE, visibility(poor, R.id.brandlayout));
        assertEquals("Honda", text(poor, R.id.brandname));
        assertEquals("-CBR600F Hurricane", text(poor, R.id.car1));
        poor.findViewById(R.id.buywithcoins).performClick();
        assertEquals(poor.getString(R.string.notenoughcoins), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(poor, R.id.ly_coinshop));
        assertEquals(View.VISIBLE, visibility(poor, R.id.lock2));

        MainActivity main = startReturning(200);
        main.findViewById(R.id.lock2).performClick();
        main.findViewById(R.id.buywithcoins).performClick();
        assertEquals("1", prefs("MyCycleHonda").getString("lockhonda", null));
        assertEquals(View.INVISIBLE, visibility(main, R.id.lock2));
        assertEquals("0", prefs("MyCoins").getString("coins", null));
        assertEquals("0", text(main, R.id.coins_main));
        assertEquals("Honda unlocked", text(main, R.id.textView136));
        assertEquals(View.VISIBLE, visibility(main, R.id.downloadexpl));
        main.findViewById(R.id.lockedbrand2).performClick();
        assertEquals("Honda", nextStarted(main).getStringExtra("selectedcon"));
        main.findViewById(R.id.watchad).performClick();
        idle(5000);
        assertEquals("50", prefs("MyCoins").getString("coins", null));
    }

    /**
     * With weekly status "108", the panels of the fifth and sixth locked brands list further
     * models, and the fifth model line stays empty.
     */
    @Test
    public void motoGuzziAndRoyalEnfieldModelsFollowTheWeek() {
        prefs("MyWeeklyS1023").edit().putString("weeklystatus1023", "108").commit();
        MainActivity main = startReturning(0);
        main.findViewById(R.id.lock5).performClick();
        assertEquals("-Griso 1100", text(main, R.id.car3));
        assertEquals("-MGX-21 Flying Fortress", text(main, R.id.car4));
        assertEquals("", text(main, R.id.car5));
        main.findViewById(R.id.lock6).performClick();
        assertEquals("-Continental GT 650", text(main, R.id.car3));
        assertEquals("-Himalayan", text(main, R.id.car4));
    }

    /**
     * The credits menu item toggles the coin shop, whose cards show the prices of the billing
     * products. Without a paid flow, the six cards only launch their products, in this order, with
     * three cards sharing the premium product. The balance stays 0 and the banner stays visible.
     */
    @Test
    public void coinShopCardsLaunchTheProductsTheyName() {
        MainActivity main = startReturning(0);
        shadowOf(main).clickMenuItem(R.id.action_credits);
        idle(1000);
        assertEquals(View.VISIBLE, visibility(main, R.id.ly_coinshop));
        assertEquals("€0.99", text(main, R.id.price200coins));
        assertEquals("€1.99", text(main, R.id.price600coins));
        assertEquals("€4.99", text(main, R.id.pricepremium));
        assertEquals("€2.49", text(main, R.id.priceremoveads));
        assertEquals("Get Premium €4.99", text(main, R.id.getpremium));
        for (int card : new int[]{R.id.coins200, R.id.coins600, R.id.getpremium_shop, R.id.unlockall, R.id.getpremium, R.id.removeads}) {
            main.findViewById(card).performClick();
            idle(100);
        }
        // launchedProducts records every purchase flow that was started, including unpaid ones.
        assertEquals(Arrays.asList("mscoins200", "mscoins600", "mspremium", "mspremium", "mspremium", "msremoveads"), BillingClient.launchedProducts);
        assertEquals("0", text(main, R.id.coins_main));
        assertEquals(View.VISIBLE, visibility(main, R.id.adView));
        shadowOf(main).clickMenuItem(R.id.action_credits);
        idle(1000);
        assertEquals(View.GONE, visibility(main, R.id.ly_coinshop));
    }

    /**
     * payNextFlow makes the next purchase flow succeed. The 600-coin product is consumed and
     * credits 600 coins. Ad removal and premium are acknowledged instead, which gives two tokens,
     * and premium also hides all six locks.
     */
    @Test
    public void paidPurchasesAddCoinsRemoveAdsAndUnlockEveryBrand() {
        MainActivity main = startReturning(0);
        BillingClient.payNextFlow();
        main.findViewById(R.id.coins600).performClick();
        idle(100);
        assertEquals("600", prefs("MyCoins").getString("coins", null));
        assertEquals(1, BillingClient.consumedTokens.size());
        BillingClient.payNextFlow();
        main.findViewById(R.id.removeads).performClick();
        idle(100);
        assertEquals("1", prefs("MyAd").getString("ad", null));
        assertEquals(View.GONE, visibility(main, R.id.adView));
        assertEquals(main.getString(R.string.removedads), text(main, R.id.textView136));
        BillingClient.payNextFlow();
        main.findViewById(R.id.getpremium).performClick();
        idle(100);
        assertEquals(2, BillingClient.acknowledgedTokens.size());
        assertEquals("1", prefs("MyPremium").getString("premium", null));
        for (int lock : new int[]{R.id.lock1, R.id.lock2, R.id.lock3, R.id.lock4, R.id.lock5, R.id.lock6}) {
            assertEquals(View.INVISIBLE, visibility(main, lock));
        }
        assertEquals(main.getString(R.string.all_unlocked), text(main, R.id.textView136));
    }

    @Test
    public void shopCardsForAdsQuizAndRating() {
        // 120 coins plus 50 from the rewarded ad give 170, both shown and stored.
        MainActivity main = startReturning(120);
        main.findViewById(R.id.watchad).performClick();
        idle(5000);
        assertEquals("170", text(main, R.id.coins_main));
        assertEquals("170", prefs("MyCoins").getString("coins", null));
        assertEquals(main.getString(R.string.added50), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.playquiz).performClick();
        assertEquals(quiz_endless.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.rateapp_shop).performClick();
        assertEquals("market://details?id=com.melvino.motorcyclesounds", nextStarted(main).getDataString());
    }

    /**
     * Expanding the search item shows the list. A query that matches one row leaves one item,
     * whose button opens that brand at cycle 5. A row of a locked brand only shows the locked
     * toast until selectCycle is called for its brand; after that the same row opens. Collapsing
     * the search hides the list again.
     */
    @Test
    public void searchFiltersTheListAndOpensTheRowsModel() throws Exception {
        MainActivity main = startReturning(0);
        ListView list = main.findViewById(R.id.listview);
        main.searchMenuItem.expandActionView();
        idle(1000);
        assertEquals(View.VISIBLE, list.getVisibility());
        ListAdapter adapter = filter(main, "BMW R90");
        assertEquals(1, adapter.getCount());
        adapter.getView(0, null, list).findViewById(R.id.list_item_btn).performClick();
        Intent car = nextStarted(main);
        assertEquals("BMW", car.getStringExtra("selectedcon"));
        assertEquals(5, car.getIntExtra("currentcycle", 0));
        adapter = filter(main, "Honda NR750");
        adapter.getView(0, null, list).findViewById(R.id.list_item_btn).performClick();
        assertEquals(main.getString(R.string.locked), ShadowToast.getTextOfLatestToast());
        // selectCycle is called directly to reach the unlocked state without going through the
        // coin purchase.
        main.selectCycle("Honda");
        adapter.getView(0, null, list).findViewById(R.id.list_item_btn).performClick();
        assertEquals(5, nextStarted(main).getIntExtra("currentcycle", 0));
        main.searchMenuItem.collapseActionView();
        idle(1000);
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * The query's results arrive asynchronously, so this alternates 20 ms of real sleep with a
     * short looper idle fifty times, about one second, before the adapter is used.
     */
    private ListAdapter filter(MainActivity main, String query) throws InterruptedException {
        main.onQueryTextChange(query);
        ListAdapter adapter = ((ListView) main.findViewById(R.id.listview)).getAdapter();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle(10);
        }
        return adapter;
    }

    /**
     * With weekly status "1", the update panel shows that week's new bikes. The search list holds
     * that week's new model but none from a brand not yet released, and that brand's buttons are
     * hidden. Closing the panel stores "101", and the new-cars menu item reopens it.
     */
    @Test
    public void theStoredWeekShowsItsNewBikesAndHidesTheUnreleasedOnes() {
        prefs("MyWeeklyS1023").edit().putString("weeklystatus1023", "1").commit();
        MainActivity main = startReturning(0);
        assertEquals(View.VISIBLE, visibility(main, R.id.updateinfo));
        assertEquals("Husqvarna 500 GP", text(main, R.id.newcar1));
        assertEquals("17/10/2023", text(main, R.id.date));
        ListAdapter adapter = ((ListView) main.findViewById(R.id.listview)).getAdapter();
        boolean husqvarna = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            assertFalse(adapter.getItem(i).toString().startsWith("Moto Guzzi"));
            husqvarna |= adapter.getItem(i).equals("Husqvarna FE 501");
        }
        assertTrue(husqvarna);
        assertEquals(View.VISIBLE, visibility(main, R.id.brandbutton4));
        assertEquals(View.GONE, visibility(main, R.id.brandbutton5));
        assertEquals(View.GONE, visibility(main, R.id.lockedbrand5));
        main.findViewById(R.id.closeupdate).performClick();
        assertEquals(View.GONE, visibility(main, R.id.updateinfo));
        assertEquals("101", prefs("MyWeeklyS1023").getString("weeklystatus1023", null));
        shadowOf(main).clickMenuItem(R.id.id_newcars);
        assertEquals(View.VISIBLE, visibility(main, R.id.updateinfo));
    }

    /**
     * The four menu items open their screens in the order of the two arrays, and the privacy item
     * opens a web address. onClickhelp is called with no view and still opens help.
     */
    @Test
    public void menuOpensTheInfoScreensAndThePrivacyAddress() {
        MainActivity main = startReturning(0);
        int[] items = {R.id.id_menu, R.id.id_contact, R.id.id_about, R.id.id_help};
        Class<?>[] screens = {display.class, contact.class, credits.class, help.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        shadowOf(main).clickMenuItem(R.id.id_pp);
        assertEquals("https://www.app-maker.example/privacy-policy", nextStarted(main).getDataString());
        main.onClickhelp(null);
        assertEquals(help.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * A screen that is created and destroyed at once must stop its repeating check. After 1.4 s
     * the log is cleared, and the next 2.6 s add no line under that tag.
     */
    @Test
    public void theMenuPollEndsWithItsScreen() {
        prefs("Myfirst").edit().putString("welcome", "1").commit();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        idle(1400);
        ShadowLog.clear();
        idle(2600);
        assertTrue(ShadowLog.getLogsForTag("Downlaodall").isEmpty());
    }

    /**
     * The first back press closes the open panel. The second shows the press-again toast without
     * finishing. After 3.5 s that window has passed, so the third press only shows the toast
     * again. The fourth press, right after, finishes the screen, starts home and ends the process.
     */
    @Test
    public void backClosesTheOpenPanelFirstThenLeavesOnASecondPress() {
        MainActivity main = startReturning(0);
        main.findViewById(R.id.lock1).performClick();
        main.onBackPressed();
        assertEquals(View.GONE, visibility(main, R.id.brandlayout));
        main.onBackPressed();
        assertEquals(main.getString(R.string.pressagain), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        idle(3500);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // The security manager turns the exit call into an exception so that the test run
        // continues. checkPermission allows every other check, including putting the previous
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
        } catch (SecurityException expected) {
            // the app ends its process here
        } finally {
            // Restored in finally, so later tests run without the exit check.
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
        assertTrue(nextStarted(main).hasCategory(Intent.CATEGORY_HOME));
    }
}
