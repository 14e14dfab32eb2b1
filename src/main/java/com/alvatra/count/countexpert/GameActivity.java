/*
 * Runs a card-counting drill. A handler flashes a random run of distinct card images at a speed
 * set by the "level" extra and keeps a running count, then a dialog asks the player for that
 * count. A correct answer grows the streak. A wrong answer ends it, and a streak above the stored
 * best is written to shared preferences under "hs" and offered for submission to a Parse
 * "leaderboard" object before the streak resets. Banner and interstitial ads load on creation, and
 * the interstitial is shown on each pause once it has loaded.
 */
package com.alvatra.count.countexpert;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Random;

public class GameActivity extends ActionBarActivity {
    ImageView card;
    TypedArray imgs;
    Handler handler;
    /**
     * Running count for the current round; start resets it, and it is compared with the player's
     * answer.
     */
    int count = 0;
    /**
     * Card indices already shown this round, so no image repeats within one round.
     */
    ArrayList<Integer> used;
    /**
     * Milliseconds between card flips; onCreate replaces this default using the level extra.
     */
    int cntSpeed = 1000;
    /**
     * Consecutive correct answers across rounds; only a wrong answer or a button in the high score
     * dialog resets it.
     */
    int streak = 0;
    TextView prevCount;
    private InterstitialAd interstitial;
    SharedPreferences mPrefs;
    SharedPreferences.Editor editor;
    /**
     * Best streak loaded from preferences; it is compared with the streak when a round is lost.
     */
    int highScore = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        card = (ImageView)findViewById(R.id.imageView3);
        imgs = getResources().obtainTypedArray(R.array.cards);
        used = new ArrayList<Integer>();
        // getExtras() must not be null here, so the activity has to be started with the "level"
        // extra, as StartActivity does.
        int diff = getIntent().getExtras().getInt("level");

        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle("Count Expert");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.app_icon);

        // Look up the AdView as a resource and load a request.
        AdView mAdView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        AdRequest ad = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(ad);




        // Level 0 flips every 2000 ms, 1 every 1000 ms and 2 every 500 ms; any other value keeps
        // the 1000 ms default.
        switch(diff){
            case 0:
                cntSpeed = 2000;
                break;
            case 1:
                cntSpeed = 1000;
                break;
            case 2:
                cntSpeed = 500;
                break;
        }
        prevCount = (TextView)findViewById(R.id.textView5);
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        highScore = mPrefs.getInt("hs", 0);
        editor = mPrefs.edit();
        editor.commit();
    }

    public void displayInterstitial() {
        // show is called only after loading completes, so a pause before then shows no ad.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

            Log.d("", "pause called");
            displayInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending card flips so the runnable stops re-posting itself against a destroyed
        // activity.
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Click handler where v is the start button; it is hidden while the round plays and shown
     * again once the count prompt opens.
     */
    public void start(final View v){
        prevCount.setText("");
        v.setVisibility(View.INVISIBLE);
        used.clear();
        count = 0;
        Log.d("", "count speed is " + cntSpeed);
        // A new handler is created each round, and onDestroy clears only the latest one.
        handler = new Handler();
        Runnable r = new Runnable() {
            Random rand = new Random();
            // Each round shows 4 to 13 cards; for example, nextInt returning 9 gives 13 flips,
            // about 6.5 seconds on level 2.
            int length = rand.nextInt(10)+4;
            int i = 0;
            // Each call shows one card and re-posts itself after cntSpeed until length cards are
            // shown, then opens the count prompt.
            public void run() {
                if(i<length) {
                    // Indices run from 0 to 50, and at most 13 of the 51 are used per round, so
                    // the retry loop always finds an unused one.
                    int value = rand.nextInt(51);
                    while(used.contains(value))
                        value = rand.nextInt(51);
                    // Indices 0–19 lower the count, 34–50 raise it, and 20–33 leave it unchanged.
                    if(value < 20)
                        count--;
                    else if(value > 33)
                        count++;
                    Log.d("","Value is "+value);
                    Log.d("","Count is"+count);
                    used.add(value);

                    card.invalidate();
                    card.setImageResource(imgs.getResourceId(value, -1));
                    card.setVisibility(View.VISIBLE);
                    handler.postDelayed(this, cntSpeed);
                    i++;
                }else{
                    final EditText input = new EditText(GameActivity.this);
                    new AlertDialog.Builder(GameActivity.this)
                            .setTitle("What is the count?")
                            .setMessage("Enter the current card count.")

                            // Set an EditText view to get user input
                            .setView(input)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener(){

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    int value = 0;
                                    try{
                                        // A blank or non-numeric entry fails here; the toast shows
                                        // and the method returns with the streak and the
                                        // previous-count label unchanged.
                                        value = Integer.parseInt(input.getText().toString());
                                    }catch(Exception e){
                                        Toast.makeText(GameActivity.this, "Please enter a valid number.", Toast.LENGTH_SHORT).show();
                                        return;

                                    }

                                    if(value == count) {
                                        // Pre-increment so the toast reports the new streak.
                                        Toast.makeText(GameActivity.this, "Congrats your streak is " + ++streak, Toast.LENGTH_LONG).show();
                                    }else{
                                        Toast.makeText(GameActivity.this, "Your streak ended at " + streak, Toast.LENGTH_LONG).show();
                                        // A new best is saved before the dialog opens; the streak
                                        // is kept so highScoreDialog can submit it and then reset
                                        // it.
                                        if(streak > highScore){
                                            highScore = streak;
                                            editor.putInt("hs", streak);
                                            editor.commit();
                                            highScoreDialog();
                                        }else
                                            streak = 0;
                                    }
                                    prevCount.setText("Previous count was: "+count);
                                }
                            }).show();
                    // The card is hidden and the start button restored at once, while the dialog
                    // is still open.
                    card.setVisibility(View.GONE);
                    v.setVisibility(View.VISIBLE);

                }

            }
        };
        handler.postDelayed(r, cntSpeed);
    }

    /**
     * Asks for a name, then either saves the current streak with that name to the Parse
     * "leaderboard" class or declines; both buttons reset the streak to zero.
     */
    public void highScoreDialog(){
        final EditText input = new EditText(this);
        input.setHint("Enter Username");
        new AlertDialog.Builder(this)
                .setTitle("High Score!")
                .setMessage("You have a new high score. Submit it to the leader boards.")

                // Set an EditText view to get user input
                .setView(input)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialog, int whichButton) {
                        String name = input.getText().toString();
                        ParseObject gameScore = new ParseObject("leaderboard");
                        gameScore.put("score", streak);
                        gameScore.put("name", name);
                        // saveEventually queues the write so it can finish later if the device is
                        // offline.
                        gameScore.saveEventually();
                        streak = 0;
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                streak = 0;
            }
        }).show();
    }
}
