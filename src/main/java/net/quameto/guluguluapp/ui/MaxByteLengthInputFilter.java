/*
 * Trims inserted text until the field's content, measured by ContentTextUtils.getDisplayLength,
 * fits within the owning view's maxByteLength. Each pass builds the would-be result by splicing
 * the candidate into dest. It then shortens the candidate from its end, by one char or by two when
 * it contains an emoji, until the result fits. Any exception is printed and the last candidate is
 * returned.
 */
package net.quameto.guluguluapp.ui;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import net.quameto.guluguluapp.ui.faceview.FaceUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;

class MaxByteLengthInputFilter implements InputFilter {
    final MaxByteLengthEditText editText;

    MaxByteLengthInputFilter(MaxByteLengthEditText maxByteLengthEditText) {
        this.editText = maxByteLengthEditText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean tooLong;
        CharSequence newString = source;
        try {
            do {
                // The measurement is taken on a copy of dest, so the field itself is untouched
                // until the filter returns.
                tooLong = ContentTextUtils.getDisplayLength(new SpannableStringBuilder(dest).replace(dstart, dend, newString.subSequence(start, end))) > editText.maxByteLength;
                if (tooLong) {
                    // an emoji takes two chars and is dropped as a whole
                    if (newString == null || !FaceUtils.containsEmoji(newString) || newString.length() <= 1) {
                        end--;
                    } else {
                        end -= 2;
                    }
                    // Each trim works from the previous candidate, so over several passes the cut
                    // accumulates from the end of the inserted text.
                    newString = newString.subSequence(start, end);
                }
            } while (tooLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newString;
    }
}
