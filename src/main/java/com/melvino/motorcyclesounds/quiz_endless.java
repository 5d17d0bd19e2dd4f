/*
 * Runs an endless two-choice sound quiz: a shuffled list of 36 indexes supplies two entries per
 * round from the car_names and car_pictures arrays, and one entry's clip, from one of two sound
 * arrays, is loaded for the play buttons. Tapping the matching half adds a point and loads the
 * next pair. The first wrong tap fades in an end screen, and the end of that fade starts two
 * Handler tick loops: one counts up the score and record, the other pays out coins. End-screen
 * buttons and Back first set flag fields that make running loops jump to their final values, and
 * only act on a later press. Coins, record, mute, premium and ad settings are stored as strings in
 * separate SharedPreferences files and reloaded in onStart, while mobile ads SDK callbacks set the
 * fields that gate a rewarded bonus, a random interstitial and a paid continue.
 */
package com.melvino.motorcyclesounds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Keeps all game state in plain fields, most of them int flags holding 0 or 1, which are read and
 * written by view listeners, Handler runnables and ad callbacks.
 */
public class quiz_endless extends AppCompatActivity {
    /**
     * Set when loadInterstitial succeeds and cleared once the ad shows, so a null here makes the
     * payout end start a fresh load instead of showing anything.
     */
    private InterstitialAd interstitialAd;
    /**
     * A separate interstitial used only to pay for a continue; whether it loaded decides which
     * continue buttons are visible.
     */
    private InterstitialAd continueInterstitialAd;
    /**
     * Rewarded ad behind the bonus-coins button; it is cleared on dismissal and another load
     * starts right away.
     */
    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    /**
     * The single MediaPlayer for every clip; stopSound and onStop release and null it, so code
     * that creates a new player calls stopSound first.
     */
    MediaPlayer soundPlayer;
    /**
     * Stored form of the mute flag: "2" means muted and any other value means sound on.
     */
    String muteSetting;

    //Constants
    public String coinsPrefsName = "MyCoins";
    /**
     * Each SharedPreferences file named here holds a single key, because every save method clears
     * the file before writing to it.
     */
    public String mutePrefsName = "Mutequiz";
    /**
     * Key under which loadPremium reads the premium flag from the "MyPremium" file.
     */
    public String premiumKey = "premium";
    /**
     * Key of the ad setting in the "MyAd" file; a value of 0 lets interstitials load and show.
     */
    public String adKey = "ad";
    public String firstUsePrefsName = "Myfirstqiuz";
    public String highScorePrefsName = "Myhighscore";

    //Layouts
    public RelativeLayout gameLayout;
    /**
     * Its visibility is how onBackPressed tells a game in progress (GONE) from the end screen.
     */
    public RelativeLayout endScreenLayout;
    public RelativeLayout topScoreLayout;
    /**
     * Start overlay shown on launch; switchOverlay fades it out together with the second play
     * button.
     */
    public RelativeLayout overlayLayout;
    public TextView bottomTextView;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    /**
     * Holds the bonus-coins button; showDoubleCoinsOption shows it, and it is hidden when the
     * rewarded ad shows, on continue and on a new game.
     */
    public RelativeLayout extraCoinsLayout;

    //Layouts continue
    public RelativeLayout continueLayout;
    /**
     * Confirmation screen shown when Back is pressed during a game with a score above 0.
     */
    public RelativeLayout leaveLayout;

    //TextViews
    public TextView carNameTopView;
    public TextView carNameBottomView;
    public TextView scoreView;
    public TextView highScoreView;
    /**
     * Its visibility doubles as the record flag: the score count-up saves the record at its end
     * only when this badge has been made visible.
     */
    public TextView newBestView;

    //Endscreen
    public TextView coinsView;
    public TextView endCoinsView;
    public TextView endScoreView;
    public TextView endHighScoreView;
    /**
     * Shows the remaining bonus during the rewarded payout, counting down to zero.
     */
    public TextView bonusView;

    //Images
    public ImageView carImageTopView;
    public ImageView carImageBottomView;
    /**
     * Shows the correct or wrong mark during the answer animations.
     */
    public ImageView resultImageView;

    //Buttons
    public ImageButton playPauseButton;
    /**
     * Play button on the start overlay; its first tap also removes the overlay.
     */
    public ImageButton playPause2Button;
    public ImageButton soundToggleButton;
    public ImageButton closeContinueButton;
    public Button homeButton;
    public Button newGameButton;
    public Button finishButton;
    public Button doubleCoinsButton;
    /**
     * continueCoinsButton and continueCoins2Button both spend 4 coins; which of them is visible
     * depends on whether the continue interstitial loaded.
     */
    public Button continueCoinsButton;
    public Button continueCoins2Button;
    /**
     * Visible only while a continue interstitial is loaded.
     */
    public Button continueWatchAdButton;
    public Button leaveButton;
    public Button stayButton;

    //Game
    public List<Integer> shuffledIndexes;
    /**
     * Counts entries taken from the end of shuffledIndexes; each round reads position size -
     * questionIndex twice, advancing by one before each read.
     */
    int questionIndex = 0;
    /**
     * 1 while the score count-up loop runs; end-screen buttons and Back wait on it.
     */
    int scoreTickActive = 0;

    //Vars
    int coins;
    /**
     * Stored record, raised one step at a time during the score count-up and saved when beaten.
     */
    int highScore;
    /**
     * Clip started by the play buttons; set each round to a sound of whichever entry is correct.
     */
    int soundResId;
    int currentScore;
    /**
     * After a round loads this holds the bottom entry's index; the top entry's index is read again
     * from shuffledIndexes where needed.
     */
    int carIndex;
    String topCarName;
    String bottomCarName;
    String highScoreText;
    /**
     * Coins given by the rewarded ad: set to five per counted point when the payout starts,
     * replaced by showDoubleCoinsOption when the offer appears, and counted down to zero during
     * the bonus payout.
     */
    int bonusAmount = 0;
    int rewardEarned = 0;
    int rewardAdReady = 0;
    /**
     * 1 while the coin payout loop runs.
     */
    int roundRunning = 0;
    /**
     * 1 from a new-game press until the next payout starts; the end-screen buttons ignore taps
     * while it is 1.
     */
    int gameStarted = 0;
    /**
     * 1 after a continue, so the next end screen counts only points scored since savedScore.
     */
    int continuedGame = 0;
    /**
     * Score at the moment of continuing; the next count-up and payout start from it.
     */
    int savedScore = 0;
    /**
     * Coins shown as earned on the end screen for this game; it carries across a continue and only
     * a new game resets it to 0.
     */
    int roundProgress = 0;
    /**
     * Record as loaded before this game; unlike highScore it does not rise during the count-up, so
     * the payout formula can tell which points beat the old record.
     */
    int bestScore = 0;
    /**
     * Set by end-screen buttons or Back to make the coin loop finish in one step.
     */
    int finishRequested = 0;
    int roundLength = 0;
    /**
     * Absolute roundProgress value at which the record-beating payout stops.
     */
    int roundTarget = 0;
    /**
     * End-screen coin count read at continue time; the record-beating payout of a continued game
     * adds to it.
     */
    int startCoins = 0;
    /**
     * 1 while a round clip plays; the play buttons use it to choose between starting and stopping.
     */
    int soundPlaying = 0;
    int scoreCounter = 0;
    /**
     * Set by end-screen buttons or Back to make the score count-up finish in one step.
     */
    int scoreStopRequested = 0;
    /**
     * Set by end-screen buttons or Back to make the bonus payout finish in one step.
     */
    int rewardInstant = 0;
    /**
     * 1 while the rewarded bonus is being paid; end-screen buttons and Back wait on it.
     */
    int rewardPending = 0;
    int timerStopFlag;
    /**
     * Millisecond delays between ticks of the bonus, coin and score loops; each is computed so
     * that a long count finishes in roughly 2.5 or 3.5 seconds.
     */
    int bonusTickDelay = 0;
    int coinTickDelay = 0;
    int scoreTickDelay = 0;
    /**
     * Guards the first shuffle in onStart so it runs once per activity instance.
     */
    int initialized = 0;


