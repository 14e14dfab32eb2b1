/*
 * Robolectric tests that drive StartActivity, GameActivity and TutorialActivity through clicks on
 * views found by their text. The main looper is idled by hand, so card timing and dialogs advance
 * only when a test calls idle. The stub ads and analytics classes leave log lines that the tests
 * look for, and a local LeaderboardServer receives the high score that Parse saves. The best
 * streak is shared state: start seeds it under "hs" in myAppPrefs, and the game screen and later
 * start screens read it. Game tests call open, then play, then answer, in that order.
 */
package com.alvatra.count.countexpert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import leaderboard.LeaderboardServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The three screens, tried from the start screen as a player would. */
@RunWith(RobolectricTestRunner.class)
public class CountExpertTest {
    static final int OK = AlertDialog.BUTTON_POSITIVE, NO = AlertDialog.BUTTON_NEGATIVE;

    /**
     * Matches views whose text contains the given text, ignoring case, and takes the first; get(0)
     * throws IndexOutOfBoundsException when nothing matches.
     */
    static View view(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Needs an exact match on the message, whatever its tag, such as the stub InterstitialAd's
     * "interstitial shown".
     */
    static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(message));
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; idle(0) runs
     * only what is already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static StartActivity start(int best) {
        // Uses commit, not apply, so the best streak is on disk before StartActivity is created
        // and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE).edit().putInt("hs", best).commit();
        return Robolectric.setupActivity(StartActivity.class);
    }

    /** Presses a button of the start screen and opens the screen that it starts. */
    static <T extends Activity> T open(Class<T> screen, String button, int best) {
        StartActivity start = start(best);
        view(start, button).performClick();
        // The shadow only records the intent and does not launch it, so the screen is built from
        // that same intent below and receives its extras.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Plays a Hard round, checks its cards, count and question, and gives the card indexes shown. */
    static List<Integer> play(GameActivity game) {
        View start = view(game, "Start");
        start.performClick();
        assertEquals(View.INVISIBLE, start.getVisibility());
        ImageView card = game.findViewById(R.id.imageView3);
        List<Integer> shown = new ArrayList<>();
        int count = 0;
        // Start showing again marks the end of the round.
        while (start.getVisibility() != View.VISIBLE) {
            // Steps of 500 ms match the Hard pace: levelsShowCardsAtTheirPace finds Easy, Medium
            // and Hard at 2000 >> level, that is 2000, 1000 and 500 ms.
            idle(500);
            if (card.getVisibility() == View.VISIBLE) {
                int index = 0;
                // Finds the card's position in game.imgs by comparing resource ids.
                while (game.imgs.getResourceId(index, 0) != shadowOf(card.getDrawable()).getCreatedFromResId())
                    index++;
                // Each card is seen in only one step and is never dealt twice in the same round.
                assertFalse(shown.contains(index));
                shown.add(index);
                // Positions 0 to 19 lower the count by one, 20 to 33 leave it, and 34 and up raise
                // it; so a round of 19, 20 and 34 counts -1 + 0 + 1 = 0.
                count += index < 20 ? -1 : index > 33 ? 1 : 0;
            }
        }
        assertTrue(shown.size() >= 4 && shown.size() <= 13);
        assertEquals(count, game.count);
        assertEquals("What is the count?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        return shown;
    }

    /**
     * Takes an Object so that both ints and strings can be typed; idle(0) then runs the toast or
     * the next dialog that the click posted.
     */
    static void answer(Object text, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text.toString());
        dialog.getButton(button).performClick();
        idle(0);
    }

    @Test
    public void startScreenHidesBarLoadsAdsTracksAndShowsInterstitialOnPause() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        assertFalse(controller.get().getSupportActionBar().isShowing());
        // The name "tracker" comes from the stub GoogleAnalytics, which names each Tracker by its
        // resource entry name.
        assertTrue(logged("banner loaded") && logged("tracker tracker: auto activity tracking true"));
        assertTrue(controller.get().onCreateOptionsMenu(new RoboMenu(controller.get())));
        assertFalse(logged("interstitial shown"));
        controller.pause();
        assertTrue(logged("interstitial shown"));
    }

    @Test
    public void bestStreakShowsOnlyAboveZero() {
        assertEquals("Best streak is: 4", text(start(4), R.id.textView6));
        assertEquals("No best streak yet", text(start(0), R.id.textView6));
    }

