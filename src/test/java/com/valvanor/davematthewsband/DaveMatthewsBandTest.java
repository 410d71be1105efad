/*
 * Runs the launcher activity under Robolectric and checks its screen, its spinner links, its two
 * menu entries and how it handles ad answers. Start.filledSpinner waits for the spinner to be
 * filled off the main thread before any spinner checks. The AdView test double answers every ad
 * request with a failure after a delay on the main looper, so the ad tests advance that looper to
 * deliver answers.
 */
package com.valvanor.davematthewsband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.AdView;
import com.valvanor.music.ReloadAdOnFailure;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DaveMatthewsBandTest {

    private DaveMatthewsBand activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(DaveMatthewsBand.class).setup().get();
    }

    @Test
    public void startShowsLabelAdAndSpinnerOfLabels() throws InterruptedException {
        // The label is taken as the first child of the main layout.
        TextView label = (TextView) ((ViewGroup) activity.findViewById(R.id.mainId)).getChildAt(0);
        assertEquals(activity.getString(R.string.label_text), label.getText().toString());
        assertTrue(activity.findViewById(R.id.adView).isShown());
        Spinner spinner = Start.filledSpinner(activity);
        // Seventeen entries, so index 16 is the last one. It is compared against the same resource
        // array.
        assertEquals(17, spinner.getCount());
        assertEquals(activity.getResources().getStringArray(R.array.labels)[16], spinner.getItemAtPosition(16));
        assertEquals(activity.getString(R.string.spinner_prompt), spinner.getPrompt());
    }

    @Test
    public void pickingEntryNOpensLinkN() throws InterruptedException {
        Spinner spinner = Start.filledSpinner(activity);
        // Filling the spinner selects nothing that starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        for (int n : new int[] {3, 16}) {
            spinner.setSelection(n);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(n == 3 ? R.string.link_3 : R.string.link_16), intent.getDataString());
        }
        shadowOf(activity).clearNextStartedActivities();
        // Selecting entry 0 is expected to start nothing.
        spinner.setSelection(0);
        // Idling first runs any posted selection callback, so the null means nothing was started,
        // not that nothing has run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuSearchOpensTheMarket() {
        activity.onOptionsItemSelected(menuItem(R.string.search_text));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Sample%20Studio", intent.getDataString());
    }

    @Test
    public void menuExitEndsTheProcessWithStatus0() {
        // Turns System.exit into a SecurityException that carries the status, so the exit can be
        // checked without ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // An empty permission check lets installing and later removing this manager go
            // through.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            activity.onOptionsItemSelected(menuItem(R.string.exit_text));
            throw new AssertionError("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager keeps later tests free of the exit trap.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void failedAdIsReloadedWhileShownAndOnlyCountedWhileHidden() {
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        // The listener field is private to AdView, so it is read by reflection.
        ReloadAdOnFailure listener = ReflectionHelpers.getField(adView, "listener");
        answerAds();
        assertEquals(1, listener.currentTries);
        answerAds();
        assertEquals(2, listener.currentTries);
        // The request made after the second failure is already pending, so its answer still
        // arrives and is counted as 3. As the test expects, no new request follows while the view
        // is hidden, so the next wait brings no answer.
        adView.setVisibility(View.GONE);
        answerAds();
        assertEquals(3, listener.currentTries);
        answerAds();
        assertEquals(3, listener.currentTries);
    }

    @Test
    public void receivedAdEndsTheStartUpWaitWithoutHoldingTheScreen() throws InterruptedException {
        long start = System.nanoTime();
        // create() alone leaves the spinner without an adapter, which shows that filling it waits.
        activity = Robolectric.buildActivity(DaveMatthewsBand.class).create().get();
        assertNull(((Spinner) activity.findViewById(R.id.spinner)).getAdapter());
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        // The received ad is delivered directly instead of waiting for the failing answer.
        ReflectionHelpers.<ReloadAdOnFailure>getField(adView, "listener").onReceiveAd(adView);
        Start.filledSpinner(activity);
        // Finishing under one second shows that the ad ended the wait, not the 5 s limit of
        // filledSpinner.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(1));
    }

    /** The item of the activity's own options menu with this title. */
    private MenuItem menuItem(int title) {
        // The activity fills the menu itself, so items are looked up by their displayed title.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findMenuItem(activity.getString(title));
    }

    /** The stand-in answers each request half a second after it is made. */
    private static void answerAds() {
        // Each call advances the main looper by exactly the answer delay, delivering one pending
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }
}
