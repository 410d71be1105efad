/*
 * Handles ad events for one AdView on behalf of an AbstractMusicActivity. A failed load is logged,
 * may pause, and then requests a fresh ad while the view is shown. A received ad sets the
 * activity's inited flag so its waiting thread stops early. The remaining callbacks do nothing.
 */
package com.valvanor.music;

import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ReloadAdOnFailure implements AdListener {

    /**
     * Counts failures; it is only read in the log line.
     */
    public int currentTries;
    public static final int SLEEP_TIME = 100;
	private final AdView adView;
	private final AbstractMusicActivity abstractMusicActivity;

    public ReloadAdOnFailure(AdView adView, AbstractMusicActivity abstractMusicActivity) {
        this.adView = adView;
        this.currentTries = 0;
        this.abstractMusicActivity = abstractMusicActivity;
    }

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode reason) {
		Log.i(AbstractMusicActivity.class.getSimpleName(), "onFailedToReceiveAd called with count:" + currentTries + ", sleeping for:" + SLEEP_TIME + " and then retrying...");
		// A NO_FILL reply retries at once; any other error first sleeps 100 ms on the calling
		// thread.
		if (!AdRequest.ErrorCode.NO_FILL.equals(reason)) {
			try {
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				Log.e(AbstractMusicActivity.class.getSimpleName(), e.getMessage());
			}
		}
		if (adView.isShown()) {
			adView.loadAd(AbstractMusicActivity.createAdRequest());
		}
        currentTries++;
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
    }

	@Override
	public void onReceiveAd(Ad ad) {
		abstractMusicActivity.setInited(true);
	}
}
