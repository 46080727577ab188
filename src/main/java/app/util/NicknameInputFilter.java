package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps typed text to letters, digits, Chinese characters and underscores: spaces, symbols and
 * emoji are dropped.
 */
public class NicknameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) && !Character.isSurrogate(c) || c == '_') {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        return changed ? kept.toString() : null;
    }
}
