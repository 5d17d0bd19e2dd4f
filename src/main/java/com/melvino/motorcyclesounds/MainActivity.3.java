package com.melvino.motorcyclesounds;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.common.collect.ImmutableList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, PurchasesUpdatedListener {

    /**
     * Expected sound count per brand. checkDownloadStatus compares it with the matching
     * *Downloaded field, and a brand is pending while its count is larger. These fields are
     * static, so they are shared by all instances.
     */
    public static int ducatiCount;
    public static int hondaCount;
    public static int kawasakiCount;
    public static int ktmCount;
    public static int motoGuzziCount;
    public static int royalEnfieldCount;

    public static int ducatiDownloaded;
    public static int hondaDownloaded;
    public static int kawasakiDownloaded;
    public static int ktmDownloaded;
    public static int guziDownloaded;
    public static int royalEnfieldDownloaded;

    /**
     * A value of 1 stops checkDownloadStatus from starting any download.
     */
    public static int downloadState;

    String motoGuzziModel3;
    String motoGuzziModel4;
    String motoGuzziModel5;
    String royalEnfieldModel3;
    String royalEnfieldModel4;
    String royalEnfieldModel5;

    String brandName;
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

    public ImageButton closeQuizButton;
    public ImageButton closeLayoutButton;
    ImageButton backButton;

    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Animation slideInAnimation;
    Animation slideOutAnimation;

    public AdView adView;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;

    RelativeLayout mainLayout;
    RelativeLayout promptLayout;
    RelativeLayout unlockAllLayout;
    RelativeLayout buyWithCoinsLayout;
    RelativeLayout brandLayout;
    RelativeLayout carSelectLayout;
    ScrollView carsScrollView;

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

    TextView adsRemovedText;
    TextView premiumPriceText;
    TextView coins600PriceText;
    TextView removeAdsPriceText;
    TextView getPremiumPriceText;

    public Button ducatiButton;
    public Button hondaButton;
    public Button kawasakiButton;
    public Button ktmButton;
    public Button motoGuzziButton;
    public Button royalEnfieldButton;
    public Button getPremiumButton;

    public SharedPreferences cachePrefs;
    public SharedPreferences adPrefs;
    public SharedPreferences firstPurchasePrefs;
    public String cachePrefsName;
    public String adPrefsName;
    public String firstPurchasePrefsName;
    public String coinsPrefsName;
    public String launchCountPrefsName;
    String welcomePrefsName;

    int coins;
    int clickCount;
    int adRollCount;
    int secondAdRollCount;
    int skipAnimations;
    int lastClicked;
    int downloadCounter;
    int downloadAttempts;
    int launchCount;
    int afterAdAction;

    TypedArray carImages;
    String[] brandNames;
    String brandKey;
    String welcomeFlag;
    String downloadTarget;
    String selectedCarName;

    Boolean adsRemoved;
    Boolean premiumUnlocked;

    public ProductDetails removeAdsPurchaseDetails;
    public ProductDetails getPremiumPurchaseDetails;
    public ProductDetails premiumPurchaseDetails;
    public ProductDetails coins600PurchaseDetails;
    private BillingClient billingClient;

    private Handler uiHandler;

    public class ViewHolder {
        TextView label;
        Button button;
    }

    /**
     * A button is hidden when its brand is enabled, and indexes 0 to 5 follow the same button
     * order as hideMatchingButtons. The Moto Guzzi and Royal Enfield buttons are only updated once
     * status 5 or 6 is unlocked; until then they keep whatever visibility they had.
     */
    public void updateButtonVisibility() {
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
     * String.matches treats each brandNames entry as a regular expression that must match the
     * whole of whichBrand, so an entry containing regex metacharacters does not match literally.
     * This method only hides buttons and never shows them again. A null whichBrand throws.
     */
    public void hideMatchingButtons(String whichBrand)
    {
        if (whichBrand.matches(brandNames[0]))
            ducatiButton.setVisibility(View.INVISIBLE);

        if (whichBrand.matches(brandNames[1]))
            hondaButton.setVisibility(View.INVISIBLE);

        if (whichBrand.matches(brandNames[2]))
            kawasakiButton.setVisibility(View.INVISIBLE);

        if (whichBrand.matches(brandNames[3]))
            ktmButton.setVisibility(View.INVISIBLE);

        if (whichBrand.matches(brandNames[4]))
            motoGuzziButton.setVisibility(View.INVISIBLE);

        if (whichBrand.matches(brandNames[5]))
            royalEnfieldButton.setVisibility(View.INVISIBLE);

    }

    public void queryInappPurchases() {

        BillingClient billingClients = billingClient;

        QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
        // "inapp" queries one-time products only, so subscriptions are not returned.
        paramsBuilder.setProductType("inapp");

        // Only a non-empty list is acted on, and restorePurchases is posted to uiHandler rather
        // than run inside the billing callback. With no purchases, current unlock state is left as
        // it is.
        billingClients.queryPurchasesAsync(paramsBuilder.build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                //Called when the query is completed

                if (purchases.size() > 0) {

                    Log.e("Billing", "List greater than 0");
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
     * Each call requests a new ad and shows it as soon as it loads. A failed load clears
     * rewardedAd, so no earlier ad is kept.
     */
    public void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String ADMOB_AD_UNIT_ID = getString(R.string.rewardedadid);

        RewardedAd.load(this, ADMOB_AD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.

                Log.d("RewardedX", loadAdError.c());
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd r) {
                rewardedAd = r;
                Log.d("RewardedX", "Ad was loaded.");

                showRewardedAd();

            }
        });
    }

    /**
     * Each call requests a new interstitial and shows it on load. A failure clears interstitialAd.
     */
    public void loadInterstitialAd() {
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

                        showInterstitialAd();
                    }
                });

    }

    /**
     * The switch matches six brand names exactly and case-sensitively, and a null selectedBrand
     * throws. carsScrollView is not looked up here, so it must already be bound before this call.
     */
    public void showBrandDetails(String selectedBrand) {

        brandLayout = (RelativeLayout) findViewById(R.id.brandlayout);
        brandLayout.setVisibility(View.VISIBLE);


        carsScrollView.scrollTo(0, 0);

        brandNameView = (TextView) findViewById(R.id.brandname);
        car1View = (TextView) findViewById(R.id.car1);
        car2View = (TextView) findViewById(R.id.car2);
        car3View = (TextView) findViewById(R.id.car3);
        car4View = (TextView) findViewById(R.id.car4);
        car5View = (TextView) findViewById(R.id.car5);
        car6View = (TextView) findViewById(R.id.car6);
        car7View = (TextView) findViewById(R.id.car7);
        car8View = (TextView) findViewById(R.id.car8);
        car9View = (TextView) findViewById(R.id.car9);
        car10View = (TextView) findViewById(R.id.car10);
        car11View = (TextView) findViewById(R.id.car11);
        car12View = (TextView) findViewById(R.id.car12);
        car13View = (TextView) findViewById(R.id.car13);
        car14View = (TextView) findViewById(R.id.car14);
        car15View = (TextView) findViewById(R.id.car15);
        buyWithCoinsLayout = (RelativeLayout) findViewById(R.id.buywithcoins);
        unlockAllLayout = (RelativeLayout) findViewById(R.id.unlockall);

        // An unknown brand keeps the previous texts and the visibility of the rows
        boolean knownBrand = true;

        switch (selectedBrand) {
            case "Ducati":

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

                car5View.setVisibility(View.VISIBLE);

                car6View.setVisibility(View.VISIBLE);


                break;

            case "Honda":

                brandName="Honda";
                carSelectionA="-CBR600F Hurrican";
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
                carSelectionC = motoGuzziModel3;
                carSelectionD = motoGuzziModel4;
                carSelectionE = motoGuzziModel5;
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

                // Moto Guzzi and Royal Enfield list five models, so the sixth row is removed from
                // the layout rather than left blank.
                car6View.setVisibility(View.GONE);


                break;


            case "Royal Enfield":

                brandName = "Royal Enfield";
                carSelectionA = "-Bullet 500";
                carSelectionB = "-Classic 350";
                carSelectionC = royalEnfieldModel3;
                carSelectionD = royalEnfieldModel4;
                carSelectionE = royalEnfieldModel5;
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
    public void trackLaunchCount() {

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
                promptLayout.setVisibility(View.VISIBLE);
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
     * The same premium price is shown both in getPremiumPriceText and in the button label.
     */
    public void showProductPrices() {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                Log.e("Billing", "Run Handler");
                Log.e("Billing", "Done looping V");
                premiumPriceText.setText(premiumPurchaseDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                coins600PriceText.setText(coins600PurchaseDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                removeAdsPriceText.setText(removeAdsPurchaseDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                getPremiumPriceText.setText(getPremiumPurchaseDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                getPremiumButton.setText(getString(R.string.getpremium)
                        + " " + getPremiumPurchaseDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());

            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // 0 is the billing OK code; any other code skips the loop. Purchase state 1 is PURCHASED,
        // so pending purchases are not handled here.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only purchased items that still need acknowledging
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    handlePurchase(purchase);
                }
            }
        }

    }

    /**
     * welcomeFlag must be non-null. Unless it is "2", an adRollCount of 1 defers the car screen:
     * the name is kept, and afterAdAction 2 tells continueAfterAd to open it after the promo.
     */
    public void openCarClass(String carSelectedText) {


        if (!welcomeFlag.equals("2") && adRollCount == 1)
        {

            selectedCarName = carSelectedText;


            afterAdAction = 2;

            startPromoAnimation();

        }
        else {

            openCarScreen(carSelectedText);


        }


    }

    /**
     * When skipAnimations is 1, this only sets the four animation durations to zero and opens
     * nothing.
     */
    public void continueAfterAd() {

        if (skipAnimations != 1) {
            if (afterAdAction == 2) {
                // A welcome flag of "0" is moved to "1" and saved before leaving for the car
                // screen.
                if (welcomeFlag.equals("0")) {
                    welcomeFlag = "1";
                    saveFirstRunFlag();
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

                pr1Label = (TextView) findViewById(R.id.pr1);
                pr2Label = (TextView) findViewById(R.id.pr2);
                pr3Label = (TextView) findViewById(R.id.pr3);

                pr1Label.setVisibility(View.INVISIBLE);
                pr2Label.setVisibility(View.INVISIBLE);
                pr3Label.setVisibility(View.INVISIBLE);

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
    public void setupAds(Boolean premium, Boolean adFree) {

        boolean premiumValue = premium;
        if (adFree | premiumValue) {
            saveAdState("1");
            adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
            removeAdsPriceText.setVisibility(View.GONE);
            adsRemovedText.setText(getString(R.string.adsremoved));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adsRemovedText.setLayoutParams(params);
        } else {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.setRequestAgent("android_studio:ad_template");
            AdRequest adRequest = adRequestBuilder.build();
            adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
            // The rolls give secondAdRollCount 1 to 5 and adRollCount 1 to 6. An adRollCount of 1
            // sends a car selection through the promo in openCarClass, a one-in-six chance per
            // call. The ad-free branch rolls neither, so both keep their previous values.
            secondAdRollCount = new Random().nextInt(5) + 1;
            adRollCount = new Random().nextInt(6) + 1;
        }

    }

    /**
     * Starts the purchase flow for premiumPurchaseDetails. An exception, for example from unset
     * details, is caught and logged. A non-zero response code (0 is OK) is only logged, and no
     * state changes here.
     */
    public void launchPremiumPurchase() {



        try{

            BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder();
            productDetailsParamsBuilder.setProductDetails(premiumPurchaseDetails);

            ImmutableList<BillingFlowParams.ProductDetailsParams> product =
                    ImmutableList.of(productDetailsParamsBuilder.build());



            BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
            billingFlowParamsBuilder.setProductDetailsParamsList(product);

            BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();

            int responseCode = billingClient.launchBillingFlow(this, billingFlowParams).getResponseCode();



            if (responseCode != 0) {
                Log.d("Billing Error",String.valueOf(responseCode));

            }
        }
        catch (Exception e) {

            Log.d("Billing Error", e + " " + premiumPurchaseDetails);
        }


    }

    public void checkDownloadStatus() {


        //Check downloads in order of preference
        MotorcycleSoundDownloader motorcycleSoundDownloader = new MotorcycleSoundDownloader();
        String downloadDescription;

        // No download starts while downloadState is 1 or once the downloader's offline toast flag
        // is 1.
        if (downloadState != 1 && MotorcycleSoundDownloader.offlineToastShown != 1) {


            // Brands are tried in a fixed order: Ducati, Honda, Kawasaki, KTM, Moto Guzzi, Royal
            // Enfield. At most one download starts per call. A brand qualifies when its expected
            // count exceeds its downloaded count, downloadAttempts is 0, and no downloader row
            // flag is 1. The single & evaluates every operand, which changes nothing here because
            // none of them has side effects.
            if (ducatiCount > ducatiDownloaded & downloadAttempts== 0 & MotorcycleSoundDownloader.ducatiRowShown != 1& MotorcycleSoundDownloader.hondaRowShown!=1 & MotorcycleSoundDownloader.kawasakiRowShown!=1&MotorcycleSoundDownloader.ktmRowShown!=1&MotorcycleSoundDownloader.motoGuzziRowShown!=1&MotorcycleSoundDownloader.royalEnfieldRowShown!=1) {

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

            } else if (motoGuzziCount > guziDownloaded & downloadAttempts== 0 & MotorcycleSoundDownloader.ducatiRowShown != 1& MotorcycleSoundDownloader.hondaRowShown!=1 & MotorcycleSoundDownloader.kawasakiRowShown!=1&MotorcycleSoundDownloader.ktmRowShown!=1&MotorcycleSoundDownloader.motoGuzziRowShown!=1&MotorcycleSoundDownloader.royalEnfieldRowShown!=1) {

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

            int responseCode = billingClient.launchBillingFlow(this, billingFlowParams).getResponseCode();



            if (responseCode != 0) {
                Log.d(TAG,String.valueOf(responseCode));

            }
        }
        catch (Exception e) {

            Log.d(TAG, e + " " + coins600PurchaseDetails);
        }


    }

}
