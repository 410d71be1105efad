/* Stands in for the AdMob ads SDK (com.google.ads), which no registry serves: a request for an ad. */
package com.google.ads;

public class AdRequest {

    /** Why no ad came. */
    public enum ErrorCode {
        NO_FILL, NETWORK_ERROR
    }
}
