package com.melvino.motorcyclesounds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import com.android.billingclient.api.p;
import java.util.List;

public class MainActivity extends AppCompatActivity implements SearchView.l, p {

    public static int ducatiCount;
    public static int hondaCount;
    public static int kawasakiCount;
    public static int ktmCount;
    public static int motoGuzziCount;
    public static int royalEnfieldCount;

    int brandIndex;
    int categoryIndex;
    public ImageButton brandButton1;
    public ImageButton brandButton2;
    public ImageButton brandButton3;
    public ImageButton brandButton4;
    public ImageButton brandButton5;
    public ImageButton brandButton6;
    public ImageButton brandButton7;
    public ImageButton brandButton8;
    public ImageButton lockedBrandButton1;
    public ImageButton lockedBrandButton2;
    public ImageButton lockedBrandButton3;
    public ImageButton lockedBrandButton4;
    public ImageButton lockedBrandButton5;
    public Button royalEnfieldButton;
    public Button motoGuzziButton;
    public ImageButton ducatiSelectButton;
    TypedArray bikeNames2;
    TypedArray bikeImages;
    String[] bikeTitles;
    String[] bikeDescriptions;
    public ImageButton closeLayoutButton;
    boolean ducatiCycleSelected;
    public String prefsName;
    public String ducatiCycleKey;
    public String hondaCycleKey;
    public String kawasakiCycleKey;
    public String ktmCycleKey;
    public String guziCycleKey;
    public String royalEnfieldCycleKey;
    Boolean adsEnabled;
    public String firstRunKey;
    String currentBrand;
    String currentModel;
    String modelKey;
    String soundKey;
    String brandTitle;
    String modelTitle;


    @SuppressLint("ResourceType")
    public void loadBrands(int selection) {

        if(selection == 0) {
            brandIndex = R.array.brandorder_free_names_0;
            categoryIndex = R.array.brandorder_premium_names_0;
            bikeNames2 = getResources().obtainTypedArray(R.array.brandorder_free_pics_0);
            bikeImages = getResources().obtainTypedArray(R.array.brandorder_premium_pics_0);
        }

        bikeTitles = getResources().getStringArray(brandIndex);
        bikeDescriptions = getResources().getStringArray(categoryIndex);

        // The free pics array fills the eight free buttons from indices 0 to 7. Any index the
        // array lacks falls back to the caprilia drawable.
        brandButton1.setImageResource(bikeNames2.getResourceId(0, R.drawable.caprilia));
        brandButton2.setImageResource(bikeNames2.getResourceId(1, R.drawable.caprilia));
        brandButton3.setImageResource(bikeNames2.getResourceId(2, R.drawable.caprilia));
        brandButton4.setImageResource(bikeNames2.getResourceId(3, R.drawable.caprilia));
        brandButton5.setImageResource(bikeNames2.getResourceId(4, R.drawable.caprilia));
        brandButton6.setImageResource(bikeNames2.getResourceId(5, R.drawable.caprilia));
        brandButton7.setImageResource(bikeNames2.getResourceId(6, R.drawable.caprilia));
        brandButton8.setImageResource(bikeNames2.getResourceId(7, R.drawable.caprilia));

        lockedBrandButton1.setImageResource(bikeImages.getResourceId(0, R.drawable.caprilia));
        lockedBrandButton2.setImageResource(bikeImages.getResourceId(1, R.drawable.caprilia));
        lockedBrandButton3.setImageResource(bikeImages.getResourceId(2, R.drawable.caprilia));
        lockedBrandButton4.setImageResource(bikeImages.getResourceId(3, R.drawable.caprilia));
        lockedBrandButton5.setImageResource(bikeImages.getResourceId(4, R.drawable.caprilia));
        // The sixth premium entry, index 5, goes to the Ducati select button rather than a locked
        // button.
        ducatiSelectButton.setImageResource(bikeImages.getResourceId(5, R.drawable.caprilia));

    }




    private class ItemAdapter extends ArrayAdapter<String> {
        private int layoutId;

        private ItemAdapter(Context c, int r, List<String> obj) {
            super(c, r, obj);
            this.layoutId = r;
        }
    }

    public class ViewHolder {
        TextView label;
        Button actionButton;
    }




    public void loadCycleState() {

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefsLoader = getSharedPreferences(prefsName, 0);


        if(prefsLoader != null) {
            // A missing key reads as "0", so ads stay disabled until some other value is stored.
            String firstRunValue = prefsLoader.getString("firstdf", "0");
            // matches takes a regex that must cover the whole string, so only an exact "0" gives
            // false. Any other stored value, "1" included, enables ads.
            adsEnabled = (firstRunValue.matches("0")) ? false : true;
            Log.e("DO", String.valueOf(adsEnabled));


        }
    }




    public void saveFirstRun(){
        SharedPreferences firstRunPrefs = getSharedPreferences("Myfirst", 0);
        SharedPreferences.Editor firstEditor = firstRunPrefs.edit();
        // clear() drops every other key in the "Myfirst" file before the flag is written. apply()
        // writes to disk asynchronously.
        firstEditor.clear();
        firstEditor.putString(firstRunKey, "1");
        firstEditor.apply();
    }

    boolean hondaCycleSelected;
    boolean kawasakiCycleSelected;
    boolean ktmCycleSelected;
    boolean motoGuzziCycleSelected;
    boolean royalEnfieldCycleSelected;
    boolean brandStateLoaded;

    /**
     * Each brand keeps its own preferences file. Only a stored "1" marks a brand as selected. The
     * counts are static, and nothing here resets a count or flag to 0, so values set by an earlier
     * load or instance remain.
     */
    public void loadBrandState() {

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

    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;

    RelativeLayout rootLayout;

    String brandKey;

}
