/*
 * Help screen that requests a banner in onCreate. On every onStart it reads the "ad" flag from
 * "MyAd" and either requests another banner or removes the view with GONE when the flag is "1".
 */
package com.melvino.motorcyclesounds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class help extends Activity {

    public String adKey = "ad";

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        AdView mAdView;
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.setRequestAgent("android_studio:ad_template");
        mAdView.loadAd(requestBuilder.build());


    }

    @Override
    public void onStart() {

        // Called before super.onStart, after onCreate has set the layout, so findViewById can find
        // the ad view.
        loadAd();

        super.onStart();
    }
}
