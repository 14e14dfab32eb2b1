/*
 * Parse.initialize runs once per process as the app starts, after super.onCreate, with a builder
 * that is bound to this Application and only sets the server address.
 */
package com.alvatra.count.countexpert;

import android.app.Application;

import com.parse.Parse;

/**
 * Starts the Parse client that GameActivity's high score submission saves through. The id and key
 * come from the manifest's meta-data, the server from the parse_server setting.
 */
public class CountExpertApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this).server(getString(R.string.parse_server)).build());
    }
}
