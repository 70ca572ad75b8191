// Stand-in for the Google Play services host: names a service an API client can use.
package com.google.android.gms.common.api;

public final class Api {
}
