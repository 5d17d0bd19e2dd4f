/*
 * Exercises the brand screen on its own. It covers the slot list and the model details chosen by
 * the extras the screen is opened with, the engine and acceleration sound buttons, and streaming
 * versus stored packs. It also covers saving a sound and using it as ringtone, notification sound
 * or share target, and the rate prompt and ad banner that depend on stored preferences. Each test
 * sets preferences and permissions before opening the screen through openCarScreen, because the
 * screen reads them when it is created. Results are read from views, public fields and the shadows
 * of platform services.
 */
package com.melvino.motorcyclesounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class CarClassTest extends AppTest {

    /**
     * Returns the text of a TextView on the screen, for comparison with expected labels.
     */
    private static String text(carclass car, int id) {
        return ((TextView) car.findViewById(id)).getText().toString();
    }

    /**
     * With the brand's stored count at 4, the third slot shows and the fourth does not, while a
     * brand with no stored count hides even the second slot. Cycle 1000 opens the slot list rather
     * than a model's details, and tapping the first slot shows that model.
     */
    @Test
    public void theListShowsAsManySlotsAsTheStoredCount() {
        prefs("MyAutoanzahl").edit().putInt("bikeanzahlbmw", 4).commit();
        carclass car = openCarScreen("BMW", 1000);
        assertEquals(View.VISIBLE, car.findViewById(R.id.Select_view).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.Car_view).getVisibility());
        assertEquals(View.VISIBLE, car.findViewById(R.id.select3).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.select4).getVisibility());
        assertEquals(View.GONE, openCarScreen("Husqvarna", 1000).findViewById(R.id.select2).getVisibility());
        car.findViewById(R.id.select1).performClick();
        assertEquals("BMW K100RS", text(car, R.id.textView));
    }

    /**
     * Cycle 1 opens the details view directly. The forward button moves to another model and the
     * back arrow returns to the first, so the two undo each other. The first back press returns to
     * the list, and the second starts the main screen.
     */
    @Test
    public void detailsShowTheBikeAndPrevNextWrapAround() {
        prefs("MyAutoanzahl").edit().putInt("bikeanzahlbmw", 4).commit();
        carclass car = openCarScreen("BMW", 1);
        assertEquals(View.VISIBLE, car.findViewById(R.id.Car_view).getVisibility());
        assertEquals("BMW HP2 Sport", text(car, R.id.textView));
        assertEquals("Engine:  1170 cc boxer twin", text(car, R.id.textView2));
        // This detail line stays hidden for the model shown.
        assertEquals(View.GONE, car.findViewById(R.id.textView6).getVisibility());
        assertEquals("Market value:  15000 €", text(car, R.id.textViewMV));
        car.findViewById(R.id.imageButton2).performClick();
        assertEquals("BMW R1200GS", text(car, R.id.textView));
        car.findViewById(R.id.imageButton33).performClick();
        assertEquals("BMW HP2 Sport", text(car, R.id.textView));
        car.onBackPressed();
        assertEquals(View.VISIBLE, car.findViewById(R.id.Select_view).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.Car_view).getVisibility());
        car.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first tap starts the engine sound and sets engineState to "2". A second tap stops it and
     * releases the player, leaving the field null. The acceleration button keeps its own state
     * field.
     */
    @Test
    public void soundButtonsPlayAndStopTheBundledSounds() {
        carclass car = openCarScreen("Suzuki", 3);
        car.findViewById(R.id.button).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(car.enginePlayer).getState());
        assertEquals("2", car.engineState);
        car.findViewById(R.id.button).performClick();
        assertNull(car.enginePlayer);
        car.findViewById(R.id.button2).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(car.enginePlayer).getState());
        assertEquals("2", car.accelState);
    }

    /**
     * Once the completion listener has run, the next tap starts the sound again instead of
     * treating it as still playing and stopping it.
     */
    @Test
    public void aBundledSoundThatEndedPlaysAgainOnTheNextTap() {
        carclass car = openCarScreen("Suzuki", 3);
        car.findViewById(R.id.button).performClick();
        shadowOf(car.enginePlayer).invokeCompletionListener();
        car.findViewById(R.id.button).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(car.enginePlayer).getState());
    }

    /**
     * Without a stored pack, the engine sound streams from its remote address. Once a file named
     * key plus "int" exists for every key of the pack and storage is granted, the reopened screen
     * plays something other than the remote address. Offline, tapping a streamed sound shows the
     * connection warning instead.
     */
    @Test
    public void downloadableBrandsStreamUntilThePackIsStored() throws Exception {
        carclass car = openCarScreen("Ducati", 2);
        car.findViewById(R.id.button).performClick();
        idle(100);
        assertEquals(DataSource.toDataSource("https://sounds.example.invalid/d1198sst.mp3"), shadowOf(car.enginePlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(car.enginePlayer).getState());
        // Stops the streamed sound before the screen is opened again.
        car.findViewById(R.id.button).performClick();

        for (String key : app.getResources().getStringArray(R.array.sf_ducati)) {
            // Each file holds a single byte; only the presence of a file for every key is set up
            // here.
            Files.write(new File(app.getFilesDir(), key + "int").toPath(), new byte[]{1});
        }
        grantStorage();
        car = openCarScreen("Ducati", 2);
        car.findViewById(R.id.button2).performClick();
        assertNotEquals(DataSource.toDataSource("https://sounds.example.invalid/d1198sacc.mp3"), shadowOf(car.enginePlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(car.enginePlayer).getState());

        goOffline();
        car = openCarScreen("Honda", 1);
        car.findViewById(R.id.button).performClick();
        assertEquals(View.VISIBLE, car.findViewById(R.id.checkconnection).getVisibility());
    }

    /**
     * Without storage permission, the long press asks for it with request code 123 and saves
     * nothing. Once storage is granted, it saves the sound and offers a dialog whose items set the
     * notification sound, the ringtone, or share the entry.
     */
    @Test
    public void longPressSavesTheSoundAndSetsItAsRingtone() throws Exception {
        carclass car = openCarScreen("Yamaha", 2);
        car.findViewById(R.id.button).performLongClick();
        assertEquals(123, shadowOf(car).getLastRequestedPermission().requestCode);
        // Drops the activities started so far, so the intent read at the end is the chooser
        // started by the dialog.
        shadowOf(car).clearNextStartedActivities();

        grantStorage();
        car.findViewById(R.id.button).performLongClick();
        // The long press copies the bundled raw sound, byte for byte, to this path on external
        // storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "Motorcyclesounds/sound.mp3");
        try (InputStream raw = app.getResources().openRawResource(R.raw.yamaha_st)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Item 1 sets the saved sound as the default ringtone; the content entry read next must
        // return the same bytes as the saved file.
        shadowOf(dialog).clickOnItem(1);
        assertNotNull(car.ringtoneUri);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(car.ringtoneUri, ringtone);
        try (InputStream entry = app.getContentResolver().openInputStream(ringtone)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), entry.readAllBytes());
        }
        // Item 0 sets the same entry as the default notification sound.
        shadowOf(dialog).clickOnItem(0);
        assertEquals(car.ringtoneUri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        // Item 2 wraps a send intent that carries the entry in a chooser.
        shadowOf(dialog).clickOnItem(2);
        Intent chooser = shadowOf(car).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(car.ringtoneUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * For a brand whose sounds are not bundled, the long press enqueues exactly one download,
     * which completeDownloads writes to the saved path. The ringtone entry then holds those bytes,
     * and the progress bar is hidden again.
     */
    @Test
    public void longPressDownloadsADownloadableSoundIntoItsEntry() throws Exception {
        grantStorage();
        carclass car = openCarScreen("Ducati", 2);
        car.findViewById(R.id.button).performLongClick();
        assertEquals(1, completeDownloads());
        File saved = new File(Environment.getExternalStorageDirectory(), "Motorcyclesounds/sound.mp3");
        assertTrue(saved.length() > 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        try (InputStream entry = app.getContentResolver().openInputStream(car.ringtoneUri)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), entry.readAllBytes());
        }
        assertEquals(View.GONE, car.findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * After the main screen has run for two minutes, the brand screen shows the rate prompt 1.4 s
     * after it opens. Closing the prompt hides it, and the check box stores "1". The rate button
     * opens the store page and stores "2" under the rate key, after which the prompt does not
     * return.
     */
    @Test
    public void theRatePromptAppearsAfterTwoMinutesAndIsAnsweredOnce() {
        prefs("Myfirst").edit().putString("welcome", "1").commit();
        // The two minutes are counted from the main screen, so it must be created before the clock
        // is advanced.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(121000);
        carclass car = openCarScreen("Aprilia", 1000);
        idle(1400);
        assertEquals(View.VISIBLE, car.findViewById(R.id.ly_rate).getVisibility());
        car.findViewById(R.id.closequiz).performClick();
        assertEquals(View.GONE, car.findViewById(R.id.ly_rate).getVisibility());
        car.findViewById(R.id.checkBox3).performClick();
        assertEquals("1", prefs("MyWeeklydaarate").getString("daarate", null));
        car.findViewById(R.id.buttonrate).performClick();
        assertEquals("market://details?id=com.melvino.motorcyclesounds", shadowOf(car).getNextStartedActivity().getDataString());
        assertEquals("2", prefs("Myrate").getString("rate", null));
        idle(1400);
        assertEquals(View.GONE, car.findViewById(R.id.ly_rate).getVisibility());
    }

    /**
     * The banner stays visible unless the ad preference holds "1". The screen reads that
     * preference when it is created, so the second screen is opened after the change.
     */
    @Test
    public void theBannerIsHiddenOnlyWhenAdsAreRemoved() {
        assertEquals(View.VISIBLE, openCarScreen("Triumph", 1000).findViewById(R.id.adView).getVisibility());
        prefs("MyAd").edit().putString("ad", "1").commit();
        assertEquals(View.GONE, openCarScreen("Triumph", 1000).findViewById(R.id.adView).getVisibility());
    }
}
