/*
 * An InputFilter holding a FaceEditText whose filter returns null, which under the InputFilter
 * contract accepts each edit exactly as typed.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.text.InputFilter;
import android.text.Spanned;

class EmojiInputFilter implements InputFilter {
    final FaceEditText editText;

    EmojiInputFilter(FaceEditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        return null;
    }
}
