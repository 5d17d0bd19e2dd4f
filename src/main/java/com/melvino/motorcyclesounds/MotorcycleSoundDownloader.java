/*
 * Downloads the sound files of one motorcycle brand at a time and keeps them as app-private
 * copies; it can also delete those copies brand by brand. beginDownload starts a session and
 * requests the first entry of the brand's string array. fetchDownloadUrl asks Firebase Storage for
 * that file's URL, and startDownload hands the URL to DownloadManager with the public Download
 * folder as destination. When the broadcast arrives, copyToInternalStorage writes an internal
 * copy, and removeDownloadedFile deletes the public one and requests the next index.
 * updateProgressUi counts steps until onDownloadComplete stores the brand's state. A one-second
 * watcher resets the session when the connection drops, while static flags shared with
 * MainActivity and carclass keep both screens' bars, pending rows and toasts in step.
 */
package com.melvino.motorcyclesounds;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * One instance holds a session's position and counters, while the static fields are shared across
 * instances and read by other screens. appContext and carContext are captured when the instance is
 * built, not looked up again later.
 */
public class MotorcycleSoundDownloader {

    /**
     * Resource id of the string array listing the current brand's file names. beginDownload sets
     * it for downloads and loadSoundArray sets it for deletion, and every name lookup reads the
     * array again through it.
     */
    int soundArrayRes;
    /**
     * Brand whose internal copies the deletion chain is removing, as chosen by selectBrand. It is
     * kept apart from selectedBrand, which only the download session uses.
     */
    public static String currentBrand;
    /**
     * Counts every attempt in removeDownloadedFile to delete a public copy, whether the delete
     * succeeds or not.
     */
    int attemptCount = 0;

    /**
     * Context used for toasts, strings and the internal file write. beginDownload picks appContext
     * or carContext from its origin, and every save*State call overwrites it as well, so once
     * onDownloadComplete has saved a brand it holds appContext.
     */
    Context activeContext;
    /**
     * Position in the brand's array of the file being handled. The next file is requested only by
     * incrementing it, and several inactive paths set it back to 0 so the next session starts at
     * the first entry.
     */
    int fileIndex = 0;
    /**
     * Appended both to the Firebase Storage object name and to the public file name, but not to
     * the internal copy's name, which is fileName followed by "int".
     */
    String fileExtension = ".mp3";
    String fileName;
    DownloadManager downloadManager;

    /**
     * If using appContext throws, isOnline repeats its check on carContext.
     */
    Context appContext = MainActivity.getAppContext();
    Context carContext = carclass.getAppContext();

    /**
     * Buffer and last read count for copyToInternalStorage. They are fields, so every copy reuses
     * the same 1024-byte array.
     */
    public int bytesRead = 0;
    public byte[] copyBuffer = new byte[1024];

    /**
     * Number of entries in the brand's array. It bounds fileIndex, and it fixes both the progress
     * step and the step at which the session completes.
     */
    int fileCount;

    /**
     * Static copy of progress, pushed to the car screen's bar on each step.
     */
    public static int downloadProgress;
    /**
     * Percentage accumulated so far: each step adds progressStep, and the watcher reset,
     * cancellation and completion set it back to 0.
     */
    int progress = 0;
    public static int progressStep;
    /**
     * Steps taken in the current session; only onDownloadComplete sets it back to 0.
     */
    int stepCount = 0;

    /**
     * Per-brand counters; the watcher sets all of them to 0 when it resets a session.
     */
    public static int ducatiDownloadCount;
    public static int hondaDownloadCount;
    public static int kawasakiDownloadCount;
    public static int ktmDownloadCount;
    public static int motoGuzziDownloadCount;
    public static int royalEnfieldDownloadCount;

    /**
     * Storage root and the current file's reference, rebuilt for each file in fetchDownloadUrl.
     */
    public static StorageReference storageRoot;
    public static StorageReference fileReference;

    /**
     * Localized brand label, shown on the downloading layout and in the finished toast.
     */
    String brandName;

    /**
     * Brand of the running download session. The progress, completion and watcher code switch on
     * it or compare it with carclass.selectedBrand.
     */
    String selectedBrand;

    /**
     * Set to 1 after beginDownload has warned about a missing connection. scheduleRetryCooldown
     * clears it two minutes later, so the warning can appear again.
     */
    public static int offlineWarningShown;

    /**
     * Set to 1 once the starting toast has shown outside mode 2, so later automatic starts stay
     * silent. The watcher reset, cancellation and onDownloadComplete clear it.
     */
    public static int startNotified;

    /**
     * 3 while a retry cooldown is pending and 1 once it has ended. It keeps scheduleRetryCooldown
     * from stacking timers.
     */
    public static int retryState;

    /**
     * Set to 1 by a cancellation or a watcher reset. The next updateProgressUi then clears it
     * together with MainActivity.cancelPressed.
     */
    int cancelRequested = 0;

    /**
     * 1 while that brand's download runs and 0 otherwise. updateIndicators hides the brand's
     * pending row when the flag is 1 and shows it when the flag is 0.
     */
    public static int ducatiRowShown;
    public static int hondaRowShown;
    public static int kawasakiRowShown;
    public static int ktmRowShown;
    public static int motoGuzziRowShown;
    public static int royalEnfieldRowShown;

    /**
     * Each brand has its own preferences file. The save*State methods write "1" there after a
     * finished download and "0" after the brand's copies are deleted.
     */
    public SharedPreferences ducatiPrefs;
    public SharedPreferences hondaPrefs;
    public SharedPreferences kawasakiPrefs;
    public SharedPreferences ktmPrefs;
    public SharedPreferences motoGuzziPrefs;
    public SharedPreferences royalEnfieldPrefs;

    /**
     * Key of each brand's single entry. Every save clears the file first, so this key is the only
     * one left in it.
     */
    public String ducatiPrefKey = "dducati";
    public String hondaPrefKey = "dhonda";
    public String kawasakiPrefKey = "dkawasaki";
    public String ktmPrefKey = "dktm";
    public String motoGuzziPrefKey = "dmotoguzzi";
    public String royalEnfieldPrefKey = "droyalenfield";

