/*
 * Readies the test process before CountExpertApplication's Parse setup runs, so that each test
 * starts with a fresh Parse client.
 */
package com.alvatra.count.countexpert;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.parse.Parse;

import java.lang.reflect.Method;

/** Robolectric's Application: grants the network permissions, as an install does, and clears an earlier test's Parse. */
public class TestCountExpertApplication extends CountExpertApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        try {
            Method destroy = Parse.class.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
        } catch (ReflectiveOperationException e) {
            // A failed lookup or call stops startup with an AssertionError instead of letting the
            // test run with the earlier client.
            throw new AssertionError(e);
        }
        // Runs last, so the Parse setup sees the granted permissions and the cleared state.
        super.onCreate();
    }
}
