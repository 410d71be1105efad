package com.valvanor.davematthewsband;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: Robolectric plays the phone, runs the launcher activity and
 * this prints what its screen shows. Run by name: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        DaveMatthewsBand activity = Robolectric.buildActivity(DaveMatthewsBand.class).setup().get();
        // Filled first, so the spinner prints its entries rather than none.
        filledSpinner(activity);
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.mainId);
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            if (view instanceof TextView) {
                System.out.println(((TextView) view).getText());
            } else if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                System.out.println("[spinner] " + spinner.getPrompt() + ":");
                for (int n = 0; n < spinner.getCount(); n++) {
                    System.out.println("  " + n + ". " + spinner.getItemAtPosition(n));
                }
            } else {
                System.out.println("[" + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
                        + view.getHeight() + (view.isShown() ? ", shown" : ", hidden") + "]");
            }
        }
    }

    /**
     * The spinner once the start-up wait, off the main thread, has ended and filled it; given up
     * after 5 s, so that a spinner that is never filled fails the caller rather than hanging.
     */
    static Spinner filledSpinner(Activity activity) throws InterruptedException {
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        // Sleeping lets the background wait go on, and idling runs what it posted to the main
        // thread. The adapter is checked first, so a filled spinner returns at once.
        for (int waited = 0; waited < 5000 && spinner.getAdapter() == null; waited += 10) {
            // waited counts only the sleeps, so the time spent idling makes the real wait somewhat
            // longer than 5 s.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the limit, the spinner comes back with no adapter, and the caller's checks fail on
        // it.
        return spinner;
    }
}
