/*
 * Keeps three game values in a private SharedPreferences file named GamePreferences: when an ad
 * was last shown, a launch count, and whether a five-star rating was given. Every save goes
 * through apply(), which writes to disk in the background but updates the in-memory values at
 * once, so a read right after a save already sees the new value.
 */
package com.sybelix.skwat_2017.stamg;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class GamePreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("GamePreferences", Context.MODE_PRIVATE);
    }

    // Time 0 while no date has been saved.
    public static Date restoreLastDateAdShown(Context context) {
        return new Date(prefs(context).getLong("lastDateAdShown", 0));
    }

    public static void saveLastDateAdShown(Context context) {
        // Stores the current time in milliseconds, taken here rather than passed in.
        prefs(context).edit().putLong("lastDateAdShown", new Date().getTime()).apply();
    }

    public static int restoreNumGameLaunch(Context context) {
        // 0 until a count has been saved.
        return prefs(context).getInt("numGameLaunch", 0);
    }

    public static void saveNumGameLaunch(Context context, int numLaunches) {
        prefs(context).edit().putInt("numGameLaunch", numLaunches).apply();
    }

    public static boolean restoreIsFiveStarRating(Context context) {
        return prefs(context).getBoolean("isFiveStarRating", false);
    }

    public static void saveIsFiveStarRating(Context context, boolean isFiveStar) {
        prefs(context).edit().putBoolean("isFiveStarRating", isFiveStar).apply();
    }
}
