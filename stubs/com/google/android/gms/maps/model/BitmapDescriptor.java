// Stand-in for the Google Play services maps host: a marker image, given as a bitmap or as a
// drawable resource that is turned into a bitmap the first time a view needs it.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapDescriptor {
    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(resourceId, context.getTheme())).getBitmap();
        }
        return bitmap;
    }
}
