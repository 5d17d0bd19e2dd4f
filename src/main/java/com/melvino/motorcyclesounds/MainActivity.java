package com.melvino.motorcyclesounds;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.d0.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, PurchasesUpdatedListener {

    public class ViewHolder {
        Button actionButton;
        TextView label;
    }

    public static int motoGuzziCount;
    public static int royalEnfieldCount;
    public static int currentPage;
    public static int soundLimit;
    public static int ducatiDownloaded;
    public static int hondaDownloaded;
    public static int kawasakiDownloaded;
    public static int ktmDownloaded;
    public static int motoGuzziDownloaded;
    public static int royalEnfieldDownloaded;
    public static TextView downloadCongratsText;
    public static TextView downloadingCarText;
    public static TextView coinsLabelText;
    public static TextView bubbleHeaderText;
    public static TextView bubbleSubheaderText;
    public static TextView coinsCountText;
    public static TextView brandNameView;
    public static TextView frontLabel;
    public static TextView dateText;
    public static LinearLayout progressContainer;
    public static ImageView brandImageView;
    public static int downloadAttempts;
    public static int downloadedCount;
    public static ProgressBar bubbleProgress;
    public static ProgressBar downloadProgress;
    public static ProgressBar ktmProgress;
    public static ProgressBar motoGuzziProgress;
    public static ProgressBar ducatiProgress;
    public static ProgressBar kawasakiProgress;
    public static ProgressBar hondaProgress;
    public static RelativeLayout downloadedLayout;
    public static RelativeLayout downloadingLayout;
    public static RelativeLayout downloadBubbleLayout;
    public static CheckBox downloadSoundsCheck;
    public static CheckBox downloadAllCheck;
    public static CheckBox doNotDownloadCheck;
    public static boolean soundPlaying;
    public static boolean adsRemoved3;
    public static int autoDownloadMode;
    public static Context appContext;
    public static Menu optionsMenu;
    public static int billingStatus;
    public static int savedScrollY = -1;
    public static String ratePrefsName = "Myrate";
    public static int ducatiCount;
    public static int hondaCount;
    public static int kawasakiCount;
    public static int ktmCount;

    String brandName;
    String firstCarName;
    ScrollView carsScrollView;
    String secondCarName;
    String thirdCarName;
    Toolbar toolbar;
    String fourthCarName;
    String fifthCarName;
    MenuItem searchMenuItem;
    String sixthCarName;
    String seventhCarName;
    SearchView searchView;
    String eighthCarName;
    String ninthCarName;
    ListView soundList;
    public ImageButton closeButton;
    String continentalBikeName;
    boolean backPressedOnce;
    Button deleteBubbleButton;
    public ImageButton uninstallButton;
    String grisoBikeName;
    ArrayAdapter<String> bikeAdapter;
    Button closeBubbleButton;
    public ImageButton removeMyDataButton;
    String himalayanBikeName;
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
    Animation fadeInAnimation;
    RelativeLayout deleteMainLayout;
    public ImageButton warrantyYesButton;
    Animation ktmAnimation;
    RelativeLayout playQuizLayout;
    public ImageButton deleteYesButton;
    Animation kawasakiAnimation;
    RelativeLayout ducatiCardLayout;
    public ImageButton deleteNoButton;
    Animation motoGuzziAnimation;
    RelativeLayout hondaCardLayout;
    public ImageButton ducatiSelectButton;
    Animation fadeOutAnimation;
    public AdView adView;
    RelativeLayout kawasakiCardLayout;
    public ImageButton closeCongratsButton;
    TextView ducatiTitleText;
    private a_2 interstitialAd;
    RelativeLayout clickBarrierLayout;
    public ImageButton closeUpdateButton;
    TextView hondaTitleText;
    private com.google.android.gms.ads.h0.c_2 rewardedInterstitialAd;
    RelativeLayout downloadExplLayout;
    public ImageButton closeLayoutButton;
    TextView kawasakiTitleText;
    public ImageButton closeQuizButton;
    TextView ktmTitleText;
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
    public SharedPreferences coinPrefs;
    public Button unlockAllButton;
    TextView deleteTitle;
    RelativeLayout royalEnfieldCardLayout;
    int brandIndex;
    TextView deleteBrand;
    RelativeLayout downloadSoundsLayout;
    public SharedPreferences cachePrefs;
    int categoryIndex;
    TextView deleteSize;
    RelativeLayout downloadAllLayout;
    TextView getPremiumText;
    RelativeLayout doNotDownloadLayout;
    public SharedPreferences adPrefs;
    int downloadState;
    TextView deleteContent;
    RelativeLayout warrantyLayout;
    int ducatiPosition;
    TextView warrantyText;
    RelativeLayout disclaimerLayout;
    public SharedPreferences dataPrefs;
    TextView downloadsNumber;
    int hondaPosition;
    TextView periodText;
    public ProductDetails billingClientOne;
    public SharedPreferences daaPrefs;
    int addCount;
    TextView congratsTitleText;
    public ProductDetails billingClient;
    int coins;
    TextView congratsMessageText;
    public ProductDetails coins200PurchaseDetails;
    public SharedPreferences ducatiPrefs;
    int animationState;
    RelativeLayout deleteMyDataLayout;
    public ProductDetails coins600PurchaseDetails;
    TypedArray bikeImages;
    RelativeLayout dataDeletedLayout;
    private BillingClient billingClient2;
    String downloadLength;
    TypedArray bikeSounds;
    RelativeLayout soundListLayout;
    ConsumeResponseListener purchaseListener;
    String[] bikeTitles;
    RelativeLayout sourceLayout;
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
    String ducatiSuffix = "";
    String hondaSuffix = "";
    String kawasakiSuffix = "";
    String ktmSuffix = "";
    String motoGuzziSuffix = "";
    String royalEnfieldSuffix = "";
    int permissionRequestCode = 1;
    Boolean premiumChecked = false;
    Boolean adsRemovedFlag = false;
    Boolean adsEnabled = false;
    public String prefsName = "MyFDF";
    public String ducatiDownloadKey = "dducati";
    public String hondaDownloadKey = "dhonda";
    public String kawasakiDownloadKey = "dkawasaki";
    public String ktmDownloadKey = "dktm";
    public String motoGuziDownloadKey = "dmotoguzzi";
    public String royalEnfieldDownloadKey = "droyalenfield";
    public String autoDownloadPrefsName = "MyAutodownload";
    public String preferenceKey = "weeklystatus1023";
    String pageNumber = "0";
    String ducatiName = "";
    String hondaName = "";
    String kawasakiName = "";
    String ktmName = "";
    String motoGuzziName = "";
    String royalEnfieldName = "";
    int adShowCount = 0;
    int adRollCount = 0;
    int downloadProgressValue = 0;
    private ArrayList<String> bikeNames = new ArrayList<>();
    boolean ducatiOn = false;
    boolean hondaOn = false;
    boolean kawasakiOn = false;
    boolean ktmOn = false;
    boolean motoGuzziOn = false;
    boolean royalEnfieldOn = false;
    boolean myDataOn = false;
    boolean myDataOpen = false;
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    public String firstRunKey = "welcome";
    public String daapPrefsName = "Mydaap";
    public String coinsPrefsName = "MyCoins";
    public String adPrefsName = "ad";
    public String daaPrefsName = "Mydaa";
    public String firstUsePrefsName = "Myfirstqiuz";
    public String firstPurchasePrefsName = "MyFirst1";
    public String premiumKey = "premium";
    public String ducatiCycleKey = "lockducati";
    public String hondaCycleKey = "lockhonda";
    public String kawasakiCycleKey = "lockkawasaki";
    public String ktmCycleKey = "lockktm";
    public String guziCycleKey = "lockmotoguzzi";
    public String royalEnfieldCycleKey = "lockroyalenfield";

    private void setupBillingClient() {
        BillingClient.Builder billingB = BillingClient.newBuilder(MainActivity.this);
        billingB.setListener(this);
        billingB.b();
        billingClient2 = billingB.a();
        billingClient2.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.e("Billing", "Setup Disconnected");
            }

            @Override
            public void onBillingSetupFinished(@androidx.annotation.NonNull BillingResult billingResult) {
                if (billingResult.b() == 0) {
                    Log.e("Billing", "Setup Finished with OK");
                    queryProductDetails();
                    queryInappPurchases();
                }
            }
        });
    }


    // Whether the given cycle (5 = Moto Guzzi, 6 = Royal Enfield) is available for the stored weekly status
    private boolean isStatusUnlocked(int cycle) {
        Boolean purchased = true;
        SharedPreferences weekSettings = getSharedPreferences("MyWeeklyS1023", 0);
        if (weekSettings != null) {
            switch (Integer.valueOf(weekSettings.getString(preferenceKey,"0"))) {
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


    private void handlePurchase(Purchase purchase) {

        if (purchase.b().contains("mscoins200")) {
            addCoinsForProduct("mscoins200", purchase.d());}

        if (purchase.b().contains("mscoins600")) {
            addCoinsForProduct("mscoins600", purchase.d());}

        if (purchase.b().contains("mspremium")) {
            Log.e("Billing","Acknowledge Called P");
            acknowledgePurchase(purchase);
        }

        if (purchase.b().contains("msremoveads")) {
            Log.e("Billing","Acknowledge Called R");
            acknowledgePurchase(purchase);
        }
    }

    private void acknowledgePurchase(Purchase purchase) {
        Log.e("Billing","Acknowledge Called");
        AcknowledgePurchaseResponseListener ackPurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@androidx.annotation.NonNull BillingResult billingResult) {
                if(billingResult.b()==0) {//check for result code
                    Log.e("Billing", "Acknowledge Done");
                    Log.e("Billing", purchase.b().toString());
                    if(purchase.b().contains("mspremium")) {

                        applyPremiumUnlock();
                    }
                    if(purchase.b().contains("msremoveads")) {

                        onAdsRemoved();
                    }
                }else{
                    Log.e("Billing", "Acknowledge Failed "+ billingResult.b());
                    acknowledgePurchase(purchase);
                }
            }
        };
        AcknowledgePurchaseParams.Builder ackPurchaseB = AcknowledgePurchaseParams.b();
        ackPurchaseB.setPurchaseToken(purchase.d());
        AcknowledgePurchaseParams ackPurchase = ackPurchaseB.a();

        billingClient2.acknowledgePurchase(ackPurchase,ackPurchaseResponseListener);

    }

    private void addCoinsForProduct(String productID,String purchaseToken) {
        if (productID.equals("mscoins200") | productID.equals("mscoins600")) {

            ConsumeParams.Builder consumeParams = ConsumeParams.b();
            consumeParams.setPurchaseToken(purchaseToken);
            ConsumeParams consumePrams = consumeParams.a();
            billingClient2.consumeAsync(consumePrams, purchaseListener);

if (productID.equals("mscoins200")) {
coins += 200;
coinsText.setText(String.valueOf(coins));
saveCoins("normal");
    congratsMessageText.setText(getString(R.string.Thanks));
    congratsTitleText.setText(getString(R.string.added_to_i200));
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

    private void restorePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {

        if (purchase.b().contains("mspremium")) {

            adsRemoved = true;
            adsRemoved3 = true;
            ducatiButton.setVisibility(View.INVISIBLE);
            hondaButton.setVisibility(View.INVISIBLE);
            kawasakiButton.setVisibility(View.INVISIBLE);
            ktmButton.setVisibility(View.INVISIBLE);
            if(isStatusUnlocked(5)){
                motoGuzziButton.setVisibility(View.INVISIBLE);
            }
            if(isStatusUnlocked(6)){
                royalEnfieldButton.setVisibility(View.INVISIBLE);
            }

premiumBannerView.setVisibility(View.GONE);
premiumStatusText.setText(getString(R.string.ownspremium));
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                premiumStatusText.setLayoutParams(p);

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
            int wait=10;
            if (Splashscreen.launched){
                wait=12000;
            }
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
                savePremiumPurchase();
                Splashscreen.launched=false;
            }},wait);
        }

        if (purchase.b().contains("msremoveads")) {
            adsRemoved3 = true;
        }
        }
        applyAdState(adsRemoved, adsRemoved3);

    }
    public static Context getAppContext() {
        return appContext;
    }

    private void queryProductDetails() {
        Log.d("TAG","load2. methodcalled");
        List<String> skuList = Arrays.asList(new String[]{"mscoins200", "mscoins600", "mspremium", "msremoveads"});
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String sku : skuList) {
            QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.a();
            product.b(sku);
            product.c("inapp");
            productList.add(product.a());
        }
        QueryProductDetailsParams.Builder params = QueryProductDetailsParams.a();
        params.setProductList(productList);
        QueryProductDetailsParams queryProductDetailsParams = params.a();
        billingClient2.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@androidx.annotation.NonNull BillingResult billingResult, @androidx.annotation.NonNull List<ProductDetails> productDetailsList){
                if (billingResult.b() == 0 && productDetailsList != null) {
                    ProductDetails purchaseDetails;
                    Log.e("Billing",String.valueOf(productDetailsList.size()));
                    for (Object purchaseDetails2 : productDetailsList) {
                        purchaseDetails = (ProductDetails) purchaseDetails2;
                        String productID = purchaseDetails.b();
                        Log.e("Billing",productID + " " + purchaseDetails.a().a());
                        switch (productID) {
                            case "msremoveads":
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
                    refreshPriceLabels();
                }
            }
        });
    }


    public void checkAccessState() {

        SharedPreferences daaSettings = getSharedPreferences(daaPrefsName, 0);
        SharedPreferences firstUseSettings = getSharedPreferences(firstUsePrefsName, 0);
        if(daaSettings != null && daaSettings.getString("daa", "0").matches("0")) {
            Log.d("TAG","Not blocked ");
            if (firstUseSettings != null && firstUseSettings.getString("firstuse", "0").matches("0")) {
                Log.d("TAG","Not first");
                incrementAddCounter();
            }
        }
    }




    public void showInterstitialAd(){
        interstitialAd.c(new FullScreenContentCallback() {
            @Override
            public void b() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
            }



            @Override
            public void e() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                interstitialAd = null;
                Log.d("TAG", "The ad was shown.");

                loadInterstitialAd();
            }
        });
    }

    public void checkRatePrompt() {

SharedPreferences rateSettings = getSharedPreferences(ratePrefsName, 0);
        if(rateSettings!=null) {
            currentDate = rateSettings.getString("rate", "1");

            if (!currentDate.equals("2")) {
                new RateController().loadRate();

            }
        }   }

    public void initWelcomeScreen() {

        bonusLayout = findViewById(R.id.welcome);
        soundLimit = ducatiCount + hondaCount + kawasakiCount + ktmCount+ motoGuzziCount + royalEnfieldCount;
        SharedPreferences settings = getSharedPreferences(prefsName, 0);
        if(settings!=null) {
        String firstRunFlag = settings.getString("firstdf", "0");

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
            String bikeSelectionB = ducatiSuffix + hondaSuffix + kawasakiSuffix + ktmSuffix+motoGuzziSuffix+royalEnfieldSuffix;
            titleText.setText(bikeSelectionB);
            setAutoDownload(2);

            if (bonusLayout.getVisibility() == View.VISIBLE) {
                premiumChecked = true;


            } else if(adsRemovedFlag){
                downloadExplLayout.setVisibility(View.VISIBLE);
                clickBarrierLayout.setVisibility(View.VISIBLE);
                welcomeFlag = "1";

                    SharedPreferences.Editor editor = settings.edit();
                    editor.clear();
                    editor.putString("firstdf", welcomeFlag);
                    editor.apply();
                    premiumChecked = false;
                    adsEnabled = true;


            }


        }
    }
        boolean hasPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
          hasPermission = (result == PackageManager.PERMISSION_GRANTED);
          if (hasPermission && autoDownloadMode==1 & soundLimit>downloadedCount) {


            checkDownloadStatus();
        }
    }else{
            if (autoDownloadMode==1 & soundLimit>downloadedCount) {


                checkDownloadStatus();
            }
        }
    }
}