    @Test
    public void levelsShowCardsAtTheirPace() {
        String[] levels = {"Easy", "Medium", "Hard"};
        for (int level = 0; level < 3; level++) {
            GameActivity game = open(GameActivity.class, levels[level], 0);
            view(game, "Start").performClick();
            // Waits one ms short of the first card: 1999, 999 and 499 ms for Easy, Medium and
            // Hard, so the card is hidden there and shown one ms later.
            idle((2000 >> level) - 1);
            assertFalse(game.findViewById(R.id.imageView3).isShown());
            idle(1);
            assertTrue(game.findViewById(R.id.imageView3).isShown());
        }
    }

    @Test
    public void leaderboardIsComingSoon() {
        view(start(0), "Leaderboard").performClick();
        assertEquals("Coming soon.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialTellsTheCardColours() {
        assertTrue(view(open(TutorialActivity.class, "Tutorial", 0), "a blue card raises it by one").isShown());
    }

    @Test
    public void gameScreenShowsInterstitialOnPauseAndLeavesNoRoundBehind() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("level", 1)).setup();
        view(game.get(), "Start").performClick();
        game.pause();
        assertTrue(logged("interstitial shown"));
        // Idles 20 s after destroy; any callback still queued by the round must not post the
        // question dialog.
        game.stop().destroy();
        idle(20000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void roundsAreCountedByTheRuleAtEachGroupEdge() {
        GameActivity game = open(GameActivity.class, "Hard", 0);
        assertEquals("Count Expert", game.getSupportActionBar().getTitle());
        // These are the positions on each side of play's two group edges; up to 100 rounds are
        // played until every one has been dealt.
        List<Integer> edges = Arrays.asList(19, 20, 33, 34), seen = new ArrayList<>();
        for (int round = 0; round < 100 && !seen.containsAll(edges); round++)
            seen.addAll(play(game));
        assertTrue(seen.containsAll(edges));
    }

    @Test
    public void answersGrowOrEndTheStreak() {
        GameActivity game = open(GameActivity.class, "Hard", 5);
        play(game);
        answer(game.count, OK);
        assertEquals("Congrats your streak is 1", ShadowToast.getTextOfLatestToast());
        assertEquals("Previous count was: " + game.count, text(game, R.id.textView5));
        play(game);
        // An empty answer only warns and clears the previous count; the streak of 1 is carried
        // into the next round.
        answer("", OK);
        assertEquals("Please enter a valid number.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(game, R.id.textView5));
        play(game);
        answer(game.count + 1, OK);
        assertEquals("Your streak ended at 1", ShadowToast.getTextOfLatestToast());
        assertEquals("Previous count was: " + game.count, text(game, R.id.textView5));
        // With a best of 5, ending a streak of 1 opens no High Score dialog, so the latest dialog
        // is still the question and "hs" stays 5.
        assertEquals("What is the count?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(0, game.streak);
        assertEquals(5, game.mPrefs.getInt("hs", 0));
    }

    @Test
    public void missBeatingBestSavesItAndNoResetsTheStreak() {
        GameActivity game = open(GameActivity.class, "Hard", 0);
        play(game);
        answer(game.count, OK);
        play(game);
        answer(game.count - 1, OK);
        // A streak of 1 beats a best of 0, so the wrong answer opens High Score instead of ending
        // quietly.
        assertEquals("High Score!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        answer("", NO);
        assertEquals(0, game.streak);
        // A fresh start screen shows that pressing No still saved 1 as the best.
        assertEquals("Best streak is: 1", text(Robolectric.setupActivity(StartActivity.class), R.id.textView6));
    }

    @Test
    public void okSubmitsTheHighScoreToTheLeaderboard() throws Exception {
        String setting = RuntimeEnvironment.getApplication().getString(R.string.parse_server);
        // Listens on the port of the parse_server setting, so the Parse client set up at startup
        // posts here.
        LeaderboardServer server = new LeaderboardServer(Uri.parse(setting).getPort());
        try {
            GameActivity game = open(GameActivity.class, "Hard", 0);
            play(game);
            answer(game.count, OK);
            play(game);
            answer(game.count + 1, OK);
            answer("Bob", OK);
            assertEquals(0, game.streak);
            // Parse saves in the background, so this polls for up to 100 × 50 ms = 5 s.
            for (int wait = 0; wait < 100 && server.objects.isEmpty(); wait++)
                Thread.sleep(50);
            assertEquals("leaderboard", server.objects.get(0)[0]);
            JSONObject row = new JSONObject(server.objects.get(0)[1]);
            assertEquals(1, row.getInt("score"));
            assertEquals("Bob", row.getString("name"));
        } finally {
            // Stops the server even when an assert fails, so the port is free for the next test.
            server.stop();
        }
    }
}
