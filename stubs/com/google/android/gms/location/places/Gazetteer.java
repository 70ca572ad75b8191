// Stand-in for the Google Play services places host: the places, read once from the gazetteer
// file "/places.tsv" on the class path (UTF-8 lines "placeId TAB name TAB address TAB lat TAB lng",
// '#' starts a comment line).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Gazetteer {
    private static List<Place> places;

    private Gazetteer() {
    }

    static synchronized List<Place> places() {
        if (places == null) {
            places = Collections.unmodifiableList(read());
        }
        return places;
    }

    /** Whether the text holds the word, ignoring case. */
    static boolean contains(String text, String word) {
        return indexOf(text, word, 0) >= 0;
    }

    /** Where the word next starts in the text at or after from, ignoring case; -1 if nowhere. */
    static int indexOf(String text, String word, int from) {
        for (int at = from; at + word.length() <= text.length(); at++) {
            if (text.regionMatches(true, at, word, 0, word.length())) {
                return at;
            }
        }
        return -1;
    }

    private static List<Place> read() {
        List<Place> found = new ArrayList<>();
        InputStream in = Gazetteer.class.getResourceAsStream("/places.tsv");
        if (in == null) {
            throw new IllegalStateException("gazetteer /places.tsv not on the class path");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                if (fields.length < 5) {
                    throw new IllegalStateException("bad gazetteer line: " + line);
                }
                found.add(new Place(fields[0], fields[1], fields[2],
                        new LatLng(Double.parseDouble(fields[3].trim()), Double.parseDouble(fields[4].trim()))));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read gazetteer", e);
        }
        return found;
    }
}
