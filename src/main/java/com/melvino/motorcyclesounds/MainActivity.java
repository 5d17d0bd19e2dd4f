/*
 * Drives the app's main screen: a grid of free and lockable brand buttons, a searchable list of
 * bike names, a coin shop, Google Play Billing for four one-time products, and AdMob banner,
 * interstitial and rewarded ads. onCreate binds the views, wires every click and starts the
 * billing connection. Its setup callback queries prices and owned purchases and routes them into
 * restorePurchases, handlePurchase and the unlock methods. onStart then reloads state from many
 * small SharedPreferences files, each cleared and rewritten with one key on save.
 * onCreateOptionsMenu starts a 1300 ms poll that recounts downloaded packs into static fields,
 * updates the download icon and calls initWelcomeScreen, which may start checkDownloadStatus.
 */
package com.melvino.motorcyclesounds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.common.collect.ImmutableList;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Implementing both listener interfaces lets setupBillingClient pass this activity as the purchase
 * listener and lets onCreateOptionsMenu register it on the SearchView. Purchase results and query
 * text therefore both arrive in methods of this class.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, PurchasesUpdatedListener {


    // Cycle access per brand
    public static int motoGuzziCount;
    /**
     * Like the other five brand counts, this class only ever sets this to 1, in selectCycle and
     * loadBrandState. The soundLimit sum built in initWelcomeScreen therefore runs from 0 to 6 and
     * counts unlocked brands rather than individual sounds.
     */
    public static int royalEnfieldCount;
    // Total number of sounds available in selected bike pack
    public static int soundLimit;
    /**
     * The menu poll sets this to 1 once the brand's stored download flag reads "1", and this class
     * never puts it back to 0. checkDownloadStatus compares it with ducatiCount, so with both at 1
     * the brand is skipped on every later call.
     */
    public static int ducatiDownloaded;
    public static int hondaDownloaded;
    public static int kawasakiDownloaded;
    public static int ktmDownloaded;
    public static int motoGuzziDownloaded;
    public static int royalEnfieldDownloaded;
    /**
     * Static so code outside this activity can reach the view without an instance. onCreate binds
     * it to downloadingcar, and it is null until the first onCreate of the process.
     */
    public static TextView downloadingCarText;
    public static TextView bubbleHeaderText;
    public static TextView bubbleSubheaderText;
    public static TextView coinsCountText;
    public static TextView frontLabel;
    public static LinearLayout progressContainer;
    public static ImageView brandImageView;
    // Signifies number of items already downloaded
    public static int downloadedCount;
    /**
     * Bound to progressbbubble in onCreate and given the same green tint as the six brand bars.
     * The cancel click hides only the first four brand bars and leaves this one as it is.
     */
    public static ProgressBar downloadBanner;
    public static ProgressBar royalEnfieldProgressBar;
    public static ProgressBar ktmProgressBar;
    public static ProgressBar motoGuzziProgressBar;
    public static ProgressBar ducatiProgressBar;
    public static ProgressBar kawasakiProgressBar;
    public static ProgressBar hondaProgressBar;
    /**
     * The menu poll keeps these two layouts opposite each other: a tick that shows one hides the
     * other. In the poll, downloadingLayout is shown only while downloadActive is 1.
     */
    public static RelativeLayout downloadedLayout;
    public static RelativeLayout downloadingLayout;
    public static RelativeLayout downloadBubbleLayout;
    public static CheckBox downloadSoundsCheck;
    public static CheckBox downloadAllCheck;
    public static CheckBox doNotDownloadCheck;
    public static boolean soundPlaying;
    /**
     * Static ad-free flag. restorePurchases sets it for either paid product, and
     * applyPremiumUnlock and onAdsRemoved set it after a purchase. showInterstitialAd and the
     * remove-ads card both test it together with the instance field adsRemoved.
     */
    public static boolean adsRemoved3;
    /**
     * 0 until loadAutoDownloadMode runs, then 1 for auto download on and 2 for off, as written by
     * setAutoDownload. The menu poll shows the download menu item for any value above 0, and
     * initWelcomeScreen checks downloads only when it is 1.
     */
    public static int autoDownloadMode;
    /**
     * Assigned from getApplicationContext in onCreate and returned by getAppContext. It stays null
     * until the first onCreate in the process.
     */
    public static Context appContext;
    /**
     * Assigned in onCreateOptionsMenu. showCoinsPanel and hideCoinsPanel call getItem(1) on it, so
     * neither may run before the menu has been created.
     */
    public static Menu optionsMenu;
    // Saved scroll positions so the layout returns to the same x and y position
    public static int currentPage;
    /**
     * Starts at -1 and is overwritten by onPause. onResume scrolls to (currentPage, savedScrollY),
     * so a resume before any pause asks for y = -1, which ScrollView.scrollTo clamps to the top.
     */
    public static int savedScrollY = -1;
    /**
     * checkRatePrompt reads the key "rate" from this file and falls back to "1". Only a stored "2"
     * keeps the rate prompt from loading.
     */
    public static String ratePrefsName = "Myrate";
    /**
     * Expected sound count per brand. checkDownloadStatus compares it with the matching
     * *Downloaded field, and a brand is pending while its count is larger. These fields are
     * static, so they are shared by all instances.
     */
    public static int ducatiCount;
    public static int hondaCount;
    public static int kawasakiCount;
    public static int ktmCount;

    String brandName;
    String firstCarName;
    /**
     * Bound to scrollcars in onCreate. showBrandDetails scrolls it back to the top every time a
     * brand's details open, so the model list never opens part way down.
     */
    ScrollView carsScrollView;
    String secondCarName;
    String thirdCarName;
    Toolbar toolbar;
    String fourthCarName;
    String fifthCarName;
    /**
     * Found in onCreateOptionsMenu. The coins menu action collapses it before it opens the coin
     * panel, so the search list and the coin shop are not animated at the same time.
     */
    MenuItem searchMenuItem;
    String sixthCarName;
    String seventhCarName;
    SearchView searchView;
    String eighthCarName;
    String ninthCarName;
    public ImageButton closeButton;
    String continentalBikeName;
    /**
     * True for 3000 ms after a first back press on the main view. onBackPressed leaves the app if
     * a second press arrives while it is still true.
     */
    boolean backPressedOnce;
    Button deleteBubbleButton;
    public ImageButton uninstallButton;
    String grisoBikeName;
    /**
     * The ItemAdapter built over bikeNames in onCreate. onQueryTextChange runs its filter, so the
     * list shows only the names that match the typed text.
     */
    ArrayAdapter<String> bikeAdapter;
    Button closeBubbleButton;
    public ImageButton removeMyDataButton;
    String himalayanBikeName;
    /**
     * Instance copy of the premium state, set true only by restorePurchases for the premium
     * product and by applyPremiumUnlock. The premium card ignores taps once it is true, and
     * applyAdState receives it as its first argument.
     */
    boolean adsRemoved;
    Button cancelDownloadButton;
    public ImageButton myDataButton;
    String currentSound;
    Button getPremiumButton;
    public ImageButton closeMyDataButton;
    String lastPlayedName;
    Button downloadButton;
    public ImageButton myDataYesButton;
    String brandKey;
    public ImageButton myDataNoButton;
    String downloadTarget;
    RelativeLayout brandLayout;
    public ImageButton warrantyNoButton;
    /**
     * startPromoAnimation loads the promo animations into these fields each time it runs. The
     * fields keep the last loaded objects, which startCarActivity can later change.
     */
    Animation fadeInAnimation;
    RelativeLayout deleteMainLayout;
    public ImageButton warrantyYesButton;
    /**
     * Loaded from promoup and used to slide carSelectLayout in at the start of the promo chain.
     */
    Animation ktmAnimation;
    RelativeLayout playQuizLayout;
    Animation kawasakiAnimation;
    RelativeLayout ducatiCardLayout;
    Animation motoGuzziAnimation;
    RelativeLayout hondaCardLayout;
    public ImageButton ducatiSelectButton;
    Animation fadeOutAnimation;
    /**
     * applyAdState, applyPremiumUnlock and onAdsRemoved look this up again with findViewById
     * before each use, so each use acts on the view in the current layout.
     */
    public AdView adView;
    RelativeLayout kawasakiCardLayout;
    public ImageButton closeCongratsButton;
    TextView ducatiTitleText;
    /**
     * Hidden in onCreate and raised only while a download prompt or the download explanation is
     * showing. Every dismiss path for those layouts sets it back to GONE.
     */
    RelativeLayout clickBarrierLayout;
    public ImageButton closeUpdateButton;
    TextView hondaTitleText;
    private RewardedAd rewardedInterstitialAd;
    RelativeLayout downloadExplLayout;
    public ImageButton closeLayoutButton;
    TextView kawasakiTitleText;
    public ImageButton closeQuizButton;
    TextView ktmTitleText;
    /**
     * Shows the coin balance as plain digits. grantFirstRunBonus and the reward counter both parse
     * its text as an integer, so any other text here makes them throw NumberFormatException.
     */
    TextView coinsText;
    public ImageButton backButton;
    TextView motoGuzziTitleText;
    TextView premiumStatusText;
    public ImageButton personalDataRemoveButton;
    TextView royalEnfieldTitleText;
    TextView adsRemovedText;
    TextView titleText;
    public Button ducatiButton;
    TextView ducatiLabelText;
    TextView hondaLabelText;
    TextView subtitleText;
    public Button hondaButton;
    TextView kawasakiLabelText;
    TextView ktmLabelText;
    ImageButton menuButton;
    public Button kawasakiButton;
    TextView motoGuzziPriceLabel;
    TextView royalEnfieldPriceLabel;
    public Button ktmButton;
    TextView continentalLabel;
    TextView premiumBannerView;
    String welcomeFlag;
    public Button motoGuzziButton;
    TextView grisoLabel;
    RelativeLayout ktmCardLayout;
    public Button royalEnfieldButton;
    TextView himalayanLabel;
    RelativeLayout motoGuzziCardLayout;
    /**
     * Despite its name, each tick of the menu poll reassigns this to the preferences file read
     * with ktmDownloadKey. After the first tick it therefore refers to download data, not coin
     * data.
     */
    public SharedPreferences coinPrefs;
    public Button unlockAllButton;
    TextView deleteTitle;
    RelativeLayout royalEnfieldCardLayout;
    TextView deleteBrand;
    RelativeLayout downloadSoundsLayout;
    /**
     * The menu poll reassigns this on each tick to the file read with hondaDownloadKey.
     */
    public SharedPreferences cachePrefs;
    TextView deleteSize;
    RelativeLayout downloadAllLayout;
    TextView getPremiumText;
    RelativeLayout doNotDownloadLayout;
    /**
     * The menu poll reassigns this on each tick to the file read with kawasakiDownloadKey.
     * saveAdState writes the ad state itself to a different file.
     */
    public SharedPreferences adPrefs;
    TextView deleteContent;
    RelativeLayout warrantyLayout;
    int ducatiPosition;
    TextView warrantyText;
    RelativeLayout disclaimerLayout;
    /**
     * The menu poll reassigns this on each tick to the file read with royalEnfieldDownloadKey.
     */
    public SharedPreferences dataPrefs;
    TextView downloadsNumber;
    TextView periodText;
    /**
     * Holds the product details for "msremoveads", not a billing client. queryProductDetails
     * stores them here, launchRemoveAdsPurchase buys with them and refreshPriceLabels shows their
     * price.
     */
    public ProductDetails billingClientOne;
    public SharedPreferences daaPrefs;
    int addCount;
    TextView congratsTitleText;
    /**
     * Holds the product details for "mspremium". launchPurchase builds its billing flow from them,
     * and refreshPriceLabels shows their price twice, in the banner and on the button.
     */
    public ProductDetails billingClient;
    /**
     * The in-memory coin balance. loadCoinsFromPrefs replaces it from storage on every start, and
     * each change is stored by saveCoins as a decimal string. The coin unlock spends 200, a reward
     * adds 50 and the coin products add 200 or 600.
     */
    int coins;
    TextView congratsMessageText;
    /**
     * Details for "mscoins200", filled by queryProductDetails. launchPremiumPurchase buys this
     * product, and refreshPriceLabels shows its price in motoGuzziPriceLabel.
     */
    public ProductDetails coins200PurchaseDetails;
    public SharedPreferences ducatiPrefs;
    /**
     * 0 when idle, 2 while the coin panel slides out. 1 changes how onBackPressed behaves.
     */
    int animationState;
    RelativeLayout deleteMyDataLayout;
    /**
     * Details for "mscoins600". launchUnlockAllPurchase buys this product, and ducatiTitleText
     * shows its price.
     */
    public ProductDetails coins600PurchaseDetails;
    TypedArray premiumBrandPics;
    RelativeLayout dataDeletedLayout;
    /**
     * The only BillingClient used. setupBillingClient builds and connects it during onCreate, and
     * it then serves every query, purchase flow, acknowledgement and consume in this class.
     */
    private BillingClient billingClient2;
    String downloadLength;
    TypedArray bikeSounds;
    RelativeLayout soundListLayout;
    /**
     * Receives the consume result for the coin products and only logs the code. addCoinsForProduct
     * credits the coins right after it requests the consume and does not wait for this callback.
     */
    ConsumeResponseListener purchaseListener = (billingResult, purchaseToken) -> Log.e("Billing", "Consumed " + billingResult.getResponseCode());
    /**
     * loadBrands fills this from the brandIndex array. When clicked, the eight free brand buttons
     * pass entries 0 to 7 to selectBrand.
     */
    String[] bikeTitles;
    RelativeLayout sourceLayout;
    /**
     * loadBrands fills this from the categoryIndex array. Entries 0 to 5 feed the six premium
     * buttons, the six lock buttons, isBrandEnabled and hideMatchingButtons, so their order must
     * match the order of the lock buttons.
     */
    String[] bikeDescriptions;
    RelativeLayout coinShopLayout;
    String currentDate;
    RelativeLayout coins200Layout;
    String autoDownloadValue;
    RelativeLayout coins600Layout;
    String dateChecked;
    RelativeLayout congratulationsLayout;
    String loadAutoDownload;
    RelativeLayout bonusLayout;
    String firstRunValue;
    RelativeLayout unlockAllLayout;
    String autoDownloadPrefsValue;
    CheckBox brandCheckBox;
    int bytesCopied;
    String ducatiStatusText;
    String kawasakiStatusText;
    CheckBox daaCheckBox;
    String ktmStatusText;
    String lastDownloadDate;
    ScrollView ducatiScrollView;
    /**
     * Each suffix is set when its brand counts as unlocked and is never cleared in this class.
     * initWelcomeScreen joins all six into the title text, so a suffix set once stays in the
     * title.
     */
    String ducatiSuffix = "";
    String hondaSuffix = "";
    String kawasakiSuffix = "";
    String ktmSuffix = "";
    String motoGuzziSuffix = "";
    String royalEnfieldSuffix = "";
    /**
     * closePermissionDialog also requests with the literal 1, so both requests carry the same
     * code. onRequestPermissionsResult therefore sends every result through its first branch,
     * which calls applyPurchase when permission is granted.
     */
    int permissionRequestCode = 1;
    /**
     * A boxed Boolean that starts false. initWelcomeScreen sets it while the bonus layout is up on
     * the first-run path, and applyPremiumUnlock sets it when ads are not enabled. Several close
     * handlers then use it to run initWelcomeScreen again.
     */
    Boolean premiumChecked = false;
    /**
     * The close handlers set this true just before they run initWelcomeScreen again. That run then
     * takes its download-explanation branch instead of waiting for the bonus layout.
     */
    Boolean adsRemovedFlag = false;
    /**
     * loadCycleState loads this: false while the stored "firstdf" is "0", true otherwise.
     * initWelcomeScreen also sets it true when it writes "firstdf" as "1". While it is true,
     * unlocks go through the download prompt instead of the welcome path.
     */
    Boolean adsEnabled = false;
    /**
     * The file that holds "firstdf". initWelcomeScreen writes it and loadCycleState reads it.
     */
    public String prefsName = "MyFDF";
    /**
     * The six download keys are read only by the menu poll in this class, each from its own file.
     * Only a stored "1" counts as downloaded.
     */
    public String ducatiDownloadKey = "dducati";
    public String hondaDownloadKey = "dhonda";
    public String kawasakiDownloadKey = "dkawasaki";
    public String ktmDownloadKey = "dktm";
    public String motoGuziDownloadKey = "dmotoguzzi";
    public String royalEnfieldDownloadKey = "droyalenfield";
    /**
     * The file that holds "downloadautomatically". setAutoDownload writes it and
     * loadAutoDownloadMode reads it.
     */
    public String autoDownloadPrefsName = "MyAutodownload";
    /**
     * Must be set before loadScores, because it picks which stored week is read.
     */
    public String preferenceKey = "weeklystatus1023";
    /**
     * The stored week in string form. loadScores reads it from preferenceKey, showNewCars parses
     * it, and nextPageCode moves it up by 100 before saveWeeklyState writes it back.
     */
    String pageNumber = "0";
    String ducatiName = "";
    String hondaName = "";
    String kawasakiName = "";
    String ktmName = "";
    String motoGuzziName = "";
    String royalEnfieldName = "";
    /**
     * Set to 1 when the promo slide starts and back to 0 once the third label's animation ends.
     */
    int adShowCount = 0;
    /**
     * applyAdState rolls this from 1 to 6, but only while ads are shown. Otherwise it keeps its
     * last value, which starts at 0, so selectBrand never sends a tap through the promo.
     */
    int adRollCount = 0;
    int downloadProgressValue = 0;
    /**
     * Must be filled before loadScores runs. Removing a name that is not in the list leaves it
     * unchanged.
     */
    private ArrayList<String> bikeNames = new ArrayList<>();
    boolean ducatiOn = false;
    boolean hondaOn = false;
    boolean kawasakiOn = false;
    boolean ktmOn = false;
    boolean motoGuzziOn = false;
    boolean royalEnfieldOn = false;
    boolean myDataOn = false;
    boolean myDataOpen = false;
    /**
     * A Handler on the main looper. The billing paths post their view work through it, so
     * restorePurchases, refreshPriceLabels, applyPremiumUnlock and onAdsRemoved change views on
     * the main thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * The key in the "Myfirst" file. grantFirstRunBonus reads it, and saveFirstRun stores "1"
     * under it.
     */
    public String firstRunKey = "welcome";
    /**
     * The file that holds "daap", where loadDaap and saveDaap keep bikeSelectionA.
     */
    public String daapPrefsName = "Mydaap";
    /**
     * The file that holds "coins". saveCoins clears it before writing, so the balance is its only
     * key.
     */
    public String coinsPrefsName = "MyCoins";
    /**
     * saveAdState uses this as the key inside the "MyAd" file, not as a file name.
     */
    public String adPrefsName = "ad";
    /**
     * The daaCheckBox click writes "daa" into this file. checkAccessState advances the launch
     * counter only while "daa" reads "0".
     */
    public String daaPrefsName = "Mydaa";
    /**
     * checkAccessState reads "firstuse" from this file and counts the launch only while it reads
     * "0".
     */
    public String firstUsePrefsName = "Myfirstqiuz";
    public String firstPurchasePrefsName = "MyFirst1";
    /**
     * The key under which savePremiumPurchase stores "1" in the "MyPremium" file.
     */
    public String premiumKey = "premium";
    /**
     * selectCycle stores each cycle key as "1" in its own MyCycle file, and loadBrandState reads
     * it back.
     */
    public String ducatiCycleKey = "lockducati";
    public String hondaCycleKey = "lockhonda";
    public String kawasakiCycleKey = "lockkawasaki";
    public String ktmCycleKey = "lockktm";
    public String guziCycleKey = "lockmotoguzzi";
    public String royalEnfieldCycleKey = "lockroyalenfield";

    /**
     * Runs once from onCreate. The builder registers this activity for purchase updates, and only
     * an OK setup result starts the product and purchase queries. Until the connection succeeds,
     * prices and owned items are unknown.
     */
    private void setupBillingClient() {
        BillingClient.Builder billingB = BillingClient.newBuilder(MainActivity.this);
        billingB.setListener(this);
        // The billing library requires pending purchases to be enabled on the builder.
        // onPurchasesUpdated still acts only on purchases that are in the purchased state.
        billingB.enablePendingPurchases();
        billingClient2 = billingB.build();
        billingClient2.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Only logged. Nothing here reconnects, so billing calls after a disconnect use
                // the same client until onCreate runs again.
                Log.e("Billing", "Setup Disconnected");
            }

            @Override
            public void onBillingSetupFinished(@androidx.annotation.NonNull BillingResult billingResult) {
                // 0 is the OK code. Both queries run asynchronously, so their results can arrive
                // in either order.
                if (billingResult.getResponseCode() == 0) {
                    Log.e("Billing", "Setup Finished with OK");
                    queryProductDetails();
                    queryInappPurchases();
                }
            }
        });
    }


    // Whether the given cycle (5 = Moto Guzzi, 6 = Royal Enfield) is available for the stored weekly status
    private boolean isStatusUnlocked(int cycle) {
        // Because this starts at true, any stored value outside 0 to 10 and 100 to 110, such as
        // "11", makes both statuses available: no case changes it.
        Boolean purchased = true;
        // Mode 0 is MODE_PRIVATE. This is the same file that loadScores reads and saveWeeklyState
        // writes.
        SharedPreferences weekSettings = getSharedPreferences("MyWeeklyS1023", 0);
        if (weekSettings != null) {
            // A missing key parses as 0. A stored value that is not an integer makes
            // Integer.valueOf throw NumberFormatException, which this method does not catch.
            switch (Integer.valueOf(weekSettings.getString(preferenceKey,"0"))) {
                // Weeks 0 and 1, in both ranges, keep both statuses closed.
                case 0:
                case 100:
                    if (cycle == 5) {
                        purchased = false;
                    }
                    if (cycle == 6) {
                        purchased = false;
                    }
                    break;
                case 1:
                case 101:
                    if (cycle == 5) {
                        purchased = false;
                    }
                    if (cycle == 6) {
                        purchased = false;
                    }
                    break;
                // From week 2, status 5 is open. Status 6 stays closed until week 4.
                case 2:
                case 102:
                    if (cycle == 5) {
                        purchased = true;
                    }
                    if (cycle == 6) {
                        purchased = false;
                    }
                    break;
                case 3:
                case 103:
                    if (cycle == 5) {
                        purchased = true;
                    }
                    if (cycle == 6) {
                        purchased = false;
                    }
                    break;
                // From week 4 through week 10 both statuses are open. Cases 5 to 10 repeat the
                // same result.
                case 4:
                case 104:
                    if (cycle == 5) {
                        purchased = true;
                    }
                    if (cycle == 6) {
                        purchased = true;
                    }
                    break;
                case 5:
                case 105:
                    if (cycle == 5) {
                        purchased = true;
                    }
                    if (cycle == 6) {
                        purchased = true;
                    }
                    break;
                case 6:
                case 106:
                    if (cycle == 5) {
                        purchased = true;
                    }
                    if (cycle == 6) {
                        purchased = true;
                    }
                    break;
                case 7:
                case 107:
                    if (cycle == 5) {
                        purchased = true;
                    }
                    if (cycle == 6) {
                        purchased = true;
                    }
                    break;
                case 8:
                case 108:
                    if (cycle == 5) {
                        purchased = true;
                    }
                    if (cycle == 6) {
                        purchased = true;
                    }
                    break;
                case 9:
                case 109:
                    if (cycle == 5) {
                        purchased = true;
                    }
                    if (cycle == 6) {
                        purchased = true;
                    }
                    break;
                case 10:
                case 110:
                    if (cycle == 5) {
                        purchased = true;
                    }
                    if (cycle == 6) {
                        purchased = true;
                    }
                    break;
            }
        }

        return purchased;

    }


    /**
     * onPurchasesUpdated calls this for each purchased item that is not yet acknowledged. A
     * purchase can list several product ids, and each matching branch runs. The coin products are
     * consumed and credited. Premium and remove-ads are acknowledged and unlocked only after the
     * acknowledgement succeeds.
     */
    private void handlePurchase(Purchase purchase) {

        if (purchase.getProducts().contains("mscoins200")) {
            // The token names this purchase for the consume call inside addCoinsForProduct.
            addCoinsForProduct("mscoins200", purchase.getPurchaseToken());}

        if (purchase.getProducts().contains("mscoins600")) {
            addCoinsForProduct("mscoins600", purchase.getPurchaseToken());}

        // Premium and remove-ads share acknowledgePurchase. Once the acknowledgement returns OK,
        // it picks the unlock to apply from the purchase's own product list.
        if (purchase.getProducts().contains("mspremium")) {
            Log.e("Billing","Acknowledge Called P");
            acknowledgePurchase(purchase);
        }

        if (purchase.getProducts().contains("msremoveads")) {
            Log.e("Billing","Acknowledge Called R");
            acknowledgePurchase(purchase);
        }
    }

    /**
     * Sends one acknowledgement for the purchase token and applies the unlock from the response. A
     * failed response calls this method again at once, so the request repeats for as long as the
     * result is not OK.
     */
    private void acknowledgePurchase(Purchase purchase) {
        Log.e("Billing","Acknowledge Called");
        AcknowledgePurchaseResponseListener ackPurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@androidx.annotation.NonNull BillingResult billingResult) {
                // 0 is OK. The product list is checked again here because the same listener
                // handles both premium and remove-ads purchases.
                if(billingResult.getResponseCode()==0) {//check for result code
                    Log.e("Billing", "Acknowledge Done");
                    Log.e("Billing", purchase.getProducts().toString());
                    if(purchase.getProducts().contains("mspremium")) {

                        // applyPremiumUnlock posts its work through uiHandler, because this
                        // callback is not guaranteed to run on the main thread.
                        applyPremiumUnlock();
                    }
                    if(purchase.getProducts().contains("msremoveads")) {

                        onAdsRemoved();
                    }
                }else{
                    Log.e("Billing", "Acknowledge Failed "+ billingResult.getResponseCode());
                    // Each retry builds a new listener and a new request for the same purchase,
                    // with no delay between attempts.
                    acknowledgePurchase(purchase);
                }
            }
        };
        // The acknowledgement request needs only the purchase token.
        AcknowledgePurchaseParams.Builder ackPurchaseB = AcknowledgePurchaseParams.newBuilder();
        ackPurchaseB.setPurchaseToken(purchase.getPurchaseToken());
        AcknowledgePurchaseParams ackPurchase = ackPurchaseB.build();

        billingClient2.acknowledgePurchase(ackPurchase,ackPurchaseResponseListener);

    }

    /**
     * Consumes the coin product so it can be bought again, then adds its coins and shows the
     * thanks layout. Any other product id does nothing. Example: with 30 coins, a 200 purchase
     * sets the balance to 230 and saves "230".
     */
    private void addCoinsForProduct(String productID,String purchaseToken) {
        // The single | evaluates both equals calls. The result is the same as with ||, because
        // neither call has side effects.
        if (productID.equals("mscoins200") | productID.equals("mscoins600")) {

            ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
            consumeParams.setPurchaseToken(purchaseToken);
            ConsumeParams consumePrams = consumeParams.build();
            // consumeAsync returns at once. The coins below are credited in the same call, before
            // purchaseListener receives the consume result.
            billingClient2.consumeAsync(consumePrams, purchaseListener);

if (productID.equals("mscoins200")) {
coins += 200;
coinsText.setText(String.valueOf(coins));
// The balance is saved before the layout appears, so the new total is stored even if the user
// leaves at once.
saveCoins("normal");
    congratsMessageText.setText(getString(R.string.Thanks));
    congratsTitleText.setText(getString(R.string.added_to_i200));
// The congratulations layout reuses the same two texts as the other unlock messages, here filled
// with the 200-coin strings.
congratulationsLayout.setVisibility(View.VISIBLE);
}
            if (productID.equals("mscoins600")) {
                coins += 600;
                coinsText.setText(String.valueOf(coins));
                saveCoins("normal");
                congratsMessageText.setText(getString(R.string.Thanks));
                congratsTitleText.setText(getString(R.string.added_to_i600));
                congratulationsLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Applies the owned products found by queryInappPurchases. A premium purchase hides the lock
     * buttons at once and schedules the brand unlocks. A remove-ads purchase only sets
     * adsRemoved3. applyAdState runs once after the loop, so a list that holds either product ends
     * with the banner hidden.
     */
    private void restorePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {

        if (purchase.getProducts().contains("mspremium")) {

            // Both flags are set, so the premium card, the remove-ads card and showInterstitialAd
            // all treat the user as ad-free.
            adsRemoved = true;
            adsRemoved3 = true;
            ducatiButton.setVisibility(View.INVISIBLE);
            hondaButton.setVisibility(View.INVISIBLE);
            kawasakiButton.setVisibility(View.INVISIBLE);
            ktmButton.setVisibility(View.INVISIBLE);
            // The two later statuses hide their buttons only when isStatusUnlocked allows them.
            // This matches the selectCycle calls in the delayed runnable below.
            if(isStatusUnlocked(5)){
                motoGuzziButton.setVisibility(View.INVISIBLE);
            }
            if(isStatusUnlocked(6)){
                royalEnfieldButton.setVisibility(View.INVISIBLE);
            }

premiumBannerView.setVisibility(View.GONE);
premiumStatusText.setText(getString(R.string.ownspremium));
                // New params replace every earlier layout rule on the text and leave it centred in
                // its parent.
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                premiumStatusText.setLayoutParams(p);

            // These suffixes feed the title that initWelcomeScreen builds. Setting them here makes
            // the title list every brand the purchase unlocks.
            ducatiSuffix = " - Ducati";
            hondaSuffix = " - Honda";
            kawasakiSuffix = " - Kawasaki";
            ktmSuffix = " - KTM";
            if(isStatusUnlocked(5)) {
                motoGuzziButton.setVisibility(View.INVISIBLE);
                motoGuzziSuffix = " - Moto Guzzi";
            }
            if(isStatusUnlocked(6)) {
                royalEnfieldButton.setVisibility(View.INVISIBLE);
                royalEnfieldSuffix = " - Royal Enfield";
            }
            // wait is in milliseconds: 10 normally, or 12000 while Splashscreen.launched is true.
            // The runnable clears that flag when it runs, so only one restore takes the long
            // delay.
            int wait=10;
            if (Splashscreen.launched){
                wait=12000;
            }
            // Each selectCycle call saves its brand file, sets that brand's count and flag, and
            // runs initWelcomeScreen again. That method therefore runs once for each brand
            // unlocked here.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                 selectCycle("Ducati");
                 selectCycle("Honda");
                 selectCycle("Kawasaki");
                 selectCycle("KTM");
                if(isStatusUnlocked(5)){
                    selectCycle("Moto Guzzi");
                }
                if(isStatusUnlocked(6)){
                    selectCycle("Royal Enfield");
                 }
                // Written after the brand unlocks, so the "MyPremium" file holds "1" only once
                // every allowed brand has been stored.
                savePremiumPurchase();
                Splashscreen.launched=false;
            }},wait);
        }

        // Remove-ads sets only the static flag. The instance adsRemoved stays false, so the
        // premium card still opens the purchase flow.
        if (purchase.getProducts().contains("msremoveads")) {
            adsRemoved3 = true;
        }
        }
        // Both values autobox to Boolean. This runs even with no owned products, using whatever
        // flags were already set. When neither is set, applyAdState loads the banner and rolls the
        // ad counters.
        applyAdState(adsRemoved, adsRemoved3);

    }
    /**
     * Returns the application context stored by onCreate, or null if no MainActivity has been
     * created in this process yet.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Requests details for the four one-time products and stores each result by product id. When
     * the loop ends, refreshPriceLabels shows their prices. Products the store does not return
     * leave their fields unchanged.
     */
    private void queryProductDetails() {
        Log.d("TAG","load2. methodcalled");
        // All four ids are queried as "inapp", so each result carries one-time offer details.
        List<String> skuList = Arrays.asList(new String[]{"mscoins200", "mscoins600", "mspremium", "msremoveads"});
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String sku : skuList) {
            QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.newBuilder();
            product.setProductId(sku);
            product.setProductType("inapp");
            productList.add(product.build());
        }
        QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
        params.setProductList(productList);
        QueryProductDetailsParams queryProductDetailsParams = params.build();
        billingClient2.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@androidx.annotation.NonNull BillingResult billingResult, @androidx.annotation.NonNull List<ProductDetails> productDetailsList){
                // productDetailsList is checked against null too, even though the parameter is
                // marked non-null.
                if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                    ProductDetails purchaseDetails;
                    Log.e("Billing",String.valueOf(productDetailsList.size()));
                    for (Object purchaseDetails2 : productDetailsList) {
                        purchaseDetails = (ProductDetails) purchaseDetails2;
                        String productID = purchaseDetails.getProductId();
                        // getOneTimePurchaseOfferDetails is non-null for "inapp" products, which
                        // is all this query asks for.
                        Log.e("Billing",productID + " " + purchaseDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                        // The switch matches ids exactly, so any other id returned is ignored.
                        switch (productID) {
                            case "msremoveads":
                              // Despite the field names, the remove-ads details go into
                              // billingClientOne and the premium details into billingClient.
                              billingClientOne = purchaseDetails;


                                break;
                            case "mscoins200":
                                coins200PurchaseDetails = purchaseDetails;
                                break;
                            case "mscoins600":
                                coins600PurchaseDetails = purchaseDetails;
                                break;
                            case "mspremium":
                                billingClient = purchaseDetails;
                                break;
                        }
                    }
                    Log.e("Billing", "Done looping");
                    // refreshPriceLabels posts its label updates through uiHandler, because this
                    // response may arrive off the main thread.
                    refreshPriceLabels();
                }
            }
        });
    }


    /**
     * Called from onStart. The launch counter advances only while both "daa" and "firstuse" read
     * "0". Checking the daaCheckBox stores "1", which stops the counter and its quiz prompt.
     */
    public void checkAccessState() {

        SharedPreferences daaSettings = getSharedPreferences(daaPrefsName, Context.MODE_PRIVATE);
        SharedPreferences firstUseSettings = getSharedPreferences(firstUsePrefsName, Context.MODE_PRIVATE);
        // matches with a plain digit pattern is an exact comparison, so only the string "0"
        // passes.
        if(daaSettings != null && daaSettings.getString("daa", "0").matches("0")) {
            Log.d("TAG","Not blocked ");
            if (firstUseSettings != null && firstUseSettings.getString("firstuse", "0").matches("0")) {
                Log.d("TAG","Not first");
                incrementAddCounter();
            }
        }
    }




    /**
     * Installs the full-screen callbacks on the ad that has just loaded. loadInterstitialAd calls
     * this from onAdLoaded, so interstitialAd is non-null here.
     */
    public void setInterstitialCallbacks(){
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
            }



            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                interstitialAd = null;
                Log.d("TAG", "The ad was shown.");

                // The next load starts as soon as the current ad shows, so a new ad can be ready
                // for the next openCarScreen call.
                loadInterstitialAd();
            }
        });
    }

    /**
     * Called from onStart on every start. Only a stored "rate" of "2" skips the prompt. A missing
     * key reads "1", so a new install reaches RateController.loadRate.
     */
    public void checkRatePrompt() {

SharedPreferences rateSettings = getSharedPreferences(ratePrefsName, Context.MODE_PRIVATE);
        if(rateSettings!=null) {
            // currentDate holds the rate flag here, not a date.
            currentDate = rateSettings.getString("rate", "1");

            if (!currentDate.equals("2")) {
                new RateController().loadRate();

            }
        }   }

    /**
     * Recomputes soundLimit first. On the first run (firstdf "0") with at least one brand
     * unlocked, it builds the title, then either records that the bonus layout is up or, once
     * adsRemovedFlag is set, shows the download explanation and stores firstdf "1". Finally it
     * checks downloads when auto download is on.
     */
    public void initWelcomeScreen() {

        // Looked up on every call, so the visibility test below reads the view in the current
        // layout.
        bonusLayout = findViewById(R.id.welcome);
        // Each count is 0 or 1, so this counts unlocked brands. With ducatiCount and ktmCount at 1
        // and the rest at 0, the sum is 2.
        soundLimit = ducatiCount + hondaCount + kawasakiCount + ktmCount+ motoGuzziCount + royalEnfieldCount;
        SharedPreferences settings = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(settings!=null) {
        // loadCycleState reads the same key, so writing "1" below turns adsEnabled on at the next
        // start as well as now.
        String firstRunFlag = settings.getString("firstdf", "0");

        // With no brand unlocked, soundLimit is 0 and the whole first-run branch is skipped.
        if (firstRunFlag.matches("0") && soundLimit != 0){

            if (ducatiCount != 0) {
                ducatiSuffix = " - Ducati";
            }
            if (hondaCount != 0) {
                hondaSuffix = " - Honda";
            }
            if (kawasakiCount != 0) {
                kawasakiSuffix = " - Kawasaki";
            }
            if (ktmCount != 0) {
                ktmSuffix = " - KTM";
            }
        if (motoGuzziCount != 0) {
            motoGuzziSuffix = " - Moto Guzzi";
        }
        if (royalEnfieldCount != 0) {
            royalEnfieldSuffix = " - Royal Enfield";
        }
            titleText = findViewById(R.id.textView109dex2);
            // For example, with only ducatiCount and ktmCount at 1 and no suffix set by a
            // purchase, the title is ducatiSuffix followed by ktmSuffix.
            String bikeSelectionB = ducatiSuffix + hondaSuffix + kawasakiSuffix + ktmSuffix+motoGuzziSuffix+royalEnfieldSuffix;
            titleText.setText(bikeSelectionB);
            // This runs on every call while firstdf is still "0". Each poll tick therefore
            // rewrites the auto-download file with mode 2 and unchecks both boxes until firstdf is
            // stored as "1".
            setAutoDownload(2);

            // While the first-run bonus layout is up, only premiumChecked is set. Closing that
            // layout sets adsRemovedFlag and runs this method again, which then takes the branch
            // below.
            if (bonusLayout.getVisibility() == View.VISIBLE) {
                premiumChecked = true;


            } else if(adsRemovedFlag){
                downloadExplLayout.setVisibility(View.VISIBLE);
                clickBarrierLayout.setVisibility(View.VISIBLE);
                welcomeFlag = "1";

                    // The edit clears the "MyFDF" file, so firstdf is the only key left in it.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.clear();
                    editor.putString("firstdf", welcomeFlag);
                    editor.apply();
                    premiumChecked = false;
                    // From here on, the coin unlock and applyPremiumUnlock show the download
                    // prompt, because both branch on adsEnabled.
                    adsEnabled = true;


            }


        }
    }
        // The two branches below differ only in whether the storage permission is checked. Each
        // calls checkDownloadStatus when auto download is 1 and fewer packs are downloaded than
        // unlocked, for example soundLimit 3 and downloadedCount 2.
        boolean hasPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
          hasPermission = (result == PackageManager.PERMISSION_GRANTED);
          // The single & binds tighter than &&, so this reads: hasPermission && (mode is 1 & count
          // below the limit).
          if (hasPermission && autoDownloadMode==1 & soundLimit>downloadedCount) {


            checkDownloadStatus();
        }
    }else{
            if (autoDownloadMode==1 & soundLimit>downloadedCount) {


                checkDownloadStatus();
            }
        }
    }

    //***Button and Layout*****
    public ImageButton
            buttonHusqvarna, buttonIndian, buttonMotoGuzzi, buttonRoyalEnfield,
            congratulationsCloseButton;
    /**
     * coinsRowNine is bound to updateinfo in onCreate. showNewCars shows it, and nextPageCode
     * hides it.
     */
    RelativeLayout mainLayout, coinsRowNine;
    /**
     * loadScores sets modelLabel1 to modelLabel6 from the stored week, and showBrandDetails reads
     * them for the two five-model brands. They stay null until loadScores reaches its label step.
     */
    String modelLabel1, modelLabel2, modelLabel3, modelLabel4, modelLabel5, modelLabel6,
            coinText, dsText, bonusText, adNumber, bikeSelectionB, bikeName, dateText;
    /**
     * A field that shares its name with the loadDaap method, which Java allows because fields and
     * methods are kept apart. showNewCars uses it for the second new-bike row.
     */
    String loadDaap;
    int ktmPosition;

    //*****Purchase*****
    boolean hondaCycleSelected, kawasakiCycleSelected, ktmCycleSelected,
            motoGuzziCycleSelected, royalEnfieldCycleSelected, bonusLayoutShown;

    /**
     * These are static, so they are shared by every instance of this activity.
     */
    public static CheckBox autoDownloadCheck1;
    // Stops the repeating download check when set
    public static boolean stopDownloadCheck;

     /**
      * Called from onStart. Reads the stored week into pageNumber, shows the new-bike rows for
      * weeks 1 to 10, and removes bikes not yet released from the search list. It then sets the
      * model labels and the week-gated brand buttons.
      */
     public void loadScores() {

         // The same file that isStatusUnlocked reads and saveWeeklyState writes. Its single key is
         // preferenceKey.
         SharedPreferences sp = getSharedPreferences("MyWeeklyS1023", Context.MODE_PRIVATE);

         if (sp != null) {

             //Shows the new bikes when a week from 1 to 10 is stored.
             pageNumber = sp.getString(preferenceKey,"0");

                // Each pattern is plain digits, and matches() needs the whole string to match, so
                // this is an exact comparison. For example, "10" does not match "1". Weeks 0 and
                // 100 to 110 do not show the new-bike list.
                if (pageNumber.matches("1") | pageNumber.matches("2")|pageNumber.matches("3")|pageNumber.matches("4")|
                        pageNumber.matches("5") |pageNumber.matches("6")|pageNumber.matches("7")|pageNumber.matches("8")|
                        pageNumber.matches("9")|pageNumber.matches("10")){
                    // showNewCars parses pageNumber again, so it sees the value just read.
                    showNewCars();
                }

            // A stored value that is not an integer makes parseInt throw NumberFormatException
            // here. A missing key gives "0", which hides every new bike.
            int casevalue=Integer.parseInt(pageNumber);

            //Removes the bikes that are not released yet in the stored week.
            //Weeks 100 to 110 are handled like 0 to 10.
            switch(casevalue) {
                // The cases fall through on purpose, so a week removes every bike from its own
                // case down to case 9. Week 0 removes all of them, and week 9 removes only Indian
                // Scout Bobber and Royal Enfield Standard. A new week's bikes must go into a new
                // case placed before the "case 10" line.
                case 0:
                case 100:
                    // ArrayList.remove(Object) removes only the first equal entry, so a name
                    // listed twice in the array would leave one copy. Removals are never undone
                    // here, so moving to a later week in the same activity does not bring names
                    // back.
                    bikeNames.remove("Husqvarna");
                    bikeNames.remove("Husqvarna 500 GP");
                    bikeNames.remove("Husqvarna FE 501");
                case 1:
                case 101:
                    bikeNames.remove("Moto Guzzi");
                    bikeNames.remove("Moto Guzzi 850 Le Mans");
                    bikeNames.remove("Moto Guzzi Daytona 1000");
                case 2:
                case 102:
                    bikeNames.remove("Indian");
                    bikeNames.remove("Indian Chief");
                    bikeNames.remove("Indian Chief Dark Horse");
                case 3:
                case 103:
                    bikeNames.remove("Royal Enfield");
                    bikeNames.remove("Royal Enfield Bullet 500");
                    bikeNames.remove("Royal Enfield Classic 350");
                case 4:
                case 104:
                    bikeNames.remove("Husqvarna Svartpilen 401");
                    bikeNames.remove("Husqvarna TE 300i");
                case 5:
                case 105:
                    bikeNames.remove("Moto Guzzi Griso 1100");
                    bikeNames.remove("Moto Guzzi MGX-21 Flying Fortress");
                case 6:
                case 106:
                    bikeNames.remove("Indian FTR 1200 S");
                    bikeNames.remove("Indian Roadmaster");
                case 7:
                case 107:
                    bikeNames.remove("Royal Enfield Continental GT 650");
                    bikeNames.remove("Royal Enfield Himalayan");
                case 8:
                case 108:
                    bikeNames.remove("Husqvarna Vitpilen 701");
                    bikeNames.remove("Moto Guzzi V9 Bobber");
                case 9:
                case 109:
                    bikeNames.remove("Indian Scout Bobber");
                    bikeNames.remove("Royal Enfield Standard");
                // Weeks 10 and 110 remove nothing, because every bike is released by then.
                case 10:
                case 110:
                    break;
                default:
                    // Any other number returns here, which skips the model labels and the brand
                    // button visibility below.
                    return;
            }

            // Folds the 100-range onto 0 to 10, so 105 becomes 5.
            int week = casevalue % 100;

            // Each label turns on at a week threshold. For example, week 7 sets labels 1 and 2,
            // and labels 3 to 6 stay empty.
            modelLabel1 = week >= 6 ? "-Griso 1100" : "";
            modelLabel2 = week >= 6 ? "-MGX-21 Flying Fortress" : "";
            // In showBrandDetails, labels 1, 2 and 5 fill rows three to five of the "Moto Guzzi"
            // case, and labels 3, 4 and 6 fill those rows of the "Royal Enfield" case.
            modelLabel3 = week >= 8 ? "-Continental GT 650" : "";
            modelLabel4 = week >= 8 ? "-Himalayan" : "";
            modelLabel5 = week >= 9 ? "-V9 Bobber" : "";
            modelLabel6 = week >= 10 ? "-Standard" : "";

            //Brand buttons become visible from the week their first bikes came out.
            brandButton4.setVisibility(week >= 1 ? View.VISIBLE : View.GONE);
            // brandButton4 and brandButton5 are buttons in the free grid. lockedBrandButton5 and
            // ducatiSelectButton are the fifth and sixth premium buttons.
            brandButton5.setVisibility(week >= 3 ? View.VISIBLE : View.GONE);
            // These two thresholds line up with isStatusUnlocked: status 5 opens at week 2
            // together with lockedBrandButton5, and status 6 at week 4 together with
            // ducatiSelectButton. Week 3 shows brandButton4, brandButton5 and lockedBrandButton5
            // but keeps ducatiSelectButton gone.
            lockedBrandButton5.setVisibility(week >= 2 ? View.VISIBLE : View.GONE);
            ducatiSelectButton.setVisibility(week >= 4 ? View.VISIBLE : View.GONE);

        }
    }

    //Car Classes
    public void openCarScreen(String selectedcon){
        // This is set before the activity starts, whether or not the interstitial is shown.
        stopDownloadCheck = true;
        // showInterstitialAd checks both removal flags again, so this roll alone never shows an ad
        // to an ad-free user.
        if (secondAdRollCount==1) {
            showInterstitialAd();
        }
        // Both bundles are merged into the same extras. This path always sends "currentcycle" as
        // 1000, while openCarClassWithCycle sends buildUri.
        Intent myIntent = new Intent(MainActivity.this, carclass.class);
        // Putting both bundles gives carclass one set of extras that holds both keys.
        Bundle b = new Bundle();
        Bundle a = new Bundle();
        b.putInt("currentcycle", 1000);
        a.putString("selectedcon", selectedcon);
        myIntent.putExtras(b);
        myIntent.putExtras(a);
        startActivity(myIntent);

    }

    /**
     * Opens the coin shop. It hides the brand and congratulations layouts, shows the shop and
     * slides it down, and swaps the second menu icon for a close icon. onOptionsItemSelected calls
     * it only when animationState is 0, and the listener below then moves the state on.
     */
    public void showCoinsPanel() {

             // Both layouts are looked up again here instead of using the fields bound in
             // onCreate.
             congratulationsLayout = findViewById(R.id.congratulations);
             brandLayout = findViewById(R.id.brandlayout);
            brandLayout.setVisibility(View.GONE);
             congratulationsLayout.setVisibility(View.GONE);
           coinShopLayout.setVisibility(View.VISIBLE);
            Animation slide_down = AnimationUtils.loadAnimation(this,
                    R.anim.down);

            // reset rewinds the animation and clearAnimation drops any animation still running on
            // the shop, so a repeated open always starts from the beginning.
            slide_down.reset();
            coinShopLayout.clearAnimation();
            coinShopLayout.startAnimation(slide_down);
        // optionsMenu is static and must already hold at least two items. Otherwise this line
        // throws an exception.
        optionsMenu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.close));

        // The listener is attached after startAnimation. animationState reads 2 while the slide
        // runs and 1 once it ends.
        slide_down.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationState = 2;
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    animationState = 1;


                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

    }
    /**
     * Unlike openCarScreen, this sends the current buildUri as "currentcycle", shows no
     * interstitial and does not stop the download poll. ItemAdapter sets buildUri just before it
     * calls this.
     */
    public void openCarClassWithCycle(String selectedcon){

        Intent myIntent = new Intent(MainActivity.this, carclass.class);
        Bundle b = new Bundle();
        b.putInt("currentcycle", buildUri);
        myIntent.putExtras(b);
        Bundle a = new Bundle();
        a.putString("selectedcon", selectedcon);
        myIntent.putExtras(a);
         startActivity(myIntent);
     }

    //****Weekly Updates*****

   public void showNewCars() {

       // The six row views and the date view are looked up again on every call.
       TextView newCar1View = findViewById(R.id.newcar1);
       TextView newCar2View = findViewById(R.id.newcar2);
       TextView newCar3View = findViewById(R.id.newcar3);
       TextView newCar4View = findViewById(R.id.newcar4);
       TextView newCar5View = findViewById(R.id.newcar5);
       TextView newCar6View = findViewById(R.id.newcar6);
       TextView dateView = findViewById(R.id.date);
        // This switch has no default. Any value outside 0 to 10 and 100 to 110 keeps whatever the
        // name fields held before. In the shown code this method is reached only when pageNumber
        // is 1 to 10.
        int casevalue=Integer.parseInt(pageNumber);

       switch(casevalue) {
            case 0:
            case 100:
                // Week 0 fills the first two rows with dashes.
                firstCarName = "-";
                loadDaap = "-";
                loadAutoDownload = "";
                fourthCarName = "";
                fifthCarName = "";
                firstRunValue = "";
                dateText = "XX/10/2023";
                break;

            case 1:
            case 101:
                firstCarName = "Husqvarna 500 GP";
                loadDaap = "Husqvarna FE 501";
                loadAutoDownload = "";
                fourthCarName = "";
                fifthCarName = "";
                firstRunValue = "";
                dateText = "17/10/2023";
                break;

            case 2:
            case 102:
                firstCarName = "Moto Guzzi 850 Le Mans";
                loadDaap = "Moto Guzzi Daytona 1000";
                loadAutoDownload = "";
                fourthCarName = "";
                fifthCarName = "";
                firstRunValue = "";
                dateText = "24/10/2023";
                break;

            case 3:
            case 103:
                firstCarName = "Indian Chief";
                loadDaap = "Indian Chief Dark Horse";
                loadAutoDownload = "";
                fourthCarName = "";
                fifthCarName = "";
                firstRunValue = "";
                dateText = "31/10/2023";
                break;

            case 4:
            case 104:
                firstCarName = "Royal Enfield Bullet 500";
                loadDaap = "Royal Enfield Classic 350";
                loadAutoDownload = "";
                fourthCarName = "";
                fifthCarName = "";
                firstRunValue = "";
                dateText = "07/11/2023";
                break;

            case 5:
            case 105:
                firstCarName = "Husqvarna Svartpilen 401";
                loadDaap = "Husqvarna TE 300i";
                loadAutoDownload = "";
                fourthCarName = "";
                fifthCarName = "";
                firstRunValue = "";
                dateText = "14/11/2023";
                break;

            case 6:
            case 106:
                firstCarName = "Moto Guzzi Griso 1100";
                loadDaap = "Moto Guzzi MGX-21 Flying Fortress";
                loadAutoDownload = "";
                fourthCarName = "";
                fifthCarName = "";
                firstRunValue = "";
                dateText = "21/11/2023";
                break;

            case 7:
            case 107:
                firstCarName = "Indian FTR 1200 S";
                loadDaap = "Indian Roadmaster";
                loadAutoDownload = "";
                fourthCarName = "";
                fifthCarName = "";
                firstRunValue = "";
                dateText = "28/11/2023";
                break;

           case 8:
           case 108:
               firstCarName = "Royal Enfield Continental GT 650";
               loadDaap = "Royal Enfield Himalayan";
               loadAutoDownload = "";
               fourthCarName = "";
               fifthCarName = "";
               firstRunValue = "";
               dateText = "05/12/2023";
               break;

           case 9:
           case 109:
               firstCarName = "Husqvarna Vitpilen 701";
               loadDaap = "Moto Guzzi V9 Bobber";
               loadAutoDownload = "";
               fourthCarName = "";
               fifthCarName = "";
               firstRunValue = "";
               dateText = "12/12/2023";
               break;

           case 10:
           case 110:
               firstCarName = "Indian Scout Bobber";
               loadDaap = "Royal Enfield Standard";
               loadAutoDownload = "";
               fourthCarName = "";
               fifthCarName = "";
               firstRunValue = "";
               dateText = "19/12/2023";
               break;
        }

       // Rows 1 and 2 are always given text. Only rows 3 to 6 hide when empty, and every case sets
       // those four to "", so those rows stay hidden.
       newCar1View.setText(firstCarName);
       // loadDaap here is the String field, not the method with the same name.
       newCar2View.setText(loadDaap);
       newCar3View.setText(loadAutoDownload);
       newCar4View.setText(fourthCarName);
       newCar5View.setText(fifthCarName);
       newCar6View.setText(firstRunValue);

       if (!loadAutoDownload.matches("")){
           newCar3View.setVisibility(View.VISIBLE);
       } else {
           newCar3View.setVisibility(View.GONE);
       }
       if (!fourthCarName.matches("")){
           newCar4View.setVisibility(View.VISIBLE);
       } else {
           newCar4View.setVisibility(View.GONE);
       }
       if (!fifthCarName.matches("")){
           newCar5View.setVisibility(View.VISIBLE);
       } else {
           newCar5View.setVisibility(View.GONE);
       }
       if (!firstRunValue.matches("")){
           newCar6View.setVisibility(View.VISIBLE);
       } else {
           newCar6View.setVisibility(View.GONE);
       }

        // dateText holds the fixed string chosen by the week case above.
        dateView.setText(dateText);

        // The ninth coin row appears only while the bonus layout is not visible. The flag records
        // which of the two states was found.
        if (bonusLayout.getVisibility() != View.VISIBLE) {
            coinsRowNine.setVisibility(View.VISIBLE);
            bonusLayoutShown = false;
        } else {
            bonusLayoutShown = true;
        }
   }

    /**
     * Turns a bikeDescriptions index into the matching unlock flag. Example: if
     * bikeDescriptions[2] is "Kawasaki", the result is kawasakiCycleSelected. The string switch
     * compares exactly and is case-sensitive.
     */
    public boolean isBrandEnabled(int brand) {
        String bikeDescription = bikeDescriptions[brand];
        int caseValue = -1;

        // A description outside these six leaves caseValue at -1, so the method returns false.
        // "brand" must be a valid index into bikeDescriptions, and a null entry makes the string
        // switch throw NullPointerException.
        switch (bikeDescription) {
            case "Ducati": caseValue = 0; break;
            case "Honda": caseValue = 1; break;
            case "Kawasaki": caseValue = 2; break;
            case "KTM": caseValue = 3; break;
            case "Moto Guzzi": caseValue = 4; break;
            case "Royal Enfield": caseValue = 5; break;
        }

        boolean isUnlocked = false;

        switch (caseValue) {

            case 0: isUnlocked = ducatiCycleSelected;
                break;
            case 1: isUnlocked = hondaCycleSelected;
                break;
            case 2: isUnlocked = kawasakiCycleSelected;
                break;
            case 3: isUnlocked = ktmCycleSelected;
                break;
            case 4: isUnlocked = motoGuzziCycleSelected;
                break;
            case 5: isUnlocked = royalEnfieldCycleSelected;
                break;

        }

        return isUnlocked;

    }

    /**
     * Passes bikeSelectionB to beginDownload. The coin unlock sets it to a brand name, and the
     * premium and download-all paths set it to "99". Callers are the download-sounds click, the
     * download-all click and a granted permission result.
     */
    public void applyPurchase() {
        // A null selection does nothing, so no layouts change.
        if (bikeSelectionB != null) {
            MotorcycleSoundDownloader motorcycleSoundDownloader = new MotorcycleSoundDownloader();
            // "99" turns on auto-download mode instead of starting a single download.
            if (bikeSelectionB.matches("99")) {  autoDownloadMode = 1; } else {
                // beginDownload receives the brand name as the coin unlock stored it, taken from
                // brandNameView, with 1 as the second argument.
                motorcycleSoundDownloader.beginDownload(bikeSelectionB, 1);
            }
            // The congratulations view is hidden but its close button is made visible, and the
            // download prompt and click-barrier layouts are both removed from view.
            congratulationsLayout.setVisibility(View.GONE);
            // The close button comes back because the coin unlock and applyPremiumUnlock hid it
            // while the download prompt was showing.
            closeCongratsButton.setVisibility(View.VISIBLE);

            congratsDownloadLayout.setVisibility(View.GONE);
            clickBarrierLayout.setVisibility(View.GONE);

        }
    }


    public static int guziDownloaded;

    /**
     * A value of 1 stops checkDownloadStatus from starting any download.
     */
    public static int downloadActive;

    String motoGuzziModel3;
    String motoGuzziModel4;
    String motoGuzziModel5;
    String royalEnfieldModel3;
    String royalEnfieldModel4;
    String royalEnfieldModel5;

    /**
     * showBrandDetails fills carSelectionA to carSelectionF and car6 to car14 per brand as scratch
     * texts, then copies them into its fifteen row views.
     */
    String carSelectionA;
    String carSelectionB;
    String carSelectionC;
    String carSelectionD;
    String carSelectionE;
    String carSelectionF;
    String car6;
    String car7;
    String car8;
    String car9;
    String car10;
    String car11;
    String car12;
    String car13;
    String car14;


    Animation slideInAnimation;
    Animation slideOutAnimation;

    /**
     * Holds one interstitial at a time: set on load, cleared when it shows, and replaced by the
     * next load.
     */
    private InterstitialAd interstitialAd;
    /**
     * The watch-ad card shows this ad only when it is non-null. Otherwise it shows the no-ad
     * toast.
     */
    private RewardedAd rewardedAd;

    RelativeLayout promptLayout;
    /**
     * Bound in onCreate, where its click listener is set, and looked up again by showBrandDetails.
     */
    RelativeLayout buyWithCoinsLayout;
    /**
     * Bound to premimpromo. startPromoAnimation slides it in, and startCarActivity closes it.
     */
    RelativeLayout carSelectLayout;

    TextView pr1Label;
    TextView pr2Label;
    TextView pr3Label;
    TextView appNameTextView;
    TextView selectBrandTextView;
    TextView brandNameView;
    TextView titleTextView;
    TextView car1View;
    TextView car2View;
    TextView car3View;
    TextView car4View;
    TextView car5View;
    TextView car6View;
    TextView car7View;
    TextView car8View;
    TextView car9View;
    TextView car10View;
    TextView car11View;
    TextView car12View;
    TextView car13View;
    TextView car14View;
    TextView car15View;

    TextView premiumPriceText;
    TextView coins600PriceText;
    TextView removeAdsPriceText;
    TextView getPremiumPriceText;


    public SharedPreferences firstPurchasePrefs;
    public String cachePrefsName;
    public String launchCountPrefsName;
    String welcomePrefsName;

    int clickCount;
    /**
     * applyAdState rolls this from 1 to 5. openCarScreen tests it for 1, and startPromoAnimation
     * tests it for 2.
     */
    int secondAdRollCount;
    int skipAnimations;
    int lastClicked;
    int downloadCounter;
    /**
     * checkDownloadStatus starts a download only while this is 0.
     */
    int downloadAttempts;
    int launchCount;
    /**
     * selectBrand sets 2 before it starts the promo. startCarActivity opens the car screen for 2
     * and closes the promo panel for any other value.
     */
    int afterAdAction;

    TypedArray carImages;
    String[] brandNames;
    /**
     * Holds the name chosen in selectBrand until startCarActivity sends it as "selectedcon".
     */
    String selectedCarName;

    Boolean premiumUnlocked;

    public ProductDetails removeAdsPurchaseDetails;
    public ProductDetails getPremiumPurchaseDetails;
    public ProductDetails premiumPurchaseDetails;



    /**
     * A button is hidden when its brand is enabled, and indexes 0 to 5 follow the same button
     * order as hideMatchingButtons. The Moto Guzzi and Royal Enfield buttons are only updated once
     * status 5 or 6 is unlocked; until then they keep whatever visibility they had.
     */
    public void updateButtonVisibility() {
        // INVISIBLE keeps each lock button's space in the layout. loadBrandState uses GONE instead
        // for statuses that are still closed.
        if (isBrandEnabled(0))
            ducatiButton.setVisibility(View.INVISIBLE);
        else
            ducatiButton.setVisibility(View.VISIBLE);

        if (isBrandEnabled(1))
            hondaButton.setVisibility(View.INVISIBLE);
        else
            hondaButton.setVisibility(View.VISIBLE);

        if (isBrandEnabled(2))
            kawasakiButton.setVisibility(View.INVISIBLE);
        else
            kawasakiButton.setVisibility(View.VISIBLE);
        if (isBrandEnabled(3))
            ktmButton.setVisibility(View.INVISIBLE);
        else
            ktmButton.setVisibility(View.VISIBLE);

        // While status 5 is closed, loadBrandState has already set this button to GONE, and this
        // block leaves it that way.
        if (isStatusUnlocked(5)) {
            if (isBrandEnabled(4))
                motoGuzziButton.setVisibility(View.INVISIBLE);
            else
                motoGuzziButton.setVisibility(View.VISIBLE);
        }

        if (isStatusUnlocked(6)) {
            if (isBrandEnabled(5))
                royalEnfieldButton.setVisibility(View.INVISIBLE);
            else
                royalEnfieldButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * String.matches treats each bikeDescriptions entry as a regular expression that must match the
     * whole of whichBrand, so an entry containing regex metacharacters does not match literally.
     * This method only hides buttons and never shows them again. A null whichBrand throws.
     */
    public void hideMatchingButtons(String whichBrand)
    {
        // Example: if bikeDescriptions[0] is "Ducati", passing "Ducati" hides only ducatiButton.
        // The coin unlock calls this with the text of brandNameView.
        if (whichBrand.matches(bikeDescriptions[0]))
            ducatiButton.setVisibility(View.INVISIBLE);

        if (whichBrand.matches(bikeDescriptions[1]))
            hondaButton.setVisibility(View.INVISIBLE);

        if (whichBrand.matches(bikeDescriptions[2]))
            kawasakiButton.setVisibility(View.INVISIBLE);

        if (whichBrand.matches(bikeDescriptions[3]))
            ktmButton.setVisibility(View.INVISIBLE);

        if (whichBrand.matches(bikeDescriptions[4]))
            motoGuzziButton.setVisibility(View.INVISIBLE);

        if (whichBrand.matches(bikeDescriptions[5]))
            royalEnfieldButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Called after a successful billing setup. Lists the one-time products the account owns and
     * hands them to restorePurchases on the main thread.
     */
    public void queryInappPurchases() {

        // A local alias of billingClient2, so the query uses the same connected client.
        BillingClient billingClients = billingClient2;

        QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
        // "inapp" queries one-time products only, so subscriptions are not returned.
        paramsBuilder.setProductType("inapp");

        // restorePurchases is posted to uiHandler rather than run inside the billing callback. With
        // no purchases it leaves the unlock state as it is and only applies the ad state.
        billingClients.queryPurchasesAsync(paramsBuilder.build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                //Called when the query is completed

                if (purchases != null) {

                    Log.e("Billing", "List of " + purchases.size());
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            Log.e("Billing", "Run Handler Query");
                            restorePurchases(purchases);

                        }

                    });
                }

            }
        });


    }

    /**
     * Each call requests a new ad and, as soon as it loads, sets its callbacks (showRewardedAd);
     * the coin shop's reward card shows it. A failed load clears rewardedAd, so no earlier ad is
     * kept.
     */
    public void loadRewardedAd() {
        // Called from onStart on every start and again after a reward is granted, so a new request
        // can replace an ad that had already loaded.
        AdRequest adRequest = new AdRequest.Builder().build();
        String ADMOB_AD_UNIT_ID = getString(R.string.rewardedadid);

        RewardedAd.load(this, ADMOB_AD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.

                Log.d("RewardedX", loadAdError.getMessage());
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd r) {
                rewardedAd = r;
                Log.d("RewardedX", "Ad was loaded.");

                // showRewardedAd only installs callbacks. The watch-ad card shows the ad later.
                showRewardedAd();

            }
        });
    }

    /**
     * Each call requests a new interstitial and sets its callbacks on load
     * (setInterstitialCallbacks); showInterstitialAd shows it when a brand opens. A failure clears
     * interstitialAd.
     */
    public void loadInterstitialAd() {
        // Called from onCreate, after each interstitial shows, and when showInterstitialAd finds
        // no ad ready.
        AdRequest adRequest = new AdRequest.Builder().build();

        String ADMOB_AD_UNIT_ID = getString(R.string.interstitialid);

        InterstitialAd.load(this, ADMOB_AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd i) {
                        interstitialAd = i;

                        setInterstitialCallbacks();
                    }
                });

    }

    /**
     * The switch matches six brand names exactly and case-sensitively, and a null selectedBrand
     * throws. carsScrollView is not looked up here, so it must already be bound before this call.
     */
    public void showBrandDetails(String selectedBrand) {

        // The brand layout is looked up and shown before anything else, so it opens even when
        // selectedBrand is unknown.
        brandLayout = findViewById(R.id.brandlayout);
        brandLayout.setVisibility(View.VISIBLE);


        carsScrollView.scrollTo(0, 0);

        brandNameView = findViewById(R.id.brandname);
        // All fifteen row views are looked up again on every call.
        car1View = findViewById(R.id.car1);
        car2View = findViewById(R.id.car2);
        car3View = findViewById(R.id.car3);
        car4View = findViewById(R.id.car4);
        car5View = findViewById(R.id.car5);
        car6View = findViewById(R.id.car6);
        car7View = findViewById(R.id.car7);
        car8View = findViewById(R.id.car8);
        car9View = findViewById(R.id.car9);
        car10View = findViewById(R.id.car10);
        car11View = findViewById(R.id.car11);
        car12View = findViewById(R.id.car12);
        car13View = findViewById(R.id.car13);
        car14View = findViewById(R.id.car14);
        car15View = findViewById(R.id.car15);
        buyWithCoinsLayout = findViewById(R.id.buywithcoins);
        unlockAllLayout = findViewById(R.id.unlockall);

        // An unknown brand keeps the previous texts and the visibility of the rows
        boolean knownBrand = true;

        switch (selectedBrand) {
            case "Ducati":

                // brandName becomes the title text. The coin unlock later reads it back from
                // brandNameView to decide which brand to unlock.
                brandName="Ducati";
                carSelectionA="-1098S";
                carSelectionB = "-1198S";
                carSelectionC = "-916 SBK";
                carSelectionD="-999";
                carSelectionE="-Desmosedici RR";
                carSelectionF="-Multistrada 1200";
                car6 = "";
                car7 = "";
                car8 = "";
                car9 = "";
                car10 = "";
                car11 = "";
                car12 = "";
                car13 = "";
                car14 = "";

                // Rows 5 and 6 are made visible again, because a five-model brand opened earlier
                // may have set row 6 to GONE.
                car5View.setVisibility(View.VISIBLE);

                car6View.setVisibility(View.VISIBLE);


                break;

            case "Honda":

                brandName="Honda";
                carSelectionA="-CBR600F Hurricane";
                carSelectionB = "-CBR900RR";
                carSelectionC = "-CRF1000L Africa Twin";
                carSelectionD="-CRF450R";
                carSelectionE="-NR750";
                carSelectionF="-RC213V-S";
                car6 = "";
                car7 = "";
                car8 = "";
                car9 = "";
                car10 = "";
                car11 = "";
                car12 = "";
                car13 = "";
                car14 = "";

                car5View.setVisibility(View.VISIBLE);

                car6View.setVisibility(View.VISIBLE);

                break;

            case "Kawasaki":

                brandName = "Kawasaki";
                carSelectionA = "-Ninja 400";
                carSelectionB = "-Ninja GPZ900R";
                carSelectionC = "-Ninja H2R";
                carSelectionD = "-Ninja ZX – 10 “Tomcat”";
                carSelectionE = "-Ninja ZX – 10R";
                carSelectionF = "-Ninja ZX – 6R";
                car6 = "";
                car7 = "";
                car8 = "";
                car9 = "";
                car10 = "";
                car11 = "";
                car12 = "";
                car13 = "";
                car14 = "";

                car5View.setVisibility(View.VISIBLE);

                car6View.setVisibility(View.VISIBLE);


                break;

            case "KTM":

                brandName = "KTM";
                carSelectionA = "-125 SX";
                carSelectionB = "-1290 Super Duke R";
                carSelectionC = "-250 SX";
                carSelectionD = "-450 SMR";
                carSelectionE = "-690 SMC R";
                carSelectionF = "-990 Supermoto R";
                car6 = "";
                car7 = "";
                car8 = "";
                car9 = "";
                car10 = "";
                car11 = "";
                car12 = "";
                car13 = "";
                car14 = "";

                car5View.setVisibility(View.VISIBLE);

                car6View.setVisibility(View.VISIBLE);



                break;



            case "Moto Guzzi":

                brandName = "Moto Guzzi";
                carSelectionA = "-850 Le Mans";
                carSelectionB = "-Daytona 1000";
                // Only the first two Moto Guzzi models are fixed. Models three to five are read
                // from fields, so they reflect whatever those fields hold at call time.
                carSelectionC = modelLabel1;
                carSelectionD = modelLabel2;
                carSelectionE = modelLabel5;
                carSelectionF = "";
                car6 = "";
                car7 = "";
                car8 = "";
                car9 = "";
                car10 = "";
                car11 = "";
                car12 = "";
                car13 = "";
                car14 = "";


                // Labels that loadScores left empty still take a row here. In week 5, for example,
                // labels 1, 2 and 5 are all empty, so rows three to five stay visible but blank.
                car5View.setVisibility(View.VISIBLE);

                // Moto Guzzi and Royal Enfield list five models, so the sixth row is removed from
                // the layout rather than left blank.
                car6View.setVisibility(View.GONE);


                break;


            case "Royal Enfield":

                brandName = "Royal Enfield";
                carSelectionA = "-Bullet 500";
                carSelectionB = "-Classic 350";
                carSelectionC = modelLabel3;
                carSelectionD = modelLabel4;
                carSelectionE = modelLabel6;
                carSelectionF = "";
                car6 = "";
                car7 = "";
                car8 = "";
                car9 = "";
                car10 = "";
                car11 = "";
                car12 = "";
                car13 = "";
                car14 = "";


                car5View.setVisibility(View.VISIBLE);

                car6View.setVisibility(View.GONE);


                break;

            default:

                knownBrand = false;

                break;

        }

        // Known brands use at most six rows. Rows 7 to 15 are removed from the layout even though
        // their texts are also set to empty below.
        if (knownBrand) {
            car7View.setVisibility(View.GONE);
            car8View.setVisibility(View.GONE);
            car9View.setVisibility(View.GONE);
            car10View.setVisibility(View.GONE);
            car11View.setVisibility(View.GONE);
            car12View.setVisibility(View.GONE);
            car13View.setVisibility(View.GONE);
            car14View.setVisibility(View.GONE);
            car15View.setVisibility(View.GONE);
        }





        // The texts are written after the switch, so an unknown brand rewrites the rows with the
        // values left over from the last known brand.
        brandNameView.setText(brandName);
        car1View.setText(carSelectionA);
        car2View.setText(carSelectionB);
        car3View.setText(carSelectionC);
        car4View.setText(carSelectionD);
        car5View.setText(carSelectionE);
        // Field names run one behind the views: carSelectionF fills car6View, and car6 to car14
        // fill car7View to car15View.
        car6View.setText(carSelectionF);
        car7View.setText(car6);
        car8View.setText(car7);
        car9View.setText(car8);
        car10View.setText(car9);
        car11View.setText(car10);
        car12View.setText(car11);
        car13View.setText(car12);
        car14View.setText(car13);
        car15View.setText(car14);






    }

    /**
     * Reads, checks and advances a launch counter kept under the key "addone", starting from "0".
     */
    public void incrementAddCounter() {

        // launchCountPrefsName names the file. The write below clears it, so the counter is its
        // only key.
        SharedPreferences launchPrefs = getSharedPreferences(launchCountPrefsName, MODE_PRIVATE);
        if (launchPrefs != null) {
            Log.d("TAG", "add1");
            String savedCount = launchPrefs.getString("addone", "0");
            // The counter is stored as a string, and a value that is not a decimal integer makes
            // valueOf throw. The stored value is the count before this call: "4" gives launchCount
            // 4 and no prompt, and "5" is written back, so the next call shows the prompt.
            launchCount = Integer.valueOf(savedCount);
            // The prompt only shows when the stored count is 5, 15 or 25
            if (Integer.parseInt(savedCount) != 5 && Integer.parseInt(savedCount) != 15 && Integer.parseInt(savedCount) != 25) {
                Log.d("TAG", "N added:_u4 =" + savedCount);
            } else {
                int milestone = (Integer.parseInt(savedCount) == 5 ? 1 : 0) | (Integer.parseInt(savedCount) == 15 ? 1 : 0);
                if (((Integer.parseInt(savedCount) == 25 ? 1 : 0) | milestone) == 0) {
                    return;
                }
                // The quiz prompt is the same ly_playquiz layout that closeQuizButton and
                // coinsRowTwo hide.
                quizLayout.setVisibility(View.VISIBLE);
            }
            // The increment runs whether or not the prompt showed, so the count rises by one per
            // call and each of 5, 15 and 25 is met once.
            int nextCount = launchCount + 1;
            SharedPreferences.Editor editor = getSharedPreferences(launchCountPrefsName, MODE_PRIVATE).edit();
            // clear() empties every key in this preferences file, not just "addone", so nothing
            // else may be kept under launchCountPrefsName.
            editor.clear();
            editor.putString("addone", String.valueOf(nextCount));
            editor.apply();
        }

    }

    /**
     * All four ProductDetails must be set, and must be one-time products, before the posted
     * runnable runs, because getOneTimePurchaseOfferDetails returns null for other product types.
     * The same premium price is shown both in premiumBannerView and in the button label.
     */
    public void refreshPriceLabels() {

        // The labels are filled on the main thread through uiHandler, because the billing response
        // that calls this method may run on another thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                Log.e("Billing", "Run Handler");
                Log.e("Billing", "Done looping V");
                // In onCreate, motoGuzziPriceLabel is bound to price200coins and ducatiTitleText
                // to price600coins, so these lines show the two coin prices whatever the field
                // names suggest.
                motoGuzziPriceLabel.setText(coins200PurchaseDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                ducatiTitleText.setText(coins600PurchaseDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                removeAdsPriceText.setText(billingClientOne.getOneTimePurchaseOfferDetails().getFormattedPrice());
                premiumBannerView.setText(billingClient.getOneTimePurchaseOfferDetails().getFormattedPrice());
                // The premium price is added after a space to the localized button label.
                getPremiumButton.setText(getString(R.string.getpremium)
                        + " " + billingClient.getOneTimePurchaseOfferDetails().getFormattedPrice());

            }
        });

    }

    /**
     * The billing library calls this after each launchBillingFlow, because setupBillingClient
     * registered this activity as the listener.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // 0 is the billing OK code; any other code skips the loop. Purchase state 1 is PURCHASED,
        // so pending purchases are not handled here.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            // Each purchase is checked on its own, so one list can hold a mix of handled and
            // skipped items.
            for (Purchase purchase : purchases) {
                // Only purchased items that still need acknowledging
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    handlePurchase(purchase);
                }
            }
        }

    }

    /**
     * bikeSelectionA must be non-null. Unless it is "2", an adRollCount of 1 defers the car screen:
     * the name is kept, and afterAdAction 2 tells startCarActivity to open it after the promo.
     */
    public void selectBrand(String carSelectedText) {


        // bikeSelectionA comes from loadDaap in onStart. The brand checkbox and applyPremiumUnlock
        // store "2", which always skips the promo. While ads are shown, an adRollCount of 1 comes
        // up about once in six rolls.
        if (!bikeSelectionA.equals("2") && adRollCount == 1)
        {

            selectedCarName = carSelectedText;


            // startCarActivity reads this when the promo's no-thanks path or the back path runs.
            afterAdAction = 2;

            startPromoAnimation();

        }
        else {

            // openCarScreen also stops the download poll and may show an interstitial.
            openCarScreen(carSelectedText);


        }


    }

    /**
     * When skipAnimations is 1, this only sets the four animation durations to zero and opens
     * nothing.
     */
    public void startCarActivity() {

        // Reached from the no-thanks text and from onBackPressed while the promo panel is up.
        if (skipAnimations != 1) {
            if (afterAdAction == 2) {
                // A welcome flag of "0" is moved to "1" and saved before leaving for the car
                // screen.
                if (bikeSelectionA.equals("0")) {
                    // Moving from "0" to "1" is what later lets startPromoAnimation show
                    // brandCheckBox, which it does only when this value is "1".
                    bikeSelectionA = "1";
                    saveDaap();
                }
                Intent intent = new Intent(this, carclass.class);
                Bundle cycleBundle = new Bundle();
                Bundle carBundle = new Bundle();
                // Both bundles are merged into one set of extras, so carclass receives
                // "currentcycle" 1000 and "selectedcon" together.
                cycleBundle.putInt("currentcycle", 1000);
                carBundle.putString("selectedcon", selectedCarName);
                intent.putExtras(cycleBundle);
                intent.putExtras(carBundle);
                startActivity(intent);
            } else {

                // Any afterAdAction other than 2 closes the car selection panel instead of opening
                // a screen.
                carSelectLayout.setVisibility(View.GONE);

                // The three promo labels are hidden again, so the next startPromoAnimation fades
                // each one in from hidden.
                pr1Label = findViewById(R.id.pr1);
                pr2Label = findViewById(R.id.pr2);
                pr3Label = findViewById(R.id.pr3);

                pr1Label.setVisibility(View.INVISIBLE);
                pr2Label.setVisibility(View.INVISIBLE);
                pr3Label.setVisibility(View.INVISIBLE);

                // When the up animation ends, its listener sets the panel to GONE again.
                Animation upAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up);
                upAnimation.reset();
                carSelectLayout.clearAnimation();
                carSelectLayout.startAnimation(upAnimation);

                upAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        carSelectLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
            }
        } else {
            // Zero durations make the stored promo animations finish at once the next time they
            // run.
            fadeInAnimation.setDuration(0L);
            slideOutAnimation.setDuration(0L);
            fadeOutAnimation.setDuration(0L);
            slideInAnimation.setDuration(0L);
        }

    }

    /**
     * Both Booleans are unboxed, so neither may be null. Either flag hides the banner and saves
     * "1" through saveAdState.
     */
    public void applyAdState(Boolean premium, Boolean adFree) {

        boolean premiumValue = premium;
        // Both Booleans are unboxed and combined with a non-short-circuit |.
        if (adFree | premiumValue) {
            saveAdState("1");
            adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
            // The remove-ads price is hidden and the ads-removed text is centred with fresh
            // params, the same change onAdsRemoved makes.
            removeAdsPriceText.setVisibility(View.GONE);
            adsRemovedText.setText(getString(R.string.adsremoved));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adsRemovedText.setLayoutParams(params);
        } else {
            // A banner request goes out on every call where neither flag is set, so each purchase
            // query loads the banner again.
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.setRequestAgent("android_studio:ad_template");
            AdRequest adRequest = adRequestBuilder.build();
            adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
            // The rolls give secondAdRollCount 1 to 5 and adRollCount 1 to 6. An adRollCount of 1
            // sends a car selection through the promo in selectBrand, a one-in-six chance per
            // call. A secondAdRollCount of 1 shows the interstitial in openCarScreen, and one of 2
            // shows the promo's opt-out box. The ad-free branch rolls neither, so both keep their
            // previous values.
            secondAdRollCount = new Random().nextInt(5) + 1;
            adRollCount = new Random().nextInt(6) + 1;
        }

    }

    /**
     * Starts the purchase flow for coins200PurchaseDetails. An exception, for example from unset
     * details, is caught and logged. A non-zero response code (0 is OK) is only logged, and no
     * state changes here.
     */
    public void launchPremiumPurchase() {



        try{

            BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder();
            // coins200Layout's click is the only caller of this method in this class.
            productDetailsParamsBuilder.setProductDetails(coins200PurchaseDetails);

            ImmutableList<BillingFlowParams.ProductDetailsParams> product =
                    ImmutableList.of(productDetailsParamsBuilder.build());



            BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
            billingFlowParamsBuilder.setProductDetailsParamsList(product);

            BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();

            // A zero code only means the purchase sheet opened. The outcome arrives later in
            // onPurchasesUpdated.
            int responseCode = billingClient2.launchBillingFlow(this, billingFlowParams).getResponseCode();



            if (responseCode != 0) {
                Log.d("Billing Error",String.valueOf(responseCode));

            }
        }
        catch (Exception e) {

            Log.d("Billing Error", e + " " + coins200PurchaseDetails);
        }


    }

    /**
     * Starts at most one pending pack download per call. It is reached through initWelcomeScreen
     * when auto download is on and fewer packs are downloaded than unlocked. Example: ducatiCount
     * 1 with ducatiDownloaded 0 starts the first brand, and later calls skip that brand once the
     * poll sets ducatiDownloaded to 1.
     */
    public void checkDownloadStatus() {


        //Check downloads in order of preference
        MotorcycleSoundDownloader motorcycleSoundDownloader = new MotorcycleSoundDownloader();
        String downloadDescription;

        // No download starts while downloadActive is 1 or once the downloader's offline toast flag
        // is 1.
        if (downloadActive != 1 && MotorcycleSoundDownloader.offlineToastShown != 1) {


            // Brands are tried in a fixed order: Ducati, Honda, Kawasaki, KTM, Moto Guzzi, Royal
            // Enfield. At most one download starts per call. A brand qualifies when its expected
            // count exceeds its downloaded count, downloadAttempts is 0, and no downloader row
            // flag is 1. The single & evaluates every operand, which changes nothing here because
            // none of them has side effects.
            if (ducatiCount > ducatiDownloaded & downloadAttempts== 0 & MotorcycleSoundDownloader.ducatiRowShown != 1& MotorcycleSoundDownloader.hondaRowShown!=1 & MotorcycleSoundDownloader.kawasakiRowShown!=1&MotorcycleSoundDownloader.ktmRowShown!=1&MotorcycleSoundDownloader.motoGuzziRowShown!=1&MotorcycleSoundDownloader.royalEnfieldRowShown!=1) {

                // beginDownload gets the brand text and 1, the same second argument that
                // applyPurchase passes.
                motorcycleSoundDownloader.beginDownload("Ducati",1);

                downloadDescription = " Ducati";


            } else if (hondaCount > hondaDownloaded & downloadAttempts== 0 & MotorcycleSoundDownloader.ducatiRowShown != 1& MotorcycleSoundDownloader.hondaRowShown!=1 & MotorcycleSoundDownloader.kawasakiRowShown!=1&MotorcycleSoundDownloader.ktmRowShown!=1&MotorcycleSoundDownloader.motoGuzziRowShown!=1&MotorcycleSoundDownloader.royalEnfieldRowShown!=1) {

                motorcycleSoundDownloader.beginDownload("Honda",1);
                downloadDescription = " Honda";

            } else if (kawasakiCount > kawasakiDownloaded & downloadAttempts== 0 & MotorcycleSoundDownloader.ducatiRowShown != 1& MotorcycleSoundDownloader.hondaRowShown!=1 & MotorcycleSoundDownloader.kawasakiRowShown!=1&MotorcycleSoundDownloader.ktmRowShown!=1&MotorcycleSoundDownloader.motoGuzziRowShown!=1&MotorcycleSoundDownloader.royalEnfieldRowShown!=1) {

                motorcycleSoundDownloader.beginDownload("Kawasaki",1);
                downloadDescription = " Kawasaki";

            } else if (ktmCount > ktmDownloaded & downloadAttempts== 0 & MotorcycleSoundDownloader.ducatiRowShown != 1& MotorcycleSoundDownloader.hondaRowShown!=1 & MotorcycleSoundDownloader.kawasakiRowShown!=1&MotorcycleSoundDownloader.ktmRowShown!=1&MotorcycleSoundDownloader.motoGuzziRowShown!=1&MotorcycleSoundDownloader.royalEnfieldRowShown!=1) {

                motorcycleSoundDownloader.beginDownload("KTM",1);
                downloadDescription = " KTM";

            } else if (motoGuzziCount > motoGuzziDownloaded & downloadAttempts== 0 & MotorcycleSoundDownloader.ducatiRowShown != 1& MotorcycleSoundDownloader.hondaRowShown!=1 & MotorcycleSoundDownloader.kawasakiRowShown!=1&MotorcycleSoundDownloader.ktmRowShown!=1&MotorcycleSoundDownloader.motoGuzziRowShown!=1&MotorcycleSoundDownloader.royalEnfieldRowShown!=1) {

                motorcycleSoundDownloader.beginDownload("Moto Guzzi",1);
                downloadDescription = " Moto Guzzi";

            } else if (royalEnfieldCount > royalEnfieldDownloaded & downloadAttempts== 0 & MotorcycleSoundDownloader.ducatiRowShown != 1& MotorcycleSoundDownloader.hondaRowShown!=1 & MotorcycleSoundDownloader.kawasakiRowShown!=1&MotorcycleSoundDownloader.ktmRowShown!=1&MotorcycleSoundDownloader.motoGuzziRowShown!=1&MotorcycleSoundDownloader.royalEnfieldRowShown!=1) {

                motorcycleSoundDownloader.beginDownload("Royal Enfield",1);

                downloadDescription = " Royal Enfield";

            }

            else {return;}


            // This is reached only after a branch started a download, which is also why
            // downloadDescription is always assigned here.
            Log.d("Downlaod",downloadDescription);




        }



    }

    /**
     * This flow buys the product held in coins600PurchaseDetails. Errors are handled as in
     * launchPremiumPurchase.
     */
    public void launchUnlockAllPurchase() {

        // The same tag is used for the response code and for the caught exception.
        final String TAG = "Billing Error";

        try{

            BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder();
            productDetailsParamsBuilder.setProductDetails(coins600PurchaseDetails);

            ImmutableList<BillingFlowParams.ProductDetailsParams> product =
                    ImmutableList.of(productDetailsParamsBuilder.build());



            BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
            billingFlowParamsBuilder.setProductDetailsParamsList(product);

            BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();

            // As in launchPremiumPurchase, a zero code only means the purchase sheet opened.
            int responseCode = billingClient2.launchBillingFlow(this, billingFlowParams).getResponseCode();



            if (responseCode != 0) {
                Log.d(TAG,String.valueOf(responseCode));

            }
        }
        catch (Exception e) {

            Log.d(TAG, e + " " + coins600PurchaseDetails);
        }


    }




	/**
	 * Only touches the auto download setting while downloadedLayout is visible: checked stores 1,
	 * unchecked stores 2. The bubble is hidden in every case.
	 */
	public void closePermissionDialog() {
		// The checkbox choice is saved only while downloadedLayout is visible. With the
		// downloading layout up, the bubble just closes.
		if (downloadedLayout.getVisibility() == View.VISIBLE) {
			if (autoDownloadCheck2.isChecked()) {
				// Before API 23 the permission comes with the install, so only newer versions ask
				// at runtime (request code 1).
				if (Build.VERSION.SDK_INT >= 23) {
					// The request uses code 1, the same value as permissionRequestCode. A grant is
					// therefore handled by the first branch of onRequestPermissionsResult, which
					// also calls applyPurchase.
					if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 1);
					} else if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						MotorcycleSoundDownloader.offlineWarningShown = 0;
					}
				} else {
					MotorcycleSoundDownloader.offlineWarningShown = 0;
				}
				// Stored as on even when the permission request is still pending.
				setAutoDownload(1);

			} else if (!autoDownloadCheck2.isChecked()) {
				setAutoDownload(2);
			}
			// The button text and colour return to the plain close state that the
			// autoDownloadCheck2 click may have changed.
			closeBubbleButton.setText(getString(R.string.close));
			closeBubbleButton.setTextColor(Color.parseColor("#ffffff"));
		}
		// The bubble is hidden on every call, including the calls from onBackPressed and
		// showLoadingOverlay.
		downloadBubbleLayout.setVisibility(View.GONE);
	}

	/**
	 * Starts the one-time purchase from the billingClient product details. A response code other
	 * than 0 (OK) is only logged. Any exception is caught and logged with the product details, so
	 * a failed launch does not crash the activity.
	 */
	public void launchPurchase() {
		// Buys the premium product held in billingClient. The unlock itself only happens later, in
		// acknowledgePurchase.
		try {
			BillingFlowParams.ProductDetailsParams productNew = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(this.billingClient).build();
			BillingFlowParams.Builder purBuilder = BillingFlowParams.newBuilder();
			BillingFlowParams purchaseBuilderFlowParams = purBuilder.setProductDetailsParamsList(ImmutableList.of(productNew)).build();
			int response = billingClient2.launchBillingFlow(this, purchaseBuilderFlowParams).getResponseCode();
			if (response != 0) {
				Log.d("Billing Error", String.valueOf(response));
			}
		} catch (Exception e) {
			Log.d("Billing Error", e + " " + billingClient);
		}
	}

	/**
	 * animationState is 2 while the panel slides out and 0 once it is GONE. The panel stays
	 * visible until the animation ends.
	 */
	public void hideCoinsPanel() {
		// Slides the coin shop up and restores the coins menu icon. onBackPressed and the coins
		// menu action call it in state 1, and the search click also calls it in state 2.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.up);
		animation.reset();
		coinShopLayout.clearAnimation();
		coinShopLayout.startAnimation(animation);
		// Sets the icon of the second menu item back to the coins icon.
		optionsMenu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.coins_menu));
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation Animation) {
				animationState = 2;
			}

			@Override
			public void onAnimationEnd(Animation Animation) {
				coinShopLayout.setVisibility(View.GONE);
				animationState = 0;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
	}

	/**
	 * Same flow as launchPurchase, using the billingClientOne product details.
	 */
	public void launchRemoveAdsPurchase() {
		// Buys the remove-ads product. onAdsRemoved runs only after the acknowledgement succeeds.
		try {
			BillingFlowParams.ProductDetailsParams productNew = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(this.billingClientOne).build();
			BillingFlowParams.Builder purBuilder = BillingFlowParams.newBuilder();
			BillingFlowParams purchaseBuilderFlowParams = purBuilder.setProductDetailsParamsList(ImmutableList.of(productNew)).build();
			int response = billingClient2.launchBillingFlow(this, purchaseBuilderFlowParams).getResponseCode();
			if (response != 0) {
				Log.d("Billing Error", String.valueOf(response));
			}

		} catch (Exception e) {
			Log.d("Billing Error", e + " " + billingClientOne);
		}

	}

	/**
	 * Slides the search list up and sets it to GONE when the slide ends. The search collapse
	 * listener calls this.
	 */
	public void hideSoundList() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.up);
		animation.reset();
		soundList.clearAnimation();
		soundList.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation Animation) {
			}

			@Override
			public void onAnimationEnd(Animation Animation) {
				soundList.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
	}

	public Uri toHttpsUri(final String input) {
		// This first parse is kept only when the text already starts with one of the two prefixes.
		Uri uri = Uri.parse(input);
		if (!input.startsWith("http://") && !input.startsWith("https://")) {
			uri = Uri.parse("https://" + input);
		}
		return uri;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filtering runs asynchronously. Returning true marks the change as handled.
		bikeAdapter.getFilter().filter(newText);
		return true;
	}

	/**
	 * The same string as Manifest.permission.WRITE_EXTERNAL_STORAGE, which the click handlers in
	 * onCreate use directly.
	 */
	private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

	/**
	 * closePermissionDialog stores 1 when auto download is checked and 2 when it is not.
	 */
	private static final int AUTO_DOWNLOAD_ON = 1;

	/**
	 * Bound to downloadauto2 in onCreate. closePermissionDialog stores the state of this bubble
	 * checkbox.
	 */
	public static CheckBox autoDownloadCheck2;

	/**
	 * Stored under "daap". "0" is the unset default, startCarActivity moves it to "1", and the
	 * brand checkbox and applyPremiumUnlock use "2", which turns off the promo path in
	 * selectBrand.
	 */
	String bikeSelectionA;
	String bikeSelectionC;
	String bikeSelectionD;

	/**
	 * The menu poll reassigns this on each tick to the file read with motoGuziDownloadKey.
	 */
	public SharedPreferences prefsSettings;

	public String savedSoundName;



	Button deleteYesButton;
	RelativeLayout coinsRowTwo;




	RelativeLayout downloadAreaLayout;
	TextView coinsLabelText;

	int billingStatus;

	TextView statusText;
	TextView coinsLabelNumbers;
	TextView downloadCongratsText;


	int adLength;
	int selectedIndex;
	int itemCount;

	@Override
	public void onBackPressed() {
		// State 1 closes the congratulations or coin panel first. Any other state closes open
		// overlays, then uses the double press exit. Back only reaches startCarActivity when
		// carSelectLayout is visible.
		if (animationState == 1) {
			// The congratulations layout stays up while the download area is showing, but the
			// press is still used.
			if (congratulationsLayout.getVisibility() == View.VISIBLE) {
				if (congratsDownloadLayout.getVisibility() != View.VISIBLE) {
					congratulationsLayout.setVisibility(View.GONE);
					// Both Booleans start false, so the plain & can unbox them. The method runs
					// again only once premiumChecked is true and ads are still off.
					if (!adsEnabled & (premiumChecked)) {
						adsRemovedFlag = true;
						initWelcomeScreen();
					}
				}
				// Returning here uses up the press whether or not the layout was hidden.
				return;
			}
			// With the congratulations layout hidden and the promo panel not showing, state 1
			// means the coin shop is open, so back closes it.
			if (carSelectLayout.getVisibility() != View.VISIBLE) {
				hideCoinsPanel();
				return;
			}
		} else {
			// Uses non-short-circuit | so every visibility is read; any one visible overlay uses
			// up the press.
			if (downloadBubbleLayout.getVisibility() == View.VISIBLE | quizLayout.getVisibility() == View.VISIBLE | congratulationsLayout.getVisibility() == View.VISIBLE | brandLayout.getVisibility() == View.VISIBLE) {
				// The congratulations layout stays up while its download prompt shows, as in the
				// state-1 branch.
				if (congratsDownloadLayout.getVisibility() != View.VISIBLE) {
					congratulationsLayout.setVisibility(View.GONE);
				}
				brandLayout.setVisibility(View.GONE);
				quizLayout.setVisibility(View.GONE);
				// closePermissionDialog also hides the download bubble and may store the
				// auto-download choice.
				closePermissionDialog();
				return;
			}
			if (carSelectLayout.getVisibility() != View.VISIBLE) {
				Log.d("TAG", "click");
				// A second press within 3 seconds leaves the app
				if (backPressedOnce) {
					// The home intent sends the user to the launcher before the activity finishes.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					// Ends the process, so static state such as adsRemoved3 starts fresh on the
					// next launch.
					System.exit(0);
				}
				backPressedOnce = true;
				Log.d("TAG", "twice: " + backPressedOnce);
				Toast.makeText(this, getString(R.string.pressagain), Toast.LENGTH_SHORT).show();

				// Clears the flag 3000 ms later, so a press after that counts as a first press
				// again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backPressedOnce = false;
						Log.d("TAG", "twice: " + backPressedOnce);
					}
				}, 3000);
				return;
			}
		}
		// Reached only while the promo panel is visible: in state 1 with the congratulations
		// layout hidden, or in any other state with no overlay open.
		startCarActivity();
	}

	/**
	 * Called when closeUpdateButton is tapped. Hides the update row, shifts the week into the 100
	 * range and saves it. The next loadScores then no longer shows the new-bike rows, while
	 * isStatusUnlocked gives the same result as before.
	 */
	public void nextPageCode() {
		coinsRowNine.setVisibility(View.GONE);
		// Pages other than 0 and 101-114 are moved up by 100
		if (!pageNumber.matches("0") & !pageNumber.matches("101") & !pageNumber.matches("102") & !pageNumber.matches("103") & !pageNumber.matches("104") & !pageNumber.matches("105") & !pageNumber.matches("106") & !pageNumber.matches("107") & !pageNumber.matches("108") & !pageNumber.matches("109") & !pageNumber.matches("110") & !pageNumber.matches("111") & !pageNumber.matches("112") & !pageNumber.matches("113") & !pageNumber.matches("114")) {
			// For example "5" becomes "105" and "115" becomes "215", while "101" is kept. A page
			// that is not a number throws NumberFormatException here.
			pageNumber = String.valueOf(Integer.parseInt(pageNumber) + 100);
		}
		// Saved even when pageNumber was left unchanged.
		saveWeeklyState();
	}

	/**
	 * Slides carSelectLayout up, then shows pr1, pr2 and pr3 one after another. Each label becomes
	 * visible only when its own animation starts. adShowCount is 1 while the chain runs and 0 once
	 * it ends.
	 */
	public void startPromoAnimation() {

		// Both sides are evaluated since & does not short-circuit.
		if (secondAdRollCount == 2 & (bikeSelectionA.equals("1"))) {
			// The opt-out box appears only for roll 2, and only after the welcome flag has moved
			// to "1".
			brandCheckBox.setVisibility(View.VISIBLE);
		}
		// The brand details layout closes so it does not cover the promo panel.
		brandLayout.setVisibility(View.GONE);
		pr1Label = findViewById(R.id.pr1);
		pr2Label = findViewById(R.id.pr2);
		// coinsLabelText is reused here for the third promo label, pr3.
		coinsLabelText = findViewById(R.id.pr3);
		// New animation objects are loaded on every call and stored in fields that
		// startCarActivity can change later.
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		motoGuzziAnimation = AnimationUtils.loadAnimation(this, R.anim.promo);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.promo);
		kawasakiAnimation = AnimationUtils.loadAnimation(this, R.anim.promo);
		ktmAnimation = AnimationUtils.loadAnimation(this, R.anim.promoup);
		ktmAnimation.reset();
		carSelectLayout.clearAnimation();
		// The promoup slide starts the chain. Each later label starts from the end listener of the
		// label before it.
		carSelectLayout.startAnimation(ktmAnimation);
		ktmAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation Animation) {
				adShowCount = 1;
				carSelectLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation Animation) {
				// pr1 fades in first, then pr2 and pr3 follow with the promo animation. Each label
				// becomes visible in its own start callback.
				fadeInAnimation.reset();
				pr1Label.clearAnimation();
				pr1Label.startAnimation(fadeInAnimation);
				fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation Animation) {
						pr1Label.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animation Animation) {
						motoGuzziAnimation.reset();
						pr2Label.clearAnimation();
						pr2Label.startAnimation(motoGuzziAnimation);
						motoGuzziAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation Animation) {
								pr2Label.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationEnd(Animation Animation) {
								fadeOutAnimation.reset();
								coinsLabelText.clearAnimation();
								coinsLabelText.startAnimation(fadeOutAnimation);
								fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation Animation) {
										coinsLabelText.setVisibility(View.VISIBLE);
									}

									@Override
									public void onAnimationEnd(Animation Animation) {
										kawasakiAnimation.reset();
										// adShowCount returns to 0 once the third label has
										// finished.
										adShowCount = 0;
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}
								});
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}
						});
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
	}
	/**
	 * Runs on uiHandler so the views can be changed even when this is called off the main thread.
	 * All purchase state is saved before the congratulations layout is shown.
	 */
	public void applyPremiumUnlock() {
		// All the work runs in one posted runnable, so every view change and every save happens
		// together on the main thread.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				ducatiButton.setVisibility(View.INVISIBLE);
				hondaButton.setVisibility(View.INVISIBLE);
				kawasakiButton.setVisibility(View.INVISIBLE);
				ktmButton.setVisibility(View.INVISIBLE);
				// Each selectCycle saves its brand file and runs initWelcomeScreen again, so that
				// method runs once for each brand unlocked here.
				selectCycle("Ducati");
				selectCycle("Honda");
				selectCycle("Kawasaki");
				selectCycle("KTM");
				// Ducati, Honda, Kawasaki and KTM are always unlocked; Moto Guzzi and Royal
				// Enfield only when their status checks pass.
				if (isStatusUnlocked(5)) {
					motoGuzziButton.setVisibility(View.INVISIBLE);
					selectCycle("Moto Guzzi");
				}
				if (isStatusUnlocked(6)) {
					royalEnfieldButton.setVisibility(View.INVISIBLE);
					selectCycle("Royal Enfield");
				}
				premiumBannerView.setVisibility(View.GONE);
				removeAdsPriceText.setVisibility(View.GONE);
				premiumStatusText.setText(getString(R.string.ownspremium));
				adsRemovedText.setText(getString(R.string.adsremoved));
				// Each text gets its own params object, because a LayoutParams instance belongs to
				// a single view.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.CENTER_IN_PARENT);
				premiumStatusText.setLayoutParams(params1);
				adsRemovedText.setLayoutParams(params);
				adsRemoved = true;
				adsRemoved3 = true;
				// Stores the ad-free state in the "MyAd" file, as applyAdState does.
				saveAdState("1");
				adView = (AdView) findViewById(R.id.adView);
				adView.setVisibility(View.GONE);
				// The promo panel is closed so it does not stay over the unlock message.
				carSelectLayout.setVisibility(View.GONE);
				// Leaves bikeSelectionA away from "1", so startPromoAnimation no longer shows
				// brandCheckBox.
				bikeSelectionA = "2";
				saveDaap();
				// The "MyPremium" file is written after all brands have been saved.
				savePremiumPurchase();
				congratsMessageText.setText(getString(R.string.Thanks));
				congratsTitleText.setText(getString(R.string.all_unlocked));
				// "99" in bikeSelectionB makes a later applyPurchase turn auto download on instead
				// of downloading one brand.
				bikeSelectionB = "99";
				// premiumChecked lets a back press on the congratulations layout call
				// initWelcomeScreen.
				if (!adsEnabled) {
					premiumChecked= true;
				} else {

					// With ads enabled and auto download not on, the download area stays up and
					// its close button is hidden, so onBackPressed will not dismiss the
					// congratulations layout.
					if (autoDownloadMode != AUTO_DOWNLOAD_ON) {
						downloadCongratsText.setText(getString(R.string.downloadsball));
						congratsDownloadLayout.setVisibility(View.VISIBLE);
						closeCongratsButton.setVisibility(View.GONE);
						setAutoDownload(2);
					}
					if (autoDownloadMode == AUTO_DOWNLOAD_ON) {
						MotorcycleSoundDownloader.offlineWarningShown = 0;
					}
				}
				// The congratulations layout shows in both branches above.
				congratulationsLayout.setVisibility(View.VISIBLE);
				// The first auto-download box is checked last, after any setAutoDownload call
				// above.
				autoDownloadCheck1.setChecked(true);
			}
		});

	}

	/**
	 * Closes the permission bubble first, which also saves the checkbox choice, then fades in
	 * deleteMainLayout. The layout is made visible before the fade so it shows during the
	 * animation.
	 */
	public void showLoadingOverlay() {
    // Reached from the delete click when more than 3 packs are downloaded.
    closePermissionDialog();
    deleteMainLayout.setVisibility(View.VISIBLE);
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_fast);
    animation.reset();
    deleteMainLayout.clearAnimation();
    // The fade has no listener actions. The yes and no buttons later fade the layout out again.
    deleteMainLayout.startAnimation(animation);

    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation){
      }
    });
  }

	public void onClickhelp(View v) {
    Intent intent = new Intent(this, help.class);
    startActivity(intent);
  }

    /**
     * Static fields are shared by every instance of this activity. Each onCreate overwrites them
     * with its own views, so they always point at the newest activity.
     */
    public static int cancelPressed;
    public static TextView bubbleHeader1;
    public static TextView pendingTitle;
    public static TextView ducatiPendingRow;
    public static TextView hondaPendingRow;
    public static TextView kawasakiPendingRow;
    public static TextView ktmPendingRow;
    public static TextView motoGuzziPendingRow;
    public static TextView royalEnfieldPendingRow;
    public static LinearLayout pendingLayout;
    public static ImageView pendingDivider;
    public static CheckBox autoDownloadCheck3;
    /**
     * The toolbar that onCreate installs as the action bar.
     */
    Toolbar mainToolbar;
    /**
     * brandButton1 to brandButton8 are the free brand buttons. Their clicks pass bikeTitles
     * entries to selectBrand.
     */
    public ImageButton brandButton1;
    String selectedName;
    public ImageButton brandButton2;
    public ImageButton brandButton3;
    Button deleteNoButton;
    public ImageButton brandButton4;
    public ImageButton brandButton5;
    RelativeLayout ducatiRow;
    public ImageButton brandButton6;
    public ImageButton brandButton7;
    public ImageButton brandButton8;
    /**
     * lockedBrandButton1 to lockedBrandButton5 pass bikeDescriptions entries 0 to 4 to
     * selectBrand, and ducatiSelectButton passes entry 5.
     */
    public ImageButton lockedBrandButton1;
    public ImageButton lockedBrandButton2;
    /**
     * Bound near the end of onCreate. The coin unlock and applyPremiumUnlock show it to offer
     * downloads.
     */
    RelativeLayout congratsDownloadLayout;
    public ImageButton lockedBrandButton3;
    public ImageButton lockedBrandButton4;
    public ImageButton lockedBrandButton5;
    TextView noThanksText;
    RelativeLayout premiumCardLayout;
    public SharedPreferences appPrefs;
    RelativeLayout watchAdLayout;
    int permissionCheck;
    /**
     * Bound to ly_playquiz. incrementAddCounter shows it when the stored launch count is 5, 15 or
     * 25.
     */
    RelativeLayout quizLayout;
    String daaChecked;
    RelativeLayout coinsRowThree;
    String premiumValue;
    String downloadSound;
    String saveLastSound;
    public String coinsSelected;
    public String preferenceKeyValue;
    public String autoDownloadPrefsNameValue;
    public String daaPrefsKeyValue;
    int listPosition;
    int selectedPosition;
    int levelValue;
    boolean hasNewCars;
    public String daaPrefsKey;

    /**
     * Finds every view, fills the bike list and wires all click handlers. No purchase or download
     * starts until the user taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and listeners wired here, before onStart reads these fields while
        // loading brands and state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The interstitial load starts first, so an ad can be ready by the first brand tap.
        loadInterstitialAd();
        // The billing connection is asynchronous. Its setup callback queries prices and owned
        // purchases later.
        setupBillingClient();
        // Requests the messaging token and only logs the outcome.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("TOKEN", "Fetching FCM registration token failed", task.getException());
                } else {
                    // The result is only logged; no field is set from it.
                    Log.d("TOKEN", task.getResult());
                }
            }
        });
        // The application context is kept in a static field so it outlives any single activity
        // instance.
        appContext = getApplicationContext();
        // ducatiScrollView is bound to scrollView2. onPause saves its position and onResume
        // restores it.
        this.ducatiScrollView = findViewById(R.id.scrollView2);
        this.brandButton1 = findViewById(R.id.brandbutton1);
        this.brandButton2 = findViewById(R.id.brandbutton2);
        this.brandButton3 = findViewById(R.id.brandbutton3);
        this.brandButton4 = findViewById(R.id.brandbutton4);
        this.brandButton5 = findViewById(R.id.brandbutton5);
        this.brandButton6 = findViewById(R.id.brandbutton6);
        this.brandButton7 = findViewById(R.id.brandbutton7);
        this.brandButton8 = findViewById(R.id.brandbutton8);
        this.lockedBrandButton1 = findViewById(R.id.lockedbrand1);
        this.lockedBrandButton2 = findViewById(R.id.lockedbrand2);
        this.lockedBrandButton3 = findViewById(R.id.lockedbrand3);
        this.lockedBrandButton4 = findViewById(R.id.lockedbrand4);
        this.lockedBrandButton5 = findViewById(R.id.lockedbrand5);
        // ducatiSelectButton is the sixth premium button, bound to lockedbrand6.
        this.ducatiSelectButton = findViewById(R.id.lockedbrand6);
        // The six lock buttons, lock1 to lock6, are kept in brand-named fields that follow the
        // bikeDescriptions order.
        this.ducatiButton = findViewById(R.id.lock1);
        this.hondaButton = findViewById(R.id.lock2);
        this.kawasakiButton = findViewById(R.id.lock3);
        this.ktmButton = findViewById(R.id.lock4);
        this.motoGuzziButton = findViewById(R.id.lock5);
        this.royalEnfieldButton = findViewById(R.id.lock6);
        this.carsScrollView = findViewById(R.id.scrollcars);
        this.buyWithCoinsLayout = findViewById(R.id.buywithcoins);
        this.unlockAllLayout = findViewById(R.id.unlockall);
        this.coinsRowThree = findViewById(R.id.button31);
        this.backButton = findViewById(R.id.downloadmain);
        this.congratsTitleText = findViewById(R.id.textView136);
        this.congratsMessageText = findViewById(R.id.textView135);
        this.congratulationsLayout = findViewById(R.id.congratulations);
        this.downloadExplLayout = findViewById(R.id.downloadexpl);
        this.bonusLayout = findViewById(R.id.welcome);
        this.downloadCongratsText = findViewById(R.id.textView50pdownlaodcongrats);
        this.coinsText = findViewById(R.id.coins_main);
        this.premiumStatusText = findViewById(R.id.textView50premium);
        this.adsRemovedText = findViewById(R.id.textView50removeads);
        this.premiumBannerView = findViewById(R.id.pricepremium);
        this.removeAdsPriceText = findViewById(R.id.priceremoveads);
        this.motoGuzziPriceLabel = findViewById(R.id.price200coins);
        // ducatiTitleText is the 600-coin price view, and motoGuzziPriceLabel above is the
        // 200-coin one.
        this.ducatiTitleText = findViewById(R.id.price600coins);
        this.coinShopLayout = findViewById(R.id.ly_coinshop);
        this.premiumCardLayout = findViewById(R.id.getpremium_shop);
        // motoGuzziCardLayout is the remove-ads card, and ktmCardLayout below is the rate-app
        // card.
        this.motoGuzziCardLayout = findViewById(R.id.removeads);
        this.coins200Layout = findViewById(R.id.coins200);
        this.coins600Layout = findViewById(R.id.coins600);
        this.playQuizLayout = findViewById(R.id.playquiz);
        this.watchAdLayout = findViewById(R.id.watchad);
        this.ktmCardLayout = findViewById(R.id.rateapp_shop);
        this.getPremiumButton = findViewById(R.id.getpremium);
        // The progress bars are static, so code outside this activity can reach them.
        ducatiProgressBar = findViewById(R.id.progressbar1);
        hondaProgressBar = findViewById(R.id.progressbar2);
        kawasakiProgressBar = findViewById(R.id.progressbar3);
        ktmProgressBar = findViewById(R.id.progressbar4);
        motoGuzziProgressBar = findViewById(R.id.progressbar5);
        royalEnfieldProgressBar = findViewById(R.id.progressbar6);
        downloadBanner = findViewById(R.id.progressbbubble);
        // All seven progress bars get the same downloadgreen tint on their indeterminate drawable.
        ducatiProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        hondaProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        kawasakiProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        ktmProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        motoGuzziProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        royalEnfieldProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        downloadBanner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        // The pending rows and headers are static fields too, bound again on every onCreate.
        pendingTitle = findViewById(R.id.bubbleheader2);
        pendingDivider = findViewById(R.id.imageView54);
        pendingLayout = findViewById(R.id.carnamecontainer);
        bubbleHeader1 = findViewById(R.id.bubbleheader);
        downloadingCarText = findViewById(R.id.downloadingcar);
        ducatiPendingRow = findViewById(R.id.bubblecar);
        hondaPendingRow = findViewById(R.id.bubblecar1);
        kawasakiPendingRow = findViewById(R.id.bubblecar2);
        ktmPendingRow = findViewById(R.id.bubblecar3);
        motoGuzziPendingRow = findViewById(R.id.bubblecar4);
        royalEnfieldPendingRow = findViewById(R.id.bubblecar5);
        downloadBubbleLayout = findViewById(R.id.downlaodbubble);
        downloadedLayout = findViewById(R.id.middownloaded);
        downloadingLayout = findViewById(R.id.midrunningd);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        this.mainToolbar = toolbar;
        // The toolbar has to be the action bar before the options menu is created.
        setSupportActionBar(toolbar);
        this.soundList = findViewById(R.id.listview);
        // bikeNames starts with the full array. loadScores in onStart then removes bikes not yet
        // released.
        this.bikeNames.addAll(Arrays.asList(getResources().getStringArray(R.array.array_bikes)));
        // list_item is both the adapter's resource and the row layout that ItemAdapter inflates.
        ItemAdapter adapter = new ItemAdapter(this, R.layout.list_item, this.bikeNames);
        this.bikeAdapter = adapter;
        this.soundList.setAdapter(adapter);
        // Tapping a row itself does nothing; each row's own button opens the bike.
        this.soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            }
        });
        this.closeQuizButton = findViewById(R.id.closequiz);
        this.quizLayout = findViewById(R.id.ly_playquiz);
        this.daaCheckBox = findViewById(R.id.checkBox2);
        this.daaCheckBox.setText("  " + getString(R.string.daa));
        this.coinsRowTwo = findViewById(R.id.button32);
        this.closeQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.quizLayout.setVisibility(View.GONE);
            }
        });
        this.daaCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clear() empties the whole preferences file named by daaPrefsName before writing.
                // Any other key stored there is lost, and only "daa" remains, as "1" or "0".
                SharedPreferences.Editor edit = MainActivity.this.getSharedPreferences(MainActivity.this.daaPrefsName, Context.MODE_PRIVATE).edit();
                edit.clear();
                if (MainActivity.this.daaCheckBox.isChecked()) {
                    MainActivity.this.daaCheckBox.setButtonDrawable(R.drawable.checkbox2);
                    edit.putString("daa", "1");
                } else {
                    MainActivity.this.daaCheckBox.setButtonDrawable(R.drawable.checkbox1);
                    edit.putString("daa", "0");
                }
                edit.apply();
            }
        });
        this.coinsRowTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quiz row starts the quiz activity and closes the prompt.
                Intent intent = new Intent(MainActivity.this, quiz_endless.class);
                MainActivity.this.startActivity(intent);
                MainActivity.this.quizLayout.setVisibility(View.GONE);
            }
        });
        this.brandLayout = findViewById(R.id.brandlayout);
        // carSelectLayout is the promo panel, premimpromo.
        this.carSelectLayout = findViewById(R.id.premimpromo);
        this.brandCheckBox = findViewById(R.id.checkBox);
        this.brandCheckBox.setText("  " + getString(R.string.daa));
        this.brandCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This box stores "2" when checked and "1" when not, unlike the "1"/"0" of the
                // other box with the same label. saveDaap persists the value.
                if (MainActivity.this.brandCheckBox.isChecked()) {
                    MainActivity.this.brandCheckBox.setButtonDrawable(R.drawable.checkbox2);
                    MainActivity.this.bikeSelectionA = "2";
                } else {
                    MainActivity.this.brandCheckBox.setButtonDrawable(R.drawable.checkbox1);
                    MainActivity.this.bikeSelectionA = "1";
                }
                MainActivity.this.saveDaap();
            }
        });
        this.noThanksText = findViewById(R.id.nothanks);
        // The lambdas read bikeTitles when clicked, not now, so the array may be filled after
        // onCreate. It must hold at least 8 entries by the first click.
        this.brandButton1.setOnClickListener(view -> selectBrand(this.bikeTitles[0]));
        this.brandButton2.setOnClickListener(view -> selectBrand(this.bikeTitles[1]));
        this.brandButton3.setOnClickListener(view -> selectBrand(this.bikeTitles[2]));
        this.brandButton4.setOnClickListener(view -> selectBrand(this.bikeTitles[3]));
        this.brandButton5.setOnClickListener(view -> selectBrand(this.bikeTitles[4]));
        this.brandButton6.setOnClickListener(view -> selectBrand(this.bikeTitles[5]));
        this.brandButton7.setOnClickListener(view -> selectBrand(this.bikeTitles[6]));
        this.brandButton8.setOnClickListener(view -> selectBrand(this.bikeTitles[7]));
        // These six buttons and the six lock buttons below share bikeDescriptions indexes 0 to 5.
        // The array needs at least 6 entries.
        this.lockedBrandButton1.setOnClickListener(view -> selectBrand(this.bikeDescriptions[0]));
        this.lockedBrandButton2.setOnClickListener(view -> selectBrand(this.bikeDescriptions[1]));
        this.lockedBrandButton3.setOnClickListener(view -> selectBrand(this.bikeDescriptions[2]));
        this.lockedBrandButton4.setOnClickListener(view -> selectBrand(this.bikeDescriptions[3]));
        this.lockedBrandButton5.setOnClickListener(view -> selectBrand(this.bikeDescriptions[4]));
        this.ducatiSelectButton.setOnClickListener(view -> selectBrand(this.bikeDescriptions[5]));
        // Lock buttons open the brand details, where the user can spend coins on that brand.
        this.ducatiButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[0]));
        this.hondaButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[1]));
        this.kawasakiButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[2]));
        this.ktmButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[3]));
        this.motoGuzziButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[4]));
        this.royalEnfieldButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[5]));
        this.coinsRowThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.bonusLayout.setVisibility(View.GONE);
                // premiumChecked is a Boolean that is unboxed here. It must be assigned before the
                // user can tap, or the click throws NullPointerException.
                if (MainActivity.this.premiumChecked.booleanValue()) {
                    MainActivity.this.adsRemovedFlag = Boolean.TRUE;
                    MainActivity.this.initWelcomeScreen();
                }
            }
        });
        this.closeCongratsButton = findViewById(R.id.closelayoutcongrats);
        this.closeCongratsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.congratulationsLayout.setVisibility(View.GONE);
                // The plain & evaluates both operands, so adsEnabled and premiumChecked must both
                // be non-null here, or unboxing throws NullPointerException.
                if (!MainActivity.this.adsEnabled.booleanValue() & MainActivity.this.premiumChecked.booleanValue()) {
                    MainActivity.this.adsRemovedFlag = Boolean.TRUE;
                    MainActivity.this.initWelcomeScreen();
                }
            }
        });
        this.closeLayoutButton = findViewById(R.id.closelayout);
        this.closeLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.brandLayout.setVisibility(View.GONE);
            }
        });
        // The unlock-all card buys the premium product through launchPurchase.
        this.unlockAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.launchPurchase();
            }
        });
        this.buyWithCoinsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = MainActivity.this;
                // 200 coins is the unlock price. With 250 coins the brand unlocks and 50 remain.
                // With 199 the brand layout closes and only the not-enough-coins toast appears.
                if (mainActivity.coins >= 200) {
                    // The three congratulations views are looked up again before use.
                    mainActivity.congratsTitleText = (TextView) mainActivity.findViewById(R.id.textView136);
                    MainActivity.this.congratsMessageText = (TextView) mainActivity.findViewById(R.id.textView135);
                    MainActivity.this.congratulationsLayout = (RelativeLayout) mainActivity.findViewById(R.id.congratulations);
                    // selectCycle and hideMatchingButtons read brandNameView before the brand
                    // layout is hidden. The same text is then reused for the title and
                    // bikeSelectionB.
                    MainActivity.this.selectCycle(MainActivity.this.brandNameView.getText().toString());
                    MainActivity.this.hideMatchingButtons(MainActivity.this.brandNameView.getText().toString());
                    MainActivity mainActivity2 = MainActivity.this;
                    // The coins are deducted and saved in that order, so the stored balance
                    // already reflects the unlock before any dialog is shown.
                    mainActivity2.coins -= 200;
                    // Example: 250 coins become 50, saved as "50" before the text updates.
                    mainActivity2.saveCoins("normal");
                    mainActivity2.coinsText.setText(String.valueOf(mainActivity2.coins));
                    // 8 is the value of View.GONE.
                    MainActivity.this.brandLayout.setVisibility(8);
                    TextView textView = MainActivity.this.congratsTitleText;
                    textView.setText(MainActivity.this.brandNameView.getText().toString() + " " + MainActivity.this.getString(R.string.unlocked));
                    MainActivity mainActivity3 = MainActivity.this;
                    // bikeSelectionB keeps the brand name so applyPurchase can download that brand
                    // if the user accepts the prompt.
                    mainActivity3.bikeSelectionB = mainActivity3.brandNameView.getText().toString();
                    if (MainActivity.this.adsEnabled.booleanValue()) {
                        // Unless autoDownloadMode is 1, the download prompt replaces the close
                        // button and the click barrier is raised. The user must then choose
                        // download or do-not-download. Mode 2 is stored until that choice is made.
                        if (MainActivity.autoDownloadMode != 1) {
                            MainActivity.this.downloadCongratsText.setText(MainActivity.this.getString(R.string.downloadsb) + " " + MainActivity.this.brandNameView.getText().toString());
                            MainActivity.this.congratsDownloadLayout.setVisibility(View.VISIBLE);
                            MainActivity.this.closeCongratsButton.setVisibility(View.GONE);
                            MainActivity.this.clickBarrierLayout.setVisibility(View.VISIBLE);
                            MainActivity.this.setAutoDownload(2);
                        }
                        if (MainActivity.autoDownloadMode == 1) {
                            MotorcycleSoundDownloader.offlineWarningShown = 0;
                        }
                        MainActivity.this.congratsMessageText.setText(MainActivity.this.getString(R.string.congrats));
                        MainActivity.this.congratulationsLayout.setVisibility(View.VISIBLE);
                        // This return keeps the branch where adsEnabled is true from reaching the
                        // welcome-screen path below.
                        return;
                    }
                    // With ads off, the welcome path runs instead of the download prompt.
                    MainActivity.this.adsRemovedFlag = Boolean.TRUE;
                    MainActivity.this.initWelcomeScreen();
                    return;
                }
                mainActivity.brandLayout.setVisibility(8);
                // 0 is the value of Toast.LENGTH_SHORT.
                Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.notenoughcoins), 0).show();
                // The coin shop opens so the user can buy more coins.
                MainActivity.this.showCoinsPanel();
            }
        });
        // The 200-coin card calls launchPremiumPurchase, which buys coins200PurchaseDetails.
        this.coins200Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.launchPremiumPurchase();
            }
        });
        this.coins600Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.launchUnlockAllPurchase();
            }
        });
        this.premiumCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The premium card does nothing once adsRemoved is true.
                if (!MainActivity.this.adsRemoved) {
                    MainActivity.this.launchPurchase();
                }
            }
        });
        // Unlike the premium card, this button starts the premium flow without checking
        // adsRemoved.
        this.getPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.launchPurchase();
            }
        });
        this.motoGuzziCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = MainActivity.this;
                // Remove-ads is offered only when both the instance flag and the static
                // adsRemoved3 are false.
                if (!mainActivity.adsRemoved & !adsRemoved3) {
                    mainActivity.launchRemoveAdsPurchase();
                }
            }
        });
        this.watchAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.this.rewardedAd != null) {
                    MainActivity.this.rewardedAd.show(MainActivity.this, new com.google.android.gms.ads.OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                            // The reward is a fixed 50 coins, whatever type and amount the ad
                            // reports.
                            rewardItem.getType();
                            rewardItem.getAmount();
                            ((ScrollView) MainActivity.this.findViewById(R.id.credits_scroll)).scrollTo(0, 0);
                            // The new total is the coins field plus 50, so a display still
                            // counting up to an earlier reward loses nothing. For example, a
                            // balance of 120 gives a target of 170.
                            MainActivity.this.coins = MainActivity.this.coins + 50;
                            // A Handler created inside this callback posts to the looper of the
                            // thread running it.
                            final Handler handler = new Handler();
                            // Counts the coin display up by one every 70 ms until it reaches the new total.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int parseInt;
                                    // The runnable schedules its next run before checking, so it
                                    // keeps ticking every 70 ms until the display equals coins.
                                    // Going from 120 to 170 takes 50 ticks, about 3.5 seconds.
                                    handler.postDelayed(this, 70L);
                                    if (Integer.parseInt(MainActivity.this.coinsText.getText().toString()) != MainActivity.this.coins) {
                                        parseInt = Integer.parseInt(MainActivity.this.coinsText.getText().toString()) + 1;
                                        MainActivity.this.coinsText.setText(String.valueOf(parseInt));
                                        return;
                                    }
                                    // This branch runs once, when the display reaches the target.
                                    // Only then are the coins saved, a new rewarded ad loaded and
                                    // the toast shown.
                                    handler.removeCallbacks(this);
                                    // The balance is saved only once the display catches up with
                                    // coins.
                                    MainActivity.this.saveCoins("normal");
                                    // A new rewarded ad is requested for the next tap.
                                    MainActivity.this.loadRewardedAd();
                                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.added50), Toast.LENGTH_SHORT).show();
                                }
                            }, 70L);
                        }
                    });
                } else {
                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.noad), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.playQuizLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, quiz_endless.class);
                MainActivity.this.startActivity(intent);
            }
        });
        // The rate card opens the store listing for this package.
        this.ktmCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: scheme opens the store app. If no activity handles it, the web
                // address is used instead.
                Uri parse = Uri.parse("market://details?id=" + MainActivity.this.getApplicationContext().getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.addFlags(1207959552);
                try {
                    MainActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getApplicationContext().getPackageName())));
                }
            }
        });
        // The promo's no-thanks text runs the same code as a back press on the promo.
        this.noThanksText.setOnClickListener(view -> startCarActivity());
        // These two layouts are looked up only now, after the coin-unlock listener that uses them
        // was registered. This works because no click can run before onCreate returns.
        this.congratsDownloadLayout = findViewById(R.id.congratsdownload);
        this.clickBarrierLayout = findViewById(R.id.clickbarrier);
        // The click barrier starts hidden.
        this.clickBarrierLayout.setVisibility(View.GONE);
        // The three auto-download checkboxes are static and bound again on every onCreate.
        autoDownloadCheck1 = findViewById(R.id.downloadauto);
        autoDownloadCheck2 = findViewById(R.id.downloadauto2);
        autoDownloadCheck3 = findViewById(R.id.downloadauto3);
        this.downloadSoundsLayout = findViewById(R.id.downloadsoundsb);
        // The download-sounds choice in the prompt downloads bikeSelectionB.
        this.downloadSoundsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i;
                // From API 23, storage permission is checked at run time; below that it is granted
                // at install. When a request has to be made, this click does not call
                // applyPurchase.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (MainActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        MainActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MainActivity.this.permissionRequestCode);
                    } else if (MainActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        MainActivity.this.applyPurchase();
                        MotorcycleSoundDownloader.offlineWarningShown = 0;
                    }
                } else {
                    MainActivity.this.applyPurchase();
                    MotorcycleSoundDownloader.offlineWarningShown = 0;
                }
                // A checked first box stores mode 1 and an unchecked one stores mode 2. This holds
                // whether or not the permission was granted above.
                if (MainActivity.autoDownloadCheck1.isChecked()) {
                    i = 1;
                } else if (MainActivity.autoDownloadCheck1.isChecked()) {
                    return;
                } else {
                    i = 2;
                }
                MainActivity.this.setAutoDownload(i);
            }
        });
        // Download-all stores "99", which applyPurchase turns into auto download mode.
        this.downloadAllLayout = findViewById(R.id.button31dex);
        this.downloadAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (MainActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        MainActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MainActivity.this.permissionRequestCode);
                        // "99" is stored in bikeSelectionB in place of a brand name on every path,
                        // including the one that only requests permission.
                        MainActivity.this.bikeSelectionB = "99";
                    } else if (MainActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        MainActivity.this.bikeSelectionB = "99";
                        MainActivity.this.applyPurchase();
                        MotorcycleSoundDownloader.offlineWarningShown = 0;
                    }
                } else {
                    MainActivity.this.bikeSelectionB = "99";
                    MainActivity.this.applyPurchase();
                    MotorcycleSoundDownloader.offlineWarningShown = 0;
                }
                // Checkbox 3 maps to mode 1 and its unchecked state to mode 2. The explanation and
                // barrier close whatever the permission outcome.
                if (MainActivity.autoDownloadCheck3.isChecked()) {
                    MainActivity.this.setAutoDownload(1);
                } else if (!MainActivity.autoDownloadCheck3.isChecked()) {
                    MainActivity.this.setAutoDownload(2);
                }
                // The download explanation and the barrier close on every path, even when only a
                // permission request was made.
                MainActivity.this.downloadExplLayout.setVisibility(View.GONE);
                MainActivity.this.clickBarrierLayout.setVisibility(View.GONE);
            }
        });
        // Declining the downloads closes the prompt and stores mode 2.
        this.doNotDownloadLayout = findViewById(R.id.donotdownloads);
        this.doNotDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.congratulationsLayout.setVisibility(View.GONE);
                // This restores the close button that the coin-unlock flow hid while the download
                // prompt was showing.
                MainActivity.this.closeCongratsButton.setVisibility(View.VISIBLE);
                MainActivity.this.congratsDownloadLayout.setVisibility(View.GONE);
                MainActivity.this.clickBarrierLayout.setVisibility(View.GONE);
                MainActivity.this.setAutoDownload(2);
            }
        });
        // This row in the download explanation closes it without downloading, brings back the
        // close button and stores mode 2.
        this.ducatiRow = findViewById(R.id.button31dex2);
        this.ducatiRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.downloadExplLayout.setVisibility(View.GONE);
                MainActivity.this.closeCongratsButton.setVisibility(View.VISIBLE);
                MainActivity.this.clickBarrierLayout.setVisibility(View.GONE);
                MainActivity.this.setAutoDownload(2);
            }
        });
        // The bubble's close button saves the checkbox choice through closePermissionDialog.
        this.closeBubbleButton = findViewById(R.id.closebubble);
        this.closeBubbleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.closePermissionDialog();
            }
        });
        this.deleteBubbleButton = findViewById(R.id.deletebubble);
        this.deleteBubbleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero downloads only shows a toast. More than 3 opens the confirmation overlay
                // first. One to 3 are deleted at once without asking.
                if (MainActivity.downloadedCount == 0) {
                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.nosoundstodelete), Toast.LENGTH_SHORT).show();
                } else if (MainActivity.downloadedCount > 3) {
                    MainActivity.this.showLoadingOverlay();
                } else {
                    new MotorcycleSoundDownloader().selectBrand();
                }
            }
        });
        this.cancelDownloadButton = findViewById(R.id.canceldownload);
        this.cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set to 1 here and nothing in this class sets it back. Only the first
                // four progress bars are hidden by this click.
                MainActivity.cancelPressed = 1;
                MainActivity.ducatiProgressBar.setVisibility(View.GONE);
                MainActivity.hondaProgressBar.setVisibility(View.GONE);
                MainActivity.kawasakiProgressBar.setVisibility(View.GONE);
                MainActivity.ktmProgressBar.setVisibility(View.GONE);
            }
        });
        autoDownloadCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches require downloadedCount below soundLimit. At or above the limit
                // the button keeps whatever label and colour it had.
                if (MainActivity.autoDownloadCheck2.isChecked() & MainActivity.downloadedCount < MainActivity.soundLimit) {
                    // The green text shows that closing will also start downloads.
                    closeBubbleButton.setText(getString(R.string.closeanddownload));
                    closeBubbleButton.setTextColor(getResources().getColor(R.color.downloadgreen));
                } else if (!MainActivity.autoDownloadCheck2.isChecked() & MainActivity.downloadedCount < MainActivity.soundLimit) {
                    closeBubbleButton.setText(getString(R.string.close));
                    closeBubbleButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        this.deleteMainLayout = findViewById(R.id.deletemain);
        this.deleteNoButton = findViewById(R.id.deletenomain);
        this.deleteYesButton = findViewById(R.id.deleteyesmain);
        this.deleteYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.fadeOutThenShowDialog();
            }
        });
        this.deleteNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.hideOverlay();
            }
        });
        // coinsRowNine is the update info row.
        this.coinsRowNine = findViewById(R.id.updateinfo);
        // A view holds only one click listener, so this one replaces the handler set on
        // coinsRowThree earlier in onCreate. Only this version, with its bonusLayoutShown branch, ever
        // runs.
        this.coinsRowThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.bonusLayout.setVisibility(View.GONE);
                if (MainActivity.this.premiumChecked.booleanValue()) {
                    MainActivity.this.adsRemovedFlag = Boolean.TRUE;
                    MainActivity.this.initWelcomeScreen();
                } else if (MainActivity.this.bonusLayoutShown) {
                    // If the bonus layout covered the screen when showNewCars last ran,
                    // bonusLayoutShown is true, so closing the bonus runs showNewCars again and
                    // the update row can now appear.
                    MainActivity.this.showNewCars();
                }
            }
        });
        // Closing the update row moves the week into the 100 range through nextPageCode.
        this.closeUpdateButton = findViewById(R.id.closeupdate);
        this.closeUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.nextPageCode();
            }
        });
    }

    public static int premiumUnlockTier;
    String onepass;
    String bikeSelectionE;
    String bikeSelectionF;
    RelativeLayout overlayLayout;
    int pendingCount;
    String model9;
    String model10;
    String ducatiNameSuffix;
    String cycleLabel;

    /**
     * Builds the menu, wires the search view and its collapse, and starts the download poll. The
     * poll keeps the menu object it was given, so its icon changes go to that menu.
     */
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
        // This activity receives the query text, and onQueryTextChange filters the list.
        searchView.setOnQueryTextListener(this);

        // Add the optionsMenu to static variable
        optionsMenu = menu;

        // The back button is hidden while search is open.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back and download button is hidden while searching.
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
                // Returning true lets the search view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search bar hides the list that was revealed when search opened.
                hideSoundList();
                // Returning true lets the search view collapse.
                return true;
            }
        });

        // Cleared here so the loop posted below keeps repeating until something sets the flag
        // again.
        stopDownloadCheck = false;

        // The no-argument Handler uses the looper of the thread that creates the menu, which is
        // the main thread.
        final Handler handler = new Handler();
        // Polls every 1300 ms, first run 1300 ms after the menu is created. Each call to this
        // method posts its own loop, and setting stopDownloadCheck stops every running loop at its
        // next tick; a loop of a destroyed activity also ends there.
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
                    // All six blocks follow the same pattern: open the brand's download file, and
                    // count it only when its flag is "1".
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
                        if (adPrefs.getString(kawasakiDownloadKey, "0").matches("1")) {
                            downloadedCount++;
                            kawasakiDownloaded = 1;
                        }
                        Log.d("Downlaodall3", String.valueOf(downloadedCount));
                    }
                }
                {
                    coinPrefs = getSharedPreferences("MyDKTM", Context.MODE_PRIVATE);
                    if (coinPrefs != null) {
                        if (coinPrefs.getString(ktmDownloadKey, "0").matches("1")) {
                            downloadedCount++;
                            ktmDownloaded = 1;
                        }
                        Log.d("Downlaodall4", String.valueOf(downloadedCount));
                    }
                }
                {

                    prefsSettings = getSharedPreferences("MyDMotoGuzzi", Context.MODE_PRIVATE);
                    if (prefsSettings != null) {
                        if (prefsSettings.getString(motoGuziDownloadKey, "0").matches("1")) {
                            downloadedCount++;
                            motoGuzziDownloaded = 1;
                        }
                        Log.d("Downlaodall5", String.valueOf(downloadedCount));
                    }
                }
                {

                    dataPrefs = getSharedPreferences("MyDRoyalEnfield", Context.MODE_PRIVATE);
                    if (dataPrefs != null) {
                        if (dataPrefs.getString(royalEnfieldDownloadKey, "0").matches("1")) {
                            downloadedCount++;
                            royalEnfieldDownloaded = 1;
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
                        // The downloaded icon replaces the download icon, and the bubble switches
                        // to the downloaded layout.
                        menu.getItem(2).setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.downloadedmain));
                        downloadingLayout.setVisibility(View.GONE);
                        downloadedLayout.setVisibility(View.VISIBLE);
                        bubbleHeader1.setVisibility(View.GONE);
                        // downloadActive 3 marks that the downloaded count has reached soundLimit.
                        downloadActive = 3;

                    }

                }

                // downloadActive 1 means a download is in progress. It forces the downloading icon
                // and bubble unless that icon is already shown.
                if (downloadActive == 1 & !menu.getItem(2).getIcon().getConstantState().equals(getResources().getDrawable(R.drawable.downloadmain).getConstantState())) {
                    // While a download runs, the bubble shows the downloading layout and its
                    // header.
                    downloadingLayout.setVisibility(View.VISIBLE);
                    bubbleHeader1.setVisibility(View.VISIBLE);
                    downloadedLayout.setVisibility(View.GONE);
                    menu.getItem(2).setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.downloadmain));
                }

                // If not all sounds are downloaded and no download is in progress then display download icon
                if (downloadedCount != soundLimit & downloadActive != 1) {
                    // With soundLimit 0 and no downloads, the counts are equal, so this block is
                    // skipped, and so is the complete block above. The icon then stays as it was
                    // unless a download is running.
                    menu.getItem(2).setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.downloadmain));
                    downloadingLayout.setVisibility(View.GONE);
                    downloadedLayout.setVisibility(View.VISIBLE);
                    bubbleHeader1.setVisibility(View.GONE);
                    // downloadActive returns to 0 on every tick that finds packs missing and no
                    // download running.
                    downloadActive = 0;
                }
                // Runs on every tick, so the welcome screen is refreshed every 1300 ms while the
                // loop is alive.
                initWelcomeScreen();

                // Repeat every 1.3 seconds until stopped or this activity is destroyed
                if (stopDownloadCheck || isDestroyed()) {
                    // Remove all callbacks
                    handler.removeCallbacks(this);

                } else
                    handler.postDelayed(this, 1300);
            }
        }, 1300);

        // The superclass result decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Handle click items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id is tested with its own if, so only the matching action runs.
        final int id = item.getItemId();
        if (id == R.id.action_download) {

            // Opens the download bubble over the screen.
            downloadBubbleLayout.setVisibility(View.VISIBLE);


        }

        if (id == R.id.id_menu) {


            // Each of these menu items opens its own activity.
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

            // Shows the new-bike rows for the current pageNumber, which may be in the 100 range
            // after nextPageCode.
            showNewCars();
        }

        if (id == R.id.id_pp) {

            // Open privacy policy link
            final Intent i = new Intent(Intent.ACTION_VIEW, toHttpsUri("www.app-maker.example/privacy-policy"));
            // NO_HISTORY keeps the browser page off the back stack. MULTIPLE_TASK, together with
            // ACTIVITY_NEW_TASK, allows a separate task.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {

                // If no activity can open the page, startActivity throws
                // ActivityNotFoundException, which is handled below with a toast.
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
                // animationState changes only in the animation start callback, which runs on a
                // later frame, so the state-1 check below cannot fire during the same tap.
                showCoinsPanel();
            }
            // If state is 1 then
            if (animationState == 1) {
                // In state 2, while the panel is still moving, the tap only collapses search.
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
        // The superclass receives the result first.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {

            // grantResults can be empty when the request is interrupted, so its length is checked
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // When permission is granted, the chosen download starts.
                applyPurchase();
                // Resetting the downloader's warning flag lets its offline warning be shown again
                // after permission is granted.
                MotorcycleSoundDownloader.offlineWarningShown = 0;

            } else {

                // A denial shows a toast that points to the help screen.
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
            // The scroll runs from the view's queue, after layout has measured the content.
            // Scrolling at once in onResume could run before the scroll range is known.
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

        // loadBrands above has already filled bikeDescriptions, which loadBrandState needs through
        // updateButtonVisibility. The coin total is loaded after grantFirstRunBonus, so the stored
        // balance, bonus included, replaces the displayed text.
        loadCoinsFromPrefs();

        checkRatePrompt();
        // loadCycleState sets adsEnabled here, before any click can read it.
        loadCycleState();
        // loadScores and loadBrandState read the weekly file separately and change different
        // buttons, so their order does not change either result.
        loadScores();
        // checkAccessState can open the quiz prompt on the starts where the counter hits a
        // milestone.
        checkAccessState();

        // loadDaap fills bikeSelectionA, on which selectBrand and startPromoAnimation call equals.
        loadDaap();
        // loadAutoDownloadMode sets the checkboxes that onCreate bound.
        loadAutoDownloadMode();

        // A rewarded ad is requested on every start.
        loadRewardedAd();
        // Super call
        super.onStart();


    }

    /**
     * Fades the delete confirmation out without deleting anything. The no button calls this.
     */
    public void hideOverlay() {

        // Animation for out
        final Animation animationOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out_fast);
        // reset rewinds the animation before it starts.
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


    /**
     * Runs after a remove-ads purchase has been acknowledged. Only the static adsRemoved3 is set;
     * the instance adsRemoved is left as it was.
     */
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

                removeAdsPriceText.setVisibility(View.GONE);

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
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit handling to the SearchView. Filtering already happens as
        // the text changes.
        return false;
    }

    /**
     * The delete confirmation's yes button calls this.
     */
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

    /**
     * Writes "1" under premiumKey in the "MyPremium" file.
     */
    public void savePremiumPurchase() {
        // Save premium purchase
        SharedPreferences.Editor editor = getSharedPreferences("MyPremium", Context.MODE_PRIVATE).edit();
        // Wipes the premium file before writing, so premiumKey is the only key left in it.
        editor.clear();

        editor.putString(premiumKey, "1");
        editor.apply();

    }

    /**
     * openCarScreen calls this when its roll is 1.
     */
    public void showInterstitialAd() {
        // Shows an interstitial only when neither ads-removed flag is set. When no ad is loaded
        // yet, this call only starts a load and shows nothing.
        if (!adsRemoved3 & !adsRemoved) {
            if (interstitialAd != null) {
                interstitialAd.show(MainActivity.this);
            } else {

                loadInterstitialAd();
            }
        }
    }

    /**
     * Maps 1 to on and 2 to off, updates the two checkboxes and saves the value. Many click paths
     * call it, and so does initWelcomeScreen.
     */
    public void setAutoDownload(int state) {

        if (state == 1) {

            // The string and int forms are set together, so the saved value always matches
            // autoDownloadMode.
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

    /**
     * Stores coins as a decimal string, for example "230". loadCoinsFromPrefs parses it back with
     * Integer.valueOf.
     */
    public void saveCoins(String mode) {
        mode.matches("normal");
        // Save coins
        SharedPreferences.Editor editor = getSharedPreferences(coinsPrefsName, Context.MODE_PRIVATE).edit();
        editor.clear();

        // Save new coins
        editor.putString("coins", String.valueOf(coins));

        editor.apply();
    }

    /**
     * A missing key gives "0", the unset welcome flag.
     */
    public void loadDaap() {
        SharedPreferences daapPrefs = getSharedPreferences(daapPrefsName, Context.MODE_PRIVATE);
        if (daapPrefs != null) {
            bikeSelectionA = daapPrefs.getString("daap", "0");
        }
    }

    /**
     * Called after each change to bikeSelectionA.
     */
    public void saveDaap() {
        // Save daap pack
        SharedPreferences.Editor editor = getSharedPreferences(daapPrefsName, Context.MODE_PRIVATE).edit();
        editor.clear();

        editor.putString("daap", bikeSelectionA);

        editor.apply();
    }

    /**
     * Called from onStart, after onCreate has bound the checkboxes. A missing key gives mode 0,
     * which leaves both boxes as they are. A value that is not an integer throws
     * NumberFormatException.
     */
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

    /**
     * After each save the file holds only the "ad" key.
     */
    public void saveAdState(String state) {
        // Save ad state
        SharedPreferences.Editor editor = getSharedPreferences("MyAd", Context.MODE_PRIVATE).edit();
        editor.clear();

        editor.putString(adPrefsName, state);
        editor.apply();
    }

    /**
     * coins and the displayed text both come from the same stored string. A value that is not an
     * integer throws in valueOf.
     */
    public void loadCoinsFromPrefs() {
        SharedPreferences coinsPrefs = getSharedPreferences(coinsPrefsName, Context.MODE_PRIVATE);
        if (coinsPrefs != null) {

            // Coins
            coins = Integer.valueOf(coinsPrefs.getString("coins", "0"));
            // The stored string is shown as it is, so the display matches the stored digits.
            coinsText.setText(coinsPrefs.getString("coins", "0"));

        }
    }

    /**
     * nextPageCode calls this.
     */
    public void saveWeeklyState() {
        // Save weekly state
        SharedPreferences.Editor editor = getSharedPreferences("MyWeeklyS1023", Context.MODE_PRIVATE).edit();
        editor.clear();
        // pageNumber is saved under preferenceKey in a file cleared on each save.
        editor.putString(preferenceKey, pageNumber);
        editor.apply();
    }

    /**
     * Called first in onStart. On the first run it shows the bonus layout, adds 50 coins to the
     * displayed value and records that the bonus was given.
     */
    public void grantFirstRunBonus() {
        final SharedPreferences firstRunPrefs = this.getSharedPreferences("Myfirst", MODE_PRIVATE);

        if (firstRunPrefs != null)
        {
            String firstRunValue = "0";
            // firstRunValue here is a local variable that hides the field of the same name.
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

    /**
     * Marks one brand as unlocked: saves "1" under its cycle key in its own file, sets its count
     * and flag, then runs initWelcomeScreen again. Callers pass the brand text, as
     * restorePurchases, applyPremiumUnlock and the coin unlock do.
     */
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
        // n holds the brand index, in the same order as bikeDescriptions.
        switch (n) {
            case 0:
                // Selecting ducati

                SharedPreferences.Editor editor = getSharedPreferences("MyCycleDucati", Context.MODE_PRIVATE).edit();
                // Each brand file is cleared before writing, so it holds only its cycle key.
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



    TypedArray freeBrandPics;
    String currentBrand;
    String currentModel;
    String modelKey;
    String soundKey;
    String brandTitle;
    String modelTitle;


    /**
     * Loads the brand titles, descriptions and button images. Only selection 0 sets the resource
     * ids. Any other value reuses the ids from an earlier call, and on a first call they are still
     * 0, which names no resource.
     */
    @SuppressLint("ResourceType")
    public void loadBrands(int selection) {

        if(selection == 0) {
            // brandIndex and categoryIndex hold array resource ids, which getStringArray uses
            // below.
            brandIndex = R.array.brandorder_free_names_0;
            categoryIndex = R.array.brandorder_premium_names_0;
            freeBrandPics = getResources().obtainTypedArray(R.array.brandorder_free_pics_0);
            premiumBrandPics = getResources().obtainTypedArray(R.array.brandorder_premium_pics_0);
        }

        // bikeTitles needs at least 8 entries for the free buttons, and bikeDescriptions at least
        // 6 for the premium and lock buttons.
        bikeTitles = getResources().getStringArray(brandIndex);
        bikeDescriptions = getResources().getStringArray(categoryIndex);

        // The free pics array fills the eight free buttons from indices 0 to 7. Any index the
        // array lacks falls back to the caprilia drawable.
        brandButton1.setImageResource(freeBrandPics.getResourceId(0, R.drawable.caprilia));
        brandButton2.setImageResource(freeBrandPics.getResourceId(1, R.drawable.caprilia));
        brandButton3.setImageResource(freeBrandPics.getResourceId(2, R.drawable.caprilia));
        brandButton4.setImageResource(freeBrandPics.getResourceId(3, R.drawable.caprilia));
        brandButton5.setImageResource(freeBrandPics.getResourceId(4, R.drawable.caprilia));
        brandButton6.setImageResource(freeBrandPics.getResourceId(5, R.drawable.caprilia));
        brandButton7.setImageResource(freeBrandPics.getResourceId(6, R.drawable.caprilia));
        brandButton8.setImageResource(freeBrandPics.getResourceId(7, R.drawable.caprilia));

        lockedBrandButton1.setImageResource(premiumBrandPics.getResourceId(0, R.drawable.caprilia));
        lockedBrandButton2.setImageResource(premiumBrandPics.getResourceId(1, R.drawable.caprilia));
        lockedBrandButton3.setImageResource(premiumBrandPics.getResourceId(2, R.drawable.caprilia));
        lockedBrandButton4.setImageResource(premiumBrandPics.getResourceId(3, R.drawable.caprilia));
        lockedBrandButton5.setImageResource(premiumBrandPics.getResourceId(4, R.drawable.caprilia));
        // The sixth premium entry, index 5, goes to the Ducati select button rather than a locked
        // button.
        ducatiSelectButton.setImageResource(premiumBrandPics.getResourceId(5, R.drawable.caprilia));

    }








    /**
     * Called from onStart. Sets adsEnabled from the "firstdf" flag that initWelcomeScreen writes.
     */
    public void loadCycleState() {

        SharedPreferences prefsLoader = getSharedPreferences(prefsName, Context.MODE_PRIVATE);


        if(prefsLoader != null) {
            // A missing key reads as "0", so ads stay disabled until some other value is stored.
            String firstRunValue = prefsLoader.getString("firstdf", "0");
            // matches takes a regex that must cover the whole string, so only an exact "0" gives
            // false. Any other stored value, "1" included, enables ads.
            adsEnabled = (firstRunValue.matches("0")) ? false : true;
            Log.e("DO", String.valueOf(adsEnabled));


        }
    }




    /**
     * grantFirstRunBonus calls this once.
     */
    public void saveFirstRun(){
        SharedPreferences firstRunPrefs = getSharedPreferences("Myfirst", Context.MODE_PRIVATE);
        SharedPreferences.Editor firstEditor = firstRunPrefs.edit();
        // clear() drops every other key in the "Myfirst" file before the flag is written. apply()
        // writes to disk asynchronously.
        firstEditor.clear();
        firstEditor.putString(firstRunKey, "1");
        firstEditor.apply();
    }

    boolean brandStateLoaded;

    /**
     * Each brand keeps its own preferences file. Only a stored "1" marks a brand as selected. The
     * counts are static, and nothing here resets a count or flag to 0, so values set by an earlier
     * load or instance remain.
     */
    public void loadBrandState() {

        // Mode 0 is MODE_PRIVATE, the same mode selectCycle writes with.
        SharedPreferences prefsLoader = getSharedPreferences("MyCycleDucati", 0);

        if(prefsLoader != null) {
            String tempStateD = prefsLoader.getString(ducatiCycleKey, "0");
            if (tempStateD.matches("1")) {
                ducatiCount = 1;
                ducatiCycleSelected = true;
            }
        }

        SharedPreferences prefsLoaderD = getSharedPreferences("MyCycleHonda", 0);

        if(prefsLoaderD != null) {
            String tempStateJ = prefsLoaderD.getString(hondaCycleKey, "0");
            if (tempStateJ.matches("1")) {
                hondaCount = 1;
                hondaCycleSelected = true;

            }
        }

        SharedPreferences prefsLoaderK = getSharedPreferences("MyCycleKawasaki", 0);

        if(prefsLoaderK != null) {
            String tempStateK = prefsLoaderK.getString(kawasakiCycleKey, "0");
            if (tempStateK.matches("1")) {
                kawasakiCount = 1;
                kawasakiCycleSelected = true;
            }
        }

        SharedPreferences prefsLoaderL = getSharedPreferences("MyCycleKTM", 0);

        if(prefsLoaderL != null) {
            String tempStateL = prefsLoaderL.getString(ktmCycleKey, "0");
            if (tempStateL.matches("1")) {
                ktmCount = 1;
                ktmCycleSelected = true;
            }
        }

        // Locked brands hide their button instead of loading a saved state
        if(isStatusUnlocked(5) == false) {
            // GONE takes the button out of the layout, and the stored unlock for that brand is not
            // read at all while the status is closed.
            motoGuzziButton.setVisibility(View.GONE);
        } else {

            SharedPreferences prefsLoaderM = getSharedPreferences("MyCycleMotoGuzzi", 0);

            if (prefsLoaderM != null) {
                String tempStateM = prefsLoaderM.getString(guziCycleKey, "0");
                if (tempStateM.matches("1")) {
                    motoGuzziCount = 1;
                    motoGuzziCycleSelected = true;
                }
            }
        }

        if(isStatusUnlocked(6) == false) {
            royalEnfieldButton.setVisibility(View.GONE);
        } else {

            SharedPreferences prefsLoaderN = getSharedPreferences("MyCycleRoyalEnfield", 0);

            if (prefsLoaderN != null) {
                String tempStateN = prefsLoaderN.getString(royalEnfieldCycleKey, "0");
                if (tempStateN.matches("1")) {
                    royalEnfieldCount = 1;
                    royalEnfieldCycleSelected = true;
                }
            }
        }

        // Runs only after every brand flag above has been set.
        updateButtonVisibility();

        // Set before initWelcomeScreen runs, so the flag is already true during that call.
        brandStateLoaded = true;
        initWelcomeScreen();

    }







    /**
     * This only installs the callbacks and does not show the ad. rewardedAd must already be
     * non-null here.
     */
    public void showRewardedAd() {
        // Sets the callbacks on the ad that has just loaded. loadRewardedAd calls this from
        // onAdLoaded.
        MainActivity.this.rewardedAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("RewardedX", "Ad was dismissed.");
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                MainActivity.this.rewardedAd = null;

                // Starts loading the next ad straight away. After a failed show the reference is
                // kept, so the same ad can be tried again.
                MainActivity.this.loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                Log.d("RewardedX", "Ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("RewardedX", "Ad was shown.");
            }
        });
    }


/*Declaring global variables*/
    // Reference to root layout
    RelativeLayout rootLayout;
    String motoGuzziNameSuffix;

    // Unlock flags for the locked brands: Ducati, Kawasaki, KTM, Moto Guzzi, Honda and Royal Enfield
  boolean ducatiCycleSelected,
            kawasakiUnlocked,
            ktmUnlocked,
            motoGuzziUnlocked,
            hondaUnlocked,
            royalEnfieldUnlocked;
    /**
     * Int fields start at 0 until assigned. After a successful row click, buildUri holds 1 to 6
     * for a model or 1000 for a whole brand.
     */
    int brandIndex,
            categoryIndex,
            // Number of the selected model, 1000 for the whole brand
            buildUri,
            // Row buttons only react while this is 0
            hondaPosition;
    // List of brands and models
    ListView soundList;



    /* Custom ListView Adapter
     * Sets row text and binds each row's button to the selected brand and model
     */
    private class ItemAdapter extends ArrayAdapter<String> {

        /**
         * The row layout resource, kept so getView can inflate rows itself rather than rely on the
         * superclass's row creation.
         */
        private int layoutId;

        /**
         * textViewResId is used as a layout resource, both for the superclass and for inflating
         * rows, so it must name a layout that contains list_item_text and list_item_btn.
         */
        ItemAdapter(Context context, int textViewResId, List<String> items){
            // The layout id is also passed to the superclass, which keeps bikeNames as its item
            // list.
            super(context, textViewResId, items);
            layoutId = textViewResId;
        }

        /**
         * Builds or reuses one row, then binds its button and label to the item at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // rowView is final so the click listener can capture the row.
            final View rowView;
            ViewHolder viewHolder;
            // Inflate and look up the child views only when the ListView has no recycled row to
            // hand back.
            if (convertView == null){
                // attachToRoot is false because the ListView adds the row itself. Attaching here
                // would make the AdapterView throw on addView.
                rowView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
                viewHolder = new ViewHolder();
                // Both child views are looked up once for each inflated row.
                viewHolder.label = (TextView) rowView.findViewById(R.id.list_item_text);
                viewHolder.actionButton = (Button) rowView.findViewById(R.id.list_item_btn);
                // The holder rides on the row's tag, so a recycled row skips the findViewById
                // lookups.
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
            }

            // Read back for both paths, so a fresh row and a recycled row are handled the same way
            // below.
            viewHolder = (ViewHolder) rowView.getTag();

            // The listener is replaced on every bind. A recycled row would otherwise keep a
            // listener that captured the position it was first bound to.
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                // The listener reads position and soundList when clicked.
                // soundList.getItemAtPosition returns the adapter's item at that position, the
                // same text the label shows.
                @Override
                public void onClick(View v) {
                    // Open the brand screen for the row's brand and model
                    if (hondaPosition==0) {
                           // Clicks do anything only while hondaPosition is 0. The row text is
                           // read through soundList at this row's position, and every branch below
                           // matches it.
                           String selectedFromList = (String) (soundList.getItemAtPosition(position));
                            // Each check is an exact, case-sensitive equals on the full row text,
                            // with no prefix matching. "Aprilia RS 125" never matches "Aprilia".
                            // The checks are separate ifs, not else-ifs, but every literal
                            // differs, so at most one branch runs. Text that matches none does
                            // nothing and leaves buildUri as it was.
                            if (selectedFromList.equals("Aprilia")) {
                                // 1000 means the whole brand was chosen rather than one model.
                                // buildUri is set before the call, so the new value is in place
                                // when the screen opens.
                                buildUri = 1000;
                                openCarClassWithCycle("Aprilia");
                            }
                        if (selectedFromList.equals("Aprilia RS 125")) {
                            // Within a brand, models are numbered from 1 in the order they are
                            // listed here. For example, "Aprilia RS 50" is 2 and "Aprilia RSV4 RR"
                            // is 5.
                            buildUri = 1;
                            openCarClassWithCycle("Aprilia");
                        }
                        if (selectedFromList.equals("Aprilia RS 50")) {
                            buildUri = 2;
                            openCarClassWithCycle("Aprilia");
                        }
                        if (selectedFromList.equals("Aprilia RST 1000 Futura")) {
                            buildUri = 3;
                            openCarClassWithCycle("Aprilia");
                        }
                        if (selectedFromList.equals("Aprilia RSV 1000 R")) {
                            buildUri = 4;
                            openCarClassWithCycle("Aprilia");
                        }
                        if (selectedFromList.equals("Aprilia RSV4 RR")) {
                            buildUri = 5;
                            openCarClassWithCycle("Aprilia");
                        }
                        if (selectedFromList.equals("Aprilia RXV 450 Enduro")) {
                            buildUri = 6;
                            openCarClassWithCycle("Aprilia");
                        }
                        // BMW is not gated by an unlock flag. Its brand row and its six models
                        // open directly.
                        if (selectedFromList.equals("BMW")) {
                            buildUri = 1000;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW HP2 Sport")) {
                            buildUri = 1;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW K100RS")) {
                            buildUri = 2;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW K1300R")) {
                            buildUri = 3;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW R1200GS")) {
                            buildUri = 4;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW R90S")) {
                            buildUri = 5;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW S1000RR")) {
                            buildUri = 6;
                            openCarClassWithCycle("BMW");
                        }
                        // Ducati is gated by ducatiCycleSelected, which acts as its unlock flag.
                        // The same flag guards the brand row and all six Ducati models.
                        if (selectedFromList.equals("Ducati")) {
                            if (ducatiCycleSelected) {
                                // buildUri is assigned only inside the unlocked branch, so a
                                // locked click leaves the previous value in place.
                                buildUri = 1000;
                                openCarClassWithCycle("Ducati");
                            } else {
                                // A locked row shows the shared "locked" string and opens nothing.
                                // Every locked brand below uses this same message.
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati 1098S")) {
                            if (ducatiCycleSelected) {
                                buildUri = 1;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati 1198S")) {
                            if (ducatiCycleSelected) {
                                buildUri = 2;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati 916 SBK")) {
                            if (ducatiCycleSelected) {
                                buildUri = 3;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati 999")) {
                            if (ducatiCycleSelected) {
                                buildUri = 4;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati Desmosedici RR")) {
                            if (ducatiCycleSelected) {
                                buildUri = 5;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati Multistrada 1200")) {
                            if (ducatiCycleSelected) {
                                buildUri = 6;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Harley Davidson is open. All of its model names start with the full
                        // two-word brand, and it has six of them.
                        if (selectedFromList.equals("Harley Davidson")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson 1915 11F")) {
                            buildUri = 1;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson FLHR Road King")) {
                            buildUri = 2;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson FXDWG Dyna Wide Glide")) {
                            buildUri = 3;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson Sportster Forty-Eight")) {
                            buildUri = 4;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson VRSCA V-Rod")) {
                            buildUri = 5;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson XR750")) {
                            buildUri = 6;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        // Honda is gated by hondaCycleSelected. This flag is separate from
                        // hondaPosition, which gates every row click above.
                        if (selectedFromList.equals("Honda")) {
                            if (hondaCycleSelected) {
                                buildUri = 1000;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda CBR600F Hurricane")) {
                            if (hondaCycleSelected) {
                                buildUri = 1;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda CBR900RR")) {
                            if (hondaCycleSelected) {
                                buildUri = 2;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda CRF1000L Africa Twin")) {
                            if (hondaCycleSelected) {
                                buildUri = 3;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda CRF450R")) {
                            if (hondaCycleSelected) {
                                buildUri = 4;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda NR750")) {
                            if (hondaCycleSelected) {
                                buildUri = 5;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda RC213V-S")) {
                            if (hondaCycleSelected) {
                                buildUri = 6;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Husqvarna is open and lists only five models, so its numbers run from 1
                        // to 5 and 6 is never set.
                        if (selectedFromList.equals("Husqvarna")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Husqvarna");
                        }
                        if (selectedFromList.equals("Husqvarna 500 GP")) {
                            buildUri = 1;
                            openCarClassWithCycle("Husqvarna");
                        }
                        if (selectedFromList.equals("Husqvarna FE 501")) {
                            buildUri = 2;
                            openCarClassWithCycle("Husqvarna");
                        }
                        if (selectedFromList.equals("Husqvarna Svartpilen 401")) {
                            buildUri = 3;
                            openCarClassWithCycle("Husqvarna");
                        }
                        if (selectedFromList.equals("Husqvarna TE 300i")) {
                            buildUri = 4;
                            openCarClassWithCycle("Husqvarna");
                        }
                        if (selectedFromList.equals("Husqvarna Vitpilen 701")) {
                            buildUri = 5;
                            openCarClassWithCycle("Husqvarna");
                        }
                        // Indian is open and, like Husqvarna, has five models numbered 1 to 5.
                        if (selectedFromList.equals("Indian")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Indian");
                        }
                        if (selectedFromList.equals("Indian Chief")) {
                            buildUri = 1;
                            openCarClassWithCycle("Indian");
                        }
                        if (selectedFromList.equals("Indian Chief Dark Horse")) {
                            buildUri = 2;
                            openCarClassWithCycle("Indian");
                        }
                        if (selectedFromList.equals("Indian FTR 1200 S")) {
                            buildUri = 3;
                            openCarClassWithCycle("Indian");
                        }
                        if (selectedFromList.equals("Indian Roadmaster")) {
                            buildUri = 4;
                            openCarClassWithCycle("Indian");
                        }
                        if (selectedFromList.equals("Indian Scout Bobber")) {
                            buildUri = 5;
                            openCarClassWithCycle("Indian");
                        }
                        // Kawasaki is gated by kawasakiCycleSelected for the brand row and all six
                        // models.
                        if (selectedFromList.equals("Kawasaki")) {
                            if (kawasakiCycleSelected) {
                                buildUri = 1000;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Kawasaki Ninja 400")) {
                            if (kawasakiCycleSelected) {
                                buildUri = 1;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Kawasaki Ninja GPZ900R")) {
                            if (kawasakiCycleSelected) {
                                buildUri = 2;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Kawasaki Ninja H2R")) {
                            if (kawasakiCycleSelected) {
                                buildUri = 3;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // This literal holds an en dash and curly quotation marks, written as
                        // Unicode escapes. The row text must use the same characters, because a
                        // plain hyphen or straight quotes would not match and the click would do
                        // nothing.
                        if (selectedFromList.equals("Kawasaki Ninja ZX \u2013 10 \u201cTomcat\u201d")) {
                            if (kawasakiCycleSelected) {
                                buildUri = 4;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // This also uses the en dash escape, not a hyphen.
                        if (selectedFromList.equals("Kawasaki Ninja ZX \u2013 10R")) {
                            if (kawasakiCycleSelected) {
                                buildUri = 5;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // This also uses the en dash escape, not a hyphen.
                        if (selectedFromList.equals("Kawasaki Ninja ZX \u2013 6R")) {
                            if (kawasakiCycleSelected) {
                                buildUri = 6;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // KTM is gated by ktmCycleSelected for the brand row and all six models.
                        if (selectedFromList.equals("KTM")) {
                            if (ktmCycleSelected) {
                                buildUri = 1000;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 125 SX")) {
                            if (ktmCycleSelected) {
                                buildUri = 1;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 1290 Super Duke R")) {
                            if (ktmCycleSelected) {
                                buildUri = 2;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 250 SX")) {
                            if (ktmCycleSelected) {
                                buildUri = 3;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 450 SMR")) {
                            if (ktmCycleSelected) {
                                buildUri = 4;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 690 SMC R")) {
                            if (ktmCycleSelected) {
                                buildUri = 5;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 990 Supermoto R")) {
                            if (ktmCycleSelected) {
                                buildUri = 6;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Moto Guzzi is gated by motoGuzziCycleSelected and has five models, numbered 1
                        // to 5.
                        if (selectedFromList.equals("Moto Guzzi")) {
                            if (motoGuzziCycleSelected) {
                                buildUri = 1000;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Moto Guzzi 850 Le Mans")) {
                            if (motoGuzziCycleSelected) {
                                buildUri = 1;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Moto Guzzi Daytona 1000")) {
                            if (motoGuzziCycleSelected) {
                                buildUri = 2;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Moto Guzzi Griso 1100")) {
                            if (motoGuzziCycleSelected) {
                                buildUri = 3;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Moto Guzzi MGX-21 Flying Fortress")) {
                            if (motoGuzziCycleSelected) {
                                buildUri = 4;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Moto Guzzi V9 Bobber")) {
                            if (motoGuzziCycleSelected) {
                                buildUri = 5;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Royal Enfield is gated by royalEnfieldCycleSelected and has five models,
                        // numbered 1 to 5.
                        if (selectedFromList.equals("Royal Enfield")) {
                            if (royalEnfieldCycleSelected) {
                                buildUri = 1000;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Royal Enfield Bullet 500")) {
                            // The extra parentheses do not change the test. It is the same
                            // royalEnfieldCycleSelected check as the other Royal Enfield rows.
                            if ((royalEnfieldCycleSelected)) {
                                buildUri = 1;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Royal Enfield Classic 350")) {
                            if (royalEnfieldCycleSelected) {
                                buildUri = 2;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Royal Enfield Continental GT 650")) {
                            if (royalEnfieldCycleSelected) {
                                buildUri = 3;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Royal Enfield Himalayan")) {
                            if (royalEnfieldCycleSelected) {
                                buildUri = 4;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Royal Enfield Standard")) {
                            if (royalEnfieldCycleSelected) {
                                buildUri = 5;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Suzuki is open, with its brand row at 1000 and six models numbered 1 to
                        // 6.
                        if (selectedFromList.equals("Suzuki")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki Bandit GSF600")) {
                            buildUri = 1;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki GSX-R750")) {
                            buildUri = 2;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki GSX1300R Hayabusa")) {
                            buildUri = 3;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki Katana")) {
                            buildUri = 4;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki RG500")) {
                            buildUri = 5;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki TL1000R")) {
                            buildUri = 6;
                            openCarClassWithCycle("Suzuki");
                        }
                        // Triumph is open, with its brand row at 1000 and six models numbered 1 to
                        // 6.
                        if (selectedFromList.equals("Triumph")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph 3HW 350")) {
                            buildUri = 1;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph Daytona 675")) {
                            buildUri = 2;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph Rocket III")) {
                            buildUri = 3;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph Tiger 800")) {
                            buildUri = 4;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph Tiger Explorer")) {
                            buildUri = 5;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph Trident 660")) {
                            buildUri = 6;
                            openCarClassWithCycle("Triumph");
                        }
                        // Yamaha is open, with its brand row at 1000 and six models numbered 1 to
                        // 6. The parentheses in two of the names are part of the text that must
                        // match.
                        if (selectedFromList.equals("Yamaha")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha RX100")) {
                            buildUri = 1;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha V-Max")) {
                            buildUri = 2;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha XT500")) {
                            buildUri = 3;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha YZF-R7 (OW02)")) {
                            buildUri = 4;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha YZF1000 R1")) {
                            buildUri = 5;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha YZR500 (OW48)")) {
                            buildUri = 6;
                            openCarClassWithCycle("Yamaha");
                        }
                    }
                }
            });

            // The label is set on every bind, because a recycled row still shows the text of the
            // item it last displayed.
            viewHolder.label.setText(getItem(position));

            // The row is returned whether it was newly inflated or recycled.
            return rowView;
        }
    }

    // ListView Row
    public class ViewHolder {
        /**
         * The text view showing the item's name, found once by list_item_text.
         */
        TextView label;
        /**
         * The per-row button whose click listener is rebound in getView, found once by
         * list_item_btn.
         */
        Button actionButton;
    }
}
