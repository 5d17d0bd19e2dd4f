/*
 * Shows the splash layout with a slide animation, starts Mobile Ads initialization, publishes the
 * application context in a static field, and runs WeeklyBikeCounts.loadStatus. A background thread
 * then waits about 2.5 seconds, starts MainActivity without a transition animation and finishes
 * the splash. The order in onCreate matters: appContext is set before WeeklyBikeCounts is built,
 * because its constructor reads getAppContext(). onDestroy interrupts the wait thread.
 */
package com.melvino.motorcyclesounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Splashscreen extends Activity
{

    /**
     * Kept in a field so onDestroy can interrupt it.
     */
    Thread splashThread;

    public static boolean launched;

    /**
     * Static and null until the first onCreate assigns it.
     */
    public static Context appContext;

    private void startSplash()
    {

        final Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        fadeAnimation.reset();

        final RelativeLayout relativeLayout = findViewById(R.id.lin_lay);
        relativeLayout.clearAnimation();

        Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        slideAnimation.reset();
        ImageView iv = findViewById(R.id.splash);
        iv.clearAnimation();
        iv.startAnimation(slideAnimation);

        splashThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Twenty-five sleeps of 100 ms make 2500 ms; an interrupt during any sleep
                    // throws InterruptedException and skips starting MainActivity.
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 2500)
                    {
                        sleep(100);
                        waited += 100;
                    }
                    final Intent intent = new Intent(Splashscreen.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    Splashscreen.this.finish();
                }
                catch (final InterruptedException e)
                {
                    // do nothing
                }
                finally
                {
                    // Runs on both the normal and the interrupted path, so the splash closes
                    // either way.
                    Splashscreen.this.finish();
                }
            }
        };
        splashThread.start();


    }

    public static Context getAppContext()
    {

        return appContext;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The completion callback is empty, so the initialization result is not used.
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
            }
        });
        setContentView(R.layout.activity_splashscreen);
        launched = true;
        startSplash();

        appContext = getApplicationContext();


        WeeklyBikeCounts WBC = new WeeklyBikeCounts();

        // Reads the saved status, updates it for today's date and writes both status and counts
        // back.
        WBC.loadStatus();


    }

    /**
     * Leaving the splash before the delay ends (back press) stops the delay thread, so
     * MainActivity is not started after the user has left.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        splashThread.interrupt();
    }
}
