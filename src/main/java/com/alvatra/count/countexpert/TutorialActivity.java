/*
 * Inflates the fixed activity_tutorial layout and nothing more; it reads no extras and keeps no
 * state, and the start screen's Tutorial button opens it.
 */
package com.alvatra.count.countexpert;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Tells a new player how a round is played and which cards lower, keep or raise the count.
 */
public class TutorialActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    }
}
