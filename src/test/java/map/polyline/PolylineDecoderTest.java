package map.polyline;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class PolylineDecoderTest {

    @Test
    public void decodesRunningSumsOfSignedFiveBitChunks() {
        // The standard example of the encoded polyline format.
        List<LatLng> path = PolylineDecoder.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        assertEquals(expected.length, path.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], path.get(i).latitude, 1e-9);
            assertEquals(expected[i][1], path.get(i).longitude, 1e-9);
        }
        // One-chunk deltas: '?' is 0, '@' is -1, 'A' is +1, 'B' is -2 (units of 1e-5 degrees).
        List<LatLng> small = PolylineDecoder.decodePolyline("?@AB");
        assertEquals(0.0, small.get(0).latitude, 1e-12);
        assertEquals(-0.00001, small.get(0).longitude, 1e-12);
        assertEquals(0.00001, small.get(1).latitude, 1e-12);
        assertEquals(-0.00003, small.get(1).longitude, 1e-12);

        assertTrue(PolylineDecoder.decodePolyline("").isEmpty());
        // A latitude with no longitude after it is not a point.
        assertThrows(StringIndexOutOfBoundsException.class, () -> PolylineDecoder.decodePolyline("_p~iF"));
    }
}
