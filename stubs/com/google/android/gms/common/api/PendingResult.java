// Stand-in for the Google Play services host: a result that is handed to a callback later.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /** Hands the result to the callback on the main looper. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
