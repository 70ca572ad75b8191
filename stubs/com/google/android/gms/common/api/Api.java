// Stand-in for the Google Play services host: names a service an API client can use.
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
