/*
 * Finds the word around the cursor by scanning out to the nearest space on each side, so only that
 * word is matched against suggestions; a chosen suggestion goes in unchanged, with no separator
 * added.
 */
package app.search;

import android.widget.MultiAutoCompleteTextView;

/**
 * Splits the stop search text into words, so suggestions follow the word being typed.
 */
public class SearchTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int start = cursor;
        // For "queen b" with the cursor at 7, start stops at 6, so only "b" is completed.
        while (start > 0 && text.charAt(start - 1) != ' ') {
            start--;
        }
        return start;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int end = cursor;
        while (end < text.length() && text.charAt(end) != ' ') {
            end++;
        }
        return end;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        return text;
    }
}