    /**
     * 1 when startDownload found the internal copy already there, so removeDownloadedFile has no
     * public copy to delete. 0 when a fresh download or an existing public copy was used.
     */
    public static int fileAlreadyPresent;


    /**
     * 1 after the watcher saw the connection drop during a session. While it is set, the next file
     * is not requested, and onDownloadComplete skips the pending indicators.
     */
    public static int offlineToastShown;


    /**
     * Handler of the connection watcher; each startConnectionWatcher call replaces it.
     */
    public Handler handler;

    /**
     * Preferences file that holds the automatic-download setting.
     */
    public String prefsName = "MyAutodownload";

    /**
     * Set to 0 when the watcher sees the connection return in mode 1 while the offline flag is
     * still set. A late completion broadcast then clears that flag at once instead of setting
     * pendingCompletion.
     */
    int canShowToasts = 1;

    /**
     * Set to 1 when a completion broadcast arrives after a reset in mode 1 while toasts are
     * allowed. Once online, the watcher clears it and the offline flag together.
     */
    int pendingCompletion = 0;

    /**
     * A null active network counts as offline. If using appContext throws, for example because it
     * is null, the same check runs on carContext.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        } catch (Exception e) {
            ConnectivityManager connMgr = (ConnectivityManager) carContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        }
    }

    /**
     * Hides the pending section once every brand's pending row is GONE. INVISIBLE keeps the
     * section's space in the layout, and onDownloadComplete checks for exactly these three
     * INVISIBLE views before it clears startNotified.
     */
    public void hideIndicatorsIfIdle() {
        // The non-short-circuit & still evaluates all six visibility checks; the result is the
        // same as it would be with &&.
        if ((MainActivity.ducatiPendingRow.getVisibility() == View.GONE) &
                (MainActivity.hondaPendingRow.getVisibility() == View.GONE) &
                (MainActivity.kawasakiPendingRow.getVisibility() == View.GONE) &
                (MainActivity.ktmPendingRow.getVisibility() == View.GONE) &
                (MainActivity.motoGuzziPendingRow.getVisibility() == View.GONE) &
                (MainActivity.royalEnfieldPendingRow.getVisibility() == View.GONE)) {
            MainActivity.pendingLayout.setVisibility(View.INVISIBLE);
            MainActivity.pendingTitle.setVisibility(View.INVISIBLE);
            MainActivity.pendingDivider.setVisibility(View.INVISIBLE);
        }
    }

    // Checks the connection every second and resets the download state when it is lost. A
    // session that completes stops its watcher in onDownloadComplete.
    public void startConnectionWatcher() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        handler = new Handler();
        final int delay = 1000;

