// Stand-in for the Google Play services ads host: told how an ad load went.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
