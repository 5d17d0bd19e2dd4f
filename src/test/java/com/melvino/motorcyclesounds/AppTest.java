/*
 * Gives every test a fresh copy of the app's static state, a media player that can prepare any
 * source, and the device's side of downloads. resetAppState records the static fields of the
 * listed classes once, then puts them back before each test, so a value one test leaves in a
 * static cannot leak into the next. The helpers open screens, change preferences, connectivity and
 * permissions, and move the paused main looper forward. completeDownloads plays the download
 * service: it fetches what the app enqueued, writes it where the request points, sends the
 * completion broadcast, and keeps looping while the app enqueues more.
 */
package com.melvino.motorcyclesounds;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Shared set-up: fresh static state, a media player that knows every source, and the host's download manager. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Classes whose static fields are recorded once and restored before every test.
     */
    private static final Class<?>[] STATEFUL = {MainActivity.class, MotorcycleSoundDownloader.class, carclass.class,
            RateController.class, Splashscreen.class, BillingClient.class};
    /**
     * Static, so the snapshot is taken only once per run, during the first test's set-up, before
     * any test has changed the values.
     */
    private static Map<Field, Object> initialState;
    /**
     * Download ids already fetched and announced. It is per instance, so each test starts with
     * none handled.
     */
    private final Set<Long> completedDownloads = new HashSet<>();

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetAppState() throws Exception {
        if (initialState == null) {
            initialState = new HashMap<>();
            for (Class<?> c : STATEFUL) {
                for (Field f : c.getDeclaredFields()) {
                    // Only static fields are kept, because instance fields belong to objects that
                    // each test builds anew.
                    if (Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        initialState.put(f, f.get(null));
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> e : initialState.entrySet()) {
            // A recorded collection is the same object the field still holds, so setting the field
            // back would keep whatever tests added. It is emptied in place instead, and the field
            // is not reassigned.
            if (e.getValue() instanceof Collection) {
                ((Collection<?>) e.getValue()).clear();
            } else if (!Modifier.isFinal(e.getKey().getModifiers())) {
                e.getKey().set(null, e.getValue());
            }
        }
        // Every data source reports a duration of 1000 ms and no preparation delay, so remote
        // addresses and raw resources can both be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * The main looper is paused, so posted tasks and delayed callbacks run only when a test
     * advances its clock here.
     */
    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the brand screen with the extras that MainActivity gives it. */
    protected carclass openCarScreen(String brand, int cycle) {
        Intent intent = new Intent(app, carclass.class).putExtra("selectedcon", brand).putExtra("currentcycle", cycle);
        // setup takes the activity through create, start and resume; the short idle then runs work
        // that was posted during those steps.
        carclass car = Robolectric.buildActivity(carclass.class, intent).setup().get();
        idle(100);
        return car;
    }

    protected SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected void goOffline() {
        // With no active network, the app's connectivity checks see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The device's part of a download: fetch each enqueued address, store it at its destination, announce it. */
    protected int completeDownloads() throws Exception {
        return completeDownloads(null);
    }

    /** As above, but the download of {@code failingKey} ends with no file, as a failed one does. */
    protected int completeDownloads(String failingKey) throws Exception {
        // The shadow keeps every request the app enqueued. The loop below assumes that ids run
        // from zero up to the request count.
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        int done = 0;
        boolean found = true;
        // Repeats until a pass finds nothing new, because the broadcast for one file may make the
        // app enqueue the next. A pack fetched one file at a time takes twelve passes and returns
        // 12.
        while (found) {
            idle(100);
            found = false;
            for (long id = 0; id < manager.getRequestCount(); id++) {
                DownloadManager.Request request = manager.getRequest(id);
                // Removed requests come back null, and ids already handled are skipped, so no file
                // is fetched or announced twice.
                if (request == null || !completedDownloads.add(id)) {
                    continue;
                }
                found = true;
                File target = new File(shadowOf(request).getDestination().getPath());
                target.getParentFile().mkdirs();
                // For the failing key nothing is written, yet the broadcast is still sent, so the
                // app sees a finished download with no file behind it.
                if (!target.getName().equals(failingKey + ".mp3")) {
                    try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream();
                         OutputStream out = new FileOutputStream(target)) {
                        in.transferTo(out);
                    }
                }
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                done++;
                // Lets the app's receiver handle the broadcast, and possibly enqueue the next
                // file, before the next id is examined.
                idle(100);
            }
        }
        return done;
    }
}
