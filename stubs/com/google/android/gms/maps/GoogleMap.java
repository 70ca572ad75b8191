// Stand-in for the Google Play services maps host: the map a SupportMapFragment hands out. It
// keeps its markers, polylines, camera and style, asks the info-window adapter, fires the
// caller's listeners and redraws the fragment's view (a Web Mercator projection, 256 px tiles).
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    static final int DEFAULT_BACKGROUND = 0xFFE5E3DF;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    final List<Marker> markers = new ArrayList<>();
    final Map<Marker, MarkerOptions> markerState = new IdentityHashMap<>();
    final List<Polyline> polylines = new ArrayList<>();
    int backgroundColor = DEFAULT_BACKGROUND;
    Marker shownMarker;
    View infoView;
    View view;

    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private int nextMarkerId;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap() {
    }

    public void clear() {
        Marker shown = shownMarker;
        shownMarker = null;
        infoView = null;
        markers.clear();
        markerState.clear();
        polylines.clear();
        if (shown != null) {
            shown.hideInfoWindow();
        }
        redraw();
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("marker position not set");
        }
        // The marker keeps its own copy, so the caller may reuse or change its options.
        MarkerOptions state = new MarkerOptions()
                .title(options.getTitle())
                .snippet(options.getSnippet())
                .icon(options.getIcon())
                .position(options.getPosition());
        // Only the title, snippet, icon and position are kept for the marker; unlike the library,
        // any other options are dropped.
        Marker marker = new Marker("m" + nextMarkerId++, state, this::markerChanged, this::markerRemoved);
        markers.add(marker);
        markerState.put(marker, state);
        redraw();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, this::redraw, this::polylineRemoved);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    /**
     * The library's map has no such method; this returns a copy of the markers in the order they
     * were added.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Jumps at once, exactly like moveCamera, with no animation, and calls the move-started and
     * idle listeners before it returns.
     */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public CameraPosition getCameraPosition() {
        // Only the target is passed on; the current zoom is not part of this answer, unlike the
        // library.
        return new CameraPosition(target);
    }

    /** The plain view draws no my-location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Takes the background from the style's first geometry colour; false when the JSON is bad. */
    public boolean setMapStyle(MapStyleOptions style) {
        int color = DEFAULT_BACKGROUND;
        if (style != null) {
            try {
                color = geometryColor(new JSONArray(style.getJson()));
            } catch (JSONException | IllegalArgumentException e) {
                return false;
            }
        }
        backgroundColor = color;
        redraw();
        return true;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    void attach(View view) {
        this.view = view;
        redraw();
    }

    /** Screen position of a point in the attached view, the camera target at its centre. */
    PointF toScreen(LatLng point) {
        double size = worldSize();
        float x = (float) ((worldX(point.longitude) - worldX(target.longitude)) * size + view.getWidth() / 2.0);
        float y = (float) ((worldY(point.latitude) - worldY(target.latitude)) * size + view.getHeight() / 2.0);
        return new PointF(x, y);
    }

    /** The on-screen rectangle of the shown info window, above its marker's image; null if none. */
    Rect infoWindowRect() {
        if (shownMarker == null || infoView == null || view == null) {
            return null;
        }
        infoView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = infoView.getMeasuredWidth();
        int height = infoView.getMeasuredHeight();
        infoView.layout(0, 0, width, height);
        PointF point = toScreen(shownMarker.getPosition());
        int left = Math.round(point.x - width / 2f);
        int bottom = Math.round(point.y - markerHeight(shownMarker));
        return new Rect(left, bottom - height, left + width, bottom);
    }

    /** Height of a marker's image above its point (a dot is centred on it). */
    float markerHeight(Marker marker) {
        MarkerOptions state = markerState.get(marker);
        if (state != null && state.getIcon() != null) {
            return state.getIcon().getBitmap(view.getContext()).getHeight();
        }
        return dotRadius();
    }

    float dotRadius() {
        return 6 * view.getResources().getDisplayMetrics().density;
    }

    /** A tap at a view point: info window first, then the topmost marker, else hide the window. */
    void tap(float x, float y) {
        Rect infoRect = infoWindowRect();
        if (infoRect != null && infoRect.contains(Math.round(x), Math.round(y))) {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(shownMarker);
            }
            return;
        }
        float reach = 24 * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            PointF point = toScreen(marker.getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= reach) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                    applyCamera(new CameraUpdate(marker.getPosition(), zoom, null, 0),
                            OnCameraMoveStartedListener.REASON_API_ANIMATION);
                }
                return;
            }
        }
        if (shownMarker != null) {
            shownMarker.hideInfoWindow();
        }
    }

    void dragStarted() {
        fireMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** Moves the camera by a distance in view pixels. */
    void panBy(float dx, float dy) {
        double size = worldSize();
        double x = worldX(target.longitude) + dx / size;
        double y = worldY(target.latitude) + dy / size;
        target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
        redraw();
    }

    void dragEnded() {
        fireIdle();
    }

    private void applyCamera(CameraUpdate update, int reason) {
        if (update.bounds == null) {
            target = update.target;
            zoom = clampZoom(update.zoom);
        } else {
            fitBounds(update.bounds, update.padding);
        }
        fireMoveStarted(reason);
        redraw();
        fireIdle();
    }

    private void fitBounds(LatLngBounds bounds, int padding) {
        target = bounds.getCenter();
        int width = view == null ? 0 : view.getWidth() - 2 * padding;
        int height = view == null ? 0 : view.getHeight() - 2 * padding;
        // With no attached view, or no room left after padding, the zoom falls back to 15; the
        // library instead throws when the map has no size yet.
        if (width <= 0 || height <= 0) {
            zoom = 15f;
            return;
        }
        // Spans in world units, where the whole world is 1 wide at every zoom.
        double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double spanY = worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude);
        double scale = Math.min(spanX > 0 ? width / spanX : Double.MAX_VALUE,
                spanY > 0 ? height / spanY : Double.MAX_VALUE);
        zoom = clampZoom((float) (Math.log(scale / 256) / Math.log(2)));
    }

    private void fireMoveStarted(int reason) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void fireIdle() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    private void markerChanged(Marker marker) {
        if (!markerState.containsKey(marker)) {
            return;
        }
        if (marker.isInfoWindowShown()) {
            Marker previous = shownMarker;
            shownMarker = marker;
            if (previous != null && previous != marker) {
                previous.hideInfoWindow();
            }
            infoView = makeInfoView(marker);
        } else if (shownMarker == marker) {
            shownMarker = null;
            infoView = null;
        }
        redraw();
    }

    private void markerRemoved(Marker marker) {
        markers.remove(marker);
        markerState.remove(marker);
        if (shownMarker == marker) {
            shownMarker = null;
            infoView = null;
        }
        redraw();
    }

    private void polylineRemoved(Polyline polyline) {
        polylines.remove(polyline);
        redraw();
    }

    /** The adapter's whole window. */
    private View makeInfoView(Marker marker) {
        // Only getInfoWindow is asked; unlike the library, a null answer does not fall back to
        // getInfoContents or a default window. An adapter must be set before any info window is
        // shown.
        return infoWindowAdapter.getInfoWindow(marker);
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }

    private double worldSize() {
        return 256 * Math.pow(2, zoom);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Web Mercator x of a longitude, 0..1 across the world. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator y of a latitude, 0 at the north edge to 1 at the south edge. */
    private static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static int geometryColor(JSONArray rules) throws JSONException {
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.getJSONObject(i);
            if (!"geometry".equals(rule.optString("elementType"))) {
                continue;
            }
            JSONArray stylers = rule.optJSONArray("stylers");
            for (int j = 0; stylers != null && j < stylers.length(); j++) {
                String color = stylers.getJSONObject(j).optString("color", null);
                if (color != null) {
                    return Color.parseColor(color);
                }
            }
        }
        return DEFAULT_BACKGROUND;
    }
}
