/*
 * Acts as the menu screen. It shows the best streak saved by GameActivity, starts GameActivity
 * with a "level" extra of 0, 1 or 2 from three button handlers, and opens TutorialActivity. It
 * also loads banner and interstitial ads and an analytics tracker. The interstitial is shown on
 * each pause once loaded, which includes leaving for a game or the tutorial.
 */
package com.alvatra.count.countexpert;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

public class StartActivity extends ActionBarActivity{

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        this.getSupportActionBar().hide();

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

        // Automatic activity tracking records screen views using the tracker settings in the xml
        // resource.
        GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
        ga.newTracker(R.xml.tracker).enableAutoActivityTracking(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView tv = (TextView)findViewById(R.id.textView6);
        // Reading in onResume rather than onCreate refreshes the label after returning from a game
        // that stored a new best.
        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        // The -1 default and the greater-than-zero check keep the layout's own text until a streak
        // of at least one is stored.
        int highScore = mPrefs.getInt("hs", -1);
        if(highScore > 0)
            tv.setText("Best streak is: "+highScore);

    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d("","pause called");
        displayInterstitial();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    public void displayInterstitial() {
        // If the interstitial was successfully loaded then show it in your activity.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * These level values set the flip delay in GameActivity: 0 is 2000 ms, 1 is 1000 ms and 2 is
     * 500 ms.
     */
    public void easy(View v){
        Intent easyIntent = new Intent(this, GameActivity.class);
        easyIntent.putExtra("level", 0);
        startActivity(easyIntent);
    }


    public void medium(View v){
        Intent mediumIntent = new Intent(this, GameActivity.class);
        mediumIntent.putExtra("level", 1);
        startActivity(mediumIntent);
    }

    public void hard(View v){
        Intent hardIntent = new Intent(this, GameActivity.class);
        hardIntent.putExtra("level", 2);
        startActivity(hardIntent);
    }
    public void leaders(View v){
        // Only shows a "Coming soon." toast; no screen is opened.
        Toast.makeText(getApplication(),"Coming soon.", Toast.LENGTH_SHORT).show();

    }
    public void tutorial(View v){
        Intent tutorialIntent = new Intent(this, TutorialActivity.class);
        startActivity(tutorialIntent);
    }
}
