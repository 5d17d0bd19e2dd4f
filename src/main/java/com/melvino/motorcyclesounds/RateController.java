/*
 * Reads a stored rate flag from a private preferences file and, while it is still the default "0",
 * starts a two-minute timer that moves the shared static rateState from 3 to 1. saveRate replaces
 * that file's contents with a single value. resetRate writes "2" under "rate" into the preferences
 * file named by MainActivity.ratePrefsName. The context is taken from MainActivity.getAppContext()
 * when the object is built.
 */
package com.melvino.motorcyclesounds;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

public class RateController
{

    Context context;
    public SharedPreferences prefs;
    public String rateKey = "daarate";
    /**
     * Static, so every instance shares it; 3 means a timer is pending and 1 is set when the timer
     * fires.
     */
    public static int rateState;


    public RateController() {

        context = MainActivity.getAppContext();


    }

    public void loadRate()
    {

        prefs = context.getSharedPreferences("MyWeeklydaarate", Context.MODE_PRIVATE);
        if (prefs != null)
        {

            String rt = prefs.getString(rateKey, "0");

            // matches needs the whole string to be "0", so any other saved value skips the timer.
            if(rt.matches("0")){

                scheduleRatePrompt();

            }

        }


    }



    public void saveRate(String rt)
    {

        SharedPreferences sPrefs = context.getSharedPreferences("MyWeeklydaarate", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sPrefs.edit();
        // clear() drops every key in this file before the put, so only rateKey remains.
        mEditor.clear();
        mEditor.putString(rateKey, rt);
        mEditor.apply();



    }

    public void resetRate()
    {

        SharedPreferences sPref = context.getSharedPreferences(MainActivity.ratePrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEd = sPref.edit();
        mEd.clear();
        mEd.putString("rate", "2");
        mEd.apply();



    }

    public void scheduleRatePrompt(){

        // The 3 guard stops repeated calls from stacking timers; 120000 ms is two minutes, and new
        // Handler() posts to the calling thread's Looper.
        if(rateState!=3) {

            rateState = 3;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    rateState = 1;
                }
            }, 120000);
        }


    }

}
