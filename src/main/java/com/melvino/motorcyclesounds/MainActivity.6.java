package com.melvino.motorcyclesounds;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import com.android.billingclient.api.p;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d0.a_2;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, p {

    // Cycle access per brand
    public static int motoGuzziCount;
    public static int royalEnfieldCount;
    // Total number of sounds available in selected bike pack
    public static int soundLimit;
    public static int ducatiDownloaded;
    public static int hondaDownloaded;
    public static int kawasakiDownloaded;
    public static int ktmDownloaded;
    public static int guziDownloaded;
    public static int premiumUnlockTier;
    public static TextView bubbleHeader1;
    public static int downloadState;
    // Signifies number of items already downloaded
    public static int downloadedCount;
    public static RelativeLayout downloadingLayout;
    public static RelativeLayout downloadedLayout;
    public static RelativeLayout downloadBubbleLayout;
    public static CheckBox autoDownloadCheck1;
    public static CheckBox autoDownloadCheck2;
    // Stops the repeating download check when set
    public static boolean adsRemoved2;
    public static boolean adsRemoved3;
    public static int autoDownloadMode;
    public static Menu optionsMenu;
    // Saved scroll positions so the layout returns to the same x and y position
    public static int currentPage;
    public static int savedScrollY = -1;
    public static int ducatiCount;
    public static int hondaCount;
    public static int kawasakiCount;
    public static int ktmCount;
    String onepass;
    ScrollView ducatiScrollView;
    String currentSound;
    String bikeSelectionB;
    String bikeSelectionC;
    MenuItem searchMenuItem;
    String bikeSelectionD;
    SearchView searchView;
    String bikeSelectionE;
    ListView soundList;
    String bikeSelectionF;
    boolean adsRemoved;
    RelativeLayout deleteMainLayout;
    public AdView adView;
    RelativeLayout overlayLayout;
    private a_2 interstitialAd;
    TextView coinsText;
    TextView adsRemovedText;
    ImageButton backButton;
    TextView kawasakiTitleText;
    public Button royalEnfieldButton;
    public SharedPreferences ducatiPrefs;
    public Button getPremiumButton;
    public SharedPreferences cachePrefs;
    public SharedPreferences adPrefs;
    int pendingCount;
    public SharedPreferences coinPrefs;
    int animationState;
    public SharedPreferences prefsSettings;
    int selectedPosition;
    TextView congratsTitleText;
    TextView congratsMessageText;
    int coins;
    public SharedPreferences dataPrefs;
    String autoDownloadValue;
    TypedArray bikeImages;
    String[] bikeTitles;
    String[] bikeDescriptions;
    String currentDate;
    String bikeSelectionA;
    String dateText;
    RelativeLayout congratulationsLayout;
    String model9;
    RelativeLayout bonusLayout;
    String model10;
    String fourthCarName;
    String fifthCarName;
    String continentalLabel;
    int permissionRequestCode = 1;
    public String ducatiDownloadKey;
    public String hondaDownloadKey;
    public String coinsSelected;
    public String downloadTarget;
    public String savedSoundName;
    public String royalEnfieldDownloadKey;
    public String autoDownloadPrefsName;
    public String preferenceKey;
    String pageNumber;
    String himalayanLabel;
    String firstRunValue;
    String ducatiNameSuffix;
    String ktmStatusText;
    String cycleLabel;
    boolean ducatiCycleSelected;
    boolean hondaCycleSelected;
    boolean kawasakiCycleSelected;
    boolean ktmCycleSelected;
    boolean motoGuzziCycleSelected;
    boolean royalEnfieldCycleSelected;
    private Handler uiHandler;
    public String firstRunKey;
    public String daaPrefsName;
    public String coinsPrefsName;
    public String adPrefsName;
    public String premiumKey;
    public String ducatiCycleKey;
    public String hondaCycleKey;
    public String kawasakiCycleKey;
    public String ktmCycleKey;
    public String guziCycleKey;
    public String royalEnfieldCycleKey;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the options menu
        getMenuInflater().inflate(R.menu.my_menu, menu);

        // Initialize the MenuItem
        searchMenuItem = menu.findItem(R.id.action_search);
        // Loaded once per menu creation and reused on every search click; reset() rewinds it
        // before each start.
        final Animation animationDown = AnimationUtils.loadAnimation(MainActivity.this, R.anim.down);

        // Initialize SearchManager
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Initialize the SearchView
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);

        // Add the optionsMenu to static variable
        optionsMenu = menu;

        // The back button is hidden while search is open.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButton.setVisibility(View.GONE);
                animationDown.reset();
                soundList.clearAnimation();
                soundList.startAnimation(animationDown);
                // The listener is attached after startAnimation but still within the same click,
                // before the next frame is drawn. onAnimationStart therefore still fires and makes
                // the list visible. Each click replaces the previous listener.
                animationDown.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        soundList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                    }

                });

                // Opening search closes the coins panel when it is in state 1 or 2. In state 0 it
                // is left alone.
                if (animationState == 1 | animationState == 2) {
                    // If we are at state 1 or 2 then hide coins panel

                    hideCoinsPanel();

                }
            }
        });

        // Collapsing the search bar
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search bar hides the list that was revealed when search opened.
                hideSoundList();
                return true;
            }
        });

        // Cleared here so the loop posted below keeps repeating until something sets the flag
        // again.
        adsRemoved2 = false;

        final Handler handler = new Handler();
        // Polls every 1300 ms, first run 1300 ms after the menu is created. Each call to this
        // method posts its own loop, and setting adsRemoved2 stops every running loop at its next
        // tick.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset on every tick so the six checks below recount from scratch instead of
                // adding to the last total.
                downloadedCount = 0;
                Log.d("Downlaodall", " Start");
                {
                    // Check if bike sounds are already downloaded

                    ducatiPrefs = getSharedPreferences("MyDDucati", Context.MODE_PRIVATE);
                    if (ducatiPrefs != null) {
                        // A missing key reads as "0", so a pack counts only when its flag was
                        // stored as exactly "1".
                        if (ducatiPrefs.getString(ducatiDownloadKey, "0").matches("1")) {
                            downloadedCount++;
                            // This loop only sets the per-brand flag to 1; it does not clear it
                            // when the stored value changes.
                            ducatiDownloaded = 1;
                        }
                        Log.d("Downlaodall1", String.valueOf(downloadedCount));
                    }
                }
                {
                    cachePrefs = getSharedPreferences("MyDHonda", Context.MODE_PRIVATE);
                    if (cachePrefs != null) {
                        if (cachePrefs.getString(hondaDownloadKey, "0").matches("1")) {
                            downloadedCount++;
                            hondaDownloaded = 1;
                        }
                        Log.d("Downlaodall2", String.valueOf(downloadedCount));
                    }
                }
                {

                    adPrefs = getSharedPreferences("MyDKawasaki", Context.MODE_PRIVATE);
                    if (adPrefs != null) {
                        if (adPrefs.getString(coinsSelected, "0").matches("1")) {
                            downloadedCount++;
                            kawasakiDownloaded = 1;
                        }
                        Log.d("Downlaodall3", String.valueOf(downloadedCount));
                    }
                }
                {
                    coinPrefs = getSharedPreferences("MyDKTM", Context.MODE_PRIVATE);
                    if (coinPrefs != null) {
                        if (coinPrefs.getString(downloadTarget, "0").matches("1")) {
                            downloadedCount++;
                            ktmDownloaded = 1;
                        }
                        Log.d("Downlaodall4", String.valueOf(downloadedCount));
                    }
                }
                {

                    prefsSettings = getSharedPreferences("MyDMotoGuzzi", Context.MODE_PRIVATE);
                    if (prefsSettings != null) {
                        if (prefsSettings.getString(savedSoundName, "0").matches("1")) {
                            downloadedCount++;
                            guziDownloaded = 1;
                        }
                        Log.d("Downlaodall5", String.valueOf(downloadedCount));
                    }
                }
                {

                    dataPrefs = getSharedPreferences("MyDRoyalEnfield", Context.MODE_PRIVATE);
                    if (dataPrefs != null) {
                        if (dataPrefs.getString(royalEnfieldDownloadKey, "0").matches("1")) {
                            downloadedCount++;
                            // The Royal Enfield result is recorded in premiumUnlockTier.
                            premiumUnlockTier = 1;
                        }
                        Log.d("Downlaodall6", String.valueOf(downloadedCount));
                    }
                }
                Log.d("Downlaodall", " End");
                Log.d("Downlaodall", " " + String.valueOf(soundLimit));

                // Show the download item when auto download is set
                if (autoDownloadMode > 0) {
                    // Relies on the download action being item index 2 in my_menu. The other
                    // menu.getItem(2) calls below rely on the same order.
                    menu.getItem(2).setVisible(true);
                }

                // If all the sounds are downloaded then show the downloaded icon and layout
                if (downloadedCount == soundLimit & soundLimit != 0) {

                    // Comparing the drawable constant state avoids setting the same icon and
                    // toggling the layouts again on every tick.
                    if (!menu.getItem(2).getIcon().getConstantState().equals(getResources().getDrawable(R.drawable.downloadedmain).getConstantState())) {
                        menu.getItem(2).setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.downloadedmain));
                        downloadingLayout.setVisibility(View.GONE);
                        downloadedLayout.setVisibility(View.VISIBLE);
                        bubbleHeader1.setVisibility(View.GONE);
                        downloadState = 3;

                    }

                }

                // downloadState 1 means a download is in progress. It forces the downloading icon
                // and bubble unless that icon is already shown.
                if (downloadState == 1 & !menu.getItem(2).getIcon().getConstantState().equals(getResources().getDrawable(R.drawable.downloadmain).getConstantState())) {
                    downloadingLayout.setVisibility(View.VISIBLE);
                    bubbleHeader1.setVisibility(View.VISIBLE);
                    downloadedLayout.setVisibility(View.GONE);
                    menu.getItem(2).setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.downloadmain));
                }

                // If not all sounds are downloaded and no download is in progress then display download icon
                if (downloadedCount != soundLimit & downloadState != 1) {
                    menu.getItem(2).setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.downloadmain));
                    downloadingLayout.setVisibility(View.GONE);
                    downloadedLayout.setVisibility(View.VISIBLE);
                    bubbleHeader1.setVisibility(View.GONE);
                    downloadState = 0;
                }
                // Runs on every tick, so the welcome screen is refreshed every 1300 ms while the
                // loop is alive.
                initWelcomeScreen();

                // Repeat every 1.3 seconds until stopped
                if (adsRemoved2) {
                    // Remove all callbacks
                    handler.removeCallbacks(this);

                } else
                    handler.postDelayed(this, 1300);
            }
        }, 1300);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Handle click items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_download) {

            downloadBubbleLayout.setVisibility(View.VISIBLE);


        }

        if (id == R.id.id_menu) {


            Intent intent = new Intent(MainActivity.this, display.class);
            startActivity(intent);

        }

        if (id == R.id.id_contact) {

            Intent intent = new Intent(MainActivity.this, contact.class);
            startActivity(intent);
        }

        if (id == R.id.id_about) {
            Intent intent = new Intent(MainActivity.this, credits.class);
            startActivity(intent);
        }

        if (id == R.id.id_help) {
            Intent intent = new Intent(MainActivity.this, help.class);
            startActivity(intent);
        }

        if (id == R.id.id_newcars) {

            showNewCars();
        }

        if (id == R.id.id_pp) {

            // Open privacy policy link
            final Intent i = new Intent(Intent.ACTION_VIEW, toHttpsUri("www.app-maker.example/privacy-policy"));
            // NO_HISTORY keeps the browser page off the back stack. MULTIPLE_TASK, together with
            // ACTIVITY_NEW_TASK, allows a separate task.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {

                startActivity(i);

            } catch (ActivityNotFoundException e) {

                Toast.makeText(MainActivity.this, getString(R.string.errorweb), Toast.LENGTH_LONG).show();

            }
        }

        if (id == R.id.action_credits) {

            // Collapse search view
            if (searchMenuItem.isActionViewExpanded()) {
                // The search view is collapsed before the coins panel opens, so both are never
                // shown at once.
                MenuItemCompat.collapseActionView(searchMenuItem);
            }

            // If state is 0 then
            if (animationState == 0) {
                showCoinsPanel();
            }
            // If state is 1 then
            if (animationState == 1) {
                hideCoinsPanel();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Saves the scroll position so it can be restored on resume.
     */
    @Override
    protected void onPause() {
        // Call the super method
        super.onPause();

        // Get the scroll view position
        currentPage = ducatiScrollView.getScrollX();
        // Stored in static fields, so the position outlives this activity instance as long as the
        // process lives.
        savedScrollY = ducatiScrollView.getScrollY();

    }


    /**
     * Responds to the user accepting (or denying)
     * the permission prompt
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {

            // grantResults can be empty when the request is interrupted, so its length is checked
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                applyPurchase();
                // Resetting the downloader's warning flag lets its offline warning be shown again
                // after permission is granted.
                MotorcycleSoundDownloader.offlineWarningShown = 0;

            } else {

                Toast.makeText(getApplicationContext(), getString(R.string.pdenied) + ". " + getString(R.string.gotohelp), Toast.LENGTH_SHORT).show();

            }

        } else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                MotorcycleSoundDownloader.offlineWarningShown = 0;
            } else {

                Toast.makeText(getApplicationContext(), getString(R.string.pdenied) + ". " + getString(R.string.gotohelp), Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Scrolls the scroll view back to the saved position.
     */
    @Override
    protected void onResume() {
        // Call the super method
        super.onResume();

        // Now call the method to perform the scroll
        ducatiScrollView.post(new Runnable() {
            @Override
            public void run() {

                // Perform the actual scroll
                ducatiScrollView.scrollTo(currentPage, savedScrollY);

            }
        });
    }


    /**
     * On Activity start - it is reloading the sound and brands
     */
    @Override
    protected void onStart() {

        // Grant bonus coins on first run
        grantFirstRunBonus();

        // Load the brands and show the information
        loadBrands(0);
        // Now load that brand state
        loadBrandState();

        loadCoinsFromPrefs();

        checkRatePrompt();
        loadCycleState();
        loadScores();
        checkAccessState();

        loadDaap();
        loadAutoDownloadMode();

        loadRewardedAd();
        // Super call
        super.onStart();


    }

    public void hideOverlay() {

        // Animation for out
        final Animation animationOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out_fast);
        animationOut.reset();

        // Animate out
        deleteMainLayout.clearAnimation();
        deleteMainLayout.startAnimation(animationOut);

        animationOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {


                // The layout is removed only after the fade finishes, so the fade stays visible.
                deleteMainLayout.setVisibility(View.GONE);
            }
        });


    }


    public void onAdsRemoved() {
        // All view changes are posted through uiHandler rather than run on the calling thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // So remove banner ad here
                adView = findViewById(R.id.adView);
                adView.setVisibility(View.GONE);

                // Mark ads as removed
                adsRemoved3 = true;
                // Now save to preferences
                saveAdState("1");

                // Show thank you layout
                congratsMessageText.setText(getString(R.string.Thanks));
                congratsTitleText.setText(getString(R.string.removedads));
                congratulationsLayout.setVisibility(View.VISIBLE);

                kawasakiTitleText.setVisibility(View.GONE);

                // Show ads removed text centered
                adsRemovedText.setText(getString(R.string.adsremoved));
                // Fresh params replace every earlier layout rule on the text, leaving only
                // centring in the parent.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adsRemovedText.setLayoutParams(layoutParams);

            }
        });
    }

    @Override
    public boolean q(String newText) {
        return false;
    }

    public void fadeOutThenShowDialog() {

        final Animation animationOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out_fast);
        animationOut.reset();

        // Animate out
        deleteMainLayout.clearAnimation();
        deleteMainLayout.startAnimation(animationOut);

        animationOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

                // Runs when the fade starts, so the brand selection happens while the layout is
                // still fading out. A new MotorcycleSoundDownloader is created on each call.
                new MotorcycleSoundDownloader().selectBrand();

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

                deleteMainLayout.setVisibility(View.GONE);
            }
        });

    }

    public void savePremiumPurchase() {
        // Save premium purchase
        SharedPreferences.Editor editor = getSharedPreferences("MyPremium", Context.MODE_PRIVATE).edit();
        // Wipes the premium file before writing, so premiumKey is the only key left in it.
        editor.clear();

        editor.putString(premiumKey, "1");
        editor.apply();

    }

    public void showInterstitialAd2() {
        // Shows an interstitial only when neither ads-removed flag is set. When no ad is loaded
        // yet, this call only starts a load and shows nothing.
        if (!adsRemoved3 & !adsRemoved) {
            if (interstitialAd != null) {
                interstitialAd.e(MainActivity.this);
            } else {

                loadInterstitialAd();
            }
        }
    }

    public void setAutoDownload(int state) {

        if (state == 1) {

            autoDownloadValue = "1";
            autoDownloadMode = 1;
            // The mode and value are saved even when either checkbox is null; only the checkbox
            // update is skipped. Any state other than 1 or 2 writes whatever autoDownloadValue
            // already held.
            if (autoDownloadCheck2 != null & autoDownloadCheck1 != null) {
                autoDownloadCheck1.setChecked(true);
                autoDownloadCheck2.setChecked(true);
            }
        } else if (state == 2) {

            autoDownloadValue = "2";
            autoDownloadMode = 2;
            if (autoDownloadCheck2 != null & autoDownloadCheck1 != null) {
                autoDownloadCheck1.setChecked(false);
                autoDownloadCheck2.setChecked(false);
            }
        }
        // Save autodownload mode
        SharedPreferences.Editor editor = getSharedPreferences(autoDownloadPrefsName, Context.MODE_PRIVATE).edit();
        // clear() wipes the whole preferences file before the write, so this file only ever holds
        // the one key written here. The same pattern applies to every save method below.
        editor.clear();
        editor.putString("downloadautomatically", autoDownloadValue);
        editor.apply();

    }

    public void saveCoins(String mode) {
        mode.matches("normal");
        // Save coins
        SharedPreferences.Editor editor = getSharedPreferences(coinsPrefsName, Context.MODE_PRIVATE).edit();
        editor.clear();

        // Save new coins
        editor.putString("coins", String.valueOf(coins));

        editor.apply();
    }

    public void loadDaap() {
        SharedPreferences daapPrefs = getSharedPreferences(daaPrefsName, Context.MODE_PRIVATE);
        if (daapPrefs != null) {
            bikeSelectionA = daapPrefs.getString("daap", "0");
        }
    }

    public void saveDaap() {
        // Save daap pack
        SharedPreferences.Editor editor = getSharedPreferences(daaPrefsName, Context.MODE_PRIVATE).edit();
        editor.clear();

        editor.putString("daap", bikeSelectionA);

        editor.apply();
    }

    public void loadAutoDownloadMode() {
        SharedPreferences prefsAutoDownload;
        prefsAutoDownload = getSharedPreferences(autoDownloadPrefsName, Context.MODE_PRIVATE);
        if (prefsAutoDownload != null) {
            // Load saved auto download mode
            autoDownloadMode = Integer.valueOf(prefsAutoDownload.getString("downloadautomatically", "0"));
            if (autoDownloadMode == 1) {
                autoDownloadCheck1.setChecked(true);
                autoDownloadCheck2.setChecked(true);
            } else if (autoDownloadMode == 2) {
                autoDownloadCheck1.setChecked(false);
                autoDownloadCheck2.setChecked(false);
            }
        }
    }

    public void saveAdState(String state) {
        // Save ad state
        SharedPreferences.Editor editor = getSharedPreferences("MyAd", Context.MODE_PRIVATE).edit();
        editor.clear();

        editor.putString(adPrefsName, state);
        editor.apply();
    }

    public void loadCoinsFromPrefs() {
        SharedPreferences coinsPrefs = getSharedPreferences(coinsPrefsName, Context.MODE_PRIVATE);
        if (coinsPrefs != null) {

            // Coins
            coins = Integer.valueOf(coinsPrefs.getString("coins", "0"));
            coinsText.setText(coinsPrefs.getString("coins", "0"));

        }
    }

    public void saveWeeklyState() {
        // Save weekly state
        SharedPreferences.Editor editor = getSharedPreferences("MyWeeklyS1023", Context.MODE_PRIVATE).edit();
        editor.clear();
        // pageNumber is saved under preferenceKey in a file cleared on each save.
        editor.putString(preferenceKey, pageNumber);
        editor.apply();
    }

    public void grantFirstRunBonus() {
        final SharedPreferences firstRunPrefs = this.getSharedPreferences("Myfirst", MODE_PRIVATE);

        if (firstRunPrefs != null)
        {
            String firstRunValue = "0";
            firstRunValue = firstRunPrefs.getString(firstRunKey, "0");

            // A missing first-run key reads as "0", so the bonus is granted once and saveFirstRun
            // records that it happened.
            if (firstRunValue.matches("0")) {
                // Grant first run bonus
                bonusLayout.setVisibility(View.VISIBLE);
                // Parses the text currently on screen, which must be a plain integer. For example,
                // "0" becomes 50 after the bonus.
                coins = Integer.valueOf(coinsText.getText().toString());
                coins += 50;
                coinsText.setText(String.valueOf(coins));

                // Save coins
                saveCoins("normal");

                // Save first run
                saveFirstRun();
            }
        }

    }

    public void selectCycle(String cycle_suffix) {
        int n = -1;

        // Names that match none of the six brands leave n at -1, so nothing is saved. The welcome
        // screen is still refreshed.
        switch (cycle_suffix) {
            case "Ducati":
                n = 0;
                break;
            case "Honda":
                n = 1;
                break;
            case "Kawasaki":
                n = 2;
                break;
            case "KTM":
                n = 3;
                break;
            case "Moto Guzzi":
                n = 4;
                break;
            case "Royal Enfield":
                n = 5;
                break;
        }
        switch (n) {
            case 0:
                // Selecting ducati

                SharedPreferences.Editor editor = getSharedPreferences("MyCycleDucati", Context.MODE_PRIVATE).edit();
                editor.clear();

                editor.putString(ducatiCycleKey, "1");
                editor.apply();

                // Get access
                ducatiCount = 1;
                ducatiCycleSelected = true;
                break;
            case 1:
                // Selecting Honda

                editor = getSharedPreferences("MyCycleHonda", Context.MODE_PRIVATE).edit();
                editor.clear();

                editor.putString(hondaCycleKey, "1");
                editor.apply();
                // Get access
                hondaCount = 1;
                hondaCycleSelected = true;
                break;
            case 2:
                // Selecting Kawasaki

                editor = getSharedPreferences("MyCycleKawasaki", Context.MODE_PRIVATE).edit();
                editor.clear();

                editor.putString(kawasakiCycleKey, "1");
                editor.apply();

                // Get access
                kawasakiCount = 1;
                kawasakiCycleSelected = true;
                break;
            case 3:
                // Selecting KTM

                editor = getSharedPreferences("MyCycleKTM", Context.MODE_PRIVATE).edit();
                editor.clear();

                editor.putString(ktmCycleKey, "1");
                editor.apply();

                // Get access
                ktmCount = 1;
                ktmCycleSelected = true;
                break;
            case 4:
                // Selecting Moto Guzzi

                editor = getSharedPreferences("MyCycleMotoGuzzi", Context.MODE_PRIVATE).edit();
                editor.clear();

                editor.putString(guziCycleKey, "1");
                editor.apply();

                // Get access
                motoGuzziCount = 1;
                motoGuzziCycleSelected = true;
                break;
            case 5:
                // Selecting Royal Enfield

                editor = getSharedPreferences("MyCycleRoyalEnfield", Context.MODE_PRIVATE).edit();
                editor.clear();

                editor.putString(royalEnfieldCycleKey, "1");
                editor.apply();

                // Get access
                royalEnfieldCount = 1;
                royalEnfieldCycleSelected = true;
                break;
        }

        // Init welcome screen
        initWelcomeScreen();

    }

}
