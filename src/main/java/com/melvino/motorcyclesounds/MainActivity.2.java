package com.melvino.motorcyclesounds;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import com.android.billingclient.api.l;
import com.android.billingclient.api.p;

import java.util.ArrayList;

/**
 * Main screen that filters the bike list by the stored week, shows that week's new bikes, and
 * applies purchases.
 */
public class MainActivity extends AppCompatActivity implements
        SearchView.l, p {

    //***Button and Layout*****
    public ImageButton closeButton,
            buttonHusqvarna, buttonIndian, buttonMotoGuzzi, buttonRoyalEnfield,
            congratulationsCloseButton;
    RelativeLayout mainLayout, clickBarrierLayout, coinShopLayout, brandLayout,
            congratulationsLayout, bonusLayout, coinsRowNine;
    String modelLabel1, modelLabel2, modelLabel3, modelLabel4, modelLabel5, modelLabel6,
            coinText, dsText, bonusText, adNumber, bikeSelectionB, bikeName, dateText;
    String pageNumber, firstCarName, loadDaap, loadAutoDownload, fourthCarName, fifthCarName, firstRunValue;
    String[] bikeDescriptions;
    int ktmPosition, animationState, buildUri, ducatiPosition;
    TextView congratsTitleText;

    //*****Purchase*****
    public l billingClient;
    boolean ducatiCycleSelected, hondaCycleSelected, kawasakiCycleSelected, ktmCycleSelected,
            motoGuzziCycleSelected, royalEnfieldCycleSelected, bonusLayoutShown;

    /**
     * These are static, so they are shared by every instance of this activity.
     */
    public static CheckBox autoDownloadCheck1;
    public static boolean adsRemoved2;
    public static int autoDownloadMode;
    public static Menu optionsMenu;

    /**
     * Must be filled before loadScores runs. Removing a name that is not in the list leaves it
     * unchanged.
     */
    private ArrayList<String> bikeNames;

    /**
     * Must be set before loadScores, because it picks which stored week is read.
     */
    public String preferenceKey;

     public void loadScores() {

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
            modelLabel3 = week >= 8 ? "-Continental GT 650" : "";
            modelLabel4 = week >= 8 ? "-Himalayan" : "";
            modelLabel5 = week >= 9 ? "-V9 Bobber" : "";
            modelLabel6 = week >= 10 ? "-Standard" : "";

            //Brand buttons become visible from the week their first bikes came out.
            buttonHusqvarna.setVisibility(week >= 1 ? View.VISIBLE : View.GONE);
            buttonIndian.setVisibility(week >= 3 ? View.VISIBLE : View.GONE);
            buttonMotoGuzzi.setVisibility(week >= 2 ? View.VISIBLE : View.GONE);
            buttonRoyalEnfield.setVisibility(week >= 4 ? View.VISIBLE : View.GONE);

        }
    }

    //Car Classes
    public void openCarClass(String selectedcon){
        // This is set before the activity starts, whether or not the interstitial is shown.
        adsRemoved2 = true;
        if (ducatiPosition==1) {
            showInterstitialAd2();
        }
        // Both bundles are merged into the same extras. This path always sends "currentcycle" as
        // 1000, while openCarClassWithCycle sends buildUri.
        Intent myIntent = new Intent(MainActivity.this, carclass.class);
        Bundle b = new Bundle();
        Bundle a = new Bundle();
        b.putInt("currentcycle", 1000);
        a.putString("selectedcon", selectedcon);
        myIntent.putExtras(b);
        myIntent.putExtras(a);
        startActivity(myIntent);

    }

    public void hideCongratulations() {

             congratulationsLayout = findViewById(R.id.congratulations);
             brandLayout = findViewById(R.id.brandlayout);
            brandLayout.setVisibility(View.GONE);
             congratulationsLayout.setVisibility(View.GONE);
           coinShopLayout.setVisibility(View.VISIBLE);
            Animation slide_down = AnimationUtils.loadAnimation(this,
                    R.anim.down);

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

    public void applyPurchase() {
        // A null selection does nothing, so no layouts change.
        if (bikeSelectionB != null) {
            MotorcycleSoundDownloader motorcycleSoundDownloader = new MotorcycleSoundDownloader();
            // "99" turns on auto-download mode instead of starting a single download.
            if (bikeSelectionB.matches("99")) {  autoDownloadMode = 1; } else {
                motorcycleSoundDownloader.beginDownload(bikeSelectionB, 1);
            }
            // The congratulations view is hidden but its close button is made visible, and the
            // main and click-barrier layouts are both removed from view.
            congratulationsLayout.setVisibility(View.GONE);
            congratulationsCloseButton.setVisibility(View.VISIBLE);

            mainLayout.setVisibility(View.GONE);
            clickBarrierLayout.setVisibility(View.GONE);

        }
    }

    }//End of Main Activity.
