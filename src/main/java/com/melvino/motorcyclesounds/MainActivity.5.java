package com.melvino.motorcyclesounds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import com.android.billingclient.api.p;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;

// Main screen: brand and bike lists, coin shop, quiz entry and sound download prompts.
public class MainActivity extends AppCompatActivity implements SearchView.l, p {

    /**
     * Static fields are shared by every instance of this activity. Each onCreate overwrites them
     * with its own views, so they always point at the newest activity.
     */
    public static int cancelDownloadFlag;
    public static int soundLimit;
    public static TextView bubbleHeader1;
    public static TextView bubbleHeader2;
    public static TextView downloadingCarText;
    public static TextView bubbleCar;
    public static TextView bubbleCar1;
    public static TextView bubbleCar2;
    public static TextView bubbleCar3;
    public static TextView bubbleCar4;
    public static TextView bubbleCar5;
    public static LinearLayout bottomBarLayout;
    public static ImageView carImage;
    public static int downloadedCount;
    public static ProgressBar bubbleProgress;
    public static ProgressBar hondaProgress;
    public static ProgressBar kawasakiProgress;
    public static ProgressBar ktmProgress;
    public static ProgressBar motoGuzziProgress;
    public static ProgressBar progressBar5;
    public static ProgressBar downloadProgress;
    public static RelativeLayout downloadingLayout;
    public static RelativeLayout downloadedLayout;
    public static RelativeLayout downloadBubbleLayout;
    public static CheckBox autoDownloadCheck1;
    public static CheckBox autoDownloadCheck2;
    public static CheckBox autoDownloadCheck3;
    public static boolean adsRemoved3;
    public static int autoDownloadMode;
    public static Context appContext;
    ScrollView ducatiScrollView;
    String currentSound;
    Toolbar mainToolbar;
    String lastPlayedName;
    String currentDate;
    String autoDownloadValue;
    ListView soundList;
    public ImageButton closeQuizButton;
    String preferenceKey;
    Button cancelDownloadButton;
    public ImageButton closeLayoutButton;
    ArrayAdapter<String> bikeAdapter;
    Button closeBubbleButton;
    public ImageButton brandButton1;
    String selectedName;
    boolean adsRemoved;
    Button deleteBubbleButton;
    public ImageButton brandButton2;
    Button deleteYesButton;
    public ImageButton brandButton3;
    Button deleteNoButton;
    public ImageButton brandButton4;
    public ImageButton brandButton5;
    RelativeLayout ducatiRow;
    public ImageButton brandButton6;
    RelativeLayout downloadAllLayout;
    public ImageButton brandButton7;
    RelativeLayout doNotDownloadLayout;
    public ImageButton brandButton8;
    RelativeLayout downloadSoundsLayout;
    public ImageButton lockedBrandButton1;
    RelativeLayout deleteMainLayout;
    public ImageButton lockedBrandButton2;
    RelativeLayout congratsDownloadLayout;
    public ImageButton lockedBrandButton3;
    RelativeLayout clickBarrierLayout;
    public ImageButton lockedBrandButton4;
    private com.google.android.gms.ads.h0.c_2 rewardedAd;
    RelativeLayout downloadExplLayout;
    public ImageButton lockedBrandButton5;
    public ImageButton ducatiSelectButton;
    TextView noThanksText;
    TextView coinsText;
    public ImageButton closeCongratsButton;
    TextView premiumStatusText;
    public ImageButton closeUpdateButton;
    TextView adsRemovedText;
    public Button ducatiButton;
    TextView motoGuzziPriceLabel;
    TextView downloadCongratsText;
    public Button hondaButton;
    TextView ducatiTitleText;
    ImageButton backButton;
    public Button kawasakiButton;
    TextView removeAdsPriceText;
    public Button ktmButton;
    TextView premiumBannerView;
    public Button motoGuzziButton;
    RelativeLayout coinShopLayout;
    public Button royalEnfieldButton;
    RelativeLayout coins200Layout;
    public Button getPremiumButton;
    RelativeLayout coins600Layout;
    int adShowCount;
    RelativeLayout premiumCardLayout;
    RelativeLayout motoGuzziCardLayout;
    RelativeLayout playQuizLayout;
    public SharedPreferences appPrefs;
    int brandIndex;
    RelativeLayout watchAdLayout;
    int billingStatus;
    RelativeLayout ktmCardLayout;
    public SharedPreferences coinPrefs;
    TextView brandNameView;
    int permissionCheck;
    TextView congratsTitleText;
    int coins;
    TextView congratsMessageText;
    RelativeLayout coinsRowTwo;
    RelativeLayout quizLayout;
    String daaChecked;
    RelativeLayout coinsRowThree;
    String[] bikeTitles;
    RelativeLayout unlockAllLayout;
    String[] bikeDescriptions;
    RelativeLayout buyWithCoinsLayout;
    String premiumValue;
    RelativeLayout brandLayout;
    String bikeSelectionA;
    RelativeLayout carSelectLayout;
    String bikeSelectionB;
    RelativeLayout congratulationsLayout;
    RelativeLayout bonusLayout;
    String downloadSound;
    RelativeLayout coinsRowNine;
    CheckBox brandCheckBox;
    CheckBox daaCheckBox;
    String saveLastSound;
    ScrollView carsScrollView;
    int permissionRequestCode = 1;
    Boolean premiumChecked;
    Boolean adsRemovedFlag;
    Boolean adsEnabled;
    public String coinsSelected;
    public String preferenceKeyValue;
    public String autoDownloadPrefsNameValue;
    public String daaPrefsKeyValue;
    int listPosition;
    int selectedPosition;
    int levelValue;
    private ArrayList<String> bikeNames;
    boolean hasNewCars;
    public String daaPrefsKey;

