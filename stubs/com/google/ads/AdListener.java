/* Stands in for the AdMob ads SDK (com.google.ads), which no registry serves: what an ad tells its listener. */
package com.google.ads;

public interface AdListener {

    void onDismissScreen(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode reason);

    void onLeaveApplication(Ad ad);

    void onPresentScreen(Ad ad);

    void onReceiveAd(Ad ad);
}