    /**
     * 1 when the top entry matches the sound, 2 when the bottom one does; the two half-screen tap
     * listeners compare against it.
     */
    int answerType = 1;
    /**
     * Random 1 or 2, rolled again on ad load, ad show and new game; the bonus offer appears only
     * when it is 1.
     */
    int adRoll = 0;
    int adSetting = 0;
    /**
     * 1 lets the finish button continue directly; 0 routes through the continue screen and allows
     * the continue ad.
     */
    int premium = 0;

    /**
     * Handler for the coin loop; a new one is created each time a payout starts.
     */
    Handler gameHandler;

    /**
     * Cleared by the first tap so only one answer counts; the answer animations set it back when
     * they finish.
     */
    Boolean answerEnabled = true;
    /**
     * Read by playSound and flipped by the sound toggle.
     */
    Boolean muted = false;

    /**
     * Stops, releases and nulls the current player so the next create starts from nothing; does
     * nothing when no player exists.
     */
    private void stopSound() {
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    /**
     * Only attaches callbacks to the loaded interstitial; the ad itself is shown from the coin
     * payout loop.
     */
    public void showInterstitial() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                interstitialAd = null;
                Log.d("TAG", "The ad was shown.");
                // Starting the next load right after showing keeps an ad ready for a later payout.
                loadInterstitial();
            }
        });
    }

    /**
     * Builds the 36 indexes 0 to 35, shuffles them, then loads a round: result 1 continues with
     * loadNextRound, result 0 starts with loadFirstRound, and any other value only reshuffles.
     */
    public void shuffleQuestions(int result) {
        shuffledIndexes = new ArrayList<>();
        for (int i = 0; i <= 35; i++) {
            shuffledIndexes.add(i);
        }
        Collections.shuffle(shuffledIndexes);
        if (result == 1) {
            loadNextRound();
        }
        else if (result == 0){
            loadFirstRound();
        }

    }

    /**
     * Resets questionIndex and takes the last two shuffled entries for the top and bottom slots,
     * then picks at random which slot is correct and which of its two sound arrays supplies the
     * clip. Example: with 36 entries the top reads position 35 and the bottom position 34, leaving
     * questionIndex at 2.
     */
    public void loadFirstRound() {
        questionIndex = 1;

        carIndex = shuffledIndexes.get(shuffledIndexes.size() - questionIndex);
        Log.d("onPause_startround", "QCount: " + String.valueOf(questionIndex) + " Random1: " + String.valueOf(carIndex));
        topCarName = getResources().getStringArray(R.array.car_names)[carIndex];
        carNameTopView.setText(topCarName);
        // The second argument of getResourceId is the drawable returned when the array has no
        // resource at that index.
        carImageTopView.setImageDrawable(getResources().getDrawable(getResources().obtainTypedArray(R.array.car_pictures).getResourceId(carIndex, R.drawable.ars50p)));

        questionIndex += 1;

        carIndex = shuffledIndexes.get(shuffledIndexes.size() - questionIndex);
        bottomCarName = getResources().getStringArray(R.array.car_names)[carIndex];
        carNameBottomView.setText(bottomCarName);
        carImageBottomView.setImageDrawable(getResources().getDrawable(getResources().obtainTypedArray(R.array.car_pictures).getResourceId(carIndex, R.drawable.ars125p)));

        Random rand = new Random();
        // correct chooses the matching slot (1 top, 2 bottom) and sound chooses sounds_st or
        // sounds_acc, each with even odds.
        int correct = rand.nextInt(2) + 1;
        int sound = rand.nextInt(2) + 1;
        if (correct == 1) {
            if (sound == 1) {
                // questionIndex - 1 points back at the top entry's position, because carIndex now
                // holds the bottom entry.
                soundResId = getResources().obtainTypedArray(R.array.sounds_st).getResourceId(shuffledIndexes.get(shuffledIndexes.size() - (questionIndex - 1)), R.raw.a155v6st);
            }
            if (sound == 2) {
                soundResId = getResources().obtainTypedArray(R.array.sounds_acc).getResourceId(shuffledIndexes.get(shuffledIndexes.size() - (questionIndex - 1)), R.raw.a155v6st);
            }
            answerType = 1;
        }
        if (correct == 2) {
            if (sound == 1) {
                soundResId = getResources().obtainTypedArray(R.array.sounds_st).getResourceId(carIndex, R.raw.a155v6acc);
            }
            if (sound == 2) {
                soundResId = getResources().obtainTypedArray(R.array.sounds_acc).getResourceId(carIndex, R.raw.a155v6acc);
            }
            answerType = 2;
        }
    }

    /**
     * Ends the game: shows the wrong mark and plays its sound, then after the animation and a 1.5
     * second pause re-enables taps, resets the name colours and fades in the end screen, whose
     * fade-in starts the payouts.
     */
    public void showWrongAnswer() {
        stopSound();

        resultImageView.setImageDrawable(getResources().getDrawable(R.drawable.wrong));
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scalebig);
        anim.reset();
        resultImageView.clearAnimation();
        resultImageView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                resultImageView.setVisibility(View.VISIBLE);
                playSound(R.raw.wrong);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Any round clip was stopped above, so the play button returns to its idle icon.
                playPauseButton.setBackgroundResource(R.drawable.play_quiz);
                soundPlaying = 0;

                // The 1500 ms delay keeps the wrong mark on screen before the end screen appears.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                answerEnabled = true;
                                carNameTopView.setTextColor(Color.WHITE);
                                carNameBottomView.setTextColor(Color.WHITE);

                                // Refreshes the coin total before the payout counts up from it.
                                coinsView.setText(String.valueOf(coins));
                                fadeInEndScreen();
                            }
                        },
                        1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }


        });
    }

    /**
     * Pays this game's coins one per tick into both coins and roundProgress, updating both
     * counters on screen. If the old record was not beaten each counted point is worth 2 coins;
     * otherwise points above bestScore earn 5 and the rest 2, and after a continue only points
     * since savedScore count. At the target it saves coins, may offer the rewarded bonus and, with
     * odds 1 in 5, shows or loads an interstitial; finishRequested jumps straight to the final
     * totals.
     */
    public void startCoinCountdown() {

        // roundRunning holds the end-screen buttons off until the payout ends, while clearing
        // gameStarted lets those buttons respond at all.
        roundRunning = 1;
        gameStarted = 0;
        if (continuedGame == 1) {
            bonusAmount = currentScore - savedScore;
        } else {
            bonusAmount = currentScore;
        }
        // Five coins per counted point is the default bonus; showDoubleCoinsOption may replace it.
        bonusAmount *= 5;

        int coinTarget;
        int coinsTotal;
        if (continuedGame == 1) {
            int livesDiff = currentScore - savedScore;
            // Payouts of up to 5 points tick every 350 ms; longer ones share about 3.5 s, e.g. 10
            // new points give 20 coins at 3500 / 20 = 175 ms each.
            if (livesDiff <= 5) {
                coinTickDelay = 350;
            } else {
                coinTickDelay = 3500 / (livesDiff * 2);
            }
            // roundProgress already holds the coins shown before continuing, so the target adds
            // the new coins to it.
            coinTarget = roundProgress + livesDiff * 2;
            coinsTotal = coins + livesDiff * 2;
        } else {
            // Example: score 8 pays 16 coins at 175 ms each; score 20 pays 40 coins at 3500 / 40 =
            // 87 ms each.
            if (currentScore <= 10) {
                coinTickDelay = 175;
            } else {
                coinTickDelay = 3500 / (currentScore * 2);
            }

            coinTarget = currentScore * 2;
            coinsTotal = coins + currentScore * 2;
        }

        // A score equal to the old record still takes the 2-coin path; a score of 0 gives a target
        // already met, so the first tick ends the loop.
        if (bestScore >= currentScore) {
            // Final values captured for the finishRequested path, which sets them in one step.
            final int finalRoundLength = coinsTotal;
            final int finalRoundTarget = coinTarget;
            gameHandler = new Handler();
            gameHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reposting first keeps the loop going; removeCallbacks(this) below cancels
                    // that queued repeat once the target is reached or a finish is requested.
                    gameHandler.postDelayed(this, coinTickDelay);

                    if (finishRequested == 0) {
                        if (roundProgress != finalRoundTarget) {
                            roundProgress += 1;
                            endCoinsView.setText(String.valueOf(roundProgress));
                            coins += 1;
                            coinsView.setText(String.valueOf(coins));
                        }
                        // Checked in the same tick as the last increment, so the completion work
                        // runs as soon as the target is hit.
                        if (roundProgress == finalRoundTarget) {
                            gameHandler.removeCallbacks(this);
                            saveCoins();
                            showDoubleCoinsOption();
                            roundRunning = 0;
                            Random r = new Random();
                            // nextInt(5) + 1 ranges over 1 to 5, so an interstitial is attempted
                            // on about one payout in five, and only when adSetting is 0.
                            int adCount = r.nextInt(5) + 1;
                            if (adCount == 1) {
                                if (adSetting == 0) {
                                    if (interstitialAd != null) {
                                        interstitialAd.show(quiz_endless.this);
                                    } else {
                                        // With no ad ready a load starts instead, and nothing is
                                        // shown this time.
                                        loadInterstitial();
                                    }
                                }
                            }
                        }
                    } else if (finishRequested == 1) {
                        gameHandler.removeCallbacks(this);
                        roundProgress = finalRoundTarget;
                        endCoinsView.setText(String.valueOf(roundProgress));
                        coins = finalRoundLength;
                        coinsView.setText(String.valueOf(coins));
                        saveCoins();
                        showDoubleCoinsOption();
                        Random r = new Random();
                        int adCount = r.nextInt(5) + 1;
                        if (adCount == 1) {
                            if (adSetting == 0) {
                                if (interstitialAd != null) {
                                    interstitialAd.show(quiz_endless.this);
                                } else {
                                    loadInterstitial();
                                }
                            }
                        }
                        roundRunning = 0;
                        // Clearing the request lets the next payout run normally.
                        finishRequested = 0;
                    }

                }
            }, coinTickDelay);

        } else {
            // Points above the best score earn five coins each, the rest two
            if (continuedGame == 1) {
                // livesDiff counts points since the continue and bestDiff those up to the old
                // record. Example: savedScore 10, bestScore 12 and currentScore 15 give (5 - 2) *
                // 5 + 2 * 2 = 19 coins.
                int livesDiff = currentScore - savedScore;
                int bestDiff = bestScore - savedScore;
                roundLength = (livesDiff - bestDiff) * 5 + bestDiff * 2;
                // Here roundTarget is absolute: startCoins, taken from the end-screen text at
                // continue time, plus the new coins; the loop compares roundProgress against it.
                roundTarget = startCoins + roundLength;
                if (livesDiff <= 10) {
                    // For up to 10 points the whole payout takes about 350 ms per point, e.g. 5
                    // points paying 19 coins tick every 350 * 5 / 19 = 92 ms.
                    coinTickDelay = (350 * livesDiff) / roundLength;
                } else {
                    coinTickDelay = 3500 / roundLength;
                }

                coinsTotal = coins + roundLength;
            } else {
                // Example: score 12 over a record of 10 gives 2 * 5 + 10 * 2 = 30 coins, ticking
                // every 3500 / 30 = 116 ms.
                roundLength = (currentScore - bestScore) * 5 + bestScore * 2;
                roundTarget = roundLength;
                if (currentScore <= 10) {
                    coinTickDelay = (350 * currentScore) / roundLength;
                } else {
                    coinTickDelay = 3500 / roundLength;
                }

                coinsTotal = coins + roundTarget;
            }
            final int finalRoundLength = coinsTotal;
            gameHandler = new Handler();
            gameHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gameHandler.postDelayed(this, coinTickDelay);

                    // Unlike the loop above, the completion work sits in the else branch, so it
                    // runs on the tick after the target is reached.
                    if (finishRequested == 0) {
                        if (roundProgress != roundTarget) {
                            roundProgress += 1;
                            endCoinsView.setText(String.valueOf(roundProgress));
                            coins += 1;
                            coinsView.setText(String.valueOf(coins));
                        } else {
                            gameHandler.removeCallbacks(this);
                            saveCoins();
                            showDoubleCoinsOption();
                            Random r = new Random();
                            int adCount = r.nextInt(5) + 1;
                            if (adCount == 1) {
                                if (adSetting == 0) {
                                    if (interstitialAd != null) {
                                        interstitialAd.show(quiz_endless.this);
                                    } else {
                                        loadInterstitial();
                                    }
                                }
                            }
                            roundRunning = 0;
                        }
                    } else if (finishRequested == 1) {
                        gameHandler.removeCallbacks(this);
                        roundProgress = roundTarget;
                        endCoinsView.setText(String.valueOf(roundProgress));
                        coins = finalRoundLength;
                        coinsView.setText(String.valueOf(coins));
                        saveCoins();
                        showDoubleCoinsOption();
                        Random r = new Random();
                        int adCount = r.nextInt(5) + 1;
                        if (adCount == 1) {
                            if (adSetting == 0) {
                                if (interstitialAd != null) {
                                    interstitialAd.show(quiz_endless.this);
                                } else {
                                    loadInterstitial();
                                }
                            }
                        }
                        roundRunning = 0;
                        finishRequested = 0;
                    }
                }
            }, coinTickDelay);
        }
    }

    /**
     * Counts the end-screen score up from 0, or from savedScore after a continue, to currentScore;
     * whenever the count passes highScore it raises the record by one and shows the new-best
     * badge. At the end it saves the record if the badge is visible, and scoreStopRequested jumps
     * to the final score instead.
     */
    public void startScoreCountdown() {
        scoreTickActive = 1;
        if (continuedGame == 1) {
            if ((currentScore - savedScore) > 10) {
                // Above 10 counted points the count shares about 3.5 s, e.g. 20 points tick every
                // 3500 / 20 = 175 ms; otherwise each point takes 350 ms.
                scoreTickDelay = 3500 / (currentScore - savedScore);
            } else {
                scoreTickDelay = 350;
            }
        } else {
            if (currentScore > 10) {
                scoreTickDelay = 3500 / currentScore;
            } else {
                scoreTickDelay = 350;
            }
        }
        if (continuedGame == 1) {
            scoreCounter = savedScore;
        } else {
            scoreCounter = 0;
        }

        // A local Handler, so this loop stops only through its own removeCallbacks calls.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // As in the coin loop, this repost is cancelled by removeCallbacks(this) when the
                // count ends or a stop is requested.
                handler.postDelayed(this, scoreTickDelay);

                if (scoreStopRequested == 0) {
                    if (scoreCounter != currentScore) {
                        scoreCounter += 1;
                        if (endScoreView != null) {
                            endScoreView.setText(String.valueOf(scoreCounter));
                        }

                        if (scoreCounter > highScore) {
                            newBestView.setVisibility(View.VISIBLE);
                            highScore += 1;
                            endHighScoreView.setText(String.valueOf(highScore));
                        }
                    } else {
                        // The badge stays visible from any earlier tick, so its state records
                        // whether the record was beaten during the count.
                        if (newBestView.getVisibility() == View.VISIBLE) {
                            saveHighScore();
                        }

                        handler.removeCallbacks(this);
                        timerStopFlag = 0;
                        scoreTickActive = 0;
                    }
                } else if (scoreStopRequested == 1) {
                    handler.removeCallbacks(this);
                    endScoreView.setText(String.valueOf(currentScore));

                    // Skipping ahead still applies and saves a new record in one step.
                    if (currentScore > highScore) {
                        newBestView.setVisibility(View.VISIBLE);
                        highScore = currentScore;
                        endHighScoreView.setText(String.valueOf(highScore));
                        saveHighScore();
                    }

                    timerStopFlag = 0;
                    scoreTickActive = 0;
                    scoreStopRequested = 0;
                }
            }
        }, scoreTickDelay);
    }

    /**
     * Reads the ad setting string (default "0") and starts an interstitial load only when it is 0;
     * the payout loops also require 0 before showing one.
     */
    public void loadAdSettings() {
        SharedPreferences settings = getSharedPreferences("MyAd", Context.MODE_PRIVATE);
        if (settings != null) {
            adSetting = Integer.valueOf(settings.getString(adKey, "0"));
            if (adSetting == 0) {
                loadInterstitial();
            }
        }
    }

    /**
     * Offers the rewarded bonus only when an ad is loaded and adRoll came up 1. If the coins
     * earned this game are between 50 and 75 the bonus equals them, doubling the payout; otherwise
     * it is a flat 50. Example: roundProgress 60 gives a 60-coin bonus, 40 gives 50. The single &
     * evaluates both sides, giving the same result as &&.
     */
    public void showDoubleCoinsOption() {
        if (rewardAdReady == 1 & adRoll == 1) {
            if (roundProgress >= 50 & roundProgress <= 75) {
                bonusAmount = roundProgress;
                // The themed getDrawable overload exists from API 21 (Lollipop); earlier versions
                // take the older setBackgroundDrawable call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    doubleCoinsButton.setBackground(getResources().getDrawable(R.drawable.coinsx2, getApplicationContext().getTheme()));
                } else {
                    doubleCoinsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.coinsx2));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    doubleCoinsButton.setBackground(getResources().getDrawable(R.drawable.coinsplus30, getApplicationContext().getTheme()));
                } else {
                    doubleCoinsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.coinsplus30));
                }
                bonusAmount = 50;
            }
            extraCoinsLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Writes the first-use marker when the stored value is "0", which is also the default when the
     * key is absent.
     */
    public void checkFirstUse() {
        SharedPreferences settings = getSharedPreferences(firstUsePrefsName, Context.MODE_PRIVATE);
        if (settings != null) {
            if (settings.getString("firstuse", "0").matches("0")) {
                markFirstUse();
            }
        }
    }

    /**
     * Plays a one-off clip unless muted, replacing any clip that was playing.
     */
    public void playSound(int resId) {
        if (muted == false) {
            stopSound();
            soundPlayer = MediaPlayer.create(this, resId);
            soundPlayer.start();
        }
    }

    /**
     * Runs two animations in sequence: the correct mark grows while the correct sound plays, then
     * shrinks; only when the second ends does the score rise, taps re-enable and the next pair
     * load.
     */
    public void showCorrectAnswer() {
        stopSound();
        resultImageView.setImageDrawable(getResources().getDrawable(R.drawable.correct));
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scalebig);
        anim.reset();
        resultImageView.clearAnimation();
        resultImageView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                resultImageView.setVisibility(View.VISIBLE);
                playSound(R.raw.correct);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Any round clip was stopped above, so the play button returns to its idle icon.
                playPauseButton.setBackgroundResource(R.drawable.play_quiz);
                soundPlaying = 0;

                final Animation anim = AnimationUtils.loadAnimation(quiz_endless.this, R.anim.scalesmall);
                anim.reset();
                resultImageView.clearAnimation();
                resultImageView.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.e("Questcount", "Count" + String.valueOf(questionIndex));
                        resultImageView.setVisibility(View.INVISIBLE);
                        // The point is added only after both animations, so the score shown during
                        // them still excludes this answer.
                        currentScore += 1;
                        scoreView.setText(getString(R.string.score) + " " + String
                                .valueOf(currentScore));
                        answerEnabled = true;
                        carNameTopView.setTextColor(Color.WHITE);
                        carNameBottomView.setTextColor(Color.WHITE);
                        // Each round consumes two entries, so after the first shuffle
                        // questionIndex runs 2, 4, up to 36; at 36 the list is reshuffled and
                        // questionIndex 1 makes loadNextRound read positions 34 and 33.
                        if (questionIndex >= 35) {
                            questionIndex = 1;
                            shuffleQuestions(1);
                        } else {
                            loadNextRound();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }


        });

    }

    /**
     * Parses the stored coin count, which is kept as a string and read as "0" when nothing is
     * saved.
     */
    public void loadCoins() {
        SharedPreferences settings = getSharedPreferences(coinsPrefsName, Context.MODE_PRIVATE);
        if (settings != null) {
            coins = Integer.valueOf(settings.getString("coins", "0"));
        }

    }

    /**
     * Parses the stored premium flag, "0" when nothing is saved.
     */
    public void loadPremium() {
        SharedPreferences settings = getSharedPreferences("MyPremium", Context.MODE_PRIVATE);
        if (settings != null) {
            premium = Integer.valueOf(settings.getString(premiumKey, "0"));
        }
    }

    /**
     * Loads the stored record into both highScore, which rises during the count-up, and bestScore,
     * which stays fixed for the payout formula, then refreshes the score header and the end-screen
     * record.
     */
    public void loadHighScore() {
        SharedPreferences settings = getSharedPreferences(highScorePrefsName, Context.MODE_PRIVATE);
        if (settings != null) {
            highScoreText = settings.getString("highscores", "0");
            highScore = Integer.parseInt(highScoreText);
            bestScore = Integer.parseInt(highScoreText);
            highScoreView.setText(getString(R.string.best_endless) + " " + highScoreText);
            endHighScoreView.setText(highScoreText);
            scoreView.setText(getString(R.string.score) + " " + currentScore);
        }
    }

    /**
     * The default "1" means sound on; only "2" mutes, and the toggle icon is set to match.
     */
    public void loadMuteSetting() {
        SharedPreferences settings = getSharedPreferences(mutePrefsName, Context.MODE_PRIVATE);
        if (settings != null) {
            muteSetting = settings.getString("mute", "1");
            if (muteSetting.equals("2")) {
                muted = true;
                soundToggleButton.setBackground(getResources().getDrawable(R.drawable.soundoff_quiz));
            } else {
                muted = false;
                soundToggleButton.setBackground(getResources().getDrawable(R.drawable.soundon_quiz));
            }
        }
    }

    /**
     * Fades in the score header and bottom text while fading out the start overlay and its play
     * button; the listeners show the header views as the fade-in starts and remove the overlay
     * views after the fade-out ends.
     */
    public void switchOverlay() {
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_fast);
        anim.reset();
        topScoreLayout.clearAnimation();
        topScoreLayout.startAnimation(anim);
        bottomTextView.clearAnimation();
        // One Animation instance drives both views, so they fade in together.
        bottomTextView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topScoreLayout.setVisibility(View.VISIBLE);
                bottomTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        final Animation overlayAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_fast);
        overlayAnim.reset();
        overlayLayout.clearAnimation();
        overlayLayout.startAnimation(overlayAnim);
        playPause2Button.clearAnimation();
        // The same fade-out instance drives the overlay and its button, and its end listener
        // removes both.
        playPause2Button.startAnimation(overlayAnim);
        overlayAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overlayLayout.setVisibility(View.GONE);
                playPause2Button.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Resumes after a game over without resetting the score: hides the end and continue screens,
     * makes the current record the new payout threshold, reshuffles and loads a fresh first round,
     * and stores startCoins and savedScore so the next end screen pays only for points scored
     * after this call.
     */
    public void continueGame() {
        scoreView.setText(getString(R.string.score) + " " + String.valueOf(currentScore));
        resultImageView.setVisibility(View.INVISIBLE);
        continueLayout.setVisibility(View.GONE);
        highScoreView.setText(getString(R.string.best_endless) + " " + String.valueOf(highScore));
        // The score count-up may have raised highScore, so bestScore follows it and later points
        // are judged against the updated record.
        bestScore = highScore;
        shuffleQuestions(0);

        // Reloads coins from preferences, where the payout and any continue cost have already been
        // saved.
        loadCoins();
        endScreenLayout.setVisibility(View.GONE);
        continuedGame = 1;
        // The end-screen coin counter is the source of startCoins, so it holds the coins earned so
        // far this game.
        startCoins = Integer.parseInt(endCoinsView.getText().toString());
        savedScore = currentScore;

        extraCoinsLayout.setVisibility(View.GONE);

        newBestView.setVisibility(View.INVISIBLE);
        // Hiding the finish button leaves no way back to the continue screen until a new game
        // shows it again.
        finishButton.setVisibility(View.GONE);
    }


    /**
     * Back first closes the continue screen. With a score of 0 it returns to the main activity.
     * During a game (end screen GONE) it asks for confirmation; on the end screen it leaves only
     * when no payout, count-up or bonus loop is running, and otherwise only sets their skip flags
     * so a later press can leave.
     */
    @Override
    public void onBackPressed() {
        if (continueLayout.getVisibility() == View.VISIBLE) {
            continueLayout.setVisibility(View.GONE);
        } else {
            Intent intent;
            if (currentScore > 0) {
                if (!(endScreenLayout.getVisibility() == View.GONE)) {
                    // The single & evaluates all three comparisons; the result is true only when
                    // every loop is idle.
                    boolean flag = rewardPending == 0 & roundRunning == 0 & scoreTickActive == 0;
                    if (flag) {
                        intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        if (scoreTickActive == 1) {
                            scoreStopRequested = 1;
                        }
                        if (roundRunning == 1) {
                            finishRequested = 1;
                        }
                        if (rewardPending == 1) {
                            rewardInstant = 1;
                        }
                    }
                } else {
                    leaveLayout.setVisibility(View.VISIBLE);
                }
            } else {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Starts both ad loads, binds the views, sets the starting visibility (game and start overlay
     * shown, end screen and header hidden) and wires all listeners; preferences and the first
     * round load in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        loadRewardedAd();
        loadContinueInterstitial();

        gameLayout = findViewById(R.id.ly_game);
        endScreenLayout = findViewById(R.id.ly_endscreen);
        playPause2Button = findViewById(R.id.play_pause2);
        topScoreLayout = findViewById(R.id.top_score_best);
        overlayLayout = findViewById(R.id.endless_overlay);
        bottomTextView = findViewById(R.id.text_bottom_endless);

        gameLayout.setVisibility(View.VISIBLE);
        endScreenLayout.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.VISIBLE);
        topScoreLayout.setVisibility(View.INVISIBLE);
        bottomTextView.setVisibility(View.INVISIBLE);

        coinsView = findViewById(R.id.endcoins);
        soundToggleButton = findViewById(R.id.imageButton3);
        endCoinsView = findViewById(R.id.end_coins);
        endScoreView = findViewById(R.id.end_score);
        endHighScoreView = findViewById(R.id.end_highscore);
        bonusView = findViewById(R.id.bonus50);
        extraCoinsLayout = findViewById(R.id.extracoinsend);
        doubleCoinsButton = findViewById(R.id.doublecoins);
        newBestView = findViewById(R.id.newbest);
        continueLayout = findViewById(R.id.ly_continue);
        leaveLayout = findViewById(R.id.leavescreen);
        bottomLayout = findViewById(R.id.layoutbottom);
        topLayout = findViewById(R.id.layouttop);
        leaveButton = findViewById(R.id.leave);
        stayButton = findViewById(R.id.stay);
        continueCoinsButton = findViewById(R.id.continuecoins);
        continueCoins2Button = findViewById(R.id.continuecoins2);
        continueWatchAdButton = findViewById(R.id.continuewathad);
        closeContinueButton = findViewById(R.id.closecontinue);
        carNameTopView = findViewById(R.id.Carnametop);
        carNameBottomView = findViewById(R.id.carnamebottom);
        carImageTopView = findViewById(R.id.imageView18);
        carImageBottomView = findViewById(R.id.imageView19);
        highScoreView = findViewById(R.id.highscore);
        resultImageView = findViewById(R.id.imageView49);
        scoreView = findViewById(R.id.score);
        playPauseButton = findViewById(R.id.play_pause);
        homeButton = findViewById(R.id.button21);
        newGameButton = findViewById(R.id.button22);
        finishButton = findViewById(R.id.button20);

        // Toggles the round clip: starts soundResId and shows the pause icon, or stops it and
        // shows the play icon, with the completion listener restoring the play icon. This path
        // plays without checking muted, which only playSound consults.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundPlaying == 0) {
                    stopSound();
                    soundPlayer = MediaPlayer.create(quiz_endless.this, soundResId);
                    soundPlayer.start();
                    soundPlaying = 1;
                    playPauseButton.setBackgroundResource(R.drawable.pause_quiz);
                    soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            playPauseButton.setBackgroundResource(R.drawable.play_quiz);
                            soundPlaying = 0;
                        }
                    });
                    // A toast warns when the music stream's volume is 0.
                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
                        Toast.makeText(quiz_endless.this, getString(R.string.volume), Toast.LENGTH_SHORT).show();
                } else if (soundPlaying == 1) {
                    stopSound();
                    playPauseButton.setBackgroundResource(R.drawable.play_quiz);
                    soundPlaying = 0;
                }
            }
        });

        // Same toggle for the overlay button, which also calls switchOverlay and sets the icon on
        // both play buttons.
        playPause2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchOverlay();
                if (soundPlaying == 0) {
                    stopSound();
                    soundPlayer = MediaPlayer.create(quiz_endless.this, soundResId);
                    soundPlayer.start();
                    soundPlaying = 1;
                    playPause2Button.setBackgroundResource(R.drawable.pause_quiz);
                    playPauseButton.setBackgroundResource(R.drawable.pause_quiz);
                    soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            playPauseButton.setBackgroundResource(R.drawable.play_quiz);
                            playPause2Button.setBackgroundResource(R.drawable.play_quiz);
                            soundPlaying = 0;
                        }
                    });
                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
                        Toast.makeText(quiz_endless.this, getString(R.string.volume), Toast.LENGTH_SHORT).show();
                } else if (soundPlaying == 1) {
                    stopSound();
                    playPauseButton.setBackgroundResource(R.drawable.play_quiz);
                    playPause2Button.setBackgroundResource(R.drawable.play_quiz);
                    soundPlaying = 0;
                }
            }
        });

        // The top half answers for the top entry, which is correct when answerType is 1.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answerEnabled) {
                    answerEnabled = false;
                    carNameTopView.setTextColor(Color.GRAY);
                    if (answerType == 1) {
                        showCorrectAnswer();
                    } else {
                        showWrongAnswer();
                    }
                }
            }
        });

        // The bottom half answers for the bottom entry, which is correct when answerType is 2.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answerEnabled) {
                    answerEnabled = false;
                    carNameBottomView.setTextColor(Color.GRAY);
                    if (answerType == 2) {
                        showCorrectAnswer();
                    } else {
                        showWrongAnswer();
                    }
                }
            }
        });

        // The end-screen buttons ignore taps while gameStarted is 1. When any loop is busy the
        // first press only asks it to finish at once; a later press, once all loops are idle,
        // performs the action.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameStarted == 0) {
                    boolean flag = scoreTickActive == 0 & roundRunning == 0 & rewardPending == 0;
                    if (flag) {
                        Intent intent = new Intent(quiz_endless.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        if (scoreTickActive == 1) {
                            scoreStopRequested = 1;
                        }
                        if (roundRunning == 1) {
                            finishRequested = 1;
                        }
                        if (rewardPending == 1) {
                            rewardInstant = 1;
                        }
                    }
                }
            }
        });

        // Saves a beaten record, resets the score, index, continue state and end-screen counters,
        // reloads record and coins, and loads a fresh first round; it also rerolls adRoll and
        // requests a rewarded ad if none is ready.
        newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameStarted == 0) {
                    boolean flag = scoreTickActive == 0 & roundRunning == 0 & rewardPending == 0;
                    if (flag) {
                        if (currentScore > highScore) {
                            highScore = currentScore;
                            saveHighScore();
                        }

                        currentScore = 0;
                        questionIndex = 1;
                        continuedGame = 0;

                        // loadHighScore resets bestScore to the saved record, so the next payout
                        // compares against it.
                        loadHighScore();
                        loadCoins();
                        shuffleQuestions(0);
                        scoreView.setText(getString(R.string.score) + " 0");
                        resultImageView.setVisibility(View.INVISIBLE);
                        endScreenLayout.setVisibility(View.GONE);
                        gameStarted = 1;

                        endCoinsView.setText("0");
                        endScoreView.setText("0");
                        roundProgress = 0;
                        scoreCounter = 0;
                        newBestView.setVisibility(View.INVISIBLE);
                        finishButton.setVisibility(View.VISIBLE);
                        if (rewardAdReady != 1) {
                            loadRewardedAd();
                        }
                        Random r = new Random();
                        int randomNumber = r.nextInt(2) + 1;
                        adRoll = randomNumber;
                        extraCoinsLayout.setVisibility(View.GONE);
                    } else {
                        if (scoreTickActive == 1) {
                            scoreStopRequested = 1;
                        }
                        if (roundRunning == 1) {
                            finishRequested = 1;
                        }
                        if (rewardPending == 1) {
                            rewardInstant = 1;
                        }
                    }
                }
            }
        });

        // Leads to continuing: premium users continue at once, others get the continue screen with
        // its coin and ad options.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameStarted == 0) {
                    boolean flag = scoreTickActive == 0 & roundRunning == 0 & rewardPending == 0;
                    if (flag) {
                        if (premium == 0) {
                            continueLayout.setVisibility(View.VISIBLE);
                        } else if (premium == 1) {
                            continueGame();
                        }
                    } else {
                        if (scoreTickActive == 1) {
                            scoreStopRequested = 1;
                        }
                        if (roundRunning == 1) {
                            finishRequested = 1;
                        }
                        if (rewardPending == 1) {
                            rewardInstant = 1;
                        }
                    }
                }
            }
        });


        // Flips muted and persists it right away.
        soundToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!muted) {
                    muted = true;
                    soundToggleButton.setBackground(getResources().getDrawable(R.drawable.soundoff_quiz));
                } else {
                    muted = false;
                    soundToggleButton.setBackground(getResources().getDrawable(R.drawable.soundon_quiz));
                }
                saveMuteSetting();
            }
        });

        // Shows the rewarded ad; the reward callback only sets rewardEarned, and the coins are
        // paid when the ad is dismissed, in the callback installed by showRewardedAd.
        doubleCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedAd != null) {
                    rewardedAd.show(quiz_endless.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                            rewardItem.getType();
                            rewardItem.getAmount();
                            rewardEarned = 1;
                        }
                    });
                } else {
                    Toast.makeText(quiz_endless.this, getString(R.string.noad), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Continuing costs 4 coins, and the new count is saved before continueGame, which reloads
        // coins from preferences.
        continueCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (coins >= 4) {
                    coins -= 4;
                    coinsView.setText(String.valueOf(coins));
                    saveCoins();
                    continueGame();
                } else {
                    Toast.makeText(quiz_endless.this, getString(R.string.notenoughcoins), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same 4-coin continue, visible instead of the other coin button when no continue ad
        // loaded.
        continueCoins2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (coins >= 4) {
                    coins -= 4;
                    coinsView.setText(String.valueOf(coins));
                    saveCoins();
                    continueGame();
                } else {
                    Toast.makeText(quiz_endless.this, getString(R.string.notenoughcoins), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shows the continue ad, and continueGame runs from its on-shown callback; with no ad
        // loaded it starts a load whose success shows this button again.
        continueWatchAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (premium == 0) {
                    if (continueInterstitialAd != null) {
                        continueInterstitialAd.show(quiz_endless.this);
                    } else {
                        loadContinueInterstitial();
                    }
                }
            }
        });

        closeContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the continue screen; the end screen stays as it was.
                continueLayout.setVisibility(View.GONE);
            }
        });

        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving starts the main activity without saving anything further.
                Intent intent = new Intent(quiz_endless.this, MainActivity.class);
                startActivity(intent);
            }
        });

        stayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Staying only hides the confirmation; the round continues.
                leaveLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Stops a playing clip when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (soundPlayer != null && soundPlayer.isPlaying()) {
            stopSound();
        }
    }

    /**
     * Resets the play icon and flag, since onPause may have stopped the clip.
     */
    @Override
    protected void onResume() {
        super.onResume();

        playPauseButton.setBackgroundResource(R.drawable.play_quiz);
        soundPlaying = 0;
    }


    /**
     * Reloads every preference each time the activity becomes visible; the initialized guard
     * shuffles and loads the first round only once, so returning from the background keeps the
     * current pair.
     */
    @Override
    protected void onStart() {
        super.onStart();

        loadMuteSetting();
        loadCoins();
        loadAdSettings();
        loadHighScore();
        loadPremium();
        checkFirstUse();
        if (initialized == 0) {
            initialized = 1;
            shuffleQuestions(0);
        }
    }

    /**
     * Releases the player without calling stop(); nulling it makes later stopSound calls no-ops.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    /**
     * Requests a rewarded ad; on success it stores the ad, marks it ready, rolls adRoll and
     * installs its full-screen callbacks, and on failure the field is cleared.
     */
    public void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.rewarded.RewardedAd.load(this, getString(R.string.rewardedadid), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("RewardedX", loadAdError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d("RewardedX", "Ad was loaded.");
                        rewardAdReady = 1;

                        Random r = new Random();
                        int randomNumber = r.nextInt(2) + 1;
                        adRoll = randomNumber;

                        // showRewardedAd installs the full-screen callbacks; the ad appears only
                        // when the bonus button is tapped.
                        showRewardedAd();
                    }
                });
    }

    /**
     * Shows the end screen and starts both count-up loops only when its fade-in ends, so the
     * counting is visible from the start.
     */
    public void fadeInEndScreen() {
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in2);
        anim.reset();
        endScreenLayout.setVisibility(View.VISIBLE);
        endScreenLayout.clearAnimation();
        endScreenLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startCoinCountdown();
                startScoreCountdown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * On success shows the watch-ad and first coin button and hides the second coin button, on
     * failure the reverse, so after either outcome the continue screen offers one coin button.
     */
    public void loadContinueInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitialidcontinue), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                continueInterstitialAd = null;
                continueWatchAdButton.setVisibility(View.GONE);
                continueCoinsButton.setVisibility(View.GONE);
                continueCoins2Button.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                continueInterstitialAd = interstitialAd;
                Log.i("TAG", "onAdLoaded");
                continueWatchAdButton.setVisibility(View.VISIBLE);
                continueCoinsButton.setVisibility(View.VISIBLE);
                continueCoins2Button.setVisibility(View.GONE);
                // Installs the show callbacks right away so the button tap can show the ad.
                showContinueAd();
            }
        });
    }

    /**
     * Loads the end-of-payout interstitial and installs its callbacks once loaded; on failure the
     * field is cleared so the payout loops start a fresh load.
     */
    public void loadInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitialid), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i("TAG", "onAdLoaded");
                showInterstitial();
            }
        });
    }

    /**
     * Takes the next two shuffled entries for the top and bottom, advancing questionIndex by two,
     * then picks the correct slot and sound array as loadFirstRound does. Example: from
     * questionIndex 2 it reads positions 33 and 32 of 36 and leaves questionIndex at 4.
     */
    public void loadNextRound() {
        questionIndex += 1;

        carIndex = shuffledIndexes.get(shuffledIndexes.size() - questionIndex);
        topCarName = getResources().getStringArray(R.array.car_names)[carIndex];
        carNameTopView.setText(topCarName);
        carImageTopView.setImageDrawable(getResources().getDrawable(getResources().obtainTypedArray(R.array.car_pictures).getResourceId(carIndex, R.drawable.ars125p)));

        questionIndex += 1;

        carIndex = shuffledIndexes.get(shuffledIndexes.size() - questionIndex);
        bottomCarName = getResources().getStringArray(R.array.car_names)[carIndex];
        carNameBottomView.setText(bottomCarName);
        carImageBottomView.setImageDrawable(getResources().getDrawable(getResources().obtainTypedArray(R.array.car_pictures).getResourceId(carIndex, R.drawable.ars125p)));

        Random rand = new Random();
        int correct = rand.nextInt(2) + 1;
        int sound = rand.nextInt(2) + 1;
        if (correct == 1) {
            if (sound == 1) {
                // questionIndex - 1 is the top entry's position, because carIndex holds the bottom
                // one.
                soundResId = getResources().obtainTypedArray(R.array.sounds_st).getResourceId(shuffledIndexes.get(shuffledIndexes.size() - (questionIndex - 1)), R.raw.a155v6acc);
            }
            if (sound == 2) {
                soundResId = getResources().obtainTypedArray(R.array.sounds_acc).getResourceId(shuffledIndexes.get(shuffledIndexes.size() - (questionIndex - 1)), R.raw.a155v6acc);
            }
            answerType = 1;
        }
        if (correct == 2) {
            if (sound == 1) {
                soundResId = getResources().obtainTypedArray(R.array.sounds_st).getResourceId(carIndex, R.raw.a155v6st);
            }
            if (sound == 2) {
                soundResId = getResources().obtainTypedArray(R.array.sounds_acc).getResourceId(carIndex, R.raw.a155v6st);
            }
            answerType = 2;
        }

        // Logs which slot is correct for each new round.
        Log.e("Answer", "Correct: " + answerType);
    }

    /**
     * clear() empties the whole coins file before writing, so it holds only the coins key; apply()
     * writes in the background.
     */
    public void saveCoins() {
        SharedPreferences settings = getSharedPreferences(coinsPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.putString("coins", String.valueOf(coins));
        editor.apply();
    }

    /**
     * Stores "1" as the first-use marker, clearing the file first like the other save methods.
     */
    public void markFirstUse() {
        SharedPreferences settings = getSharedPreferences(firstUsePrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.putString("firstuse", "1");
        editor.apply();
    }

    /**
     * Stores highScore as a string; callers raise highScore before calling.
     */
    public void saveHighScore() {
        SharedPreferences settings = getSharedPreferences(highScorePrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.putString("highscores", String.valueOf(highScore));
        editor.apply();
    }

    /**
     * Maps the muted flag to its stored form, "1" for sound on and "2" for muted, then replaces
     * the file contents.
     */
    public void saveMuteSetting() {
        if (muted == false) {
            muteSetting = "1";
        } else {
            muteSetting = "2";
        }

        SharedPreferences settings = getSharedPreferences(mutePrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.putString("mute", muteSetting);

        editor.apply();
    }

    /**
     * Installs callbacks on the loaded rewarded ad. Once shown, the offer is used up. On
     * dismissal, if the reward was earned, it pays bonusAmount one coin per tick over about 2.5 s,
     * with rewardPending holding the end-screen buttons and rewardInstant skipping to the final
     * totals, then loads the next rewarded ad.
     */
    public void showRewardedAd() {
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("RewardedX", "Ad was dismissed.");
                rewardedAd = null;

                if (rewardEarned == 1) {
                    rewardPending = 1;
                    rewardEarned = 0;
                    bonusView.setText("+" + String.valueOf(bonusAmount));
                    bonusView.setVisibility(View.VISIBLE);
                    // Final totals captured before counting, so a skip lands on the same numbers
                    // as a full count.
                    final int finalRoundTarget = roundProgress + bonusAmount;
                    final int finalBonusLength = coins + bonusAmount;
                    final Handler handler = new Handler();
                    // Example: a 60-coin bonus ticks every 2500 / 60 = 41 ms.
                    bonusTickDelay = 2500 / bonusAmount;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.postDelayed(this, bonusTickDelay);

                            if (rewardInstant == 0) {
                                // bonusAmount counts down as it is paid, so it reaches 0 exactly
                                // when the bonus is fully added.
                                if (!(bonusAmount == 0)) {
                                    bonusAmount -= 1;
                                    bonusView.setText("+" + String.valueOf(bonusAmount));
                                    roundProgress += 1;
                                    endCoinsView.setText(String.valueOf(roundProgress));
                                    coins += 1;
                                    coinsView.setText(String.valueOf(coins));
                                } else {
                                    handler.removeCallbacks(this);
                                    bonusView.setVisibility(View.GONE);
                                    saveCoins();
                                    rewardPending = 0;
                                    rewardInstant = 0;
                                }
                            } else if (rewardInstant == 1) {
                                handler.removeCallbacks(this);
                                coins = finalBonusLength;
                                roundProgress = finalRoundTarget;
                                endCoinsView.setText(String.valueOf(finalRoundTarget));
                                coinsView.setText(String.valueOf(coins));
                                bonusView.setVisibility(View.GONE);
                                saveCoins();
                                rewardPending = 0;
                                rewardInstant = 0;
                            }
                        }
                    }, bonusTickDelay);
                }
                // The next load starts on every dismissal, whether or not the reward was earned.
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                Log.d("RewardedX", "Ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("RewardedX", "Ad was shown.");
                // Clearing rewardAdReady and hiding the offer stops this ad being offered again,
                // and the reroll sets the odds for the next one.
                rewardAdReady = 0;
                rewardEarned = 0;
                extraCoinsLayout.setVisibility(View.GONE);
                Random r = new Random();
                int randomNumber = r.nextInt(2) + 1;
                adRoll = randomNumber;
            }
        });
    }

    /**
     * Installs callbacks on the continue interstitial; the game continues as soon as the ad is
     * shown, not when it is dismissed.
     */
    public void showContinueAd() {
        continueInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                continueInterstitialAd = null;
                Log.d("TAG", "The ad was shown.");
                loadContinueInterstitial();
                // A fresh load is pending, so only the second coin button is shown until that load
                // succeeds.
                continueWatchAdButton.setVisibility(View.GONE);
                continueCoinsButton.setVisibility(View.GONE);
                continueCoins2Button.setVisibility(View.VISIBLE);
                continueGame();
            }
        });
    }
}
