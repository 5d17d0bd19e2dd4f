/*
 * Sound-credits screen with a banner ad and two click handlers that open external web pages
 * through an ACTION_VIEW intent. onCreate always requests a banner. Each onStart reads the "ad"
 * flag from "MyAd" and either requests another banner or removes the view with GONE when the flag
 * is "1".
 */
package com.melvino.motorcyclesounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class display extends Activity {

    public String adKey = "ad";

    /**
     * startActivity throws ActivityNotFoundException if no installed app can handle the parsed
     * URI.
     */
    private void openUrl(String url){

        Uri website = Uri.parse(url);
        Intent webIntent = new Intent(Intent.ACTION_VIEW,website);
        startActivity(webIntent);



    }

    public void loadAd(){

        SharedPreferences adPrefs = getSharedPreferences("MyAd",Context.MODE_PRIVATE);
        if(adPrefs!=null){

            String ckId = adPrefs.getString(adKey,"0");
            // matches needs the whole string to be "1"; the default "0" means a banner is
            // requested.
            if(!ckId.matches("1")) {
                AdView mAdView;
                mAdView = findViewById(R.id.adView);
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                requestBuilder.setRequestAgent("android_studio:ad_template");
                mAdView.loadAd(requestBuilder.build());
            }else {
                AdView mAdView;
                mAdView = findViewById(R.id.adView);
                // GONE removes the banner and its space from the layout.
                mAdView.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Public, void and taking a View, which is the signature android:onClick needs to find a
     * handler.
     */
    public void onClicks1(View view) {

        openUrl("https://freesound.org/people/RICHERlandTV/sounds/216090/");


    }

    public void onClicks2(View view) {

        openUrl("https://freesound.org/people/fumiya112/sounds/144319/");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display);

        AdView mAdView;
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.setRequestAgent("android_studio:ad_template");
        mAdView.loadAd(requestBuilder.build());


    }

    @Override
    public void onStart() {

        // Runs on every start, so a changed ad flag applies when the screen returns.
        loadAd();

        super.onStart();
    }
}
