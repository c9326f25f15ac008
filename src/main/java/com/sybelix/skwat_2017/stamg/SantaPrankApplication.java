/*
 * Hands out one analytics Tracker per TrackerName, creating it on the first request and caching it
 * in a map for as long as the application lives.
 */
package com.sybelix.skwat_2017.stamg;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class SantaPrankApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized so that two threads asking at once cannot both create a tracker for the same
     * name.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0"));
        }
        return mTrackers.get(trackerId);
    }
}
