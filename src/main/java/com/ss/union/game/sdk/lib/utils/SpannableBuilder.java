/*
 * Wraps one SpannableString and adds spans to it in place, returning the builder so calls chain.
 * build hands out that same string, so spans added afterwards still show in it.
 */
package com.ss.union.game.sdk.lib.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text with coloured and clickable ranges (start inclusive, end exclusive).
 */
public class SpannableBuilder {
    /**
     * Opaque ARGB colour used by every highlight.
     */
    private static final int HIGHLIGHT_COLOR = 0xFF1E88E5;
    private final SpannableString text;

    private SpannableBuilder(String text) {
        this.text = new SpannableString(text);
    }

    public static SpannableBuilder of(String text) {
        return new SpannableBuilder(text);
    }

    public SpannableBuilder highlight(int start, int end) {
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the span.
        text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableBuilder clickable(ClickableSpan span, int start, int end) {
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableString build() {
        return text;
    }
}