    /**
     * Finds every view, fills the bike list and wires all click handlers. No purchase or download
     * starts until the user taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadInterstitialAd();
        setupBillingClient();
        FirebaseMessaging.f().i().b(new c.a.a.b.h.d_2<String>() {
            @Override
            public void a(c.a.a.b.h.i<String> task) {
                if (!task.q()) {
                    Log.w("TOKEN", "Fetching FCM registration token failed", task.l());
                } else {
                    // The result is only logged; no field is set from it.
                    Log.d("TOKEN", task.m());
                }
            }
        });
        // The application context is kept in a static field so it outlives any single activity
        // instance.
        appContext = getApplicationContext();
        this.ducatiScrollView = (ScrollView) findViewById(R.id.scrollView2);
        this.brandButton1 = (ImageButton) findViewById(R.id.brandbutton1);
        this.brandButton2 = (ImageButton) findViewById(R.id.brandbutton2);
        this.brandButton3 = (ImageButton) findViewById(R.id.brandbutton3);
        this.brandButton4 = (ImageButton) findViewById(R.id.brandbutton4);
        this.brandButton5 = (ImageButton) findViewById(R.id.brandbutton5);
        this.brandButton6 = (ImageButton) findViewById(R.id.brandbutton6);
        this.brandButton7 = (ImageButton) findViewById(R.id.brandbutton7);
        this.brandButton8 = (ImageButton) findViewById(R.id.brandbutton8);
        this.lockedBrandButton1 = (ImageButton) findViewById(R.id.lockedbrand1);
        this.lockedBrandButton2 = (ImageButton) findViewById(R.id.lockedbrand2);
        this.lockedBrandButton3 = (ImageButton) findViewById(R.id.lockedbrand3);
        this.lockedBrandButton4 = (ImageButton) findViewById(R.id.lockedbrand4);
        this.lockedBrandButton5 = (ImageButton) findViewById(R.id.lockedbrand5);
        this.ducatiSelectButton = (ImageButton) findViewById(R.id.lockedbrand6);
        this.ducatiButton = (Button) findViewById(R.id.lock1);
        this.hondaButton = (Button) findViewById(R.id.lock2);
        this.kawasakiButton = (Button) findViewById(R.id.lock3);
        this.ktmButton = (Button) findViewById(R.id.lock4);
        this.motoGuzziButton = (Button) findViewById(R.id.lock5);
        this.royalEnfieldButton = (Button) findViewById(R.id.lock6);
        this.carsScrollView = (ScrollView) findViewById(R.id.scrollcars);
        this.buyWithCoinsLayout = (RelativeLayout) findViewById(R.id.buywithcoins);
        this.unlockAllLayout = (RelativeLayout) findViewById(R.id.unlockall);
        this.coinsRowThree = (RelativeLayout) findViewById(R.id.button31);
        this.backButton = (ImageButton) findViewById(R.id.downloadmain);
        this.congratsTitleText = (TextView) findViewById(R.id.textView136);
        this.congratsMessageText = (TextView) findViewById(R.id.textView135);
        this.congratulationsLayout = (RelativeLayout) findViewById(R.id.congratulations);
        this.downloadExplLayout = (RelativeLayout) findViewById(R.id.downloadexpl);
        this.bonusLayout = (RelativeLayout) findViewById(R.id.welcome);
        this.downloadCongratsText = (TextView) findViewById(R.id.textView50pdownlaodcongrats);
        this.coinsText = (TextView) findViewById(R.id.coins_main);
        this.premiumStatusText = (TextView) findViewById(R.id.textView50premium);
        this.adsRemovedText = (TextView) findViewById(R.id.textView50removeads);
        this.premiumBannerView = (TextView) findViewById(R.id.pricepremium);
        this.removeAdsPriceText = (TextView) findViewById(R.id.priceremoveads);
        this.motoGuzziPriceLabel = (TextView) findViewById(R.id.price200coins);
        this.ducatiTitleText = (TextView) findViewById(R.id.price600coins);
        this.coinShopLayout = (RelativeLayout) findViewById(R.id.ly_coinshop);
        this.premiumCardLayout = (RelativeLayout) findViewById(R.id.getpremium_shop);
        this.motoGuzziCardLayout = (RelativeLayout) findViewById(R.id.removeads);
        this.coins200Layout = (RelativeLayout) findViewById(R.id.coins200);
        this.coins600Layout = (RelativeLayout) findViewById(R.id.coins600);
        this.playQuizLayout = (RelativeLayout) findViewById(R.id.playquiz);
        this.watchAdLayout = (RelativeLayout) findViewById(R.id.watchad);
        this.ktmCardLayout = (RelativeLayout) findViewById(R.id.rateapp_shop);
        this.getPremiumButton = (Button) findViewById(R.id.getpremium);
        hondaProgress = (ProgressBar) findViewById(R.id.progressbar1);
        kawasakiProgress = (ProgressBar) findViewById(R.id.progressbar2);
        ktmProgress = (ProgressBar) findViewById(R.id.progressbar3);
        motoGuzziProgress = (ProgressBar) findViewById(R.id.progressbar4);
        progressBar5 = (ProgressBar) findViewById(R.id.progressbar5);
        downloadProgress = (ProgressBar) findViewById(R.id.progressbar6);
        bubbleProgress = (ProgressBar) findViewById(R.id.progressbbubble);
        // All seven progress bars get the same downloadgreen tint on their indeterminate drawable.
        hondaProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        kawasakiProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        ktmProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        motoGuzziProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        progressBar5.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        downloadProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        bubbleProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.downloadgreen), PorterDuff.Mode.SRC_IN);
        bubbleHeader2 = (TextView) findViewById(R.id.bubbleheader2);
        carImage = (ImageView) findViewById(R.id.imageView54);
        bottomBarLayout = (LinearLayout) findViewById(R.id.carnamecontainer);
        bubbleHeader1 = (TextView) findViewById(R.id.bubbleheader);
        downloadingCarText = (TextView) findViewById(R.id.downloadingcar);
        bubbleCar = (TextView) findViewById(R.id.bubblecar);
        bubbleCar1 = (TextView) findViewById(R.id.bubblecar1);
        bubbleCar2 = (TextView) findViewById(R.id.bubblecar2);
        bubbleCar3 = (TextView) findViewById(R.id.bubblecar3);
        bubbleCar4 = (TextView) findViewById(R.id.bubblecar4);
        bubbleCar5 = (TextView) findViewById(R.id.bubblecar5);
        downloadBubbleLayout = (RelativeLayout) findViewById(R.id.downlaodbubble);
        downloadedLayout = (RelativeLayout) findViewById(R.id.middownloaded);
        downloadingLayout = (RelativeLayout) findViewById(R.id.midrunningd);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        this.mainToolbar = toolbar;
        setSupportActionBar(toolbar);
        this.soundList = (ListView) findViewById(R.id.listview);
        this.bikeNames.addAll(Arrays.asList(getResources().getStringArray(R.array.array_bikes)));
        ItemAdapter adapter = new ItemAdapter(this, R.layout.list_item, this.bikeNames);
        this.bikeAdapter = adapter;
        this.soundList.setAdapter(adapter);
        this.soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            }
        });
        this.closeQuizButton = (ImageButton) findViewById(R.id.closequiz);
        this.quizLayout = (RelativeLayout) findViewById(R.id.ly_playquiz);
        this.daaCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        CheckBox checkBox = this.daaCheckBox;
        checkBox.setText("  " + getString(R.string.daa));
        this.coinsRowTwo = (RelativeLayout) findViewById(R.id.button32);
        this.closeQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.quizLayout.setVisibility(8);
            }
        });
        this.daaCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = MainActivity.this;
                // clear() empties the whole preferences file named by daaPrefsKey before writing.
                // Any other key stored there is lost, and only "daa" remains, as "1" or "0".
                SharedPreferences.Editor edit = mainActivity.getSharedPreferences(mainActivity.daaPrefsKey, 0).edit();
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
                Intent intent = new Intent(MainActivity.this, quiz_endless.class);
                MainActivity.this.startActivity(intent);
                MainActivity.this.quizLayout.setVisibility(8);
            }
        });
        this.brandLayout = (RelativeLayout) findViewById(R.id.brandlayout);
        this.carSelectLayout = (RelativeLayout) findViewById(R.id.premimpromo);
        this.brandCheckBox = (CheckBox) findViewById(R.id.checkBox);
        CheckBox checkBox2 = this.brandCheckBox;
        checkBox2.setText("  " + getString(R.string.daa));
        this.brandCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity;
                String str;
                // This box stores "2" when checked and "1" when not, unlike the "1"/"0" of the
                // other box with the same label. saveDaap persists the value.
                if (MainActivity.this.brandCheckBox.isChecked()) {
                    MainActivity.this.brandCheckBox.setButtonDrawable(R.drawable.checkbox2);
                    mainActivity = MainActivity.this;
                    str = "2";
                } else {
                    MainActivity.this.brandCheckBox.setButtonDrawable(R.drawable.checkbox1);
                    mainActivity = MainActivity.this;
                    str = "1";
                }
                mainActivity.bikeSelectionA = str;
                MainActivity.this.saveDaap();
            }
        });
        this.noThanksText = (TextView) findViewById(R.id.nothanks);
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
        this.ducatiButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[0]));
        this.hondaButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[1]));
        this.kawasakiButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[2]));
        this.ktmButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[3]));
        this.motoGuzziButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[4]));
        this.royalEnfieldButton.setOnClickListener(view -> showBrandDetails(this.bikeDescriptions[5]));
        this.coinsRowThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.bonusLayout.setVisibility(8);
                // premiumChecked is a Boolean that is unboxed here. It must be assigned before the
                // user can tap, or the click throws NullPointerException.
                if (MainActivity.this.premiumChecked.booleanValue()) {
                    MainActivity mainActivity = MainActivity.this;
                    mainActivity.adsRemovedFlag = Boolean.TRUE;
                    mainActivity.initWelcomeScreen();
                }
            }
        });
        this.closeCongratsButton = (ImageButton) findViewById(R.id.closelayoutcongrats);
        this.closeCongratsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.congratulationsLayout.setVisibility(8);
                // The plain & evaluates both operands, so adsEnabled and premiumChecked must both
                // be non-null here, or unboxing throws NullPointerException.
                if (!MainActivity.this.adsEnabled.booleanValue() & MainActivity.this.premiumChecked.booleanValue()) {
                    MainActivity.this.adsRemovedFlag = Boolean.TRUE;
                    MainActivity.this.initWelcomeScreen();
                }
            }
        });
        this.closeLayoutButton = (ImageButton) findViewById(R.id.closelayout);
        this.closeLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.brandLayout.setVisibility(8);
            }
        });
        this.unlockAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.launchUnlockAllPurchase();
            }
        });
        this.buyWithCoinsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = MainActivity.this;
                // 200 coins is the unlock price. With 250 coins the brand unlocks and 50 remain.
                // With 199 the brand layout closes and only the not-enough-coins toast appears.
                if (mainActivity.coins >= 200) {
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
                    mainActivity2.saveCoins("normal");
                    MainActivity.this.brandLayout.setVisibility(8);
                    TextView textView = MainActivity.this.congratsTitleText;
                    textView.setText(MainActivity.this.brandNameView.getText().toString() + " " + MainActivity.this.getString(R.string.unlocked));
                    MainActivity mainActivity3 = MainActivity.this;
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
                    MainActivity.this.adsRemovedFlag = Boolean.TRUE;
                    MainActivity.this.initWelcomeScreen();
                    return;
                }
                mainActivity.brandLayout.setVisibility(8);
                Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.notenoughcoins), 0).show();
                MainActivity.this.hideCongratulations();
            }
        });
        this.coins200Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.launchPremiumPurchase();
            }
        });
        this.coins600Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.launchPurchase();
            }
        });
        this.premiumCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The premium card does nothing once adsRemoved is true.
                if (!MainActivity.this.adsRemoved) {
                    MainActivity.this.launchUnlockAllPurchase();
                }
            }
        });
        this.getPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.launchSubscription();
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
                    MainActivity.this.rewardedAd.d(MainActivity.this, new com.google.android.gms.ads.o() {
                        @Override
                        public void a(com.google.android.gms.ads.h0.b_2 rewardItem) {
                            rewardItem.b();
                            rewardItem.a();
                            ((ScrollView) MainActivity.this.findViewById(R.id.credits_scroll)).scrollTo(0, 0);
                            MainActivity mainActivity = MainActivity.this;
                            // The new total is the displayed text plus 50, not the coins field, so
                            // the text must hold a plain integer or parseInt throws
                            // NumberFormatException. For example, a display of 120 gives a target
                            // of 170.
                            mainActivity.coins = Integer.parseInt(mainActivity.coinsText.getText().toString()) + 50;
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
                                        MainActivity mainActivity2 = MainActivity.this;
                                        parseInt = Integer.parseInt(mainActivity2.coinsText.getText().toString()) + 1;
                                        mainActivity2.coinsText.setText(String.valueOf(parseInt));
                                        return;
                                    }
                                    // This branch runs once, when the display reaches the target.
                                    // Only then are the coins saved, a new rewarded ad loaded and
                                    // the toast shown.
                                    handler.removeCallbacks(this);
                                    MainActivity.this.saveCoins("normal");
                                    MainActivity.this.loadRewardedAd();
                                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.added50), 0).show();
                                }
                            }, 70L);
                        }
                    });
                } else {
                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.noad), 0).show();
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
        this.noThanksText.setOnClickListener(view -> startCarActivity());
        // These two layouts are looked up only now, after the coin-unlock listener that uses them
        // was registered. This works because no click can run before onCreate returns.
        this.congratsDownloadLayout = (RelativeLayout) findViewById(R.id.congratsdownload);
        this.clickBarrierLayout = (RelativeLayout) findViewById(R.id.clickbarrier);
        this.clickBarrierLayout.setVisibility(8);
        autoDownloadCheck1 = (CheckBox) findViewById(R.id.downloadauto);
        autoDownloadCheck2 = (CheckBox) findViewById(R.id.downloadauto2);
        autoDownloadCheck3 = (CheckBox) findViewById(R.id.downloadauto3);
        this.downloadSoundsLayout = (RelativeLayout) findViewById(R.id.downloadsoundsb);
        this.downloadSoundsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i;
                // From API 23, storage permission is checked at run time; below that it is granted
                // at install. When a request has to be made, this click does not call
                // applyPurchase.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (MainActivity.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        MainActivity mainActivity = MainActivity.this;
                        mainActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, mainActivity.permissionRequestCode);
                    } else if (MainActivity.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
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
        this.downloadAllLayout = (RelativeLayout) findViewById(R.id.button31dex);
        this.downloadAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (MainActivity.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        MainActivity mainActivity = MainActivity.this;
                        mainActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, mainActivity.permissionRequestCode);
                        // "99" is stored in bikeSelectionB in place of a brand name on every path,
                        // including the one that only requests permission.
                        MainActivity.this.bikeSelectionB = "99";
                    } else if (MainActivity.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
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
                MainActivity.this.downloadExplLayout.setVisibility(8);
                MainActivity.this.clickBarrierLayout.setVisibility(8);
            }
        });
        this.doNotDownloadLayout = (RelativeLayout) findViewById(R.id.donotdownloads);
        this.doNotDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.congratulationsLayout.setVisibility(8);
                // This restores the close button that the coin-unlock flow hid while the download
                // prompt was showing.
                MainActivity.this.closeCongratsButton.setVisibility(View.VISIBLE);
                MainActivity.this.congratsDownloadLayout.setVisibility(8);
                MainActivity.this.clickBarrierLayout.setVisibility(8);
                MainActivity.this.setAutoDownload(2);
            }
        });
        this.ducatiRow = (RelativeLayout) findViewById(R.id.button31dex2);
        this.ducatiRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.downloadExplLayout.setVisibility(8);
                MainActivity.this.closeCongratsButton.setVisibility(0);
                MainActivity.this.clickBarrierLayout.setVisibility(8);
                MainActivity.this.setAutoDownload(2);
            }
        });
        this.closeBubbleButton = (Button) findViewById(R.id.closebubble);
        this.closeBubbleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.closePermissionDialog();
            }
        });
        this.deleteBubbleButton = (Button) findViewById(R.id.deletebubble);
        this.deleteBubbleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero downloads only shows a toast. More than 3 opens the confirmation overlay
                // first. One to 3 are deleted at once without asking.
                if (MainActivity.downloadedCount == 0) {
                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.nosoundstodelete), 0).show();
                } else if (MainActivity.downloadedCount > 3) {
                    MainActivity.this.showLoadingOverlay();
                } else {
                    new MotorcycleSoundDownloader().deleteDownloadedSounds();
                }
            }
        });
        this.cancelDownloadButton = (Button) findViewById(R.id.canceldownload);
        this.cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set to 1 here and nothing in this class sets it back. Only the first
                // four progress bars are hidden by this click.
                MainActivity.cancelDownloadFlag = 1;
                MainActivity.hondaProgress.setVisibility(8);
                MainActivity.kawasakiProgress.setVisibility(8);
                MainActivity.ktmProgress.setVisibility(8);
                MainActivity.motoGuzziProgress.setVisibility(8);
            }
        });
        autoDownloadCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches require downloadedCount below soundLimit. At or above the limit
                // the button keeps whatever label and colour it had.
                if (MainActivity.autoDownloadCheck2.isChecked() & MainActivity.downloadedCount < MainActivity.soundLimit) {
                    closeBubbleButton.setText(getString(R.string.closeanddownload));
                    closeBubbleButton.setTextColor(getResources().getColor(R.color.downloadgreen));
                } else if (!MainActivity.autoDownloadCheck2.isChecked() & MainActivity.downloadedCount < MainActivity.soundLimit) {
                    closeBubbleButton.setText(getString(R.string.close));
                    closeBubbleButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        this.deleteMainLayout = (RelativeLayout) findViewById(R.id.deletemain);
        this.deleteNoButton = (Button) findViewById(R.id.deletenomain);
        this.deleteYesButton = (Button) findViewById(R.id.deleteyesmain);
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
        this.coinsRowNine = (RelativeLayout) findViewById(R.id.updateinfo);
        // A view holds only one click listener, so this one replaces the handler set on
        // coinsRowThree earlier in onCreate. Only this version, with its hasNewCars branch, ever
        // runs.
        this.coinsRowThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.bonusLayout.setVisibility(8);
                if (MainActivity.this.premiumChecked.booleanValue()) {
                    MainActivity mainActivity = MainActivity.this;
                    mainActivity.adsRemovedFlag = Boolean.TRUE;
                    mainActivity.initWelcomeScreen();
                } else if (MainActivity.this.hasNewCars) {
                    MainActivity.this.showNewCars();
                }
            }
        });
        this.closeUpdateButton = (ImageButton) findViewById(R.id.closeupdate);
        this.closeUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.nextPageCode();
            }
        });
    }
}
