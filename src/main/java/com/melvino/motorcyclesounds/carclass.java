/*
 * Shows one brand's motorcycle list and a detail page for each bike, plays engine and acceleration
 * sounds, tracks a brand-wide set of downloaded sound files, and exports a sound to shared storage
 * as notification sound, ringtone or share. onStart reads the brand from the intent once, loads
 * its resource arrays and download bounds, and runs checkDownloadState for downloadable brands. A
 * slot tap sets selectedCar and calls showCarView, whose loadCarDetails fills the views and picks
 * either bundled sounds or file keys and URLs. Both sound buttons share enginePlayer. When the
 * static downloadIndex reaches downloadTotal, sounds play from local files instead of streaming.
 */
package com.melvino.motorcyclesounds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class carclass extends Activity {
    DownloadManager downloadManager;
    /**
     * engineState and accelState hold "1" while the matching button is idle and "2" while its
     * sound plays. Every test uses String.matches, which must match the whole string, so it acts
     * as an exact comparison with "1" or "2". loadCarDetails and onResume reset both to "1".
     */
    String engineState;
    String accelState;
    /**
     * carSpecs holds the string array of the bike on screen and is replaced by loadCarDetails on
     * every selection. carSpecsAlt holds the brand's selection array of sound file keys, two
     * entries per bike; loadCarDetails and the check and delete walks read it.
     */
    String[] carSpecs;
    String[] carSpecsAlt;
    String currentSound;
    /**
     * carCount is the number of selection slots made visible and the wrap limit for the previous
     * and next buttons. onStart reads it from the stored per-brand count and falls back to the
     * brand's default count.
     */
    int carCount;
    /**
     * selectedCar is 1-based: slot N sets it to N, loadCarDetails maps it to modelArrayN, and the
     * typed arrays are indexed with selectedCar - 1.
     */
    int selectedCar;
    /**
     * selectionArrayRes is assigned in onStart only for brands with isDownloadable true. These are
     * the same brands for which the download button is made visible and checkDownloadState runs.
     */
    int selectionArrayRes;
    // never set here; download is only started while it is 0
    int downloadBlocked;
    /**
     * These typed arrays are obtained in onStart and indexed by selectedCar - 1. stArray and
     * accArray are filled only for brands whose sounds are bundled as raw resources; downloadable
     * brands leave them unset.
     */
    TypedArray buttonsArray;
    TypedArray picsArray;
    TypedArray stArray;
    TypedArray accArray;
    TextView carNameText;
    TextView engineText;
    TextView powerText;
    TextView accText;
    TextView speedText;
    TextView priceText;
    TextView electricLimitText;
    TextView marketValueText;
    TextView connectionErrorText;
    ImageView carImageView;
    /**
     * enginePlayer is the one player used by both the engine and the acceleration button, so
     * starting either sound first releases whatever the other was playing. onStop releases it and
     * sets it to null.
     */
    MediaPlayer enginePlayer;
    MediaPlayer backgroundPlayer;
    Button startEngineButton;
    Button startAccelButton;
    /**
     * Public static so other classes can reach these views. checkDownloadState and
     * deleteDownloadedSound look them up again on each call, so they point at the views of the
     * carclass that ran last.
     */
    public static Button downloadButton;
    Button downloadLinkButton;
    Button deleteYesButton;
    Button deleteNoButton;
    Button rateButton;
    public static ProgressBar downloadProgressBar;
    ProgressBar loadingBar;
    CheckBox daaCheckBox;
    ImageButton prevButton;
    ImageButton nextButton;
    ImageButton closeQuizButton;
    RelativeLayout selectViewLayout;
    RelativeLayout carViewLayout;
    RelativeLayout rateLayout;
    RelativeLayout deleteLayout;
    ImageButton carSlot1, carSlot2, carSlot3, carSlot4, carSlot5, carSlot6, carSlot7;
    ImageButton carSlot8, carSlot9, carSlot10, carSlot11, carSlot12, carSlot13, carSlot14;
    ImageButton carSlot15, carSlot16, carSlot17, carSlot18, carSlot19, carSlot20, carSlot21;
    ImageButton carSlot22, carSlot23, carSlot24, carSlot25, carSlot26, carSlot27, carSlot28;
    ImageButton carSlot29, carSlot30, carSlot31, carSlot32, carSlot33, carSlot34, carSlot35;
    ImageButton carSlot36, carSlot37, carSlot38, carSlot39, carSlot40;
    /**
     * pageOffset is 2 * (selectedCar - 1), the position of the bike's engine key in carSpecsAlt;
     * the acceleration key is the entry after it. Bike 3 gives pageOffset 4, so entries 4 and 5
     * are used.
     */
    int pageOffset;
    /**
     * Resource ids of each bike's spec string array, set in onStart for the current brand; ids not
     * assigned there stay 0.
     */
    int modelArray1, modelArray2, modelArray3, modelArray4, modelArray5, modelArray6;
    int modelArray7, modelArray8, modelArray9, modelArray10, modelArray11, modelArray12;
    int modelArray13, modelArray14, modelArray15, modelArray16, modelArray17, modelArray18;
    int modelArray19, modelArray20, modelArray21, modelArray22, modelArray23, modelArray24;
    int modelArray25, modelArray26, modelArray27, modelArray28, modelArray29, modelArray30;
    int modelArray31, modelArray32, modelArray33, modelArray34, modelArray35, modelArray36;
    int modelArray37, modelArray38, modelArray39, modelArray40;
    String carName, engineSpec, powerSpec, accSpec, speedSpec, priceSpec, marketValueSpec;
    String yearSpec, speedUnitSuffix, engineFileKey, accelFileKey, engineUrl, accelUrl;
    /**
     * Parsed from carSpecs[6]. A value of 0 hides the electric limit label, and any other number
     * shows it.
     */
    int hasElectricLimit;
    int engineSoundRes;
    int accelSoundRes;
    /**
     * Per-brand SharedPreferences keys under which onStart reads the number of visible bikes from
     * the "MyAutoanzahl" preferences.
     */
    public String APRILIA_PREF_KEY = "bikeanzahlaprilia";
    public String BMW_PREF_KEY = "bikeanzahlbmw";
    public String DUCATI_PREF_KEY = "bikeanzahlducati";
    public String HARLEY_PREF_KEY = "bikeanzahlharley";
    public String HONDA_PREF_KEY = "bikeanzahlhonda";
    public String HUSQVARNA_PREF_KEY = "bikeanzahlhusqvarna";
    public String INDIAN_PREF_KEY = "bikeanzahlindian";
    public String KAWASAKI_PREF_KEY = "bikeanzahlkawasaki";
    public String KTM_PREF_KEY = "bikeanzahlktm";
    public String MOTO_GUZZI_PREF_KEY = "bikeanzahlmotoguzzi";
    public String ROYAL_ENFIELD_PREF_KEY = "bikeanzahlroyalenfield";
    public String SUZUKI_PREF_KEY = "bikeanzahlsuzuki";
    public String TRIUMPH_PREF_KEY = "bikeanzahltriumph";
    public String YAMAHA_PREF_KEY = "bikeanzahlyamaha";
    public String currentPrefKey = "";
    int carPicRes;
    public static String selectedBrand;
    /**
     * Default bike counts per brand. They become carCount when no count is stored under the
     * brand's key.
     */
    int apriliaBikeCount = 6;
    int bmwBikeCount = 6;
    int ducatiBikeCount = 6;
    int harleyBikeCount = 6;
    int hondaBikeCount = 6;
    int husqvarnaBikeCount = 2;
    int indianBikeCount = 2;
    int kawasakiBikeCount = 6;
    int ktmBikeCount = 6;
    int motoGuzziBikeCount = 2;
    int royalEnfieldBikeCount = 2;
    int suzukiBikeCount = 6;
    int triumphBikeCount = 6;
    int yamahaBikeCount = 6;
    public int currentBikeCount = 0;
    /**
     * Key in the "MyAd" preferences. loadBannerAd hides the banner only when its value is exactly
     * "1".
     */
    public String AD_PREF_KEY = "ad";
    public SharedPreferences autoCountPrefs;
    /**
     * Every export goes through this single staging file under the external storage root, so each
     * save overwrites the previous sound.mp3 before registering it in MediaStore.
     */
    public String soundRootPath = Environment.getExternalStorageDirectory() + "/Motorcyclesounds";
    public String soundFilePath = soundRootPath + "/sound.mp3";
    public File soundDir = new File(soundRootPath);
    public File soundFile = new File(soundFilePath);
    public Uri soundUri = Uri.parse(soundFilePath);
    public InputStream inputStream;
    public FileOutputStream outputStream;
    /**
     * copyBuffer, bytesRead, inputStream and outputStream are shared fields used by every copy
     * loop in the save methods. Each read moves at most 1024 bytes.
     */
    public byte[] copyBuffer = new byte[1024];
    public int bytesRead = 0;
    public Intent shareIntent;
    /**
     * ringtoneUri is the MediaStore row created by the latest save. setNotificationSound,
     * setRingtoneSound and the share option all use it, so they act on whichever sound was
     * exported last. notificationUri is set only on the download paths.
     */
    Uri ringtoneUri;
    public Uri notificationUri;
    String soundExtension = ".mp3";
    /**
     * downloadIndex is static and 1-based: entry downloadIndex - 1 of the selection array is the
     * one being checked or deleted. After checkDownloadState finds every file, it equals
     * downloadTotal, which startDownload and both sound buttons read as "all files downloaded".
     * Otherwise it is put back to 1.
     */
    public static int downloadIndex = 1;
    /**
     * onStart replaces this with twice the number of entries in buttonsArray, two sound files per
     * bike; 16 is only the value before that runs.
     */
    int downloadTotal = 16;
    /**
     * engineReady becomes 1 when a streamed sound finishes preparing. The 5000 ms checks posted by
     * either sound button read it to decide whether to show the connection error. Completion and
     * stop set it back to 0.
     */
    int engineReady = 0;
    StorageReference storageRef;
    StorageReference soundRef;
    public static Context appContext;
    /**
     * progressMax and progressStep are recomputed in onStart. 100 / progressMax is integer
     * division done before the widening to double, so the default 32 yields 3 and progressStep
     * holds 3.0.
     */
    int progressMax = 32;
    double progressStep = 100 / progressMax;
    /**
     * Request codes that tell onRequestPermissionsResult which action to resume after the storage
     * permission prompt: starting the download, saving the engine sound or saving the acceleration
     * sound.
     */
    private static final int DOWNLOAD_PERMISSION_REQUEST = 1234;
    private static final int SAVE_ENGINE_PERMISSION_REQUEST = 123;
    private static final int SAVE_ACCEL_PERMISSION_REQUEST = 321;
    /**
     * onStart overwrites this with the brand name from the intent extra, and it is passed to
     * beginDownload as the brand to fetch.
     */
    String selectedBrandKey = "aston";
    /**
     * True for brands whose sounds are fetched and kept as private files, false for brands with
     * bundled raw sounds. It picks the branch in loadCarDetails, in both sound buttons and in both
     * save methods.
     */
    Boolean isDownloadable = false;
    /**
     * Returns the application context stored at the end of onCreate. It is null until a carclass
     * has been created, since the static field starts unset.
     */
    public static Context getAppContext() {
        return carclass.appContext;}
    /**
     * contextRef is this activity. Anonymous listeners use it because inside them this refers to
     * the listener object.
     */
    Context contextRef = this;
    TextView yearText;
    /**
     * startedOnce makes onStart run the brand setup only on the first start. Later starts, after
     * coming back from another screen, only reload the banner.
     */
    int startedOnce = 0;

    /**
     * Takes the extension from the path or URL and looks it up in MimeTypeMap. A missing extension
     * or one with no known type gives null. For soundFile's path the lookup uses mp3.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }return type;}
    /**
     * Asks ConnectivityManager for the active network. No active network counts as unavailable,
     * and so does a network that exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }private void releaseEnginePlayer() {
        // Stops and releases the shared player and clears the field, so the next start builds a
        // new MediaPlayer. When no player exists it does nothing.
        if (enginePlayer != null) { enginePlayer.stop();
            enginePlayer.release(); enginePlayer = null;
        }}
    /**
     * Reads the flag from the "MyAd" preferences on each call, with "0" as default. Any value
     * other than exactly "1" loads a new banner request into adView. "1" hides the view with GONE
     * so it takes no layout space.
     */
    public void loadBannerAd() {
        SharedPreferences sharedPref = getSharedPreferences("MyAd", MODE_PRIVATE); if (sharedPref != null) {
            String adFlag = sharedPref.getString(AD_PREF_KEY, "0"); if (!adFlag.matches("1")) {
                AdView adView = findViewById(R.id.adView);
                AdRequest.Builder requestBuilder = new AdRequest.Builder(); requestBuilder.setRequestAgent("android_studio:ad_template");
                adView.loadAd(requestBuilder.build());
            } else {
                AdView adView = findViewById(R.id.adView); adView.setVisibility(View.GONE);
            }
        }}
    /**
     * Walks the selection array from downloadIndex, one entry per call, looking for each
     * "<entry>int" file in the app's private files directory. It stops at the first missing file,
     * saves "0" for the brand and puts downloadIndex back to 1. If every entry up to
     * downloadTotal exists, downloadIndex ends equal to downloadTotal, the button shows
     * "downloaded" and "1" is saved. Recursion goes at most downloadTotal - downloadIndex calls
     * deep.
     */
    public void checkDownloadState() {
        // The views are looked up again on each call, including each recursive step, because the
        // fields are static and may still point at another instance's views.
        downloadButton = findViewById(R.id.download); downloadProgressBar = findViewById(R.id.downloadprogress);
        // On API 23 and later, without storage write permission the method returns at once and
        // leaves downloadIndex and the saved brand state unchanged. The branch for older versions
        // runs the same steps without that check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { return;
            }
            // The array is reloaded on each step. downloadIndex 1 reads entry 0, so with
            // downloadTotal 12 the last step reads entry 11.
            carSpecsAlt = getResources().getStringArray(selectionArrayRes); currentSound = carSpecsAlt[downloadIndex - 1];
            if (!isSoundSaved(currentSound + "int")) {
                downloadIndex = 1; setBikeCountAndReset("0", false); return;
            }
            // Trace with downloadTotal 4 and all four files present: the steps at index 1, 2 and 3
            // each increment and recurse, and the step at index 4 falls through to mark the button
            // downloaded and save "1". If entry 1 is missing, the step at index 2 resets to 1 and
            // saves "0".
            if (downloadIndex != downloadTotal) { downloadIndex++; checkDownloadState();
                return; }
        } else {
            carSpecsAlt = getResources().getStringArray(selectionArrayRes); currentSound = carSpecsAlt[downloadIndex - 1];
            if (!isSoundSaved(currentSound + "int")) {
                downloadIndex = 1; setBikeCountAndReset("0", false); return;
            }
            if (downloadIndex != downloadTotal) { downloadIndex++; checkDownloadState();
                return;
            }
        }downloadButton.setTextColor(Color.rgb(88, 198, 83)); downloadButton.setText(getString(R.string.downloaded));
        // The progress bar is hidden once the full set is found, so the button's downloaded text
        // stands alone.
        downloadProgressBar.setVisibility(View.INVISIBLE); setBikeCountAndReset("1", false);
    }
    /**
     * Deletes "<entry>int" for each entry from downloadIndex onward; confirmDeleteSound sets that
     * to 1 first. If an entry is missing, the walk ends there and the reset below does not run.
     * After the last entry, the button text is restored, the downloader flag is set to 2, the
     * brand state is saved as "0" with reset, MainActivity.autoDownloadMode becomes 2 and
     * downloadIndex returns to 1.
     */
    public void deleteDownloadedSound() {
        // Reads the key at entry downloadIndex - 1 with the same "int" suffix as
        // checkDownloadState, so a file counts here only if isSoundSaved finds it in the private
        // files directory.
        downloadButton = findViewById(R.id.download); downloadProgressBar = findViewById(R.id.downloadprogress);
        carSpecsAlt = getResources().getStringArray(selectionArrayRes); currentSound = carSpecsAlt[downloadIndex - 1];
        if (isSoundSaved(currentSound + "int")) {
            // The file is built from getFilesDir, the directory that getFileStreamPath in
            // isSoundSaved also resolves against, so the name checked is the name deleted. The
            // result of delete is not read.
            File dir = contextRef.getFilesDir(); File file = new File(dir, currentSound + "int"); file.delete();
            // Recursion moves one entry per call. Starting at index 1 with downloadTotal 12, the
            // walk deletes entries 0 through 11 in twelve nested calls before the reset branch
            // runs.
            if (downloadIndex != downloadTotal) { downloadIndex++; deleteDownloadedSound();
            } else {
                downloadButton.setText(getString(R.string.clicktod));
                MotorcycleSoundDownloader motorcycleSoundDownloader = new MotorcycleSoundDownloader();
                motorcycleSoundDownloader.setAutoDownloadFlag(2);
                // Passing true clears MainActivity's per-brand flag as well as saving "0".
                // downloadIndex returns to 1, so both sound buttons stream again instead of
                // opening local files.
                setBikeCountAndReset("0", true); MainActivity.autoDownloadMode = 2; downloadIndex = 1;
            }
        }
    }
    /**
     * Makes the delete panel visible before starting the down animation so the slide-in is drawn.
     * The listener callbacks are empty.
     */
    public void showDeletePanel() {
        deleteLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(contextRef, R.anim.down); anim.reset();
        deleteLayout.clearAnimation(); deleteLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }@Override
            public void onAnimationEnd(Animation animation) {
            }@Override
            public void onAnimationRepeat(Animation animation) {}});
    }

    /**
     * Starts the up animation and sets the panel to GONE only in onAnimationEnd, so the panel
     * stays visible while it slides out.
     */
    public void hideDeletePanel() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.up); anim.reset();
        deleteLayout.clearAnimation(); deleteLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }@Override
            public void onAnimationEnd(Animation animation) {
                deleteLayout.setVisibility(View.GONE);
            }@Override
            public void onAnimationRepeat(Animation animation) {}});
    }
    /**
     * downloadIndex is set to 1 first because deleteDownloadedSound walks from the current index.
     * startDownload only shows this panel when the index equals downloadTotal, so without the
     * reset only the last file would be checked and deleted.
     */
    public void confirmDeleteSound() {
        downloadIndex = 1;
        Animation anim = AnimationUtils.loadAnimation(contextRef, R.anim.up); anim.reset();
        deleteLayout.clearAnimation(); deleteLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The deletion runs synchronously when the hide animation starts. When the walk
                // completes it sets the button text back itself, after this deleting text, and
                // then the progress is cleared and the text turned white.
                downloadButton.setText(getString(R.string.deleting) + "...");
                deleteDownloadedSound();
                downloadProgressBar.setProgress(0);
                downloadButton.setTextColor(Color.rgb(255,255,255));
            }@Override
            public void onAnimationEnd(Animation animation) {
                deleteLayout.setVisibility(View.GONE);
            }@Override
            public void onAnimationRepeat(Animation animation) { }});
    }
    /**
     * Handles a tap on the download button when no other download is active. The checks run in
     * this order: offer deletion, refuse while blocked, warn about the network, ask for
     * permission, and finally begin the download.
     */
    public void startDownload() {
        // downloadIndex equal to downloadTotal means checkDownloadState found every file, so a tap
        // opens the delete panel instead of downloading.
        if (downloadIndex == downloadTotal) { showDeletePanel();
        } else if  (downloadBlocked == 0) {
            // Without a network the button shows an orange warning, and after 5000 ms the default
            // text and near-white colour return. No download starts.
            if (!isNetworkAvailable()) {
                downloadButton.setTextColor(Color.rgb(255, 187, 51));
                downloadButton.setText(getString(R.string.checkinternet));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadButton.setText(getString(R.string.clicktod));
                        downloadButton.setTextColor(Color.rgb(250, 250, 250));
                    }}, 5000);
            } else {
                // On API 23 and later a missing permission is requested and the method returns; if
                // the user grants it, the download starts from onRequestPermissionsResult. If the
                // permission is already held, the download begins here with the brand name from
                // the intent.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]
                                        {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                DOWNLOAD_PERMISSION_REQUEST);return;
                    } else {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                            MotorcycleSoundDownloader myDownload = new MotorcycleSoundDownloader();
                            myDownload.beginDownload(selectedBrandKey, 2);}}
                } else { MotorcycleSoundDownloader myDownload = new MotorcycleSoundDownloader();
                    myDownload.beginDownload(selectedBrandKey, 2); }}
        }}

    /**
     * getFileStreamPath resolves the name inside the app's private files directory, so only files
     * stored there are found.
     */
    public boolean isSoundSaved(String fileName) {
        File file = getBaseContext().getFileStreamPath(fileName);return file.exists();
    }
    @SuppressLint("ResourceType")
    public void updateSelectButtons() {
        // Slot N is shown only when carCount is at least N. Its background comes from buttonsArray
        // index N - 1, with a fallback drawable if that index has no resource. With carCount 6,
        // slots 1 to 6 become visible and slots 7 to 40 keep the visibility the layout gives them.
        if (carCount>=1) {carSlot1.setBackgroundResource(buttonsArray.getResourceId(0, R.drawable.ars125b)); carSlot1.setVisibility(View.VISIBLE); }if (carCount>=2) {carSlot2.setBackgroundResource(buttonsArray.getResourceId(1, R.drawable.ars125b)); carSlot2.setVisibility(View.VISIBLE); }if (carCount>=3 ) {carSlot3.setBackgroundResource(buttonsArray.getResourceId(2, R.drawable.ars125b)); carSlot3.setVisibility(View.VISIBLE); }if (carCount>=4) {carSlot4.setBackgroundResource(buttonsArray.getResourceId(3, R.drawable.ars125b)); carSlot4.setVisibility(View.VISIBLE); }if (carCount>=5) {carSlot5.setBackgroundResource(buttonsArray.getResourceId(4, R.drawable.ars125b)); carSlot5.setVisibility(View.VISIBLE); }if (carCount>=6) {carSlot6.setBackgroundResource(buttonsArray.getResourceId(5, R.drawable.ars125b)); carSlot6.setVisibility(View.VISIBLE); }if (carCount>=7) {carSlot7.setBackgroundResource(buttonsArray.getResourceId(6, R.drawable.ars125b)); carSlot7.setVisibility(View.VISIBLE); }if (carCount>=8) {carSlot8.setBackgroundResource(buttonsArray.getResourceId(7, R.drawable.ars125b)); carSlot8.setVisibility(View.VISIBLE); }if (carCount>=9) {carSlot9.setBackgroundResource(buttonsArray.getResourceId(8, R.drawable.ars125b)); carSlot9.setVisibility(View.VISIBLE); }if (carCount>=10) {carSlot10.setBackgroundResource(buttonsArray.getResourceId(9, R.drawable.ars125b)); carSlot10.setVisibility(View.VISIBLE); }
        if (carCount>=11) {carSlot11.setBackgroundResource(buttonsArray.getResourceId(10, R.drawable.ars125b)); carSlot11.setVisibility(View.VISIBLE); }if (carCount>=12) {carSlot12.setBackgroundResource(buttonsArray.getResourceId(11, R.drawable.ars125b)); carSlot12.setVisibility(View.VISIBLE); }if (carCount>=13 ) {carSlot13.setBackgroundResource(buttonsArray.getResourceId(12, R.drawable.ars125b)); carSlot13.setVisibility(View.VISIBLE); }if (carCount>=14) {carSlot14.setBackgroundResource(buttonsArray.getResourceId(13, R.drawable.ars125b)); carSlot14.setVisibility(View.VISIBLE); }if (carCount>=15) {carSlot15.setBackgroundResource(buttonsArray.getResourceId(14, R.drawable.ars125b)); carSlot15.setVisibility(View.VISIBLE); }if (carCount>=16) {carSlot16.setBackgroundResource(buttonsArray.getResourceId(15, R.drawable.ars125b)); carSlot16.setVisibility(View.VISIBLE); }if (carCount>=17) {carSlot17.setBackgroundResource(buttonsArray.getResourceId(16, R.drawable.ars125b)); carSlot17.setVisibility(View.VISIBLE); }if (carCount>=18) {carSlot18.setBackgroundResource(buttonsArray.getResourceId(17, R.drawable.ars125b)); carSlot18.setVisibility(View.VISIBLE); }if (carCount>=19) {carSlot19.setBackgroundResource(buttonsArray.getResourceId(18, R.drawable.ars125b)); carSlot19.setVisibility(View.VISIBLE); }if (carCount>=20) {carSlot20.setBackgroundResource(buttonsArray.getResourceId(19, R.drawable.ars125b)); carSlot20.setVisibility(View.VISIBLE); }
        if (carCount>=21) {carSlot21.setBackgroundResource(buttonsArray.getResourceId(20, R.drawable.ars125b)); carSlot21.setVisibility(View.VISIBLE); }if (carCount>=22) {carSlot22.setBackgroundResource(buttonsArray.getResourceId(21, R.drawable.ars125b)); carSlot22.setVisibility(View.VISIBLE); }if (carCount>=23 ) {carSlot23.setBackgroundResource(buttonsArray.getResourceId(22, R.drawable.ars125b)); carSlot23.setVisibility(View.VISIBLE); }if (carCount>=24) {carSlot24.setBackgroundResource(buttonsArray.getResourceId(23, R.drawable.ars125b)); carSlot24.setVisibility(View.VISIBLE); }if (carCount>=25) {carSlot25.setBackgroundResource(buttonsArray.getResourceId(24, R.drawable.ars125b)); carSlot25.setVisibility(View.VISIBLE); }if (carCount>=26) {carSlot26.setBackgroundResource(buttonsArray.getResourceId(25, R.drawable.ars125b)); carSlot26.setVisibility(View.VISIBLE); }if (carCount>=27) {carSlot27.setBackgroundResource(buttonsArray.getResourceId(26, R.drawable.ars125b)); carSlot27.setVisibility(View.VISIBLE); }if (carCount>=28) {carSlot28.setBackgroundResource(buttonsArray.getResourceId(27, R.drawable.ars125b)); carSlot28.setVisibility(View.VISIBLE); }if (carCount>=29) {carSlot29.setBackgroundResource(buttonsArray.getResourceId(28, R.drawable.ars125b)); carSlot29.setVisibility(View.VISIBLE); }if (carCount>=30) {carSlot30.setBackgroundResource(buttonsArray.getResourceId(29, R.drawable.ars125b)); carSlot30.setVisibility(View.VISIBLE); }
        if (carCount>=31) {carSlot31.setBackgroundResource(buttonsArray.getResourceId(30, R.drawable.ars125b)); carSlot31.setVisibility(View.VISIBLE); }if (carCount>=32) {carSlot32.setBackgroundResource(buttonsArray.getResourceId(31, R.drawable.ars125b)); carSlot32.setVisibility(View.VISIBLE); }if (carCount>=33 ) {carSlot33.setBackgroundResource(buttonsArray.getResourceId(32, R.drawable.ars125b)); carSlot33.setVisibility(View.VISIBLE); }if (carCount>=34) {carSlot34.setBackgroundResource(buttonsArray.getResourceId(33, R.drawable.ars125b)); carSlot34.setVisibility(View.VISIBLE); }if (carCount>=35) {carSlot35.setBackgroundResource(buttonsArray.getResourceId(34, R.drawable.ars125b)); carSlot35.setVisibility(View.VISIBLE); }if (carCount>=36) {carSlot36.setBackgroundResource(buttonsArray.getResourceId(35, R.drawable.ars125b)); carSlot36.setVisibility(View.VISIBLE); }if (carCount>=37) {carSlot37.setBackgroundResource(buttonsArray.getResourceId(36, R.drawable.ars125b)); carSlot37.setVisibility(View.VISIBLE); }if (carCount>=38) {carSlot38.setBackgroundResource(buttonsArray.getResourceId(37, R.drawable.ars125b)); carSlot38.setVisibility(View.VISIBLE); }if (carCount>=39) {carSlot39.setBackgroundResource(buttonsArray.getResourceId(38, R.drawable.ars125b)); carSlot39.setVisibility(View.VISIBLE); }if (carCount>=40) {carSlot40.setBackgroundResource(buttonsArray.getResourceId(39, R.drawable.ars125b)); carSlot40.setVisibility(View.VISIBLE); }
    }
    /**
     * Binds the detail views, resets both sound buttons to their start images and idle states,
     * then loads the selected bike's spec array and fills the page. It does not touch
     * enginePlayer; the previous and next buttons release it before calling this.
     */
    public void loadCarDetails() {
        carNameText = findViewById(R.id.textView); engineText = findViewById(R.id.textView2); powerText = findViewById(R.id.textView3);
        accText = findViewById(R.id.textView4); speedText = findViewById(R.id.textView5); priceText = findViewById(R.id.textView6);
        electricLimitText = findViewById(R.id.textelectrolim); carImageView = findViewById(R.id.imageView2); marketValueText = findViewById(R.id.textViewMV);
        startEngineButton.setBackgroundResource(R.drawable.startengine); startAccelButton.setBackgroundResource(R.drawable.startaccel);
        engineState = "1"; accelState = "1";
       // Bike N selects modelArrayN and pageOffset 2 * (N - 1). A selectedCar outside 1 to 40
       // matches no case and leaves carSpecs and pageOffset as they were.
       switch (selectedCar){
           case 1: carSpecs = getResources().getStringArray(modelArray1); pageOffset = 0; break;
           case 2: carSpecs = getResources().getStringArray(modelArray2); pageOffset = 2; break;
           case 3: carSpecs = getResources().getStringArray(modelArray3); pageOffset = 4; break;
           case 4: carSpecs = getResources().getStringArray(modelArray4); pageOffset = 6; break;
           case 5: carSpecs = getResources().getStringArray(modelArray5); pageOffset = 8; break;
           case 6: carSpecs = getResources().getStringArray(modelArray6); pageOffset = 10; break;
           case 7: carSpecs = getResources().getStringArray(modelArray7); pageOffset = 12; break;
           case 8: carSpecs = getResources().getStringArray(modelArray8); pageOffset = 14; break;
           case 9: carSpecs = getResources().getStringArray(modelArray9); pageOffset = 16; break;
           case 10: carSpecs = getResources().getStringArray(modelArray10); pageOffset = 18; break;
           case 11: carSpecs = getResources().getStringArray(modelArray11); pageOffset = 20; break;
           case 12: carSpecs = getResources().getStringArray(modelArray12); pageOffset = 22; break;
           case 13: carSpecs = getResources().getStringArray(modelArray13); pageOffset = 24; break;
           case 14: carSpecs = getResources().getStringArray(modelArray14); pageOffset = 26; break;
           case 15: carSpecs = getResources().getStringArray(modelArray15); pageOffset = 28; break;
           case 16: carSpecs = getResources().getStringArray(modelArray16); pageOffset = 30; break;
           case 17: carSpecs = getResources().getStringArray(modelArray17); pageOffset = 32; break;
           case 18: carSpecs = getResources().getStringArray(modelArray18); pageOffset = 34; break;
           case 19: carSpecs = getResources().getStringArray(modelArray19); pageOffset = 36; break;
           case 20: carSpecs = getResources().getStringArray(modelArray20); pageOffset = 38; break;
           case 21: carSpecs = getResources().getStringArray(modelArray21); pageOffset = 40; break;
           case 22: carSpecs = getResources().getStringArray(modelArray22); pageOffset = 42; break;
           case 23: carSpecs = getResources().getStringArray(modelArray23); pageOffset = 44; break;
           case 24: carSpecs = getResources().getStringArray(modelArray24); pageOffset = 46; break;
           case 25: carSpecs = getResources().getStringArray(modelArray25); pageOffset = 48; break;
           case 26: carSpecs = getResources().getStringArray(modelArray26); pageOffset = 50; break;
           case 27: carSpecs = getResources().getStringArray(modelArray27); pageOffset = 52; break;
           case 28: carSpecs = getResources().getStringArray(modelArray28); pageOffset = 54; break;
           case 29: carSpecs = getResources().getStringArray(modelArray29); pageOffset = 56; break;
           case 30: carSpecs = getResources().getStringArray(modelArray30); pageOffset = 58; break;
           case 31: carSpecs = getResources().getStringArray(modelArray31); pageOffset = 60; break;
           case 32: carSpecs = getResources().getStringArray(modelArray32); pageOffset = 62; break;
           case 33: carSpecs = getResources().getStringArray(modelArray33); pageOffset = 64; break;
           case 34: carSpecs = getResources().getStringArray(modelArray34); pageOffset = 66; break;
           case 35: carSpecs = getResources().getStringArray(modelArray35); pageOffset = 68; break;
           case 36: carSpecs = getResources().getStringArray(modelArray36); pageOffset = 70; break;
           case 37: carSpecs = getResources().getStringArray(modelArray37); pageOffset = 72; break;
           case 38: carSpecs = getResources().getStringArray(modelArray38); pageOffset = 74; break;
           case 39: carSpecs = getResources().getStringArray(modelArray39); pageOffset = 76; break;
           case 40: carSpecs = getResources().getStringArray(modelArray40); pageOffset = 78; break;
       }
        if (isDownloadable) { carSpecsAlt = getResources().getStringArray(selectionArrayRes);
        } carName = carSpecs[0]; engineSpec = carSpecs[1]; powerSpec = carSpecs[2];
        accSpec = carSpecs[3]; speedSpec = carSpecs[4]; priceSpec = carSpecs[5];
        hasElectricLimit = Integer.parseInt(carSpecs[6]); yearSpec = carSpecs[7]; speedUnitSuffix = carSpecs[8];
        // Index selectedCar - 1 into the picture array. If that entry is not a resource, the
        // fallback drawable id is used.
        carPicRes = picsArray.getResourceId(selectedCar-1,R.drawable.ars125p);
        // Downloadable brands take the two file keys at pageOffset and pageOffset + 1, plus the
        // two URLs from the spec array. Bundled brands take raw sound ids from stArray and
        // accArray, each with the same fallback id.
        if (isDownloadable) { engineFileKey = carSpecsAlt[pageOffset]; accelFileKey = carSpecsAlt[pageOffset + 1];
            engineUrl = carSpecs[9]; accelUrl = carSpecs[10];
        } else { engineSoundRes = stArray.getResourceId(selectedCar-1,R.raw.a155v6acc);
            accelSoundRes = accArray.getResourceId(selectedCar-1,R.raw.a155v6acc);
        }marketValueSpec = carSpecs[11];
        // The name size follows its length: 24 or more characters gets 21 dip, 18 to 23 gets 25
        // dip, and 17 or fewer gets 30 dip, so a 20-character name is drawn at 25 dip. The three
        // tests cover every length with no overlap.
        if (hasElectricLimit == 0) { electricLimitText.setVisibility(View.GONE);
        } else { electricLimitText.setVisibility(View.VISIBLE);
        }if (carName.length() >= 24) { carNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        }if (carName.length() > 17 && (carName.length() < 24)) {
            carNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        }if (carName.length() <= 17) { carNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        } carNameText.setText(carName); engineText.setText(getString(R.string.engine) + "  " + engineSpec);
        // Each label joins a localised caption, the raw spec value and a localised unit. The speed
        // line also appends speedUnitSuffix directly after its unit.
        powerText.setText(getString(R.string.power) + "  " + powerSpec + " " + getString(R.string.hp));
        accText.setText(getString(R.string.acc) + "  " + accSpec + " " + getString(R.string.sec));
        speedText.setText(getString(R.string.speed) + "  " + speedSpec + " " + getString(R.string.kmh) + speedUnitSuffix);
        // A price or market value equal to the literal text "null" hides that line with GONE; any
        // other value is shown with the euro caption. matches treats "null" as a pattern, which
        // matches only that exact text.
        if (!priceSpec.matches("null")) { priceText.setVisibility(View.VISIBLE); priceText.setText(getString(R.string.price) + "  " + priceSpec + " " + getString(R.string.euro));
        } else { priceText.setVisibility(View.GONE); }
        if (!marketValueSpec.matches("null")) { marketValueText.setVisibility(View.VISIBLE);
            marketValueText.setText(getString(R.string.marketvalue) + "  " + marketValueSpec + " " + getString(R.string.euro));
        } else { marketValueText.setVisibility(View.GONE);
        } yearText.setText(getString(R.string.year) + "  " + yearSpec);
        // From API 21 the theme-aware getDrawable overload is used; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 21) { carImageView.setImageDrawable(getResources().getDrawable(carPicRes, getApplicationContext().getTheme()));
        } else { carImageView.setImageDrawable(getResources().getDrawable(carPicRes));
        }
    }
    /**
     * In the detail view, back returns to the selection list and releases the player. From the
     * list it starts MainActivity with a new intent instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        Log.d("backpress", "onBackPressed Called");
        if (carViewLayout.getVisibility() == View.VISIBLE) {
            selectViewLayout.setVisibility(View.VISIBLE); carViewLayout.setVisibility(View.GONE);
            releaseEnginePlayer();
        }else{
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
    }
    /**
     * Each of the forty onButtonClickN handlers checks that the clicked view is slot N (id select
     * for slot 1, select1 for slot 2, up to select39 for slot 40), then sets selectedCar to N and
     * opens the detail view. A view with any other id does nothing.
     */
    public void onButtonClick1(View v) {
        if (v.getId() == R.id.select) {
            selectedCar = 1; showCarView();
        }
    }

    public void onButtonClick2(View v) {
        if (v.getId() == R.id.select1) {
        selectedCar = 2; showCarView();
        }
    }
    public void onButtonClick3(View v) {
        if (v.getId() == R.id.select2) {
        selectedCar = 3; showCarView();
        }
    }
    public void onButtonClick4(View v) {
        if (v.getId() == R.id.select3) {
        selectedCar = 4; showCarView();
        }
    }
    public void onButtonClick5(View v) {
        if (v.getId() == R.id.select4) {
        selectedCar = 5; showCarView();
        }
    }
    public void onButtonClick6(View v) {
        if (v.getId() == R.id.select5) {
        selectedCar = 6; showCarView();
        }
    }
    public void onButtonClick7(View v) {
        if (v.getId() == R.id.select6) {
        selectedCar = 7; showCarView();
        }
    }
    public void onButtonClick8(View v) {
        if (v.getId() == R.id.select7) {
        selectedCar = 8; showCarView();
        }
    }
    public void onButtonClick9(View v) {
        if (v.getId() == R.id.select8) {
        selectedCar = 9; showCarView();
        }
    }
    public void onButtonClick10(View v) {
        if (v.getId() == R.id.select9) {
        selectedCar = 10; showCarView();
        }
    }
    public void onButtonClick11(View v) {
        if (v.getId() == R.id.select10) {
            selectedCar = 11; showCarView();
        }
    }
    public void onButtonClick12(View v) {
        if (v.getId() == R.id.select11) {
            selectedCar = 12; showCarView();
        }
    }
    public void onButtonClick13(View v) {
        if (v.getId() == R.id.select12) {
            selectedCar = 13; showCarView();
        }
    }
    public void onButtonClick14(View v) {
        if (v.getId() == R.id.select13) {
            selectedCar = 14; showCarView();
        }
    }
    public void onButtonClick15(View v) {
        if (v.getId() == R.id.select14) {
            selectedCar = 15; showCarView();
        }
    }
    public void onButtonClick16(View v) {
        if (v.getId() == R.id.select15) {
            selectedCar = 16; showCarView();
        }
    }
    public void onButtonClick17(View v) {
        if (v.getId() == R.id.select16) {
            selectedCar = 17; showCarView();
        }
    }
    public void onButtonClick18(View v) {
        if (v.getId() == R.id.select17) {
            selectedCar = 18; showCarView();
        }
    }
    public void onButtonClick19(View v) {
        if (v.getId() == R.id.select18) {
            selectedCar = 19; showCarView();
        }
    }
    public void onButtonClick20(View v) {
        if (v.getId() == R.id.select19) {
            selectedCar = 20; showCarView();
        }
    }
    public void onButtonClick21(View v) {
        if (v.getId() == R.id.select20) {
            selectedCar = 21; showCarView();
        }
    }
    public void onButtonClick22(View v) {
        if (v.getId() == R.id.select21) {
            selectedCar = 22; showCarView();
        }
    }
    public void onButtonClick23(View v) {
        if (v.getId() == R.id.select22) {
            selectedCar = 23; showCarView();
        }
    }
    public void onButtonClick24(View v) {
        if (v.getId() == R.id.select23) {
            selectedCar = 24; showCarView();
        }
    }
    public void onButtonClick25(View v) {
        if (v.getId() == R.id.select24) {
            selectedCar = 25; showCarView();
        }
    }
    public void onButtonClick26(View v) {
        if (v.getId() == R.id.select25) {
            selectedCar = 26; showCarView();
        }
    }
    public void onButtonClick27(View v) {
        if (v.getId() == R.id.select26) {
            selectedCar = 27; showCarView();
        }
    }
    public void onButtonClick28(View v) {
        if (v.getId() == R.id.select27) {
            selectedCar = 28; showCarView();
        }
    }
    public void onButtonClick29(View v) {
        if (v.getId() == R.id.select28) {
            selectedCar = 29; showCarView();
        }
    }
    public void onButtonClick30(View v) {
        if (v.getId() == R.id.select29) {
            selectedCar = 30; showCarView();
        }
    }
    public void onButtonClick31(View v) {
        if (v.getId() == R.id.select30) {
            selectedCar = 31; showCarView();
        }
    }
    public void onButtonClick32(View v) {
        if (v.getId() == R.id.select31) {
            selectedCar = 32; showCarView();
        }
    }
    public void onButtonClick33(View v) {
        if (v.getId() == R.id.select32) {
            selectedCar = 33; showCarView();
        }
    }
    public void onButtonClick34(View v) {
        if (v.getId() == R.id.select33) {
            selectedCar = 34; showCarView();
        }
    }
    public void onButtonClick35(View v) {
        if (v.getId() == R.id.select34) {
            selectedCar = 35; showCarView();
        }
    }
    public void onButtonClick36(View v) {
        if (v.getId() == R.id.select35) {
            selectedCar = 36; showCarView();
        }
    }
    public void onButtonClick37(View v) {
        if (v.getId() == R.id.select36) {
            selectedCar = 37; showCarView();
        }
    }
    public void onButtonClick38(View v) {
        if (v.getId() == R.id.select37) {
            selectedCar = 38; showCarView();
        }
    }
    public void onButtonClick39(View v) {
        if (v.getId() == R.id.select38) {
            selectedCar = 39; showCarView();
        }
    }
    public void onButtonClick40(View v) {
        if (v.getId() == R.id.select39) {
            selectedCar = 40; showCarView();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views and wires every listener but loads no brand data. The brand arrays,
        // carCount and the first check of saved files come later in onStart, and the listeners
        // read the fields that onStart fills.
        super.onCreate(savedInstanceState); setContentView(R.layout.car_view);
        carViewLayout = findViewById(R.id.Car_view);
        engineText = findViewById(R.id.textView2); powerText = findViewById(R.id.textView3);
        accText = findViewById(R.id.textView4); speedText = findViewById(R.id.textView5); priceText = findViewById(R.id.textView6);
        electricLimitText = findViewById(R.id.textelectrolim); carImageView = findViewById(R.id.imageView2); marketValueText = findViewById(R.id.textViewMV);
        yearText = findViewById(R.id.textViewyear);

        // carSlot1 is bound to id select, and each later carSlotN to select followed by N - 1.
        // This is the same pairing the click handlers check.
        carSlot1 = findViewById(R.id.select); carSlot2 = findViewById(R.id.select1); carSlot3 = findViewById(R.id.select2);
        carSlot4 = findViewById(R.id.select3); carSlot5 = findViewById(R.id.select4);carSlot6 = findViewById(R.id.select5);
        carSlot7 = findViewById(R.id.select6); carSlot8 = findViewById(R.id.select7); carSlot9 = findViewById(R.id.select8);
        carSlot10 = findViewById(R.id.select9);
        carSlot11 = findViewById(R.id.select10); carSlot12 = findViewById(R.id.select11); carSlot13 = findViewById(R.id.select12);
        carSlot14 = findViewById(R.id.select13); carSlot15 = findViewById(R.id.select14); carSlot16 = findViewById(R.id.select15);
        carSlot17 = findViewById(R.id.select16); carSlot18 = findViewById(R.id.select17); carSlot19 = findViewById(R.id.select18);
        carSlot20 = findViewById(R.id.select19);
        carSlot21 = findViewById(R.id.select20); carSlot22 = findViewById(R.id.select21); carSlot23 = findViewById(R.id.select22);
        carSlot24 = findViewById(R.id.select23); carSlot25 = findViewById(R.id.select24); carSlot26 = findViewById(R.id.select25);
        carSlot27 = findViewById(R.id.select26); carSlot28 = findViewById(R.id.select27); carSlot29 = findViewById(R.id.select28);
        carSlot30 = findViewById(R.id.select29);
        carSlot31 = findViewById(R.id.select30); carSlot32 = findViewById(R.id.select31); carSlot33 = findViewById(R.id.select32);
        carSlot34 = findViewById(R.id.select33); carSlot35 = findViewById(R.id.select34); carSlot36 = findViewById(R.id.select35);
        carSlot37 = findViewById(R.id.select36); carSlot38 = findViewById(R.id.select37); carSlot39 = findViewById(R.id.select38);
        carSlot40 = findViewById(R.id.select39);
        connectionErrorText = findViewById(R.id.checkconnection); deleteYesButton = findViewById(R.id.deleteyes); deleteNoButton = findViewById(R.id.deleteno);
        deleteLayout = findViewById(R.id.delete); downloadButton = findViewById(R.id.download);
        rateLayout = findViewById(R.id.ly_rate);
        // A Handler created here posts to the main thread, so the polled runnable can change
        // rateLayout directly.
        final Handler handler = new Handler();
        // poll the rate state and show the rate panel when requested
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RateController.rateState == 1) { rateLayout.setVisibility(View.VISIBLE);
                }
                // Posting itself again repeats the check every 1300 ms until this screen is
                // destroyed. rateState 3, set by the rate and close buttons, keeps the panel from
                // reappearing.
                if (!isDestroyed()) handler.postDelayed(this, 1300);
            }
        }, 1300);
        // Each tap swaps the checkbox between two drawables and saves "1" when checked or "0" when
        // unchecked through RateController.
        daaCheckBox = findViewById(R.id.checkBox3); daaCheckBox.setText("  " + getString(R.string.daa));
        rateButton = findViewById(R.id.buttonrate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate button resets the rate controller and sets rateState to 3 so the poll
                // stops showing the panel. It then opens this package's store listing through the
                // market scheme, or through the web address if no activity handles that scheme.
                // The panel is hidden either way.
                RateController newRate = new RateController(); newRate.resetRate(); RateController.rateState = 3;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try { startActivity(intent);
                } catch (ActivityNotFoundException e) {
                     startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                } rateLayout.setVisibility(View.GONE);
            }
        });
        closeQuizButton = findViewById(R.id.closequiz);
        closeQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateLayout.setVisibility(View.GONE); RateController.rateState = 3;
            }
        });
        daaCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (daaCheckBox.isChecked()) { daaCheckBox.setButtonDrawable(R.drawable.checkbox2);
                    RateController daa = new RateController(); daa.saveRate("1");
                } else { daaCheckBox.setButtonDrawable(R.drawable.checkbox1);
                    RateController daa = new RateController(); daa.saveRate("0");
                }
            }
        });
        // Each delete answer button takes half the screen width minus one pixel; a 1080 pixel wide
        // display gives 539 pixels each.
        Display defaultDisplay = getWindowManager().getDefaultDisplay(); Point screenSize = new Point(); defaultDisplay.getSize(screenSize);
        int screenWidth = screenSize.x;deleteYesButton.getLayoutParams().width = (screenWidth / 2) - 1;
        deleteNoButton.getLayoutParams().width = (screenWidth / 2) - 1;
        // The download progress bar is shared with checkDownloadState and confirmDeleteSound. The
        // loading bar is shown only while a save waits for its download.
        downloadProgressBar = findViewById(R.id.downloadprogress);loadingBar = findViewById(R.id.progressBar);
        deleteYesButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                confirmDeleteSound();
            }});
        deleteNoButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                hideDeletePanel();
            }});
        downloadButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // While MainActivity.downloadActive is 1, another download is running, so the
                // tap only shows a toast.
                if (MainActivity.downloadActive == 1) { Toast.makeText(contextRef, getString(R.string.waittofinish2), Toast.LENGTH_LONG).show();
                } else {startDownload();}
            }
        });
        // Both sound buttons start idle. The click listeners below toggle these states, and the
        // long-press listeners further down start the saves.
        engineState = "1"; accelState = "1";
        startEngineButton = findViewById(R.id.button);
        startEngineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bundled sounds: "1" creates a player from the raw resource and starts it, marks
                // the engine as playing and resets the acceleration button, since the shared
                // player no longer plays that sound. "2" releases the player and returns to idle.
                // When the sound ends, the completion listener restores the start image and state.
                if (!isDownloadable) {
                    if (engineState.matches("1")) { releaseEnginePlayer();
                        enginePlayer = MediaPlayer.create(carclass.this, engineSoundRes);
                        enginePlayer.start(); startEngineButton.setBackgroundResource(R.drawable.stopengine); engineState = "2";
                        if (accelState.matches("2")) { startAccelButton.setBackgroundResource(R.drawable.startaccel); accelState = "1";
                        }enginePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) { startEngineButton.setBackgroundResource(R.drawable.startengine); engineState = "1";
                            }});
                    } else if (engineState.matches("2")) { releaseEnginePlayer(); startEngineButton.setBackgroundResource(R.drawable.startengine); engineState = "1";
                    }
                } else {
                    // Downloadable sounds: a fresh player is built, and its source depends on
                    // whether every file of the brand was found.
                    if (engineState.matches("1")) { releaseEnginePlayer(); enginePlayer = new MediaPlayer();
                        // all sounds downloaded: play the local copy, else stream it
                        if (downloadIndex == downloadTotal) {
                            FileInputStream fis = null;try {
                                // The private file is opened by its key plus "int", the same name
                                // the check walk looked for, and passed as a file descriptor.
                                // prepare blocks until the player is ready. If opening or
                                // preparing throws, the exception is printed and engineState stays
                                // "1".
                                fis = openFileInput(engineFileKey + "int"); enginePlayer.setDataSource(fis.getFD());
                                enginePlayer.prepare(); enginePlayer.start(); startEngineButton.setBackgroundResource(R.drawable.stopengine);
                                engineState = "2";} catch (FileNotFoundException e) { e.printStackTrace();
                            } catch (IOException e) { e.printStackTrace();
                            } finally { if (fis != null) {
                                try { fis.close();
                                } catch (IOException e) {e.printStackTrace(); }
                            }} } else {
                            // Streaming needs a network. Without one, the connection error label
                            // shows for 5000 ms and nothing plays.
                            if (!isNetworkAvailable()) { connectionErrorText.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() { @Override public void run() {
                                    connectionErrorText.setVisibility(View.GONE); } }, 5000); } else {
                                // The URL from carSpecs[9] is prepared asynchronously. Once
                                // prepared, the sound starts, engineReady becomes 1 and the button
                                // shows stop.
                                try { enginePlayer.setDataSource(engineUrl);
                                 enginePlayer.prepareAsync(); enginePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) { enginePlayer.start();
                                                startEngineButton.setBackgroundResource(R.drawable.stopengine); engineReady = 1; engineState = "2";
                                            }});
                                     // After 5000 ms, if engineReady is still 0 the prepare has
                                     // not finished, and the connection error label shows for
                                     // another 5000 ms. The sound can still start later if the
                                     // prepare completes.
                                     new Handler().postDelayed(new Runnable() { @Override public void run() {
                                            if (engineReady == 0) {
                                             connectionErrorText.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() { connectionErrorText.setVisibility(View.GONE);
                                    } }, 5000);
                                            } } }, 5000);} catch (IOException e) { e.printStackTrace();
                                }}
                        }if (accelState.matches("2")) { engineReady = 0;
                            // Starting the engine resets the acceleration button and clears
                            // engineReady, since the shared player has replaced that sound.
                            startAccelButton.setBackgroundResource(R.drawable.startaccel); accelState = "1";
                        }enginePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            // The completion listener is attached to the new player on every path,
                            // local or streamed. It returns the button to idle and clears
                            // engineReady when the sound ends.
                            @Override
                            public void onCompletion(MediaPlayer mp) { startEngineButton.setBackgroundResource(R.drawable.startengine); engineReady=0; engineState = "1";
                            }});
                    } else if (engineState.matches("2")) { releaseEnginePlayer(); engineReady = 0; startEngineButton.setBackgroundResource(R.drawable.startengine); engineState = "1";
                    } }
            }});
        startAccelButton = findViewById(R.id.button2);
        startAccelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acceleration button mirrors the engine button with accelSoundRes,
                // accelFileKey and accelUrl. Starting it resets the engine button because the
                // shared player is replaced.
                if (!isDownloadable) {
                    if (accelState.matches("1")) { releaseEnginePlayer();
                        enginePlayer = MediaPlayer.create(carclass.this, accelSoundRes);
                        enginePlayer.start(); startAccelButton.setBackgroundResource(R.drawable.accelstop);
                        accelState = "2";
                        if (engineState.matches("2")) {
                            startEngineButton.setBackgroundResource(R.drawable.startengine);engineState = "1"; }
                        enginePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                startAccelButton.setBackgroundResource(R.drawable.startaccel); accelState = "1"; }});
                    } else if (accelState.matches("2")) { releaseEnginePlayer();
                        startAccelButton.setBackgroundResource(R.drawable.startaccel); accelState = "1"; }
                } else {
                    if (accelState.matches("1")) { releaseEnginePlayer(); enginePlayer = new MediaPlayer();
                        // In this local branch the state is set to "2" before start is called. An
                        // exception from opening or preparing skips both, so the button stays
                        // idle.
                        if (downloadIndex == downloadTotal) { FileInputStream fis = null;
                            try { fis = openFileInput(accelFileKey + "int"); enginePlayer.setDataSource(fis.getFD());
                                enginePlayer.prepare(); startAccelButton.setBackgroundResource(R.drawable.accelstop);
                                accelState = "2"; enginePlayer.start();} catch (FileNotFoundException e) { e.printStackTrace();
                            } catch (IOException e) { e.printStackTrace();
                            }
                            finally { if (fis != null) {
                                    try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
                                }}
                        } else {
                            if (!isNetworkAvailable()) { connectionErrorText.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() { @Override public void run() {
                                    connectionErrorText.setVisibility(View.GONE); } }, 5000); } else {
                                // The acceleration stream uses carSpecs[10] and shares engineReady
                                // with the engine button, so the 5000 ms check reads the flag that
                                // either sound set.
                                try { enginePlayer.setDataSource(accelUrl); enginePlayer.prepareAsync();
                                    enginePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { @Override
                                    public void onPrepared(MediaPlayer mp) { startAccelButton.setBackgroundResource(R.drawable.accelstop);
                                        accelState = "2"; engineReady = 1; enginePlayer.start(); }});
                                    new Handler().postDelayed(new Runnable() { @Override public void run() {
                                        if (engineReady == 0) {
                                            connectionErrorText.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() { connectionErrorText.setVisibility(View.GONE);
                                    } }, 5000);
                                        } } }, 5000);
                                } catch (IOException e) { e.printStackTrace();
                            } } }
                        // Resetting the engine state here also clears engineReady, because the
                        // engine sound is no longer the one loaded.
                        if (engineState.matches("2")) {
                            engineReady = 0; startEngineButton.setBackgroundResource(R.drawable.startengine); engineState = "1";
                        }enginePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) { engineReady=0;startAccelButton.setBackgroundResource(R.drawable.startaccel); accelState = "1";
                            }});
                    } else if (accelState.matches("2")) { releaseEnginePlayer(); engineReady = 0;
                        startAccelButton.setBackgroundResource(R.drawable.startaccel); accelState = "1";
                    }
                }
            } });
        prevButton = findViewById(R.id.imageButton2);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous wraps from the first bike to the last visible one: with carCount 6,
                // bike 1 goes to 6 and bike 4 goes to 3. The player is released first so the old
                // sound stops before the page changes.
                releaseEnginePlayer(); selectedCar = (selectedCar != 1) ? selectedCar-1 : carCount;
                loadCarDetails();
            } });
        nextButton = findViewById(R.id.imageButton33);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next wraps from carCount back to 1: with carCount 6, bike 6 goes to 1 and bike 2
                // goes to 3. The player is released before the new details load.
                releaseEnginePlayer(); selectedCar = (selectedCar != carCount) ? selectedCar+1 : 1; loadCarDetails();
            } });
        // Every path returns true, which consumes the long press so the normal click does not also
        // toggle playback. Without storage permission on API 23+, the save resumes from
        // onRequestPermissionsResult under request code SAVE_ENGINE_PERMISSION_REQUEST.
        startEngineButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The nested check repeats the outer one, so on API 23 and later the save runs
                // only when the permission is already held. Below 23 it runs at once.
                if (Build.VERSION.SDK_INT >= 23) { if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]
                                    {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            SAVE_ENGINE_PERMISSION_REQUEST);
                    return true;
                } else {if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    return true;
                }else{ saveEngineSound();
                    return true; }}
                } else { saveEngineSound();
                    return true;
                }
            }});
        // Same as the engine long press, for the acceleration sound under request code
        // SAVE_ACCEL_PERMISSION_REQUEST.
        startAccelButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]
                                        {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                SAVE_ACCEL_PERMISSION_REQUEST);
                        return true;
                    } else {if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        return true;
                    }else {
                        saveAccelSound();
                        return true;
                    }}
                } else { saveAccelSound();
                    return true;
                }
            }});
        // appContext is set last, so getAppContext returns null to callers that run before
        // onCreate finishes.
        appContext = getApplicationContext();
    }
    /**
     * Pauses, without releasing, whichever player is playing. onResume does not restart it, and
     * onStop releases enginePlayer.
     */
    @Override
    protected void onPause() {
        if (backgroundPlayer != null && backgroundPlayer.isPlaying()) { backgroundPlayer.pause();
        } if (enginePlayer != null && enginePlayer.isPlaying()) { enginePlayer.pause();
        } super.onPause();
    }

    /**
     * Each request code resumes one action when the first result is a grant. An empty result
     * array, as when the prompt is dismissed, counts as a denial and shows the same toast as a
     * refusal.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case DOWNLOAD_PERMISSION_REQUEST:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    MotorcycleSoundDownloader myDownload = new MotorcycleSoundDownloader();
                    myDownload.beginDownload(selectedBrandKey, 2);
                } else {Toast.makeText(getApplicationContext(), getString(R.string.pdenied) + ". " + getString(R.string.gotohelp), Toast.LENGTH_SHORT).show(); }break;
            case SAVE_ENGINE_PERMISSION_REQUEST:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) { saveEngineSound();
                } else {Toast.makeText(getApplicationContext(), getString(R.string.pdenied) + ". " + getString(R.string.gotohelp), Toast.LENGTH_SHORT).show(); }break;
            case SAVE_ACCEL_PERMISSION_REQUEST:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) { saveAccelSound();
                } else {Toast.makeText(getApplicationContext(), getString(R.string.pdenied) + ". " + getString(R.string.gotohelp), Toast.LENGTH_SHORT).show(); }break;
        }
    }
    /**
     * Returns both buttons to their start images and idle states on every resume, since onPause
     * paused any sound that was playing.
     */
    @Override
    protected void onResume() { startEngineButton.setBackgroundResource(R.drawable.startengine);
        startAccelButton.setBackgroundResource(R.drawable.startaccel); engineState = "1"; accelState = "1";super.onResume(); }
    /**
     * The banner check runs on every start. The brand setup below runs once per instance because
     * startedOnce is set to 1 at its end.
     */
    @Override
    public void onStart() { loadBannerAd();
        if (startedOnce == 0) {
            // If the intent has no extras, brand setup is skipped entirely. If there are extras,
            // "selectedcon" must be present, since a switch on a null String throws.
            Bundle inputExtra = getIntent().getExtras(); String inputParameter; if (inputExtra != null) {
                // brand name to a code used by the array setup below
                inputParameter = inputExtra.getString("selectedcon"); selectedBrandKey = inputParameter; selectedBrand = inputParameter; switch (inputParameter) {
                    // The first switch turns the brand name into a numeric code, and the second
                    // loads that brand's arrays by code. Any name not listed becomes "0", which no
                    // case of the second switch handles.
                    case "Indian":
                        inputParameter = "1"; break; case "Suzuki":
                        inputParameter = "2"; break; case "Yamaha":
                        inputParameter = "3"; break; case "BMW":
                        inputParameter = "4"; break;case "Harley Davidson":
                        inputParameter = "5"; break; case "Husqvarna":
                        inputParameter = "6"; break;case "Honda":
                        inputParameter = "7"; break; case "Kawasaki":
                        inputParameter = "8"; break;case "Triumph":
                        inputParameter = "9"; break; case "Aprilia":
                        inputParameter = "10"; break;case "KTM":
                        inputParameter = "11"; break; case "Moto Guzzi":
                        inputParameter = "12"; break; case "Royal Enfield":
                        inputParameter = "13"; break; case "Ducati":
                        inputParameter = "14"; break; default:
                        inputParameter = "0"; break;
                }
                switch(inputParameter) {
                    // Each case sets the typed arrays, the spec array ids of up to six bikes,
                    // isDownloadable, the preference key and the default count. Bundled brands get
                    // stArray and accArray; downloadable brands get selectionArrayRes instead.
                    case "10":buttonsArray = getResources().obtainTypedArray(R.array.buttons_aprilia); picsArray = getResources().obtainTypedArray(R.array.pics_aprilia);
                        stArray = getResources().obtainTypedArray(R.array.st_aprilia); accArray = getResources().obtainTypedArray(R.array.acc_aprilia);
                        modelArray1 = R.array.ars125;modelArray2 = R.array.ars50; modelArray3 = R.array.arst1000; modelArray4 = R.array.arsv100;
                        modelArray5 = R.array.arsv4;modelArray6 = R.array.arxv450; isDownloadable = false; currentPrefKey = APRILIA_PREF_KEY;
                        currentBikeCount = apriliaBikeCount;break;
                    case "4": buttonsArray = getResources().obtainTypedArray(R.array.buttons_bmw); picsArray = getResources().obtainTypedArray(R.array.pics_bmw);
                        stArray = getResources().obtainTypedArray(R.array.st_bmw); accArray = getResources().obtainTypedArray(R.array.acc_bmw);
                        modelArray1 = R.array.bhp2; modelArray2 = R.array.bk100rs; modelArray3 = R.array.bk1300r; modelArray4 = R.array.br1200gs;
                        modelArray5 = R.array.br90s; modelArray6 = R.array.bs1000rr; isDownloadable = false; currentPrefKey = BMW_PREF_KEY;
                        currentBikeCount = bmwBikeCount;break;
                    case "14":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_ducati); picsArray = getResources().obtainTypedArray(R.array.pics_ducati);
                        selectionArrayRes = R.array.sf_ducati; modelArray1 = R.array.d1098s; modelArray2 = R.array.d1198s; modelArray3 = R.array.d916sbk;
                        modelArray4 = R.array.d999;modelArray5 = R.array.ddesmorr; modelArray6 = R.array.dmultistrada; isDownloadable = true;
                        currentPrefKey = DUCATI_PREF_KEY; currentBikeCount = ducatiBikeCount;break;
                    case "5":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_harley); picsArray = getResources().obtainTypedArray(R.array.pics_harley);
                        stArray = getResources().obtainTypedArray(R.array.st_harley); accArray = getResources().obtainTypedArray(R.array.acc_harley);
                        modelArray1 = R.array.hd1915tf; modelArray2 = R.array.hdroadking; modelArray3 = R.array.hdwideglide; modelArray4 = R.array.hd48;
                        modelArray5 = R.array.hdvrod;modelArray6 = R.array.hdxr750;isDownloadable = false; currentPrefKey = HARLEY_PREF_KEY;
                        currentBikeCount = harleyBikeCount;break;case "7":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_honda); picsArray = getResources().obtainTypedArray(R.array.pics_honda);
                        selectionArrayRes = R.array.sf_honda; modelArray1 = R.array.hocbr600f; modelArray2 = R.array.hocbr900; modelArray3 = R.array.hocrf1000;
                        modelArray4 = R.array.hocrf450;modelArray5 = R.array.honr750; modelArray6 = R.array.horc213vs; isDownloadable = true;
                        currentPrefKey = HONDA_PREF_KEY; currentBikeCount = hondaBikeCount;break;
                    case "6":buttonsArray = getResources().obtainTypedArray(R.array.buttons_husqvarna); picsArray = getResources().obtainTypedArray(R.array.pics_husqvarna);
                        stArray = getResources().obtainTypedArray(R.array.st_husqvarna); accArray = getResources().obtainTypedArray(R.array.acc_husqvarna);
                        modelArray1 = R.array.hu500gp; modelArray2 = R.array.hufe501; modelArray3 = R.array.husvartpilen401; modelArray4 = R.array.hute300i;
                        modelArray5 = R.array.huvitpilen701;isDownloadable = false; currentPrefKey = HUSQVARNA_PREF_KEY; currentBikeCount = husqvarnaBikeCount;break;
                    case "8":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_kawasaki); picsArray = getResources().obtainTypedArray(R.array.pics_kawasaki);
                        selectionArrayRes = R.array.sf_kawasaki; modelArray1 = R.array.ka400; modelArray2 = R.array.kagpz900; modelArray3 = R.array.kah2r;
                        modelArray4 = R.array.katomcat; modelArray5 = R.array.kazx10r;modelArray6 = R.array.kazx6r; isDownloadable = true; currentPrefKey = KAWASAKI_PREF_KEY;
                        currentBikeCount = kawasakiBikeCount;break;
                    case "11":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_ktm); picsArray = getResources().obtainTypedArray(R.array.pics_ktm);
                        selectionArrayRes = R.array.sf_ktm; modelArray1 = R.array.kt125sx; modelArray2 = R.array.kt1290; modelArray3 = R.array.kt250sx;
                        modelArray4 = R.array.kt450smr; modelArray5 = R.array.kt690smr;modelArray6 = R.array.kt990; isDownloadable = true; currentPrefKey = KTM_PREF_KEY;
                        currentBikeCount = ktmBikeCount;break; case "12":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_motoguzzi); picsArray = getResources().obtainTypedArray(R.array.pics_motoguzzi);
                        selectionArrayRes = R.array.sf_motoguzzi; modelArray1 = R.array.mg850; modelArray2 = R.array.mgdaytona1000; modelArray3 = R.array.mggriso1100;
                        modelArray4 = R.array.mgmgx21;modelArray5 = R.array.mgv9bobber; isDownloadable = true; currentPrefKey = MOTO_GUZZI_PREF_KEY;
                        currentBikeCount = motoGuzziBikeCount;
                        break;case "13":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_royalenfield);picsArray = getResources().obtainTypedArray(R.array.pics_royalenfield);
                        selectionArrayRes = R.array.sf_royalenfield;modelArray1 = R.array.reb500; modelArray2 = R.array.rec350; modelArray3 = R.array.regt650;
                        modelArray4 = R.array.rehimalayan;modelArray5 = R.array.restandard; isDownloadable = true; currentPrefKey = ROYAL_ENFIELD_PREF_KEY;
                        currentBikeCount = royalEnfieldBikeCount; break;case "9":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_triumph);picsArray = getResources().obtainTypedArray(R.array.pics_triumph);
                        stArray = getResources().obtainTypedArray(R.array.st_triumph); accArray = getResources().obtainTypedArray(R.array.acc_triumph);
                        modelArray1 = R.array.t3hw350; modelArray2 = R.array.tdaytona675; modelArray3 = R.array.trocekt3; modelArray4 = R.array.ttiger800;
                        modelArray5 = R.array.ttigerexplorer;modelArray6 = R.array.ttrident660; isDownloadable = false; currentPrefKey = TRIUMPH_PREF_KEY;
                        currentBikeCount = triumphBikeCount;break;case "3":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_yamaha); picsArray = getResources().obtainTypedArray(R.array.pics_yamaha);
                        stArray = getResources().obtainTypedArray(R.array.st_yamaha); accArray = getResources().obtainTypedArray(R.array.acc_yamaha);
                        modelArray1 = R.array.yrx100; modelArray2 = R.array.yvmax; modelArray3 = R.array.yxt500; modelArray4 = R.array.yyzfr7;
                        modelArray5 = R.array.yyzf1000;modelArray6 = R.array.yyzr500; isDownloadable = false; currentPrefKey = YAMAHA_PREF_KEY;
                        currentBikeCount = yamahaBikeCount; break; case "2":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_suzuki);picsArray =  getResources().obtainTypedArray(R.array.pics_suzuki);
                        stArray = getResources().obtainTypedArray(R.array.st_suzuki); accArray = getResources().obtainTypedArray(R.array.acc_suzuki);
                        modelArray1 = R.array.sbandit; modelArray2 = R.array.sgsxr750; modelArray3 = R.array.shayabusa; modelArray4 = R.array.skatana;
                        modelArray5 = R.array.srg500;modelArray6 = R.array.stl1000r; isDownloadable = false; currentPrefKey = SUZUKI_PREF_KEY;
                        currentBikeCount = suzukiBikeCount; break; case "1":
                        buttonsArray = getResources().obtainTypedArray(R.array.buttons_indian); picsArray = getResources().obtainTypedArray(R.array.pics_indian);
                        stArray = getResources().obtainTypedArray(R.array.st_indian); accArray = getResources().obtainTypedArray(R.array.acc_indian);
                        modelArray1 = R.array.ichief; modelArray2 = R.array.idarkhorse; modelArray3 = R.array.iftr1200s; modelArray4 = R.array.iroadmaster;
                        modelArray5 = R.array.iscoutbobber; isDownloadable = false; currentPrefKey = INDIAN_PREF_KEY;
                        currentBikeCount = indianBikeCount;} autoCountPrefs = getSharedPreferences("MyAutoanzahl", MODE_PRIVATE);if (autoCountPrefs != null) {
                    // The count saved under the brand's key is used if present, otherwise the
                    // brand's default count. buttonsArray's length is used only when no
                    // preferences object comes back.
                    carCount = autoCountPrefs.getInt(currentPrefKey,currentBikeCount);
                } else { carCount = buttonsArray.length();
                } downloadTotal = buttonsArray.length()*2; progressMax = downloadTotal * 2; progressStep = 100 / progressMax;
                // Worked numbers: six entries in buttonsArray give downloadTotal 12, progressMax
                // 24 and progressStep 100 / 24 = 4. downloadIndex is set to 1 so
                // checkDownloadState starts its walk at the first file.
                downloadIndex = 1; downloadLinkButton = findViewById(R.id.download);
                // Only downloadable brands show the download button and run the file walk; bundled
                // brands hide the button.
                if (isDownloadable) { downloadLinkButton.setVisibility(View.VISIBLE); checkDownloadState();
                } else { downloadLinkButton.setVisibility(View.GONE);
                }
            }
            // The "currentcycle" extra opens that bike's page at once unless it is 1000, which
            // keeps the selection list showing.
            if (inputExtra != null) {selectedCar = inputExtra.getInt("currentcycle");
                if (selectedCar != 1000) {
                    showCarView();
                }
            }
            // The slots are shown after the brand arrays and carCount are in place, whether or not
            // a bike page was opened.
            updateSelectButtons(); startedOnce = 1;
        } super.onStart();}
    /**
     * Releases the shared player and clears the field, so coming back to the screen builds a new
     * player on the next tap.
     */
    @Override
    protected void onStop() { super.onStop();
        if (enginePlayer != null) { enginePlayer.release(); enginePlayer = null; }
    }
    /**
     * Runs after layout, so carSlot1 has a measured width. When that width is more than the screen
     * width, every slot gets the screen width and a height of 0.1625 times it: a 1080 pixel screen
     * gives 175 pixels, truncated from 175.5.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); int screenWidth = displayMetrics.widthPixels;
        int slotWidth = carSlot1.getWidth();double slotHeight = displayMetrics.widthPixels * 0.1625;
        // One LayoutParams object is taken from slot 1, cast to the LinearLayout type and shared
        // by all forty slots, so they all take the same size.
        if (slotWidth > screenWidth) { LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) carSlot1.getLayoutParams();
            layoutParams.height = (int) slotHeight; layoutParams.width = screenWidth; carSlot1.setLayoutParams(layoutParams);
            carSlot2.setLayoutParams(layoutParams); carSlot3.setLayoutParams(layoutParams);carSlot4.setLayoutParams(layoutParams);
            carSlot5.setLayoutParams(layoutParams);carSlot6.setLayoutParams(layoutParams);carSlot7.setLayoutParams(layoutParams);
            carSlot8.setLayoutParams(layoutParams);carSlot9.setLayoutParams(layoutParams);carSlot10.setLayoutParams(layoutParams);
            carSlot11.setLayoutParams(layoutParams);carSlot12.setLayoutParams(layoutParams);carSlot13.setLayoutParams(layoutParams);
            carSlot14.setLayoutParams(layoutParams);carSlot15.setLayoutParams(layoutParams);carSlot16.setLayoutParams(layoutParams);
            carSlot17.setLayoutParams(layoutParams);carSlot18.setLayoutParams(layoutParams);carSlot19.setLayoutParams(layoutParams);
            carSlot20.setLayoutParams(layoutParams);carSlot21.setLayoutParams(layoutParams);carSlot22.setLayoutParams(layoutParams);
            carSlot23.setLayoutParams(layoutParams);carSlot24.setLayoutParams(layoutParams);carSlot25.setLayoutParams(layoutParams);
            carSlot26.setLayoutParams(layoutParams);carSlot27.setLayoutParams(layoutParams);carSlot28.setLayoutParams(layoutParams);
            carSlot29.setLayoutParams(layoutParams);carSlot30.setLayoutParams(layoutParams);carSlot31.setLayoutParams(layoutParams);
            carSlot32.setLayoutParams(layoutParams);carSlot33.setLayoutParams(layoutParams);carSlot34.setLayoutParams(layoutParams);
            carSlot35.setLayoutParams(layoutParams);carSlot36.setLayoutParams(layoutParams);carSlot37.setLayoutParams(layoutParams);
            carSlot38.setLayoutParams(layoutParams);carSlot39.setLayoutParams(layoutParams);carSlot40.setLayoutParams(layoutParams);
        }
    }
    /**
     * Switches from the list to the detail page and fills it for the current selectedCar, which
     * callers set first.
     */
    public void showCarView() { selectViewLayout = findViewById(R.id.Select_view); selectViewLayout.setVisibility(View.GONE); carViewLayout = findViewById(R.id.Car_view);
        carViewLayout.setVisibility(View.VISIBLE); loadCarDetails(); }
    /**
     * key "1" marks the brand's sounds as all downloaded and "0" as not. The value is saved
     * through the downloader's brand-specific method with 1 as the second argument. reset also
     * zeroes MainActivity's per-brand flag. Brands other than these six leave brandIndex at -1, and
     * nothing is saved.
     */
    public void setBikeCountAndReset(String key, Boolean reset) {
        // selectedBrand is the static copy of the intent's brand name set in onStart. The first
        // switch maps six names to brandIndex 0 to 5.
        MotorcycleSoundDownloader motorcycleSoundDownloader = new MotorcycleSoundDownloader();int brandIndex = -1;
        switch (selectedBrand) {
            case "Ducati": brandIndex = 0; break;case "Honda": brandIndex = 1; break;
            case "Kawasaki": brandIndex = 2; break;case "KTM": brandIndex = 3; break;
            case "Moto Guzzi": brandIndex = 4; break;case "Royal Enfield": brandIndex = 5; break;
        }
        switch (brandIndex) {
            // checkDownloadState passes reset false, so only the saved state changes.
            // deleteDownloadedSound passes true.
            case 0: motorcycleSoundDownloader.saveDucatiState(key, 1); if (reset){MainActivity.ducatiDownloaded = 0;} break;
            case 1: motorcycleSoundDownloader.saveHondaState(key, 1); if (reset){MainActivity.hondaDownloaded = 0;} break;
            case 2: motorcycleSoundDownloader.saveKawasakiState(key, 1); if (reset){MainActivity.kawasakiDownloaded = 0;} break;
            case 3: motorcycleSoundDownloader.saveKtmState(key, 1); if (reset){MainActivity.ktmDownloaded = 0;} break;
            case 4: motorcycleSoundDownloader.saveMotoGuzziState(key, 1); if (reset){MainActivity.motoGuzziDownloaded = 0;} break;
            case 5: motorcycleSoundDownloader.saveRoyalEnfieldState(key, 1); if (reset){MainActivity.royalEnfieldDownloaded = 0;} break;
        }
    }
    /**
     * Both setters write the system default for their type from ringtoneUri and confirm with a
     * toast. This needs the write-settings permission, which the dialogs check on API 23 and later
     * before calling them.
     */
    public void setNotificationSound() { RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, ringtoneUri);
        Toast.makeText(this, getString(R.string.notichanged), Toast.LENGTH_SHORT).show(); }
    public void setRingtoneSound() { RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
        Toast.makeText(this, getString(R.string.ringtonechanged), Toast.LENGTH_SHORT).show(); }
    /**
     * Exports the engine sound through soundFile. Bundled sounds and downloaded files are copied
     * at once and the choice dialog is shown at the end. A downloadable sound that is not yet
     * saved is fetched with DownloadManager, and its dialog comes from the completion receiver.
     */
    public void saveEngineSound() {
        // Creates the export folder if needed. A failure there shows Error1 but does not stop the
        // save.
        if (!soundDir.exists()) { try { soundDir.mkdir();
            } catch (Exception e2) { e2.printStackTrace();
                Toast.makeText(getApplicationContext(), (getString(R.string.Error1) + ". " + getString(R.string.gotohelp)), Toast.LENGTH_SHORT).show(); }}
        // builder2 is assigned on the two paths that copy at once. The download path returns from
        // inside its branch, so the shared calls at the end of the method only run after an
        // assignment.
        AlertDialog.Builder builder2;
        if (!isDownloadable) {
            try { inputStream = getResources().openRawResource(engineSoundRes);
                // Copies the raw resource into soundFile in chunks of up to 1024 bytes. Any
                // exception shows Error2 and returns before MediaStore is touched.
                outputStream = new FileOutputStream(soundFile); while ((bytesRead = inputStream.read(copyBuffer)) > 0) {
                    outputStream.write(copyBuffer, 0, bytesRead);
                } inputStream.close(); outputStream.close();
            } catch (Exception e2) { e2.printStackTrace();
                Toast.makeText(getApplicationContext(), (getString(R.string.Error2) + ". " + getString(R.string.gotohelp)), Toast.LENGTH_SHORT).show(); return; }
            ContentValues values = new ContentValues();
            // Before Q the row is tied to the file path through DATA, with type audio/mpeg, the
            // ringtone and notification flags set, and the alarm and music flags cleared.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath()); values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds"); values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");values.put(MediaStore.MediaColumns.SIZE, soundFile.length()); values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name)); values.put(MediaStore.Audio.Media.IS_RINGTONE, true); values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, false); values.put(MediaStore.Audio.Media.IS_MUSIC, false); Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                // Any existing row with the same DATA path is deleted first, so repeated saves of
                // sound.mp3 leave one row for it.
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
                ringtoneUri = getContentResolver().insert(uri, values);
            } else { values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds");values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(soundFile.getPath()));
                values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name)); values.put(MediaStore.Audio.Media.IS_RINGTONE, true); values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true); values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                // From Android Q on, DATA is not set; a new row is inserted under external audio
                // and soundFile's bytes are written into its output stream. ringtoneUri refers
                // to this row. IS_ALARM is true here but false in the older branch.
                ringtoneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values); try {
                    final OutputStream out = getContentResolver().openOutputStream(ringtoneUri);
                    if (out != null) { Files.copy(soundFile.toPath(), out); out.close(); }
                } catch (final Exception ignored){}
            }
            builder2 = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
            // Three single-choice items with none preselected (-1). Tapping an item runs its
            // action at once and the dialog stays open, so several actions can follow one save.
            builder2.setSingleChoiceItems(
                    new CharSequence[]{getString(R.string.notification), getString(R.string.ringtone), getString(R.string.share)}, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int optionSelected) {
                            switch (optionSelected) {
                                case 0:
                                    // Notification: on API 23 and later without write-settings
                                    // permission, the system screen for granting it opens for this
                                    // package and the sound is not set on that tap. The user must
                                    // choose again after granting.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!Settings.System.canWrite(carclass.this)) {
                                            Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            intent2.setData(Uri.parse("package:" + getPackageName()));
                                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent2);
                                        }else{ setNotificationSound();
                                        }}else{ setNotificationSound();
                                    }break;
                                case 1: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.System.canWrite(carclass.this)) {
                                        Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent2.setData(Uri.parse("package:" + getPackageName())); intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent2);
                                    } else { setRingtoneSound();
                                    }
                                } else { setRingtoneSound();
                                }
                                    break;
                                // Share sends ringtoneUri as a stream with a read grant, through a
                                // chooser.
                                case 2: shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("audio/*"); shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, ringtoneUri);
                                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share2)));
                                    break; }}}); } else {
            // For a downloadable sound, a file missing from private storage is fetched. Otherwise
            // the saved copy is exported the same way as a bundled one.
            if (!isSoundSaved(engineFileKey + "int")) {
                // Without a network, the connection error shows for 5000 ms and the method returns
                // before anything is downloaded.
                if (!isNetworkAvailable()) { connectionErrorText.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() { @Override public void run() { connectionErrorText.setVisibility(View.GONE);}}, 5000); return; } else {
                    loadingBar.setVisibility(View.VISIBLE);
                    // The loading bar stays visible until the dialog opens or a failure is
                    // reported. Any previous sound.mp3 is deleted before the download.
                    try { File file = new File (Environment.getExternalStorageDirectory() + "/" + "Motorcyclesounds" + "/" + "sound" + soundExtension);
                        file.delete();} catch (Exception e ) { e.printStackTrace(); }
                    // The storage object name is the file key plus .mp3. Asking for its download
                    // URL is asynchronous, so all later steps run in the callbacks.
                    storageRef = FirebaseStorage.getInstance().getReference(); soundRef = storageRef.child(engineFileKey + soundExtension);
                    // The Uri passed to this success callback becomes the DownloadManager source,
                    // and soundFile its destination; the failure callback below shows "Failed"
                    // and hides the loading bar.
                    final Task<Uri> uriTask = soundRef.getDownloadUrl(); uriTask.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            String uriSt = uri.toString();
                            // notificationUri is prepared here, before the download starts. On Q
                            // and later it is a new MediaStore row with title, type and flags;
                            // before Q it is a file URI for the export path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                ContentValues values = new ContentValues(); values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds");
                                values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(soundFile.getPath())); values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true); values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                values.put(MediaStore.Audio.Media.IS_ALARM, true); values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                                notificationUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                            } else { String uriPath = "file://" + Environment.getExternalStorageDirectory() + "/" + "Motorcyclesounds" + "/";
                                String newUri = uriPath + "sound" + soundExtension; notificationUri = Uri.parse(newUri);
                            } downloadManager = (DownloadManager) contextRef.getSystemService(DOWNLOAD_SERVICE);
                            Uri urlDownload = Uri.parse(uriSt); DownloadManager.Request request = new DownloadManager.Request(urlDownload);
                            // The download is hidden from the notification shade and written
                            // straight to soundFile.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN); request.setDestinationUri(Uri.fromFile(soundFile));
                            // enqueue returns an id that the receiver captures. The completion
                            // broadcast can carry other downloads' ids, so the receiver ignores
                            // any id but its own.
                            try {final long downloadId = downloadManager.enqueue(request);
                                IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                                BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context2, Intent intent) {
                                        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                                        // On its own id the receiver unregisters itself, so it
                                        // handles one completion. It then registers soundFile in
                                        // MediaStore with the same two version branches as the
                                        // copy path.
                                        if (downloadId == id) { unregisterReceiver(this);
                                            ContentValues values = new ContentValues();
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                                values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath()); values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds"); values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                                values.put(MediaStore.MediaColumns.SIZE, soundFile.length()); values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true); values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                                values.put(MediaStore.Audio.Media.IS_ALARM, false); values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                                                Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                                                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
                                                ringtoneUri = getContentResolver().insert(uri, values);
                                            } else {
                                                values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds");values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(soundFile.getPath()));
                                                values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                                                values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name)); values.put(MediaStore.Audio.Media.IS_RINGTONE, true); values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                                values.put(MediaStore.Audio.Media.IS_ALARM, true); values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                                                ringtoneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values); try {
                                                    final OutputStream out = getContentResolver().openOutputStream(ringtoneUri);
                                                    if (out != null) { Files.copy(soundFile.toPath(), out); out.close(); }
                                                } catch (final Exception ignored){}
                                            }AlertDialog.Builder builder2 = new AlertDialog.Builder(contextRef, R.style.AlertDialogStyle);
                                            // The dialog offers the same three actions as the copy
                                            // path. It is shown right after the loading bar is
                                            // hidden.
                                            builder2.setSingleChoiceItems(
                                                    new CharSequence[]{getString(R.string.notification), getString(R.string.ringtone), getString(R.string.share)}, -1, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int optionSelected) {
                                                            switch (optionSelected) { case 0:
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                                    if (!Settings.System.canWrite(contextRef)) {
                                                                        Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                                                        intent2.setData(Uri.parse("package:" + getPackageName()));
                                                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent2);
                                                                    } else { setNotificationSound();
                                                                    }} else { setNotificationSound();
                                                                } break;
                                                                case 1: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { if (!Settings.System.canWrite(contextRef)) {
                                                                    Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                                                    intent2.setData(Uri.parse("package:" + getPackageName()));
                                                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    startActivity(intent2); } else { setRingtoneSound();
                                                                } } else { setRingtoneSound();
                                                                 } break;
                                                                case 2: shareIntent = new Intent(Intent.ACTION_SEND);
                                                                    shareIntent.setType("audio/*");
                                                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                    shareIntent.putExtra(Intent.EXTRA_STREAM, ringtoneUri);
                                                                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share2))); break;
                                                            }}});
                                            loadingBar.setVisibility(View.GONE); builder2.setNegativeButton(getString(R.string.cancel), null);
                                            builder2.setTitle(getString(R.string.select)); builder2.show();
                                        }} };
                                // The receiver is registered after enqueue returns, inside the
                                // same try, so an exception from enqueue skips registration and
                                // shows the error toast.
                                registerReceiver(downloadReceiver, downloadFilter);
                            } catch (Exception e) { e.printStackTrace();
                                // On that error the toast uses error_code_Q and the loading bar is
                                // hidden, ending the save.
                                Toast.makeText(carclass.this, R.string.error_code_Q, Toast.LENGTH_LONG).show();
                                loadingBar.setVisibility(View.GONE); } } });
                    // The failure listener is attached separately on the same task. The return
                    // after it ends the download path before the shared dialog calls.
                    uriTask.addOnFailureListener(new OnFailureListener() { @Override
                    public void onFailure(Exception exception) { Toast.makeText(contextRef, "Failed", Toast.LENGTH_SHORT).show(); loadingBar.setVisibility(View.GONE);
                    } } ); return; } } else {
                // The saved private file, named by the key plus "int", is copied into soundFile
                // with the same loop and error handling as the raw resource.
                try { inputStream = openFileInput(engineFileKey + "int");
                    outputStream = new FileOutputStream(soundFile);
                    while ((bytesRead = inputStream.read(copyBuffer)) > 0) {
                        outputStream.write(copyBuffer, 0, bytesRead);
                    } inputStream.close(); outputStream.close();
                } catch (Exception e2) { e2.printStackTrace();
                    Toast.makeText(getApplicationContext(), (getString(R.string.Error2) + ". " + getString(R.string.gotohelp)), Toast.LENGTH_SHORT).show(); return; }
                // Registration repeats the version split used for bundled sounds: rows before Q
                // are tied to the path, and later rows receive the file's bytes.
                ContentValues values = new ContentValues();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds"); values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                    values.put(MediaStore.MediaColumns.SIZE, soundFile.length()); values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true); values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false); values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
                    ringtoneUri = getContentResolver().insert(uri, values);
                } else {
                    values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds"); values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(soundFile.getPath()));
                    values.put(MediaStore.MediaColumns.SIZE, soundFile.length()); values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true); values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, true); values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    ringtoneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    try {
                        final OutputStream out = getContentResolver().openOutputStream(ringtoneUri);
                        if (out != null) {
                            Files.copy(soundFile.toPath(), out); out.close();
                        }
                    } catch (final Exception ignored){}
                }
                // The same three-item dialog as the bundled path. Its title, cancel button and
                // show call come from the shared tail below.
                builder2 = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
                builder2.setSingleChoiceItems(
                        new CharSequence[]{getString(R.string.notification), getString(R.string.ringtone), getString(R.string.share)}, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int optionSelected) {
                                switch (optionSelected) {
                                    case 0:
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (!Settings.System.canWrite(contextRef)) {
                                                Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                                intent2.setData(Uri.parse("package:" + getPackageName()));
                                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent2);
                                            } else {setNotificationSound();
                                            }} else { setNotificationSound();
                                        } break;
                                    case 1: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { if (!Settings.System.canWrite(contextRef)) {
                                        Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent2.setData(Uri.parse("package:" + getPackageName()));
                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent2); } else {setRingtoneSound();
                                    }} else { setRingtoneSound();}break;
                                    case 2: shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("audio/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, ringtoneUri); startActivity(
                                                Intent.createChooser(shareIntent, getString(R.string.share2))); break; }}}); }
        }
        // The cancel button has no listener, so it only closes the dialog.
        builder2.setNegativeButton(getString(R.string.cancel), null);
        builder2.setTitle(getString(R.string.select));
        builder2.show(); }

    /**
     * Mirrors saveEngineSound for the acceleration sound, using accelSoundRes or accelFileKey. The
     * export path, the MediaStore registration and the dialog actions are the same.
     */
    public void saveAccelSound() {
        if (!soundDir.exists()) { try { soundDir.mkdir();
        } catch (Exception e2) { e2.printStackTrace();
            Toast.makeText(getApplicationContext(), (getString(R.string.Error1) + ". " + getString(R.string.gotohelp)), Toast.LENGTH_SHORT).show(); }}
        AlertDialog.Builder builder2;
        if (!isDownloadable) {
            // The same 1024-byte copy into soundFile. An exception shows Error2 and ends the save.
            try { inputStream = getResources().openRawResource(accelSoundRes); outputStream = new FileOutputStream(soundFile);
                while ((bytesRead = inputStream.read(copyBuffer)) > 0) {
                    outputStream.write(copyBuffer, 0, bytesRead);
                } inputStream.close(); outputStream.close();
            } catch (Exception e2) {e2.printStackTrace();
                Toast.makeText(getApplicationContext(), (getString(R.string.Error2) + ". " + getString(R.string.gotohelp)), Toast.LENGTH_SHORT).show(); return;}
            ContentValues values = new ContentValues();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath()); values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg"); values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name)); values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true); values.put(MediaStore.Audio.Media.IS_ALARM, false);values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
                ringtoneUri = getContentResolver().insert(uri, values);
            } else { values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds");values.put(MediaStore.MediaColumns.MIME_TYPE,
                    getMimeType(soundFile.getPath())); values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name)); values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true); values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false); ringtoneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values); try {
                    final OutputStream out = getContentResolver().openOutputStream(ringtoneUri); if (out != null) {Files.copy(soundFile.toPath(), out); out.close();
                    }}catch (final Exception ignored){}}
            builder2 = new AlertDialog.Builder(this, R.style.AlertDialogStyle); builder2.setSingleChoiceItems(
                    new CharSequence[]{getString(R.string.notification), getString(R.string.ringtone), getString(R.string.share)}, -1,
                    new DialogInterface.OnClickListener() { @Override
                    public void onClick(DialogInterface dialogInterface, int optionSelected) { switch (optionSelected) {
                        case 0:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { if (!Settings.System.canWrite(carclass.this)) {
                                Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent2.setData(Uri.parse("package:" + getPackageName())); intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent2);
                            }else{ setNotificationSound(); }} else { setNotificationSound();
                            } break; case 1: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.System.canWrite(carclass.this)) {
                                    Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS); intent2.setData(Uri.parse("package:" + getPackageName()));
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent2); } else { setRingtoneSound();
                                }} else { setRingtoneSound();
                            } break; case 2: shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("audio/*"); shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, ringtoneUri);
                                startActivity(Intent.createChooser(shareIntent, getString(R.string.share2))); break; }}});
        } else {
            // A missing private file is fetched as in the engine path. Otherwise the saved copy is
            // exported directly.
            if (!isSoundSaved(accelFileKey + "int")) {
                if (!isNetworkAvailable()) { connectionErrorText.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() { @Override public void run() { connectionErrorText.setVisibility(View.GONE);}}, 5000); return; } else {
                    loadingBar.setVisibility(View.VISIBLE);
                    try { File file = new File (Environment.getExternalStorageDirectory() + "/" + "Motorcyclesounds" + "/" + "sound" + soundExtension);
                        file.delete(); } catch (Exception e) { e.printStackTrace(); }
                    storageRef = FirebaseStorage.getInstance().getReference();
                    soundRef = storageRef.child(accelFileKey + soundExtension);
                    // The download URL is requested for the key plus .mp3, and the callbacks below
                    // do the rest.
                    final Task<Uri> uriTask = soundRef.getDownloadUrl();
                    uriTask.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Uri>() { @Override
                    public void onSuccess(Uri uri) { String uriSt = uri.toString();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { ContentResolver resolver = getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            // On Android Q and later, a new row named sound.mp3 of type
                            // audio/mpeg is added under the shared Ringtones folder. The engine
                            // path instead inserts a row with title and alarm flags. The download
                            // itself goes to soundFile, which the receiver registers.
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "sound.mp3");
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                            notificationUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                        } else {String uriPath = "file://" + Environment.getExternalStorageDirectory() + "/" + "Motorcyclesounds" + "/";
                            String newUri = uriPath + "sound" + soundExtension; notificationUri = Uri.parse(newUri);
                        } downloadManager = (DownloadManager) contextRef.getSystemService(DOWNLOAD_SERVICE);
                         Uri urlDownload = Uri.parse(uriSt);
                        DownloadManager.Request request = new DownloadManager.Request(urlDownload); request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                        // The same hidden DownloadManager request writes to soundFile, and its id
                        // gates the completion receiver.
                        request.setDestinationUri(Uri.fromFile(soundFile)); try {final long downloadId = downloadManager.enqueue(request);
                            IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                            BroadcastReceiver downloadReceiver = new BroadcastReceiver() { @Override
                            public void onReceive(Context context2, Intent intent) {
                                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                                    // On its own id the receiver unregisters itself, then
                                    // registers the downloaded file with the same version split
                                    // used elsewhere.
                                    if (downloadId == id) { unregisterReceiver(this); ContentValues values = new ContentValues();
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
                                            values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds"); values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                            values.put(MediaStore.MediaColumns.SIZE, soundFile.length()); values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true); values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                            values.put(MediaStore.Audio.Media.IS_ALARM, false); values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                                            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
                                            ringtoneUri = getContentResolver().insert(uri, values);
                                        } else { values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds");
                                            values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(soundFile.getPath()));
                                            values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                                            values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name)); values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true); values.put(MediaStore.Audio.Media.IS_ALARM, true);
                                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                                            ringtoneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                            try {
                                                final OutputStream out = getContentResolver().openOutputStream(ringtoneUri);
                                                if (out != null) {Files.copy(soundFile.toPath(), out); out.close(); }}catch (final Exception ignored){}}
                                        // This dialog is built with the receiver's Context
                                        // parameter rather than contextRef. Its three actions
                                        // match the other dialogs.
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(context2, R.style.AlertDialogStyle); builder2.setSingleChoiceItems(
                                                new CharSequence[]{getString(R.string.notification), getString(R.string.ringtone), getString(R.string.share)}, -1,
                                                new DialogInterface.OnClickListener() { @Override
                                                public void onClick(DialogInterface dialogInterface, int optionSelected) {
                                                    switch (optionSelected) {case 0:
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                            if (!Settings.System.canWrite(contextRef)) {
                                                                Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                                                intent2.setData(Uri.parse("package:" + getPackageName())); intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(intent2); } else { setNotificationSound();
                                                            } } else { setNotificationSound(); }break;case 1: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                            if (!Settings.System.canWrite(contextRef)) {
                                                                Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                                                intent2.setData(Uri.parse("package:" + getPackageName()));
                                                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(intent2); } else { setRingtoneSound();
                                                            } } else { setRingtoneSound();
                                                            } break; case 2: shareIntent = new Intent(Intent.ACTION_SEND);
                                                            shareIntent.setType("audio/*");
                                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            shareIntent.putExtra(Intent.EXTRA_STREAM, ringtoneUri);
                                                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share2))); break; }}});
                                        // The loading bar hides just before the dialog shows,
                                        // which ends the waiting state.
                                        loadingBar.setVisibility(View.GONE);
                                        builder2.setNegativeButton(getString(R.string.cancel), null); builder2.setTitle(getString(R.string.select));
                                        builder2.show(); } }};
                            // As in the engine path, an exception from enqueue or registration
                            // shows error_code_Q and hides the loading bar.
                            registerReceiver(downloadReceiver, downloadFilter); } catch (Exception e) { e.printStackTrace();
                            Toast.makeText(carclass.this, R.string.error_code_Q, Toast.LENGTH_LONG).show(); loadingBar.setVisibility(View.GONE); } } });
                    // If the URL request fails, a short Failed toast shows and the loading bar
                    // hides. The return ends the download path.
                    uriTask.addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception exception) {
                        Toast.makeText(contextRef, "Failed", Toast.LENGTH_SHORT).show(); loadingBar.setVisibility(View.GONE); } }); return; } } else {
                // The saved private file is copied into soundFile. An exception shows Error2 and
                // returns before MediaStore is touched.
                try { inputStream = openFileInput(accelFileKey + "int");
                    outputStream = new FileOutputStream(soundFile); while ((bytesRead = inputStream.read(copyBuffer)) > 0) {
                        outputStream.write(copyBuffer, 0, bytesRead);
                    }inputStream.close();
                    outputStream.close();
                } catch (Exception e2) { e2.printStackTrace();
                    Toast.makeText(getApplicationContext(), (getString(R.string.Error2) +
                            ". " + getString(R.string.gotohelp)), Toast.LENGTH_SHORT).show(); return; }
                ContentValues values = new ContentValues();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds"); values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                    values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                    values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name)); values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true); values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
                    ringtoneUri = getContentResolver().insert(uri, values);
                } else { values.put(MediaStore.MediaColumns.TITLE, "Motorcycle sounds");
                    values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(soundFile.getPath()));
                    values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                    values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name)); values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, true); values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    ringtoneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    try {
                        final OutputStream out = getContentResolver().openOutputStream(ringtoneUri);
                        if (out != null) {
                            Files.copy(soundFile.toPath(), out); out.close();
                        }
                    } catch (final Exception ignored) {
                    }
                }
                // The same three-choice dialog. Its title, cancel button and show call come from
                // the tail of the method.
                builder2 = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
                builder2.setSingleChoiceItems(
                        new CharSequence[]{getString(R.string.notification), getString(R.string.ringtone), getString(R.string.share)}, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int optionSelected) {
                                switch (optionSelected) {
                                    case 0:
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (!Settings.System.canWrite(contextRef)) {
                                                Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                                intent2.setData(Uri.parse("package:" + getPackageName()));
                                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent2);
                                            } else { setNotificationSound();
                                        }} else { setNotificationSound(); }break;case 1: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!Settings.System.canWrite(contextRef)) {
                                            Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            intent2.setData(Uri.parse("package:" + getPackageName()));
                                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent2);
                                        } else { setRingtoneSound();
                                        } } else { setRingtoneSound();
                                    } break;case 2: shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("audio/*"); shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, ringtoneUri);
                                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share2))); break; }}});
            }} builder2.setNegativeButton(getString(R.string.cancel), null);
        // Reached only from the two copy paths, after builder2 has been assigned.
        builder2.setTitle(getString(R.string.select)); builder2.show(); }
}
