/*
 * Input filter for the text screen. It drops characters from the end of the incoming text until
 * the edited result, trimmed of spaces, fits within twice the configured maxLength in display
 * units.
 */
package net.quameto.guluguluapp.module.common;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import net.quameto.guluguluapp.util.ContentTextUtils;

class MaxLengthInputFilter
  implements InputFilter
{
  final InputTextActivity activity;

  MaxLengthInputFilter(InputTextActivity activity)
  {
    this.activity = activity;
  }

  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    try {
      // 超出最大长度时逐个去掉输入末尾的字符
      shrinking: do { SpannableStringBuilder finalText = new SpannableStringBuilder(dest);
        // Builds the text as it would look after the edit, so the whole result is measured, not
        // only the insertion.
        finalText.replace(dstart, dend, source.subSequence(start, end));
        String inputStringTrim = finalText.toString().trim();
        // With maxLength 10 the limit is 20 display units. Text that would reach 23 units loses
        // its last character on each pass until the result is 20 units or less.
        boolean bln = ContentTextUtils.getDisplayLength((CharSequence) inputStringTrim) > this.activity.updateInfo.maxLength * 2;
        if (bln)
        {
          end--;
          source = source.subSequence(start, end);
        }
        if (!bln) break shrinking;
      }
      while (true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The returned sequence replaces the inserted text.
    return source;
  }
}
