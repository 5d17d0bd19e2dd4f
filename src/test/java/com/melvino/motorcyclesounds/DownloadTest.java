package com.melvino.motorcyclesounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DownloadTest extends AppTest {

    private MainActivity start(String... unlockedBrands) {
        prefs("Myfirst").edit().putString("welcome", "1").commit();
        prefs("MyWeeklyS1023").edit().putString("weeklystatus1023", "110").commit();
        for (String brand : unlockedBrands) {
            prefs("MyCycle" + brand).edit().putString("lock" + brand.toLowerCase(), "1").commit();
        }
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return main;
    }

    private MainActivity unlockWithCoins(int lock, String... alreadyUnlocked) {
        prefs("MyCoins").edit().putString("coins", "200").commit();
        MainActivity main = start(alreadyUnlocked);
        main.findViewById(lock).performClick();
        main.findViewById(R.id.buywithcoins).performClick();
        return main;
    }

    private String[] keys(int array) {
        return app.getResources().getStringArray(array);
    }

    private void storePack(int array) throws Exception {
        for (String key : keys(array)) {
            assertTrue(new File(app.getFilesDir(), key + "int").createNewFile());
        }
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void downloadSoundsAfterAnUnlockStoresEveryFileOfThePack() throws Exception {
        prefs("MyFDF").edit().putString("firstdf", "1").commit();
        MainActivity main = unlockWithCoins(R.id.lock1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.congratsdownload).getVisibility());
        assertEquals("Download the sounds of Ducati", ((TextView) main.findViewById(R.id.textView50pdownlaodcongrats)).getText().toString());
        main.findViewById(R.id.downloadsoundsb).performClick();
        idle(100);
        assertEquals(1, MainActivity.downloadActive);
        assertEquals("Ducati", MainActivity.downloadingCarText.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressbar1).getVisibility());
        assertEquals(12, completeDownloads());
        for (String key : keys(R.array.sf_ducati)) {
            assertTrue(key, new File(app.getFilesDir(), key + "int").exists());
        }
        assertEquals("Download finished - Ducati", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs("MyDDucati").getString("dducati", null));
        assertEquals(1, MainActivity.ducatiDownloaded);
        idle(1500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.middownloaded).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.midrunningd).getVisibility());
    }

    @Test
    public void downloadAllTakesTheUnlockedBrandsOneAfterAnother() throws Exception {
        MainActivity main = unlockWithCoins(R.id.lock4, "Kawasaki");
        assertEquals(View.VISIBLE, main.findViewById(R.id.downloadexpl).getVisibility());
        main.findViewById(R.id.button31dex).performClick();
        idle(1500);
        assertEquals(1, MainActivity.downloadActive);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bubblecar3).getVisibility());
        assertEquals(12, completeDownloads());
        assertEquals("1", prefs("MyDKawasaki").getString("dkawasaki", null));
        idle(1500);
        assertEquals(12, completeDownloads());
        assertEquals("1", prefs("MyDKTM").getString("dktm", null));
        idle(1500);
        assertEquals(2, MainActivity.downloadedCount);
        assertEquals(0, completeDownloads());
    }

    @Test
    public void cancelStopsTheSession() throws Exception {
        prefs("MyFDF").edit().putString("firstdf", "1").commit();
        MainActivity main = unlockWithCoins(R.id.lock1);
        main.findViewById(R.id.downloadsoundsb).performClick();
        main.findViewById(R.id.canceldownload).performClick();
        assertEquals(1, completeDownloads());
        assertEquals(app.getString(R.string.downloadcanceled), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MainActivity.downloadActive);
        assertEquals("2", prefs("MyAutodownload").getString("downloadautomatically", null));

    }

    @Test
    public void offlineNoSessionStartsAndTheWarningComesOncePerCooldown() throws Exception {
        prefs("MyAutodownload").edit().putString("downloadautomatically", "1").commit();
        prefs("MyFDF").edit().putString("firstdf", "1").commit();
        goOffline();
        start("Ducati");
        idle(1500);
        assertEquals(app.getString(R.string.checkinternet4), ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        idle(60000);
        assertEquals(toasts, ShadowToast.shownToastCount());
        idle(61000);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(0, MainActivity.downloadActive);
        assertEquals(0, completeDownloads());
    }

    @Test
    public void deleteRemovesThePacksAndAsksFirstForMoreThanThree() throws Exception {
        prefs("MyDDucati").edit().putString("dducati", "1").commit();
        storePack(R.array.sf_ducati);
        MainActivity main = start("Ducati");
        idle(1500);
        main.findViewById(R.id.deletebubble).performClick();
        assertFalse(new File(app.getFilesDir(), keys(R.array.sf_ducati)[11] + "int").exists());
        assertEquals("0", prefs("MyDDucati").getString("dducati", null));
        assertEquals(0, MainActivity.ducatiDownloaded);
        assertEquals(app.getString(R.string.downloadsdeleted), ShadowToast.getTextOfLatestToast());

        String[][] packs = {{"Ducati", "dducati"}, {"Honda", "dhonda"}, {"Kawasaki", "dkawasaki"}, {"KTM", "dktm"}};
        int[] arrays = {R.array.sf_ducati, R.array.sf_honda, R.array.sf_kawasaki, R.array.sf_ktm};
        for (int i = 0; i < packs.length; i++) {
            prefs("MyD" + packs[i][0]).edit().putString(packs[i][1], "1").commit();
            storePack(arrays[i]);
        }
        main = start("Ducati", "Honda", "Kawasaki", "KTM");
        idle(1500);
        main.findViewById(R.id.deletebubble).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.deletemain).getVisibility());
        main.findViewById(R.id.deleteyesmain).performClick();
        idle(500);
        assertEquals(0, app.getFilesDir().list().length);
        assertEquals("0", prefs("MyDKTM").getString("dktm", null));
    }

    private carclass openCarScreen(String brand) {
        Intent intent = new Intent(app, carclass.class).putExtra("selectedcon", brand).putExtra("currentcycle", 1000);
        carclass car = Robolectric.buildActivity(carclass.class, intent).setup().get();
        idle(100);
        return car;
    }

    @Test
    public void carScreenDownloadsItsBrandsPackAndDeletesIt() throws Exception {
        start("Honda");
        carclass car = openCarScreen("Honda");
        TextView button = car.findViewById(R.id.download);
        assertEquals(app.getString(R.string.clicktod), button.getText().toString());
        button.performClick();
        assertEquals(12, completeDownloads());
        assertEquals(app.getString(R.string.downloaded), button.getText().toString());
        assertEquals("1", prefs("MyDHonda").getString("dhonda", null));
        button.performClick();
        idle(500);
        assertEquals(View.VISIBLE, car.findViewById(R.id.delete).getVisibility());
        car.findViewById(R.id.deleteyes).performClick();
        idle(500);
        assertEquals(app.getString(R.string.clicktod), button.getText().toString());
        assertEquals(0, app.getFilesDir().list().length);
        assertEquals("0", prefs("MyDHonda").getString("dhonda", null));
    }

    @Test
    public void aPackIsCompleteOnlyWhenEveryFileIsStored() throws Exception {
        start("Royal Enfield".replace(" ", ""));
        String[] pack = keys(R.array.sf_royalenfield);
        for (int i = 0; i < pack.length - 1; i++) {
            new File(app.getFilesDir(), pack[i] + "int").createNewFile();
        }
        carclass car = openCarScreen("Royal Enfield");
        assertEquals(app.getString(R.string.clicktod), ((TextView) car.findViewById(R.id.download)).getText().toString());
        assertEquals("0", prefs("MyDRoyalEnfield").getString("droyalenfield", null));
        new File(app.getFilesDir(), pack[pack.length - 1] + "int").createNewFile();
        car = openCarScreen("Royal Enfield");
        assertEquals(app.getString(R.string.downloaded), ((TextView) car.findViewById(R.id.download)).getText().toString());
        assertEquals("1", prefs("MyDRoyalEnfield").getString("droyalenfield", null));
    }
}
