/*
 * Drives the endless quiz screen through whole games. Each round shows two bike names and plays
 * one bike's sound. A right pick scores and deals a new round, and a wrong pick ends the game and
 * pays coins into MyCoins while the best score goes to Myhighscore. Tests set the activity's
 * fields (answerType, currentScore, coins, continuedGame) directly to build cases. They move time
 * forward with idle so the delayed end screen and coin countdown can finish before stored values
 * are checked.
 */
package com.melvino.motorcyclesounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class QuizTest extends AppTest {

    /**
     * Every test reads the first round only after these 100 ms of idle time that follow setup.
     */
    private quiz_endless start() {
        quiz_endless quiz = Robolectric.buildActivity(quiz_endless.class).setup().get();
        idle(100);
        return quiz;
    }

    private static String text(quiz_endless quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /**
     * answerType 1 marks the top bike as the one playing: with answerType 1 a right answer clicks
     * top and a wrong one clicks bottom, and with any other value the sides swap.
     */
    private static void answer(quiz_endless quiz, boolean right) {
        boolean top = (quiz.answerType == 1) == right;
        quiz.findViewById(top ? R.id.layouttop : R.id.layoutbottom).performClick();
    }

    /**
     * The balance is stored before the screen starts so the game loads it; after the wrong answer,
     * 5 s of idle brings up the end screen.
     */
    private quiz_endless endedGame(int coins) {
        prefs("MyCoins").edit().putString("coins", String.valueOf(coins)).commit();
        quiz_endless quiz = start();
        answer(quiz, false);
        idle(5000);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ly_endscreen).getVisibility());
        return quiz;
    }

    @Test
    public void aRoundDealsTwoDifferentBikesAndPlaysOneOfTheirSounds() {
        quiz_endless quiz = start();
        List<String> names = Arrays.asList(app.getResources().getStringArray(R.array.car_names));
        String top = text(quiz, R.id.Carnametop);
        String bottom = text(quiz, R.id.carnamebottom);
        assertNotEquals(top, bottom);
        // car_names, sounds_st and sounds_acc share indexes, so the playing name's index picks its
        // two possible sounds.
        int playing = names.indexOf(quiz.answerType == 1 ? top : bottom);
        TypedArray st = app.getResources().obtainTypedArray(R.array.sounds_st);
        TypedArray acc = app.getResources().obtainTypedArray(R.array.sounds_acc);
        assertTrue(quiz.soundResId == st.getResourceId(playing, 0) || quiz.soundResId == acc.getResourceId(playing, 0));
        quiz.findViewById(R.id.play_pause2).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(quiz.soundPlayer).getState());
        idle(500);
        assertEquals(View.GONE, quiz.findViewById(R.id.endless_overlay).getVisibility());
    }

    @Test
    public void aRightAnswerScoresAndAWrongOneEndsThePaidGame() {
        quiz_endless quiz = start();
        String top = text(quiz, R.id.Carnametop);
        answer(quiz, true);
        idle(1000);
        assertEquals("Score 1", text(quiz, R.id.score));
        assertNotEquals(top, text(quiz, R.id.Carnametop));
        answer(quiz, false);
        idle(2500);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ly_endscreen).getVisibility());
        idle(5000);
        // One point pays 5 here, the rate for points above the best, and the score of 1 then
        // becomes the stored best.
        assertEquals("5", text(quiz, R.id.end_coins));
        assertEquals("5", prefs("MyCoins").getString("coins", null));
        assertEquals("1", prefs("Myhighscore").getString("highscores", null));
    }

    /**
     * Worked payouts: with a best of 10, a score of 4 pays 4 × 2 = 8; with a best of 2, two points
     * pay 2 each and the two above the best pay 5 each, so 4 + 10 = 14.
     */
    @Test
    public void coinsPayTwoAPointAndFiveAPointAboveTheBest() {
        prefs("Myhighscore").edit().putString("highscores", "10").commit();
        quiz_endless quiz = start();
        quiz.currentScore = 4;
        quiz.startCoinCountdown();
        idle(3000);
        assertEquals("8", prefs("MyCoins").getString("coins", null));

        prefs("Myhighscore").edit().putString("highscores", "2").commit();
        // Coins are reset so the second payout is read on its own.
        prefs("MyCoins").edit().putString("coins", "0").commit();
        quiz = start();
        quiz.currentScore = 4;
        quiz.startCoinCountdown();
        idle(3000);
        assertEquals("14", prefs("MyCoins").getString("coins", null));
    }

    @Test
    public void afterAContinueTheCoinsCountAtTheirOwnPace() {
        prefs("Myhighscore").edit().putString("highscores", "10").commit();
        quiz_endless quiz = start();
        quiz.continuedGame = 1;
        quiz.savedScore = 2;
        quiz.currentScore = 8;
        // With these values the payout ends at 12, less than the 16 that a plain score of 8 pays
        // under the rule above, and it is still counting after 1 s.
        quiz.startCoinCountdown();
        idle(1000);
        assertTrue(quiz.coins < 12);
        idle(4000);
        assertEquals("12", prefs("MyCoins").getString("coins", null));
    }

    @Test
    public void continueIsFreeWithPremiumElseCostsFourCoinsOrAnAd() {
        quiz_endless quiz = endedGame(3);
        quiz.findViewById(R.id.button20).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ly_continue).getVisibility());
        // With 3 coins the coin button only shows the notenoughcoins toast; the check reads the
        // coins field, so setting it to 4 is enough for the next click to spend all four.
        quiz.findViewById(R.id.continuecoins).performClick();
        assertEquals(app.getString(R.string.notenoughcoins), ShadowToast.getTextOfLatestToast());
        quiz.coins = 4;
        quiz.findViewById(R.id.continuecoins).performClick();
        assertEquals("0", prefs("MyCoins").getString("coins", null));
        assertEquals(View.GONE, quiz.findViewById(R.id.ly_endscreen).getVisibility());

        quiz = endedGame(0);
        quiz.findViewById(R.id.button20).performClick();
        // Choosing the ad also closes the end screen.
        quiz.findViewById(R.id.continuewathad).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.ly_endscreen).getVisibility());

        prefs("MyPremium").edit().putString("premium", "1").commit();
        quiz = endedGame(0);
        // With premium stored, continue skips the choice panel and resumes straight away.
        quiz.findViewById(R.id.button20).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.ly_continue).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.ly_endscreen).getVisibility());
    }

    @Test
    public void newGameHomeLeaveAndMute() {
        quiz_endless quiz = endedGame(0);
        quiz.findViewById(R.id.button22).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.ly_endscreen).getVisibility());
        assertEquals("Score 0", text(quiz, R.id.score));
        answer(quiz, true);
        idle(1000);
        // Back during play opens the leave panel instead of closing the screen; stay hides it, and
        // leave starts MainActivity.
        quiz.onBackPressed();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.leavescreen).getVisibility());
        quiz.findViewById(R.id.stay).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.leavescreen).getVisibility());
        quiz.findViewById(R.id.leave).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        quiz = endedGame(0);
        quiz.findViewById(R.id.button21).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        // The mute button stores its state under mute in Mutequiz.
        quiz.findViewById(R.id.imageButton3).performClick();
        assertEquals("2", prefs("Mutequiz").getString("mute", null));
    }
}
