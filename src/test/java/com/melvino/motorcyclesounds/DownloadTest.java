/*
 * Runs whole download sessions from the main and brand screens against a local folder of remote
 * sound files. Set-up fills a temporary folder with one file per key of every downloadable pack,
 * each holding its own key, and points the storage property at that folder. start, unlockWithCoins
 * and storePack then put preferences and stored files in the state a test needs before the main
 * screen is created. completeDownloads plays the device's part, so each test can count fetched
 * files, make one fail on purpose, and check the stored files, flags, static counters and toasts
 * that follow.
 */
package com.melvino.motorcyclesounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DownloadTest extends AppTest {

    /**
     * Packs whose files the app fetches rather than bundles; each array lists the keys of one
     * pack.
     */
    private static final int[] PACKS = {R.array.sf_ducati, R.array.sf_honda, R.array.sf_kawasaki, R.array.sf_ktm,
            R.array.sf_motoguzzi, R.array.sf_royalenfield};

    /** Points the storage stand-in at a folder whose every file holds its own key. */
    @Before
    public void storageFolderOfTestFiles() throws Exception {
        File folder = Files.createTempDirectory("storage").toFile();
        for (int pack : PACKS) {
            for (String key : keys(pack)) {
                // Each remote file holds its key's UTF-8 bytes, so a stored file's content shows
                // which remote file it came from.
                Files.write(new File(folder, key + ".mp3").toPath(), key.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The property points the app's storage at this folder. It is cleared after every test so
        // that other tests see the default.
        System.setProperty("firebase.storage.dir", folder.getPath());
    }

    @After
    public void defaultStorageFolder() {
        System.clearProperty("firebase.storage.dir");
    }

    /**
     * Marks the welcome as seen and stores a weekly status. It unlocks each given brand by setting
     * "lock" plus the lowercase name to "1" in the preferences named "MyCycle" plus the name. It
     * grants storage, and only then creates the main screen, which reads all of these on creation.
     */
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

    /**
     * 200 coins is exactly the unlock price, so the balance is zero after the purchase.
     */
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

    /** A pack downloaded earlier: its files stored and its flag saved. */
    private void storePack(String brand, int array) throws Exception {
        // Empty files are enough here; createNewFile returning true also checks that none existed
        // before.
        for (String key : keys(array)) {
            assertTrue(new File(app.getFilesDir(), key + "int").createNewFile());
        }
        // The stored flag is the key "d" plus the lowercase brand name, in the preferences named
        // "MyD" plus the name.
        prefs("MyD" + brand).edit().putString("d" + brand.toLowerCase(), "1").commit();
    }

    /**
     * Buying the first lock offers the download panel for that brand. One tap starts a session
     * that fetches all twelve files one after another, each stored under its key plus "int" with
     * the matching content. At the end, the toast reports the finished pack, the flag becomes "1"
     * and the static counter is set. 1.5 s later, the main screen shows the pack as downloaded
     * rather than running.
     */
    @Test
    public void downloadSoundsAfterAnUnlockStoresEveryFileOfThePack() throws Exception {
        prefs("MyFDF").edit().putString("firstdf", "1").commit();
        MainActivity main = unlockWithCoins(R.id.lock1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.congratsdownload).getVisibility());
        assertEquals("Download the sounds of Ducati", ((TextView) main.findViewById(R.id.textView50pdownlaodcongrats)).getText().toString());
        main.findViewById(R.id.downloadsoundsb).performClick();
        idle(100);
        // downloadActive is 1 while a session runs and 0 once it has ended, for whatever reason.
        assertEquals(1, MainActivity.downloadActive);
        assertEquals("Ducati", MainActivity.downloadingCarText.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressbar1).getVisibility());
        assertEquals(12, completeDownloads());
        for (String key : keys(R.array.sf_ducati)) {
            assertEquals(key, new String(Files.readAllBytes(new File(app.getFilesDir(), key + "int").toPath()), StandardCharsets.UTF_8));
        }
        assertEquals("Download finished - Ducati", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs("MyDDucati").getString("dducati", null));
        assertEquals(1, MainActivity.ducatiDownloaded);
        idle(1500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.middownloaded).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.midrunningd).getVisibility());
    }

    /**
     * With the sixth remote file removed, the session fetches five files, stops with the error
     * toast and ends with downloadActive 0.
     */
    @Test
    public void aFileThatCannotBeFetchedOrStoredEndsTheSessionUnfinished() throws Exception {
        prefs("MyFDF").edit().putString("firstdf", "1").commit();
        String[] pack = keys(R.array.sf_ducati);
        File missing = new File(System.getProperty("firebase.storage.dir"), pack[5] + ".mp3");
        assertTrue(missing.delete());
        MainActivity main = unlockWithCoins(R.id.lock1);
        main.findViewById(R.id.downloadsoundsb).performClick();
        assertEquals(5, completeDownloads());
        assertEquals(0, MainActivity.downloadActive);
        assertEquals(app.getString(R.string.error_code_Q), ShadowToast.getTextOfLatestToast());

        Files.write(missing.toPath(), pack[5].getBytes(StandardCharsets.UTF_8));
        // Restarted directly with the file back, the session fetches 7 files, the sixth through
        // the twelfth. That is 12 minus the 5 stored earlier, so stored files are not fetched
        // again.
        new MotorcycleSoundDownloader().beginDownload("Ducati", 1);
        // The twelfth download ends with no file, so the pack stays unfinished: there is no file
        // for that key and the flag is still "0".
        assertEquals(7, completeDownloads(pack[11]));
        assertEquals(0, MainActivity.downloadActive);
        assertEquals(app.getString(R.string.error_code_Q), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.getFilesDir(), pack[11] + "int").exists());
        assertEquals("0", prefs("MyDDucati").getString("dducati", "0"));
    }

    /**
     * With one brand already unlocked, buying the fourth lock shows the panel that offers to
     * download everything. Each unlocked brand's pack is fetched as its own twelve-file session,
     * with the second session starting within 1.5 s after the first ends. Afterwards two packs are
     * counted and nothing more is enqueued.
     */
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

    /**
     * Cancelling right after the start still lets the one download already enqueued finish, but no
     * further file is enqueued. The toast reports the cancel, and the automatic-download
     * preference becomes "2".
     */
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

    /**
     * With automatic download on and no network, no session starts. The warning toast shows once,
     * not again during the next 60 s, and once more within the following 61 s, so repeats are
     * spaced by a cooldown.
     */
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
        // No request was ever enqueued, so nothing is completed.
        assertEquals(0, completeDownloads());
    }

    /**
     * With one stored pack, the delete bubble removes it at once, clearing its files, its flag and
     * its static counter. With four packs stored, the same tap first shows a confirmation panel,
     * and confirming empties the files directory.
     */
    @Test
    public void deleteRemovesThePacksAndAsksFirstForMoreThanThree() throws Exception {
        storePack("Ducati", R.array.sf_ducati);
        MainActivity main = start("Ducati");
        idle(1500);
        main.findViewById(R.id.deletebubble).performClick();
        assertFalse(new File(app.getFilesDir(), keys(R.array.sf_ducati)[11] + "int").exists());
        assertEquals("0", prefs("MyDDucati").getString("dducati", null));
        assertEquals(0, MainActivity.ducatiDownloaded);
        assertEquals(app.getString(R.string.downloadsdeleted), ShadowToast.getTextOfLatestToast());

        storePack("Honda", R.array.sf_honda);
        storePack("KTM", R.array.sf_ktm);
        storePack("MotoGuzzi", R.array.sf_motoguzzi);
        storePack("RoyalEnfield", R.array.sf_royalenfield);
        // A new main screen is created so that it reads the four stored packs and their unlocks on
        // creation.
        main = start("Honda", "KTM", "MotoGuzzi", "RoyalEnfield");
        idle(1500);
        main.findViewById(R.id.deletebubble).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.deletemain).getVisibility());
        main.findViewById(R.id.deleteyesmain).performClick();
        idle(500);
        assertEquals(0, app.getFilesDir().list().length);
        assertEquals("0", prefs("MyDRoyalEnfield").getString("droyalenfield", null));
    }

    /**
     * The brand screen's download button shows the stored state. Tapping it asks whether to
     * delete; confirming removes the files and sets the flag to "0". Tapping again fetches the
     * twelve files anew and restores the downloaded label and the flag.
     */
    @Test
    public void carScreenDeletesItsBrandsPackAndDownloadsItAgain() throws Exception {
        storePack("Honda", R.array.sf_honda);
        MainActivity main = start("Honda");
        idle(1500);
        // Keeps the brand tap from showing the promo, which a value of 1 triggers, so the tap
        // starts the brand screen directly.
        main.adRollCount = 2;
        main.findViewById(R.id.lockedbrand2).performClick();
        // The brand screen is built from the intent the main screen started, so it gets the same
        // extras.
        carclass car = Robolectric.buildActivity(carclass.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(1500);
        TextView button = car.findViewById(R.id.download);
        assertEquals(app.getString(R.string.downloaded), button.getText().toString());
        button.performClick();
        idle(500);
        assertEquals(View.VISIBLE, car.findViewById(R.id.delete).getVisibility());
        car.findViewById(R.id.deleteyes).performClick();
        idle(500);
        assertEquals(app.getString(R.string.clicktod), button.getText().toString());
        assertEquals(0, app.getFilesDir().list().length);
        assertEquals("0", prefs("MyDHonda").getString("dhonda", null));
        button.performClick();
        assertEquals(12, completeDownloads());
        assertEquals(app.getString(R.string.downloaded), button.getText().toString());
        assertEquals("1", prefs("MyDHonda").getString("dhonda", null));
    }

    /**
     * A pack missing one file counts as not downloaded: the button offers the download, the flag
     * is "0", and a tap starts a session instead of the delete panel. Once the last file exists,
     * reopening the screen shows the pack as downloaded and sets the flag to "1". The flag
     * therefore follows the files found when the screen opens.
     */
    @Test
    public void aPackIsCompleteOnlyWhenEveryFileIsStored() throws Exception {
        start("RoyalEnfield");
        String[] pack = keys(R.array.sf_royalenfield);
        for (int i = 0; i < pack.length - 1; i++) {
            new File(app.getFilesDir(), pack[i] + "int").createNewFile();
        }
        carclass car = openCarScreen("Royal Enfield", 1000);
        assertEquals(app.getString(R.string.clicktod), ((TextView) car.findViewById(R.id.download)).getText().toString());
        assertEquals("0", prefs("MyDRoyalEnfield").getString("droyalenfield", null));
        car.findViewById(R.id.download).performClick();
        assertEquals(View.GONE, car.findViewById(R.id.delete).getVisibility());
        assertEquals(1, MainActivity.downloadActive);
        // The session started above is never completed, so the counter is reset by hand before the
        // screen is opened again.
        MainActivity.downloadActive = 0;
        new File(app.getFilesDir(), pack[pack.length - 1] + "int").createNewFile();
        car = openCarScreen("Royal Enfield", 1000);
        assertEquals(app.getString(R.string.downloaded), ((TextView) car.findViewById(R.id.download)).getText().toString());
        assertEquals("1", prefs("MyDRoyalEnfield").getString("droyalenfield", null));
    }
}
