/*
 * Caps a circle name at a display length of 16 by trimming the inserted text from its end until
 * the resulting field fits.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import net.quameto.guluguluapp.util.ContentTextUtils;

class NameLengthInputFilter implements InputFilter {
    final CreateCircleStep2View stepView;

    NameLengthInputFilter(CreateCircleStep2View stepView) {
        this.stepView = stepView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        CharSequence result = source;
        // If the existing text alone exceeds 16, end falls below start and subSequence throws. The
        // catch then rejects the insertion.
        try {
            boolean flags = false;
            // Each pass splices source[start,end) into a copy of dest, measures it, and if it is
            // over 16 shortens end by one. For example, a paste whose result measures 18, with
            // each character counting 1, loses its last two characters.
            do {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dest);
                spannableStringBuilder.replace(dstart, dend, source.subSequence(start, end));
                String textString = spannableStringBuilder.toString();
                String resultStr = textString;
                int length = ContentTextUtils.getDisplayLength((CharSequence) resultStr);
                flags = length > 16;
                if (flags) {
                    --end;
                    result = source.subSequence(start, end);
                }
            } while (flags);
        } catch (Exception e) {
            // On any error the insertion is dropped.
            result = "";
        }

        // When the first measurement fits, the untouched source is returned and the text goes in
        // as typed.
        return result;
    }
}
