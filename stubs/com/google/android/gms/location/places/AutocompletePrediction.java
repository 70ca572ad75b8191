// Stand-in for the Google Play services places host: one suggested place for a typed query; a
// given style marks the query's words in the text.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final Place place;
    private final String[] words;

    AutocompletePrediction(Place place, String[] words) {
        this.place = place;
        this.words = words;
    }

    public CharSequence getPrimaryText(CharacterStyle style) {
        return mark(place.getName().toString(), style);
    }

    public CharSequence getSecondaryText(CharacterStyle style) {
        return mark(place.getAddress().toString(), style);
    }

    public String getPlaceId() {
        return place.getId();
    }

    private CharSequence mark(String text, CharacterStyle style) {
        if (style == null) {
            return text;
        }
        SpannableString marked = new SpannableString(text);
        for (String word : words) {
            int at = Gazetteer.indexOf(text, word, 0);
            while (at >= 0) {
                int end = at + word.length();
                marked.setSpan(CharacterStyle.wrap(style), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                at = Gazetteer.indexOf(text, word, end);
            }
        }
        return marked;
    }
}
