// Stand-in for the Fabric SDK: takes the kits it is started with and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... started) {
    }
}
