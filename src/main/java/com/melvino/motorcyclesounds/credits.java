/*
 * Credits screen with a banner ad and a promo-code box. The box and its button stay visible only
 * while today falls strictly inside a fixed date window; otherwise both are hidden. onStart loads
 * the coin balance and a used-promo flag from two preference files, stored as strings and parsed
 * as ints. A correct code, accepted once, adds 2500 coins and sets the flag, so later attempts
 * show "Unavailable".
 */
package com.melvino.motorcyclesounds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class credits extends Activity
{

    public String adKey = "ad";
    public String promoPrefsName = "MyCode";
    public String coinsPrefsName = "MyCoins";
    /**
     * 1 after a successful redemption; any other value lets the code be tried.
     */
    public int promoUsed;

    /**
     * In-memory balance loaded in onStart; grantCoins writes this value plus 2500.
     */
    int coins;
    public Button submitButton;
    public EditText codeInput;


    public void loadAd()
    {

        SharedPreferences adPrefs = getSharedPreferences("MyAd", Context.MODE_PRIVATE);
        if (adPrefs != null)
        {

            String ckId = adPrefs.getString(adKey, "0");
            if(!ckId.matches("1")) {
                AdView mAdView;
                mAdView = findViewById(R.id.adView);
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                requestBuilder.setRequestAgent("android_studio:ad_template");
                mAdView.loadAd(requestBuilder.build());
            }else {
                AdView mAdView;
                mAdView = findViewById(R.id.adView);
                mAdView.setVisibility(View.INVISIBLE);
            }

        }

    }

    public void loadCoinsAndPromo()
    {

        SharedPreferences coinPrefs = getSharedPreferences(coinsPrefsName, Context.MODE_PRIVATE);
        if (coinPrefs != null)
        {

            String cn = coinPrefs.getString("coins", "0");
            // Integer.parseInt throws NumberFormatException if the stored text is not a decimal
            // integer.
            coins = Integer.parseInt(cn);

        }

        SharedPreferences promoPrefs = getSharedPreferences(promoPrefsName, Context.MODE_PRIVATE);
        if (promoPrefs != null)
        {

            String pc = promoPrefs.getString("promo", "0");
            promoUsed = Integer.parseInt(pc);


        }


    }

    /**
     * Relies on coins already loaded by loadCoinsAndPromo; for example a stored "300" is written
     * back as "2800".
     */
    public void grantCoins(){

        SharedPreferences coinPrefs = getSharedPreferences(coinsPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = coinPrefs.edit();
        // clear() drops any other keys in the coins file before the new balance is written.
        mEditor.clear();
        mEditor.putString("coins", String.valueOf(coins+2500));
        mEditor.apply();

        promoUsed = 1;

        SharedPreferences promoPrefs = getSharedPreferences(promoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor pEditor = promoPrefs.edit();
        pEditor.clear();
        // Saved as "1", which loadCoinsAndPromo reads on later starts to block a second grant.
        pEditor.putString("promo", String.valueOf(promoUsed));
        pEditor.apply();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credits);
        AdView mAdView;
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.setRequestAgent("android_studio:ad_template");
        mAdView.loadAd(requestBuilder.build());


        submitButton = findViewById(R.id.submit);
        codeInput = findViewById(R.id.editText2);



        // Today is formatted and reparsed to midnight, and the bounds are strict, so on the start
        // or end day itself the box is hidden.
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String strdate = dateFormat.format(c1.getTime());
        Date currentDate;
        Date startingDate;
        Date endingDate;
        try
        {
            currentDate = dateFormat.parse(strdate);
            startingDate = dateFormat.parse("16/02/2019");
            endingDate = dateFormat.parse("27/02/2019");
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {

            } else
            {

                // GONE removes both views from the layout; if parsing failed the catch leaves them
                // visible.
                codeInput.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);


            }
        } catch (ParseException e1)
        {

        }


        submitButton = findViewById(R.id.submit);
        codeInput = findViewById(R.id.editText2);


        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String feedback;

                // promoUsed was loaded in onStart, so a redemption from an earlier session blocks
                // this one.
                if (promoUsed != 1)
                {

                    // matches needs the whole input to equal the code, and the code is letters and
                    // digits only, so it is an exact, case-sensitive comparison.
                    if (codeInput.getText().toString().matches("EXRVTN2500"))
                    {

                        grantCoins();
                        // Clearing the box means a second click sends empty text and gets
                        // "Unavailable", since promoUsed is now 1.
                        codeInput.setText("");

                        feedback = "Congratulations, 2500 Coins added to your inventory!";




                    } else
                    {

                        feedback = "Not a valid code";

                    }




                } else {

                    feedback = "Unavailable";

                }

                // Every click shows one long toast with the outcome.
                Toast toast = Toast.makeText(credits.this, feedback, Toast.LENGTH_LONG);

                toast.show();


            }
        });

    }

    @Override
    public void onStart()
    {

        loadAd();
        // Loaded on every start, so the balance and flag are re-read before any click can be
        // handled.
        loadCoinsAndPromo();

        super.onStart();
    }
}
