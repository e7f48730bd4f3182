/*
 * Reformats a phone number field after every edit. The watcher strips spaces, puts one before the
 * 4th and 8th digits, and writes the result back only when it differs. A deleted space is noted
 * before the change and turns into deleting the digit in front of it.
 */
package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A phone number input that spaces the number as it is typed: 3, 4 and 4 digits
 * ("138 0013 8000"). Deleting a space deletes the digit before it.
 */
public class LGFormattedEditText extends EditText {

    public LGFormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            // Guards against the watcher's own edits, which call it again; those passes return at
            // once.
            private boolean formatting;
            private int deletedSpace = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only a single deleted space is noted. Any other change, the watcher's own edits
                // included, resets this to -1.
                deletedSpace = count == 1 && after == 0 && s.charAt(start) == ' ' ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                if (deletedSpace > 0) {
                    // Example: deleting the space in "138 0013" leaves "1380013"; removing index 2
                    // gives "130013", which is spaced below as "130 013".
                    s.delete(deletedSpace - 1, deletedSpace);
                }
                String digits = s.toString().replace(" ", "");
                StringBuilder spaced = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        spaced.append(' ');
                    }
                    spaced.append(digits.charAt(i));
                }
                if (!spaced.toString().equals(s.toString())) {
                    // the number key listener filters out spaces: the spacing passes around it
                    InputFilter[] filters = s.getFilters();
                    s.setFilters(new InputFilter[0]);
                    s.replace(0, s.length(), spaced);
                    s.setFilters(filters);
                }
                formatting = false;
            }
        });
    }
}
