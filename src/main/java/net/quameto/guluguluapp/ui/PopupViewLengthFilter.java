/*
 * Caps the PopupView text at maxLength chars, counting chars rather than display width. When the
 * field is already full, or a two-char emoji would not fit, the input is replaced with
 * placeholder. Otherwise only as many leading chars as fit are kept. Exceptions are swallowed, and
 * source is then returned unchanged.
 */
package net.quameto.guluguluapp.ui;

import android.text.InputFilter;
import android.text.Spanned;

import net.quameto.guluguluapp.ui.faceview.FaceUtils;

class PopupViewLengthFilter implements InputFilter {
    private int maxLength = 2000;
    private String placeholder = "";
    final PopupView popupView;

    PopupViewLengthFilter(PopupView view) {
        popupView = view;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence newString = source;
        try {
            if (dest.length() >= maxLength) {
                newString = placeholder;
            } else if ((dest.length() + source.length()) > maxLength) {
                if (source.length() == 2 && FaceUtils.containsEmoji(source)) {
                    newString = placeholder;
                } else {
                    // With 1995 chars in the field and 8 arriving, validLength is 5. If the chars
                    // at indexes 4 and 5 form an emoji, validLength drops to 4.
                    int validLength = maxLength - dest.length();
                    // never cut an emoji in half
                    if (validLength < source.length() && FaceUtils.containsEmoji(source.subSequence(validLength - 1, validLength + 1))) {
                        validLength--;
                    }
                    newString = source.subSequence(start, validLength);
                }
            }
        } catch (Exception e) {
        }
        return newString;
    }
}
