/*
 * Runs the app's launch screen. onCreate styles the start button and may ask a server for a
 * promotion to show, but only when checkForServerAdsDisplay allows it. It also loads a banner and
 * an interstitial ad, logs a screen view, counts launches to decide when to ask for a rating, and
 * seeds the call database on first run. GamePreferences keeps state between launches: the date a
 * promotion was last accepted, the launch count and whether a five-star rating was given. The
 * start button opens the call chooser, finishes this screen and then shows the interstitial if it
 * has loaded.
 */
package com.sybelix.skwat_2017.stamg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {

    /**
     * Loaded in onCreate and shown only from displayInterstitialAds, once its load has completed.
     */
    private InterstitialAd interstitialAd;
    /**
     * Built once in onCreate and reused for both the banner load and the interstitial load.
     */
    private AdRequest adRequest;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_fake_call);

        // The font is loaded from the app's assets each time this screen is created.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font.ttf");
        Button btnStart = findViewById(R.id.btnStart);
        btnStart.setTypeface(myTypeface);

        // The promotion request runs at most once per onCreate. Volley delivers the reply later on
        // the main thread, after the rest of onCreate has finished.
        if(checkForServerAdsDisplay()){
            //retrieve data from server
            RequestQueue queue = Volley.newRequestQueue(this);
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, getString(R.string.ads_server_url),null,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The reply arrives asynchronously, so the activity may already be
                                // closing; no dialog is built in that case.
                                if (!isFinishing()) {
                                    // "package" is read before "result" is checked. A reply
                                    // without that key throws JSONException and shows nothing,
                                    // whatever "result" says.
                                    final String appPackage = response.getString("package");
                                    // "result" must be exactly the string "true", and the promoted
                                    // package must not already be installed on the device.
                                    if (response.getString("result").equals("true") && !isAppInstalled(appPackage, StartActivity.this)) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
                                        builder.setMessage(response.getString("message"))
                                                .setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
                                                        // The date is saved only when OK is tapped, which
                                                        // restarts the 72-hour wait in
                                                        // checkForServerAdsDisplay. The dialog is not
                                                        // cancelable, so OK is its only way out.
                                                        GamePreferences.saveLastDateAdShown(StartActivity.this);
                                                    }
                                                });
                                        builder.create().show();
                                    }
                                }
                            } catch (JSONException e) {
                                // no need to take any action
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        // Network and response errors are ignored, and the screen works without
                        // the promotion.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // no need to handle error
                        }
                    }
            );
            queue.add(getRequest);
        }

        // create ad
        adRequest = new AdRequest.Builder().build();

        // Create the adView.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Add the AdView to the view hierarchy.
        LinearLayout layAdMob = findViewById(R.id.layAdMob);
        // The banner is added to the layAdMob container from the layout before it starts loading.
        layAdMob.addView(adView);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);


        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        interstitialAd.loadAd(adRequest);

        // Obtain the shared Tracker instance.
        SantaPrankApplication application = (SantaPrankApplication) getApplication();
        // The cast above requires the application class to be SantaPrankApplication. The tracker
        // it returns records this screen's view once per onCreate.
        Tracker mTracker = application.getTracker(SantaPrankApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Start Actvity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        //show dialog rate us after many running game
        int numLaunches = GamePreferences.restoreNumGameLaunch(this);
        boolean isFiveStar = GamePreferences.restoreIsFiveStarRating(this);
        // The stored count is tested before it is incremented. For example, a stored 4 shows the
        // dialog and then saves 5. Once a five-star rating is recorded, the dialog is skipped on
        // every later launch.
        if (!isFiveStar && (numLaunches == 4 || numLaunches == 7 || numLaunches == 13 || numLaunches == 18 || numLaunches == 22 || numLaunches == 28))  {
            // The dialog waits one second; the isFinishing check skips it if the user has left in
            // that time.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!isFinishing()) {
                        showRateUsDialog();
                    }
                }
            }, 1000);
        }
        GamePreferences.saveNumGameLaunch(this, ++numLaunches);


        MySQLiteHelper db = new MySQLiteHelper(this);
        // The twelve default rows are inserted only when no file named PrankDB exists in the app's
        // database directory. Later launches therefore skip the inserts.
        if (!doesDatabaseExist(getApplication(), "PrankDB")) {
            // Inserting default call items
            db.addCallItem(new CallItem("Psycho Clown", "+031564541", "img_nutcracker", 1));
            db.addCallItem(new CallItem("killer Clown", "+1325689424", "img_krampus", 1));
            db.addCallItem(new CallItem("Elf Clown", "+0911564541", "img_gingerbread_man", 1));
            db.addCallItem(new CallItem("Clown Black", "+0211564541", "img_elf", 1));
            db.addCallItem(new CallItem("Scary Clown", "000000000", "img_rudolph", 1));
            db.addCallItem(new CallItem("Women Clown", "+03231564541", "img_snowman", 1));
            db.addCallItem(new CallItem("killer Clown", "061156451", "img_santa5", 1));
            db.addCallItem(new CallItem("killer Clown", "04511564541", "img_santa4", 1));
            db.addCallItem(new CallItem("killer Clown", "0111564541", "img_santa3", 1));
            db.addCallItem(new CallItem("killer Clown", "0111556461", "img_santa2", 1));
            db.addCallItem(new CallItem("killer Clown", "+04154545541", "img_santa1", 1));
            db.addCallItem(new CallItem("killer Clown", "+0361545541", "img_santa", 1));
        }


    }

    //CRITERIA : if current date is 3 days away from last date when ad was shown
    //return true if ad dialog can be shown
    private boolean checkForServerAdsDisplay() {
        Calendar cal = Calendar.getInstance();
        Date lastDateAdShown = GamePreferences.restoreLastDateAdShown(this);
        // A stored time of 0 is treated as never shown, so the promotion check runs.
        if (lastDateAdShown.getTime() == 0) { // first time
            return true;
        }
        long diff = cal.getTime().getTime() - lastDateAdShown.getTime();
        // Integer division truncates. Exactly 72 hours (259,200,000 ms) passes the test, while 71
        // hours 59 minutes gives 71 and fails.
        long hours = diff / (60 * 60 * 1000);
        if (hours >= 72) {
            return true;
        }
        return false;
    }

    //button click
    public void OnStartPrankCall(View v) {
        startActivity(new Intent(this, CreateOrChooseCallActivity.class));
        finish();
        // The interstitial is shown after this screen is finished. If it has not loaded yet,
        // nothing appears and the show is not retried.
        displayInterstitialAds();
    }

    /**
     * Asks PackageManager for the package's info. The lookup throws NameNotFoundException when the
     * package is absent, and that maps to false.
     */
    public static boolean isAppInstalled(String packageName, Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Sends fixed subject and body text through the system chooser, so the user can pick any app
     * that accepts text/plain.
     */
    public void OnShareClick(View v) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Take a look this game is hilarious! You, can make fake calls.  ";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Take a look All-In-One Prank Call Chat SMS");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    private void showRateUsDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        View customDialogView = inflater.inflate(R.layout.dialog_rate, null, false);
        RatingBar ratingBar = customDialogView.findViewById(R.id.ratingBar);
        // The rating is reset before the listener is attached, so this reset doesn't trigger the
        // listener.
        ratingBar.setRating(0);
        builder.setCancelable(false);
        builder.setView(customDialogView);
        final AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only a full five stars opens this app's store page and records the flag that
                // stops future prompts in onCreate; any other value just shows a toast. Either
                // way, the dialog closes after the first change.
                if (rating == 5) { //5 star
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sybelix.skwat_2017.stamg")));
                    GamePreferences.saveIsFiveStarRating(StartActivity.this, true);
                } else {
                    Toast.makeText(getApplicationContext(), "Thanks for rating your rating", Toast.LENGTH_LONG).show();
                }
                mAlertDialog.dismiss();
            }
        });
    }

    public void displayInterstitialAds() {
        // Does nothing when the interstitial is still loading or failed to load.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics sees when this screen becomes
        // visible and hidden.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    /**
     * Checks only whether a file exists at the path getDatabasePath gives for the name; the
     * database is not opened.
     */
    public boolean doesDatabaseExist(ContextWrapper context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }


}