        handler.postDelayed(new Runnable() {
            public void run() {
                // Reposting first keeps the loop alive whatever the rest of the tick does. The
                // field is read on every tick, so a loop started earlier posts onto whichever
                // Handler the field holds at that moment.
                handler.postDelayed(this, delay);
                if (!isOnline()) {
                    // Only a running session is reset; losing the connection while idle changes
                    // nothing.
                    if (MainActivity.downloadActive == 1) {
                        // Shows one toast per offline episode: the flag stays 1 until the online
                        // branch below, or a late broadcast, clears it.
                        if (offlineToastShown == 0) {
                            Toast.makeText(activeContext, activeContext.getString(R.string.checkinternet3), Toast.LENGTH_SHORT).show();
                            offlineToastShown = 1;
                        }
                        // The reset mirrors cancellation. With downloadActive at 0, later
                        // callbacks of this session take their inactive branches, and
                        // cancelRequested lets the next updateProgressUi clear cancelPressed.
                        progress = 0;
                        MainActivity.downloadActive = 0;
                        canShowToasts = 1;
                        MainActivity.downloadingLayout.setVisibility(View.GONE);
                        MainActivity.downloadedLayout.setVisibility(View.VISIBLE);
                        MainActivity.bubbleHeader1.setVisibility(View.GONE);
                        cancelRequested = 1;
                        startNotified = 0;
                        ducatiDownloadCount = 0;
                        hondaDownloadCount = 0;
                        kawasakiDownloadCount = 0;
                        ktmDownloadCount = 0;
                        motoGuzziDownloadCount = 0;
                        royalEnfieldDownloadCount = 0;
                        MainActivity.ducatiProgressBar.setVisibility(View.GONE);
                        MainActivity.hondaProgressBar.setVisibility(View.GONE);
                        MainActivity.kawasakiProgressBar.setVisibility(View.GONE);
                        MainActivity.ktmProgressBar.setVisibility(View.GONE);
                        MainActivity.motoGuzziProgressBar.setVisibility(View.GONE);
                        MainActivity.royalEnfieldProgressBar.setVisibility(View.GONE);
                        ducatiRowShown = 0;
                        hondaRowShown = 0;
                        kawasakiRowShown = 0;
                        ktmRowShown = 0;
                        motoGuzziRowShown = 0;
                        royalEnfieldRowShown = 0;
                        // The car screen is touched only when its bar exists and it shows the same
                        // brand. String.matches reads its argument as a regular expression, but
                        // the six brand names contain no special characters, so here it works as a
                        // whole-string comparison.
                        if (carclass.downloadProgressBar != null) {
                            if (carclass.selectedBrand.matches(selectedBrand)) {
                                carclass.downloadProgressBar.setProgress(progress);
                                carclass.downloadButton.setText(activeContext.getString(R.string.clicktod));
                                carclass.downloadProgressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                else {
                    // Back online in mode 1, the offline flag is kept until a late completion has
                    // been recorded or the file turned out to be present already. canShowToasts 0
                    // tells a broadcast still on its way to clear the flag itself.
                    if ((offlineToastShown == 1) & (MainActivity.autoDownloadMode == 1)) {
                        canShowToasts = 0;
                        if (pendingCompletion == 1) {
                            offlineToastShown = 0;
                            pendingCompletion = 0;
                        }
                        if (fileAlreadyPresent != 0) {
                            offlineToastShown = 0;
                        }
                    }
                    else {
                        // Outside mode 1, the offline flag is cleared as soon as the connection
                        // returns.
                        if ((offlineToastShown == 1) & !(MainActivity.autoDownloadMode == 1)) {
                            offlineToastShown = 0;
                        }
                    }
                }
            }
        }, delay);
    }

    /**
     * Picks the first brand, in the fixed order Ducati to Royal Enfield, whose count and
     * downloaded flags are both 1, then starts deleting its copies. processFileList calls back
     * here after each brand it finishes, and it has set that brand's downloaded flag to 0 by then,
     * so the next call moves on to another brand.
     */
    public void selectBrand() {
        if ((MainActivity.ducatiCount == 1) & (MainActivity.ducatiDownloaded == 1)) {
            currentBrand = "Ducati";
        }
        else {
            if ((MainActivity.hondaCount == 1) & (MainActivity.hondaDownloaded == 1)) {
                currentBrand = "Honda";
            }
            else {
                if ((MainActivity.kawasakiCount == 1) & (MainActivity.kawasakiDownloaded == 1)) {
                    currentBrand = "Kawasaki";
                }
                else {
                    if ((MainActivity.ktmCount == 1) & (MainActivity.ktmDownloaded == 1)) {
                        currentBrand = "KTM";
                    }
                    else {
                        if ((MainActivity.motoGuzziCount == 1) & (MainActivity.motoGuzziDownloaded == 1)) {
                            currentBrand = "Moto Guzzi";
                        }
                        else {
                            if ((MainActivity.royalEnfieldCount == 1) & (MainActivity.royalEnfieldDownloaded == 1)) {
                                currentBrand = "Royal Enfield";
                            }
                            else {
                                // No brand is left to delete: mode 2 is set and the checkbox, if
                                // it exists, is unchecked to match.
                                MainActivity.autoDownloadMode = 2;
                                MainActivity.downloadActive = 0;
                                if (MainActivity.autoDownloadCheck2 != null) {
                                    MainActivity.autoDownloadCheck2.setChecked(false);
                                }
                                Toast.makeText(appContext, appContext.getString(R.string.downloadsdeleted), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }
        loadSoundArray();
    }

    /**
     * Runs once a file is in internal storage and decides what comes next. For a file that is not
     * the last, it requests the next index and adds one progress step, unless the session is
     * cancelled or the connection is lost. For the last file it returns, so the caller's step
     * completes the session. A cancellation ends the session and falls through to hide all bars.
     */
    public void removeDownloadedFile() {
        if (fileAlreadyPresent == 1) {
            if (fileAlreadyPresent != 1) {
                return;
            }
            if (MainActivity.downloadActive == 1) {
                // Example with 3 files: indexes 0 and 1 move on to the next file, while index 2
                // equals fileCount − 1 and returns without a step of its own.
                if (fileIndex < (fileCount -1)) {
                    if (MainActivity.cancelPressed == 0) {
                        // While the watcher's offline flag is set, the index is not advanced and
                        // no further file is requested.
                        if (!(offlineToastShown == 1)) {
                            fileIndex++;
                            updateCurrentFileName();
                            updateProgressUi();
                        }
                        return;
                    }
                    else {
                        // Only the value 1 cancels; any other non-zero value returns without
                        // acting.
                        if (MainActivity.cancelPressed == 1) {
                            // Cancelling also turns automatic downloading off, both in preferences
                            // and in MainActivity.autoDownloadMode, and resets the session the way
                            // the watcher does.
                            setAutoDownloadFlag(2);
                            MainActivity.autoDownloadMode = 2;
                            Toast.makeText(activeContext, activeContext.getString(R.string.downloadcanceled), Toast.LENGTH_SHORT).show();
                            progress = 0;
                            startNotified = 0;
                            MainActivity.downloadActive = 0;
                            MainActivity.downloadingLayout.setVisibility(View.GONE);
                            MainActivity.downloadedLayout.setVisibility(View.VISIBLE);
                            MainActivity.bubbleHeader1.setVisibility(View.GONE);
                            cancelRequested = 1;
                            if (MainActivity.autoDownloadCheck2 != null) {
                                MainActivity.autoDownloadCheck2.setChecked(false);
                            }
                        }
                        else {
                            return;
                        }
                    }
                }
                else {
                    return;
                }
            }
            else {
                fileIndex = 0;
                return;
            }
        }
        else {
            // Reached only from copyToInternalStorage after a successful copy, so the internal
            // copy already exists when the public one is deleted. A false result, for example for
            // a file that is missing, returns without advancing and without a step.
            boolean deleted = (new File(Environment.getExternalStorageDirectory() + "/Download/" + fileName + fileExtension)).delete();
            attemptCount++;
            if (!deleted) {
                return;
            }
            if (!(fileIndex < (fileCount -1))) {
                return;
            }
            else {
                if (MainActivity.cancelPressed == 0) {
                    if (!(offlineToastShown == 1)) {
                        fileIndex++;
                        updateCurrentFileName();
                        updateProgressUi();
                    }
                    return;
                }
                else {
                    if (MainActivity.cancelPressed == 1) {
                        setAutoDownloadFlag(2);
                        MainActivity.autoDownloadMode = 2;
                        Toast.makeText(activeContext, activeContext.getString(R.string.downloadcanceled), Toast.LENGTH_SHORT).show();
                        startNotified = 0;
                        progress = 0;
                        MainActivity.downloadActive = 0;
                        MainActivity.downloadingLayout.setVisibility(View.GONE);
                        MainActivity.downloadedLayout.setVisibility(View.VISIBLE);
                        MainActivity.bubbleHeader1.setVisibility(View.GONE);
                        cancelRequested = 1;
                        if (MainActivity.autoDownloadCheck2 != null) {
                            MainActivity.autoDownloadCheck2.setChecked(false);
                        }
                    }
                    else {
                        return;
                    }
                }
            }
        }
        // Reached only after a cancellation. Clearing the row flags makes updateIndicators treat
        // every brand as not downloading.
        MainActivity.ducatiProgressBar.setVisibility(View.GONE);
        MainActivity.hondaProgressBar.setVisibility(View.GONE);
        MainActivity.kawasakiProgressBar.setVisibility(View.GONE);
        MainActivity.ktmProgressBar.setVisibility(View.GONE);
        MainActivity.motoGuzziProgressBar.setVisibility(View.GONE);
        MainActivity.royalEnfieldProgressBar.setVisibility(View.GONE);
        ducatiRowShown = 0;
        hondaRowShown = 0;
        kawasakiRowShown = 0;
        ktmRowShown = 0;
        motoGuzziRowShown = 0;
        royalEnfieldRowShown = 0;
    }

    // Deletes the internal copies of the current brand's sounds, one file after another
    public void processFileList() {
        // The array is read again on every call; fileIndex must stay below its length.
        String[] auto_download_sounds = appContext.getResources().getStringArray(soundArrayRes);
        fileName = auto_download_sounds[fileIndex];
        fileCount = auto_download_sounds.length;
        // The recursion continues only while each file's internal copy exists. The first missing
        // copy ends this brand's chain without marking the brand deleted or moving on to another
        // brand.
        if (fileExistsInternal(fileName + "int")) {
            File fileout = new File(appContext.getFilesDir(), fileName + "int");
            fileout.delete();
            // After the last file, the brand is marked not downloaded both in its preferences and
            // in MainActivity, so selectBrand will not pick it again.
            if (fileIndex == (fileCount -1)) {
                switch (currentBrand) {
                    case "Ducati":
                        saveDucatiState("0", 0);
                        MainActivity.ducatiDownloaded = 0;
                        break;
                    case "Honda" :
                        saveHondaState("0", 0);
                        MainActivity.hondaDownloaded = 0;
                        break;
                    case "Kawasaki" :
                        saveKawasakiState("0", 0);
                        MainActivity.kawasakiDownloaded = 0;
                        break;
                    case "KTM" :
                        saveKtmState("0", 0);
                        MainActivity.ktmDownloaded = 0;
                        break;
                    case "Moto Guzzi" :
                        saveMotoGuzziState("0", 0);
                        MainActivity.motoGuzziDownloaded = 0;
                        break;
                    case "Royal Enfield" :
                        saveRoyalEnfieldState("0", 0);
                        MainActivity.royalEnfieldDownloaded = 0;
                        break;
                }
                setAutoDownloadFlag(2);
                MainActivity.autoDownloadMode = 2;
                if (carclass.downloadProgressBar != null) {
                    if (carclass.selectedBrand.matches(currentBrand)) {
                        carclass.downloadIndex = 1;
                    }
                }
                // Chains to the next brand. Every file and every brand adds one nested call, so
                // the stack depth grows with the total number of files deleted.
                selectBrand();
            }
            else {
                fileIndex++;
                processFileList();
            }
        }
    }

    /**
     * Points soundArrayRes at currentBrand's array and deletes from index 0 on. A brand outside
     * the six leaves soundArrayRes as it was.
     */
    public void loadSoundArray() {
        switch (currentBrand) {
            case "Ducati" :
                soundArrayRes = R.array.sf_ducati;
                break;
            case "Honda" :
                soundArrayRes = R.array.sf_honda;
                break;
            case "Kawasaki" :
                soundArrayRes = R.array.sf_kawasaki;
                break;
            case "KTM" :
                soundArrayRes = R.array.sf_ktm;
                break;
            case "Moto Guzzi" :
                soundArrayRes = R.array.sf_motoguzzi;
                break;
            case "Royal Enfield" :
                soundArrayRes = R.array.sf_royalenfield;
                break;
        }
        String[] auto_download_sounds = appContext.getResources().getStringArray(soundArrayRes);
        fileCount = auto_download_sounds.length;
        fileIndex=0;
        // Automatic downloading is set to mode 2, in preferences and in MainActivity, before any
        // file is deleted.
        setAutoDownloadFlag(2);
        MainActivity.autoDownloadMode = 2;
        processFileList();
    }

    public void fetchDownloadUrl() {
        // The object is looked up at the bucket root as fileName plus ".mp3". The listeners run
        // later, on the main thread by default, so the session may have ended before a result
        // arrives.
        storageRoot = FirebaseStorage.getInstance().getReference();
        fileReference = storageRoot.child(fileName + fileExtension);
        Task<Uri> urlTask = fileReference.getDownloadUrl();
        urlTask.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                // A session that was reset or cancelled while the request was pending is not
                // continued; its index goes back to 0 for the next session.
                if (MainActivity.downloadActive == 1){
                    String downloadUrl = uri.toString();
                    startDownload(activeContext, downloadUrl);
                }
                else {
                    fileIndex = 0;
                }
            }
        });
        urlTask.addOnFailureListener(new OnFailureListener(){
            @Override
            public void onFailure(Exception e) {
                // The file cannot be fetched, so the session ends unfinished and a new one may start.
                MainActivity.downloadActive = 0;
                Toast.makeText(activeContext, activeContext.getString(R.string.error_code_Q), Toast.LENGTH_SHORT).show();
            }
        });
        urlTask.addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(Task<Uri> task) {

            }
        });

    }

    // Downloads into the public Download folder unless an internal copy already exists
    public void startDownload(Context context, String url) {
        // There are three cases. If an internal copy exists, nothing is downloaded. If only a
        // public copy exists, it is copied without downloading. If there is neither, a
        // DownloadManager request is made. The first two add their second step at the end of this
        // method, and the download adds it in its receiver.
        if (!fileExistsInternal(fileName + "int")) {
            fileAlreadyPresent = 0;
            String folder_main = "file://" + Environment.getExternalStorageDirectory() + "/Download/";
            Uri destUri = Uri.parse(folder_main + fileName + fileExtension);
            File directory = new File(Environment.getExternalStorageDirectory() + "/Download/" + fileName + fileExtension);
            if (!directory.exists()) {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // No system notification is shown; progress appears only in the app's own views.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                request.setDestinationUri(destUri);
                // enqueue returns the id that the receiver below compares with the id in each
                // broadcast.
                long downloadId = downloadManager.enqueue(request);
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

                BroadcastReceiver onComplete=new BroadcastReceiver() {
                    public void onReceive(Context context,Intent intent) {
                        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        // Receivers of other files that are still running hear this broadcast too,
                        // so only the one whose id matches acts on it, and then unregisters.
                        if (downloadId == id){
                            context.unregisterReceiver(this);
                            // If the session ended while the file was downloading, nothing is
                            // copied. In mode 1 the late broadcast either clears the offline flag
                            // at once or, while toasts are still allowed, sets pendingCompletion
                            // for the watcher to handle.
                            if (MainActivity.downloadActive == 1){
                                copyToInternalStorage();
                                updateProgressUi();
                            }
                            else {
                                if ((MainActivity.autoDownloadMode == 1) & (canShowToasts == 0)) {
                                    offlineToastShown = 0;
                                }
                                else {
                                    if ((MainActivity.autoDownloadMode == 1) & (canShowToasts != 0)) {
                                        pendingCompletion = 1;
                                    }
                                }
                            }
                        }
                    }
                };
                // Registered on the activeContext of the moment the request was made; the receiver
                // unregisters through the Context it is handed.
                activeContext.registerReceiver(onComplete, filter);
                return;
            }
            else {
                if (MainActivity.downloadActive == 1) {
                    // An existing public copy is copied without downloading it again;
                    // copyToInternalStorage then deletes it and advances to the next file.
                    copyToInternalStorage();
                }
                else {
                    return;
                }
            }
        }
        else {
            // The internal copy already exists, so removeDownloadedFile takes its branch that has
            // no public file to delete.
            fileAlreadyPresent = 1;
            if (MainActivity.downloadActive == 1) {
                removeDownloadedFile();
            }
            else {
                // An inactive session with the file present just clears the offline flag and
                // stops.
                offlineToastShown = 0;
                return;
            }
        }
        // Second step for this file, matching the receiver's updateProgressUi call on the download
        // path.
        updateProgressUi();
    }

    /**
     * Finishes a session: it stores "1" for selectedBrand, shows the car screen as downloaded,
     * clears the session state and stops the watcher. Each save*State call sets activeContext to
     * appContext, so the strings and the toast below come from appContext.
     */
    public void onDownloadComplete() {
        switch (selectedBrand) {
            case "Ducati" :
                MainActivity.ducatiProgressBar.setVisibility(View.GONE);
                saveDucatiState("1", 0);
                MainActivity.ducatiDownloaded = 1;
                ducatiRowShown = 0;
                break;
            case "Honda" :
                MainActivity.hondaProgressBar.setVisibility(View.GONE);
                saveHondaState("1", 0);
                MainActivity.hondaDownloaded = 1;
                hondaRowShown = 0;
                break;
            case "Kawasaki" :
                MainActivity.kawasakiProgressBar.setVisibility(View.GONE);
                saveKawasakiState("1", 0);
                MainActivity.kawasakiDownloaded = 1;
                kawasakiRowShown = 0;
                break;
            case "KTM" :
                MainActivity.ktmProgressBar.setVisibility(View.GONE);
                saveKtmState("1", 0);
                MainActivity.ktmDownloaded = 1;
                ktmRowShown = 0;
                break;
            case "Moto Guzzi" :
                MainActivity.motoGuzziProgressBar.setVisibility(View.GONE);
                saveMotoGuzziState("1", 0);
                MainActivity.motoGuzziDownloaded = 1;
                motoGuzziRowShown = 0;
                break;
            case "Royal Enfield" :
                MainActivity.royalEnfieldProgressBar.setVisibility(View.GONE);
                saveRoyalEnfieldState("1", 0);
                MainActivity.royalEnfieldDownloaded = 1;
                royalEnfieldRowShown = 0;
                break;
        }
        if (carclass.downloadProgressBar != null) {
            if (carclass.selectedBrand.matches(selectedBrand)) {
                // Set to 100 whatever the bar's max is; with 3 files beginDownload set that max to
                // 96.
                carclass.downloadProgressBar.setProgress(100);
                carclass.downloadButton.setTextColor(Color.rgb(88, 198, 83));
                carclass.downloadButton.setText(activeContext.getString(R.string.downloaded));
                carclass.downloadProgressBar.setVisibility(View.INVISIBLE);
                carclass.downloadIndex = fileCount;
            }
        }
        MainActivity.downloadActive = 0;
        fileIndex = 0;
        stepCount = 0;
        // Removes every tick of the watcher that is pending on the current handler.
        handler.removeCallbacksAndMessages(null);
        // startNotified is cleared only while all three pending-section views are INVISIBLE; while
        // any row is pending, the next automatic start stays silent.
        if ((MainActivity.pendingLayout.getVisibility() == View.INVISIBLE) &
                (MainActivity.pendingTitle.getVisibility() == View.INVISIBLE) &
                (MainActivity.pendingDivider.getVisibility() == View.INVISIBLE)) {
            if (startNotified != 0) {
                startNotified = 0;
            }
        }
        if (!(offlineToastShown == 1)) {
            updateIndicators();
        }
        Toast.makeText(activeContext, activeContext.getString(R.string.downloadfinished) + " - " + (brandName),Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts a session for one brand. Origin 1 uses appContext and checks for a connection first;
     * any other origin uses carContext and skips that check.
     */
    public void beginDownload(String choiceBrand, int origin) {
        if ((origin == 1) & !isOnline()) {
            // While offlineWarningShown is 1, further offline calls stay silent until
            // scheduleRetryCooldown clears it.
            if (!(offlineWarningShown == 1)) {
                if (MainActivity.autoDownloadMode == 1) {
                    Toast.makeText(appContext, appContext.getString(R.string.checkinternet4), Toast.LENGTH_LONG).show();
                }
                else {
                    if (MainActivity.autoDownloadMode == 2) {
                        Toast.makeText(appContext, appContext.getString(R.string.checkinternet3), Toast.LENGTH_LONG).show();
                    }
                }
                offlineWarningShown = 1;
                scheduleRetryCooldown();
            }
        }
        else {
            // downloadActive allows one session at a time: a second brand requested now is
            // dropped, not queued.
            if (MainActivity.downloadActive != 1) {
                if (origin == 1) {
                    activeContext = appContext;
                }
                else {
                    activeContext = carContext;
                }
                // A brand outside the six keeps the previous soundArrayRes and shows no bar.
                switch (choiceBrand) {
                    case "Ducati":
                        soundArrayRes = R.array.sf_ducati;
                        brandName = activeContext.getString(R.string.ducati);
                        MainActivity.ducatiProgressBar.setVisibility(View.VISIBLE);
                        ducatiRowShown = 1;
                        break;
                    case "Honda":
                        soundArrayRes = R.array.sf_honda;
                        brandName = activeContext.getString(R.string.honda);
                        MainActivity.hondaProgressBar.setVisibility(View.VISIBLE);
                        hondaRowShown = 1;
                        break;
                    case "Kawasaki":
                        soundArrayRes = R.array.sf_kawasaki;
                        brandName = activeContext.getString(R.string.kawasaki);
                        MainActivity.kawasakiProgressBar.setVisibility(View.VISIBLE);
                        kawasakiRowShown = 1;
                        break;
                    case "KTM":
                        soundArrayRes = R.array.sf_ktm;
                        brandName = activeContext.getString(R.string.ktm);
                        MainActivity.ktmProgressBar.setVisibility(View.VISIBLE);
                        ktmRowShown = 1;
                        break;
                    case "Moto Guzzi":
                        soundArrayRes = R.array.sf_motoguzzi;
                        brandName = activeContext.getString(R.string.motoguzzi);
                        MainActivity.motoGuzziProgressBar.setVisibility(View.VISIBLE);
                        motoGuzziRowShown = 1;
                        break;
                    case "Royal Enfield":
                        soundArrayRes = R.array.sf_royalenfield;
                        brandName = activeContext.getString(R.string.royalenfield);
                        MainActivity.royalEnfieldProgressBar.setVisibility(View.VISIBLE);
                        royalEnfieldRowShown = 1;
                        break;
                }
                fileCount = activeContext.getResources().getStringArray(soundArrayRes).length;
                // Each file counts twice: once for the download and once for the internal copy
                progressStep = 100 / (fileCount + fileCount);
                if (carclass.downloadProgressBar != null) {
                    if (carclass.selectedBrand.matches(choiceBrand)) {
                        carclass.downloadProgressBar.setVisibility(View.VISIBLE);
                        carclass.downloadProgressBar.setMax(progressStep * (fileCount + fileCount));
                        carclass.downloadProgressBar.setProgress(0);
                        carclass.downloadButton.setText(activeContext.getString(R.string.downloading) + "...");
                    }
                }
                // Flags left by an earlier session are cleared here. progress, stepCount and
                // fileIndex are not, so they depend on the completion or reset that ended that
                // session.
                MainActivity.downloadActive = 1;
                offlineToastShown = 0;
                fileAlreadyPresent = 0;
                pendingCompletion = 0;
                // Mode 2 announces every start; other modes announce only once, until
                // startNotified is cleared.
                if (MainActivity.autoDownloadMode == 2) {
                    Toast.makeText(activeContext, activeContext.getString(R.string.startingdownload), Toast.LENGTH_SHORT).show();
                    if (MainActivity.downloadBanner != null) {
                        MainActivity.downloadBanner.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (startNotified == 0) {
                        Toast.makeText(activeContext, activeContext.getString(R.string.startingdownload), Toast.LENGTH_SHORT).show();
                        if (MainActivity.downloadBanner != null) {
                            MainActivity.downloadBanner.setVisibility(View.VISIBLE);
                        }
                        startNotified = 1;
                    }
                }
                MainActivity.downloadingCarText.setText( brandName);
                MainActivity.downloadedLayout.setVisibility(View.GONE);
                MainActivity.bubbleHeader1.setVisibility(View.VISIBLE);
                MainActivity.downloadingLayout.setVisibility(View.VISIBLE);
                fileAlreadyPresent = 0;
                // Each start creates a new watcher Handler, which onDownloadComplete stops.
                startConnectionWatcher();
                updateIndicators();
                // Assigned before the first file is requested, because the progress steps, the
                // completion and the watcher all read it.
                selectedBrand = choiceBrand;
                // Requests the file at the current fileIndex, which is 0 after a normal
                // completion.
                updateCurrentFileName();
            }
        }
    }

    /**
     * Checks app-private files through appContext, whatever activeContext holds.
     */
    public boolean fileExistsInternal(String filename) {
        File file = appContext.getFileStreamPath(filename);
        return file.exists();
    }

    /**
     * Looks up fileName for fileIndex and, if the session is still active, requests that file's
     * URL; otherwise it resets fileIndex to 0. fileIndex must be below the array length, which the
     * last-file check in removeDownloadedFile keeps.
     */
    public void updateCurrentFileName() {
        String[] auto_download_sounds = activeContext.getResources().getStringArray(soundArrayRes);
        fileName = auto_download_sounds[fileIndex];
        if (MainActivity.downloadActive == 1){
            fetchDownloadUrl();
        }
        else {
            fileIndex = 0;
        }
    }

    /**
     * clear() removes every other key in the file, so it holds only downloadautomatically. The
     * value is stored as a string, "2" for every call in this class, and apply writes it
     * asynchronously.
     */
    public void setAutoDownloadFlag(int value) {
        String prefValue = String.valueOf(value);
        SharedPreferences prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putString("downloadautomatically", prefValue);
        editor.apply();
    }

    /**
     * Writes the brand's state as a string, "1" or "0", into its own file and clears any other key
     * there. operation 1 picks carContext and any other value picks appContext, and the choice
     * stays in activeContext for the toasts that follow.
     */
    public void saveDucatiState(String stateValue, int operation) {
        if (operation == 1) {
            activeContext = carContext;
        }
        else {
            activeContext = appContext;
        }
        ducatiPrefs = activeContext.getSharedPreferences("MyDDucati", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ducatiPrefs.edit();
        editor.clear();
        editor.putString(ducatiPrefKey, stateValue);
        editor.apply();
    }

    /**
     * Same pattern as saveDucatiState, for the Honda file and key.
     */
    public void saveHondaState(String stateValue, int operation) {
        if (operation == 1) {
            activeContext = carContext;
        }
        else {
            activeContext = appContext;
        }
        hondaPrefs = activeContext.getSharedPreferences("MyDHonda", Context.MODE_PRIVATE);
        SharedPreferences.Editor edito = hondaPrefs.edit();
        edito.clear();
        edito.putString(hondaPrefKey, stateValue);
        edito.apply();
    }

    /**
     * Same pattern as saveDucatiState, for the Kawasaki file and key.
     */
    public void saveKawasakiState(String stateValue, int operation) {
        if (operation == 1) {
            activeContext = carContext;
        }
        else {
            activeContext = appContext;
        }
        kawasakiPrefs = activeContext.getSharedPreferences("MyDKawasaki", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = kawasakiPrefs.edit();
        edit.clear();
        edit.putString(kawasakiPrefKey, stateValue);
        edit.apply();
    }

    /**
     * Same pattern as saveDucatiState, for the KTM file and key.
     */
    public void saveKtmState(String stateValue, int operation) {
        if (operation == 1) {
            activeContext = carContext;
        }
        else {
            activeContext = appContext;
        }
        ktmPrefs = activeContext.getSharedPreferences("MyDKTM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editQ3 = ktmPrefs.edit();
        editQ3.clear();
        editQ3.putString(ktmPrefKey, stateValue);
        editQ3.apply();
    }

    /**
     * Same pattern as saveDucatiState, for the Moto Guzzi file and key.
     */
    public void saveMotoGuzziState(String stateValue, int operation) {
        if (operation == 1) {
            activeContext = carContext;
        }
        else {
            activeContext = appContext;
        }
        motoGuzziPrefs = activeContext.getSharedPreferences("MyDMotoGuzzi", Context.MODE_PRIVATE);
        SharedPreferences.Editor yEdit = motoGuzziPrefs.edit();
        yEdit.clear();
        yEdit.putString(motoGuzziPrefKey, stateValue);
        yEdit.apply();
    }

    /**
     * Same pattern as saveDucatiState, for the Royal Enfield file and key.
     */
    public void saveRoyalEnfieldState(String stateValue, int operation) {
        if (operation == 1) {
            activeContext = carContext;
        }
        else {
            activeContext = appContext;
        }
        royalEnfieldPrefs = activeContext.getSharedPreferences("MyDRoyalEnfield", Context.MODE_PRIVATE);
        SharedPreferences.Editor zEdit = royalEnfieldPrefs.edit();
        zEdit.clear();
        zEdit.putString(royalEnfieldPrefKey, stateValue);
        zEdit.apply();
    }

    // Copies the downloaded file into app-private storage under the name with an "int" suffix
    public void copyToInternalStorage() {
        // Reads the public copy in 1024-byte chunks; read returns -1 at end of file, which ends
        // the loop. A failed copy (a failed download, full storage) ends the session unfinished:
        // the partial internal copy is removed and the public copy kept.
        File file = new File(Environment.getExternalStorageDirectory() + "/Download/" + fileName + fileExtension);
        // Try-with-resources closes both streams, even when the copy fails. MODE_PRIVATE replaces
        // any earlier internal copy of the same name.
        try (FileInputStream fileInputStream = new FileInputStream(file);
             FileOutputStream fileOut = activeContext.openFileOutput(fileName + "int", Context.MODE_PRIVATE)) {
            while ((bytesRead = fileInputStream.read(copyBuffer)) > 0) {
                fileOut.write(copyBuffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activeContext.deleteFile(fileName + "int");
            MainActivity.downloadActive = 0;
            Toast.makeText(activeContext, activeContext.getString(R.string.error_code_Q), Toast.LENGTH_SHORT).show();
            return;
        }
        // Skipped while the watcher reports the connection lost. Otherwise the public copy is
        // deleted and the next file requested.
        if (!(offlineToastShown == 1)) {
            removeDownloadedFile();
        }
    }

    /**
     * Acts only in mode 1, and only for brands whose count exceeds their downloaded flag, such as
     * count 1 with downloaded 0. Such a brand gets a pending row while it is not downloading and
     * loses it while it is. hideIndicatorsIfIdle hides the whole section once no row is left, and
     * other brands are left untouched.
     */
    public void updateIndicators() {
        if (MainActivity.autoDownloadMode == 1) {
            if (MainActivity.ducatiCount > MainActivity.ducatiDownloaded) {
                if (ducatiRowShown == 0) {
                    MainActivity.ducatiPendingRow.setVisibility(View.VISIBLE);
                    MainActivity.pendingLayout.setVisibility(View.VISIBLE);
                    MainActivity.pendingTitle.setVisibility(View.VISIBLE);
                    MainActivity.pendingDivider.setVisibility(View.VISIBLE);
                }
                else if (ducatiRowShown == 1) {
                    MainActivity.ducatiPendingRow.setVisibility(View.GONE);
                    hideIndicatorsIfIdle();
                }
            }
            if (MainActivity.hondaCount > MainActivity.hondaDownloaded) {
                if (hondaRowShown == 0) {
                    MainActivity.hondaPendingRow.setVisibility(View.VISIBLE);
                    MainActivity.pendingLayout.setVisibility(View.VISIBLE);
                    MainActivity.pendingTitle.setVisibility(View.VISIBLE);
                    MainActivity.pendingDivider.setVisibility(View.VISIBLE);
                }
                else if (hondaRowShown == 1) {
                    MainActivity.hondaPendingRow.setVisibility(View.GONE);
                    hideIndicatorsIfIdle();
                }
            }
            if (MainActivity.kawasakiCount > MainActivity.kawasakiDownloaded) {
                if (kawasakiRowShown == 0) {
                    MainActivity.kawasakiPendingRow.setVisibility(View.VISIBLE);
                    MainActivity.pendingLayout.setVisibility(View.VISIBLE);
                    MainActivity.pendingTitle.setVisibility(View.VISIBLE);
                    MainActivity.pendingDivider.setVisibility(View.VISIBLE);
                }
                else if (kawasakiRowShown == 1) {
                    MainActivity.kawasakiPendingRow.setVisibility(View.GONE);
                    hideIndicatorsIfIdle();
                }
            }
            if (MainActivity.ktmCount > MainActivity.ktmDownloaded) {
                if (ktmRowShown == 0) {
                    MainActivity.ktmPendingRow.setVisibility(View.VISIBLE);
                    MainActivity.pendingLayout.setVisibility(View.VISIBLE);
                    MainActivity.pendingTitle.setVisibility(View.VISIBLE);
                    MainActivity.pendingDivider.setVisibility(View.VISIBLE);
                }
                else if (ktmRowShown == 1) {
                    MainActivity.ktmPendingRow.setVisibility(View.GONE);
                    hideIndicatorsIfIdle();
                }
            }
            if (MainActivity.motoGuzziCount > MainActivity.motoGuzziDownloaded) {
                if (motoGuzziRowShown == 0) {
                    MainActivity.motoGuzziPendingRow.setVisibility(View.VISIBLE);
                    MainActivity.pendingLayout.setVisibility(View.VISIBLE);
                    MainActivity.pendingTitle.setVisibility(View.VISIBLE);
                    MainActivity.pendingDivider.setVisibility(View.VISIBLE);
                }
                else if (motoGuzziRowShown == 1) {
                    MainActivity.motoGuzziPendingRow.setVisibility(View.GONE);
                    hideIndicatorsIfIdle();
                }
            }
            if (MainActivity.royalEnfieldCount > MainActivity.royalEnfieldDownloaded) {
                if (royalEnfieldRowShown == 0) {
                    MainActivity.royalEnfieldPendingRow.setVisibility(View.VISIBLE);
                    MainActivity.pendingLayout.setVisibility(View.VISIBLE);
                    MainActivity.pendingTitle.setVisibility(View.VISIBLE);
                    MainActivity.pendingDivider.setVisibility(View.VISIBLE);
                }
                else if (royalEnfieldRowShown == 1) {
                    MainActivity.royalEnfieldPendingRow.setVisibility(View.GONE);
                    hideIndicatorsIfIdle();
                }
            }
        }
    }

    public void updateProgressUi() {
        // Called from removeDownloadedFile, from the end of startDownload and from the download
        // receiver. Each call adds one step and shows the brand's bar and the downloading layout.
        progress = progress + progressStep;
        stepCount = stepCount + 1;
        switch (selectedBrand) {
            case "Ducati" :
                MainActivity.ducatiProgressBar.setVisibility(View.VISIBLE);
                break;
            case "Honda" :
                MainActivity.hondaProgressBar.setVisibility(View.VISIBLE);
                break;
            case "Kawasaki" :
                MainActivity.kawasakiProgressBar.setVisibility(View.VISIBLE);
                break;
            case "KTM" :
                MainActivity.ktmProgressBar.setVisibility(View.VISIBLE);
                break;
            case "Moto Guzzi" :
                MainActivity.motoGuzziProgressBar.setVisibility(View.VISIBLE);
                break;
            case "Royal Enfield" :
                MainActivity.royalEnfieldProgressBar.setVisibility(View.VISIBLE);
                break;
        }
        downloadProgress = progress;
        if (carclass.downloadProgressBar != null) {
            if (carclass.selectedBrand.matches(selectedBrand)) {
                carclass.downloadProgressBar.setVisibility(View.VISIBLE);
                carclass.downloadProgressBar.setProgress(downloadProgress);
                carclass.downloadButton.setText(activeContext.getString(R.string.downloading) + "...");
            }
        }
        // The bars are hidden before cancelPressed is cleared below, so a cancellation seen during
        // this step still hides them.
        if (MainActivity.cancelPressed == 1) {
            MainActivity.ducatiProgressBar.setVisibility(View.GONE);
            MainActivity.hondaProgressBar.setVisibility(View.GONE);
            MainActivity.kawasakiProgressBar.setVisibility(View.GONE);
            MainActivity.ktmProgressBar.setVisibility(View.GONE);
            MainActivity.motoGuzziProgressBar.setVisibility(View.GONE);
            MainActivity.royalEnfieldProgressBar.setVisibility(View.GONE);
        }
        // Only a cancellation or a watcher reset sets cancelRequested, so a cancelPressed set
        // without one survives until removeDownloadedFile sees it.
        if(cancelRequested == 1) {
            MainActivity.cancelPressed = 0;
            cancelRequested = 0;
        }
        MainActivity.downloadingCarText.setText(brandName);
        MainActivity.downloadedLayout.setVisibility(View.GONE);
        MainActivity.bubbleHeader1.setVisibility(View.VISIBLE);
        MainActivity.downloadingLayout.setVisibility(View.VISIBLE);
        updateIndicators();
        // updateProgressUi runs twice per file: once when the file advances and once from its
        // download step. The last file is the exception and gets only one call, because
        // removeDownloadedFile returns there without advancing. So the session ends after 2 ×
        // fileCount − 1 steps; with 3 files that is step 5. A session that a failed copy ended
        // does not complete.
        if (stepCount == ((fileCount * 2) - 1) & MainActivity.downloadActive == 1) {
            onDownloadComplete();
            // Reset once onDownloadComplete returns; with 3 files it stood at 5 × 16 = 80 at this
            // point.
            progress = 0;
        }
    }

    /**
     * Keeps at most one cooldown timer pending, since retryState is 3 while one waits. The delay
     * is 2 × 60 × 1000 = 120000 ms. When it fires, offlineWarningShown is cleared so beginDownload
     * can warn again, and the Handler posts on the calling thread's Looper.
     */
    public void scheduleRetryCooldown() {
        if (!(retryState == 3)) {
            retryState = 3;
            int waitTime = 2 * 60 * 1000;
            Handler retryTimer = new Handler();
            retryTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryState = 1;
                    offlineWarningShown = 0;
                }
            }, waitTime);
        }
    }
}
