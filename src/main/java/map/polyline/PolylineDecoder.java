/*
 * Turns an encoded polyline string into a list of LatLng points. Each point is stored as two
 * signed deltas, latitude first and then longitude. The deltas are added to running totals that
 * start at zero, and the totals are scaled by 1e-5 when each point is built. An empty string gives
 * an empty list. A string cut off in the middle of a value, or one holding a latitude with no
 * longitude after it, throws from charAt.
 */
package map.polyline;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineDecoder {
    public static List<LatLng> decodePolyline(String encodedPath) {
        int i;
        int len = encodedPath.length();
        List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < len) {
            // each delta is read in 5-bit chunks offset by 63, up to the first chunk without the continuation bit
            int result = 1;
            int shift = 0;
            int index2;
            while (true) {
                index2 = index + 1;
                // Subtracting 64 rather than 63 from each chunk, while starting result at 1, gives
                // the same sum as masking off the continuation bit. For example, 'A' (65) gives b
                // = 1 and result = 2, and '@' (64) gives b = 0 and result = 1.
                int b = (encodedPath.charAt(index) - '?') - 1;
                result += b << shift;
                shift += 5;
                if (b < 31) {
                    break;
                }
                index = index2;
            }
            // Zigzag sign decoding: an odd result is negative, so a result of 2 decodes to +1 and
            // a result of 1 decodes to ~0 = -1.
            int dlat = (result & 1) != 0 ? (~(result >> 1)) : result >> 1;
            int lat2 = lat + dlat;
            int result2 = 1;
            int shift2 = 0;
            while (true) {
                i = index2 + 1;
                int b2 = (encodedPath.charAt(index2) - '?') - 1;
                result2 += b2 << shift2;
                shift2 += 5;
                if (b2 < 31) {
                    break;
                }
                index2 = i;
            }
            int dlng = (result2 & 1) != 0 ? (~(result2 >> 1)) : result2 >> 1;
            lng += dlng;
            // Only the totals are scaled, never the deltas, so no rounding builds up along the
            // path. For example, a total of 4350000 becomes 43.5 degrees.
            path.add(new LatLng(lat2 * 1.0E-5d, lng * 1.0E-5d));
            lat = lat2;
            index = i;
        }
        return path;
    }
}
