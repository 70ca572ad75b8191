package com.google.android.gms.maps;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.gms.maps.model.LatLng;

/**
 * A finger on the stand-in map's view: taps and drags arrive as touch events, as on a device.
 */
public final class Touch {

    private Touch() {
    }

    /** Taps the map where the point is on screen. */
    public static void tap(GoogleMap map, LatLng point) {
        PointF at = map.toScreen(point);
        press(map, at.x, at.y, at.x, at.y);
    }

    /** Taps the middle of the info window that the map shows. */
    public static void tapInfoWindow(GoogleMap map) {
        Rect window = map.infoWindowRect();
        press(map, window.exactCenterX(), window.exactCenterY(), window.exactCenterX(), window.exactCenterY());
    }

    /** Drags the map from its centre by dx, dy pixels. */
    public static void drag(GoogleMap map, float dx, float dy) {
        float x = map.view.getWidth() / 2f, y = map.view.getHeight() / 2f;
        press(map, x, y, x + dx, y + dy);
    }

    private static void press(GoogleMap map, float x, float y, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        map.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (toX != x || toY != y) {
            map.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
            map.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        map.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
