/* Stands in for the AdMob ads SDK (com.google.ads), which no registry serves. There is no ad server
 * here: the view is a plain placeholder, and each request is answered a moment later on the main
 * thread, as an answer over the network would come, with a network failure. */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {

    private static final long ANSWER_DELAY = 500;
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NETWORK_ERROR);
            }
        }
    };

    /**
     * Ignores the request, which the SDK sends to the ad server.
     */
    public void loadAd(AdRequest request) {
        postDelayed(answer, ANSWER_DELAY);
    }

    /** Drops the pending answer and the listener. */
    public void destroy() {
        removeCallbacks(answer);
        listener = null;
    }
}
