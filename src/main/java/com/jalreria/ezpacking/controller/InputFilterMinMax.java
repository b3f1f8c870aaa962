/*
 * An input filter that accepts an edit only when the text it would leave behind parses as a whole
 * number between min and max, both inclusive.
 */
package com.jalreria.ezpacking.controller;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private int min, max;

    public InputFilterMinMax(String min, String max) {
        // Throws NumberFormatException if either bound is not an integer string.
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    /* refuses an edit whose resulting number falls outside min..max */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit: with dest "1", the cursor at the end
        // and "5" typed, result is "15".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                // null keeps the edit exactly as typed.
                return null;
            }
        } catch (NumberFormatException e) {
        }
        // "" replaces the inserted text with nothing; for a deletion the source is already empty,
        // so deletions go through even when the remaining text is out of range or empty.
        return "";
    }
}
