/*
 * Robolectric tests of the start screen and what it leads to: font and banner, the rating dialog
 * tied to the launch count, the twelve default calls stored once, the start and share buttons, and
 * the ads-server offer. Preferences and the database keep their state across repeated start()
 * calls within one test. serve() runs a local HttpServer on the port and path of the
 * ads_server_url string. It answers with the JSON currently held in answer and counts each
 * request, so a test can check how many fetches a launch made.
 */
package com.sybelix.skwat_2017.stamg;

import static android.os.Looper.getMainLooper;
import static com.sybelix.skwat_2017.stamg.StartApp.awaitDialog;
import static com.sybelix.skwat_2017.stamg.StartApp.start;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Incremented on the server's thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Volatile because the handler reads it on the server's thread after the test thread writes
     * it.
     */
    private volatile String answer;
    private HttpServer server;

    // The ads server at the address the app's setting names, answering `answer`.
    private void serve() throws Exception {
        URL url = new URL(app.getString(R.string.ads_server_url));
        // Binds to loopback only, at the URL's port; the host part of the URL is not used.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        // Each request whose path falls under the URL's path is counted and answered with status
        // 200 and the current answer.
        server.createContext(url.getPath(), exchange -> {
            requests.incrementAndGet();
            byte[] body = answer.getBytes(UTF_8);
            // The length given is the byte count of the UTF-8 encoding, not the string length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 frees the port at once, so the next test can bind it again.
            server.stop(0);
        }
    }

    @Test
    public void startScreenShowsFontAndBanner() {
        StartActivity activity = start();
        Button btnStart = activity.findViewById(R.id.btnStart);
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "font.ttf"), btnStart.getTypeface());
        LinearLayout layAdMob = activity.findViewById(R.id.layAdMob);
        assertTrue(layAdMob.getChildAt(0) instanceof AdView);
    }

    private RatingBar awaitRateDialog() {
        // Advances the main looper's clock by one second, so work posted with a delay of up to
        // that long runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has shown; the last step of the rating test relies on this.
        return dialog == null ? null : dialog.findViewById(R.id.ratingBar);
    }

    @Test
    public void rateDialogOnFourthLaunchUntilFiveStars() {
        // With 4 stored, this launch raises the count to 5, as the next assertion checks.
        GamePreferences.saveNumGameLaunch(app, 4);
        start();
        assertEquals(5, GamePreferences.restoreNumGameLaunch(app));
        // A rating below five shows a toast and leaves the five-star flag false.
        awaitRateDialog().setRating(3);
        assertEquals("Thanks for rating your rating", ShadowToast.getTextOfLatestToast());
        assertFalse(GamePreferences.restoreIsFiveStarRating(app));

        // The reset clears the latest dialog, so the null checks that follow see only dialogs from
        // the next launch.
        ShadowAlertDialog.reset();
        GamePreferences.saveNumGameLaunch(app, 4);
        StartActivity activity = start();
        // Right after start() no dialog has shown yet; it appears only once awaitRateDialog
        // advances time.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Five stars opens this package's store page, stores the flag and dismisses the dialog.
        awaitRateDialog().setRating(5);
        assertEquals(Uri.parse("market://details?id=com.sybelix.skwat_2017.stamg"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(GamePreferences.restoreIsFiveStarRating(app));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ShadowAlertDialog.reset();
        GamePreferences.saveNumGameLaunch(app, 4);
        start();
        // Once the flag is set, a launch that again raises the count to 5 shows no rating dialog.
        assertNull(awaitRateDialog());
    }

    @Test
    public void defaultCallsStoredOnFirstLaunchOnly() {
        start();
        // The first launch stores twelve default items; the second adds none, so the count stays
        // at 12.
        assertEquals(12, new MySQLiteHelper(app).getAllCallItems().getCount());
        start();
        assertEquals(12, new MySQLiteHelper(app).getAllCallItems().getCount());
    }

    @Test
    public void startButtonOpensCallList() {
        StartActivity activity = start();
        activity.findViewById(R.id.btnStart).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateOrChooseCallActivity.class.getName(), next.getComponent().getClassName());
        // Pressing start also finishes the start screen.
        assertTrue(activity.isFinishing());

        // The list screen is built from the intent that was started; getAllCallItems orders rows
        // by _id, so the first row is the first default item stored.
        ListActivity list = Robolectric.buildActivity(CreateOrChooseCallActivity.class, next).setup().get();
        assertEquals(12, list.getListAdapter().getCount());
        TextView name = list.getListAdapter().getView(0, null, list.getListView()).findViewById(android.R.id.text1);
        assertEquals("Psycho Clown", name.getText().toString());
    }

    @Test
    public void shareButtonOpensChooser() {
        StartActivity activity = start();
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND text intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Take a look All-In-One Prank Call Chat SMS", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Take a look this game is hilarious! You, can make fake calls.  ",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void adsServerOffersAppOnceInThreeDays() throws Exception {
        // An answer with result "true", a package and a message is an offer.
        answer = "{\"result\": \"true\", \"package\": \"com.example.other\", \"message\": \"Try it\"}";
        serve();
        StartActivity activity = start();
        AlertDialog dialog = awaitDialog();
        assertEquals("Try it", shadowOf(dialog).getMessage());
        // Back cannot cancel the offer dialog, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, so the store intent has started before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.example.other"),
                shadowOf(activity).getNextStartedActivity().getData());
        // Showing an offer saves the current time, which holds back fetches on later launches.
        assertTrue(GamePreferences.restoreLastDateAdShown(app).getTime() > 0);

        start();
        // The sleep gives any background fetch time to reach the server; a second launch within
        // three days makes none, so the count stays at 1.
        Thread.sleep(500);
        assertEquals(1, requests.get());
    }

    @Test
    public void adsServerAnswerWithoutOfferShowsNoDialog() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        serve();
        // Each answer misses one condition: no message, result "false", or a package that is
        // already installed.
        for (String answer : new String[]{"{\"result\": \"true\", \"package\": \"com.example.other\"}",
                "{\"result\": \"false\", \"package\": \"com.example.other\", \"message\": \"Try it\"}",
                "{\"result\": \"true\", \"package\": \"com.example.installed\", \"message\": \"Try it\"}"}) {
            this.answer = answer;
            int before = requests.get();
            start();
            assertNull(awaitDialog());
            // Each launch still makes exactly one request, so the missing dialog comes from the
            // answer and not from a skipped fetch.
            assertEquals(before + 1, requests.get());
        }
    }
}
