/*
 * Shows text with every match of a set of keywords recoloured, and on a single-line view keeps one
 * keyword visible when the text is too wide. setKeywords compiles one regular expression from the
 * quoted keywords, and highlightMatches rebuilds the shared spannable, recording match ranges only
 * in single-line mode. On the first draw after that, onDraw takes the range of the first keyword
 * that matched exactly. If the text up to the end of that range is wider than the measured width,
 * fitAroundKeyword drops leading characters behind an ellipsis and the shortened text is
 * highlighted again.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quameto.guluguluapp.ui.faceview.FaceTextView;

public class SearchTextView extends FaceTextView {
    /**
     * Static, so every instance shares them; separator joins the quoted keywords and patternSuffix
     * ends the expression.
     */
    private static int highlightColor = 0xFF517CCB;
    private static String patternSuffix = "";
    private static String separator = "";
    private static String ellipsis = "";

    /**
     * Spec size from the last measure pass, padding included; onDraw fits the text into it.
     */
    private int viewWidth;
    /**
     * Cached on the first fitAroundKeyword call so the ellipsis is measured once.
     */
    private int ellipsisWidth;

    /**
     * Set once onDraw has fitted the current text; setKeywords clears it so the next draw fits
     * again.
     */
    private boolean highlighted;
    private boolean singleLine;
    private String[] keywords;
    private SpannableStringBuilder spannable = new SpannableStringBuilder();
    private Pattern pattern;
    /**
     * Ranges of the current spannable, filled only in single-line mode; null until the first such
     * pass.
     */
    private List<SearchRange> matches = null;
    /**
     * Scratch bounds written by measureText and read right after each call.
     */
    private Rect textBounds = null;

    private Random random = new Random();

    public SearchTextView(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Returns text unchanged when its prefix through the keyword fits width, and the keyword alone
     * when the keyword is at least width wide. Otherwise shiftAndFit removes a random number of
     * leading characters, at least one and below the keyword's index where that index exceeds 1,
     * and the method runs again on the result, which now starts with the ellipsis.
     */
    private String fitAroundKeyword(int width, String text, String keyword) {
        if (ellipsisWidth == 0) {
            measureText(ellipsis);
            ellipsisWidth = textBounds.width();
        }

        measureText(keyword);

        if (!text.contains(keyword) || textBounds.width() < width) {
            int index = text.indexOf(keyword);
            String substring = text.substring(0, index + keyword.length());

            measureText(substring);

            if (textBounds.width() > width) {
                int shift = random.nextInt(index);
                if (shift == 0)
                    shift += 1;
                String shifted = shiftAndFit(width, text, substring, shift);
                return fitAroundKeyword(width, shifted, keyword);
            }
            return text;
        }
        return keyword;
    }

    /**
     * Drops the first shift characters, since the two substrings rejoin into text from shift
     * onward. While that result is narrower than width and shift is above 1, it retries with one
     * character fewer, so it stops at the first shift whose result no longer fits, or at 1. A
     * shift of zero or less returns substring untouched.
     */
    private String shiftAndFit(int width, String text, String substring,
            int shift) {
        if (shift > 0) {
            String shifted = text.substring(shift, substring.length())
                    + text.substring(substring.length(), text.length());
            measureText(shifted);
            if (textBounds.width() < width && shift > 1)
                return shiftAndFit(width, text, substring, shift - 1);

            return ellipsis + shifted;
        }
        return substring;
    }

    /**
     * Keywords are tried in list order, and for each one the ranges in text order, so an earlier
     * keyword wins over an earlier position. matches must not be empty.
     */
    private SearchEntry findMatch(String text, int keywordIndex, CharSequence[] keywordList) {
        // Several keywords match only as one run, which equals none of them: keep the first match in view.
        if (keywordIndex == keywordList.length) {
            SearchRange first = matches.get(0);
            return new SearchEntry(this, first, text.substring(first.start, first.end));
        }
        for (SearchRange range : matches) {
            CharSequence subSequence = keywordList[keywordIndex];
            if (subSequence.equals(text
                    .subSequence(range.start, range.end)))
                return new SearchEntry(this, range, subSequence.toString());
        }
        return findMatch(text, keywordIndex + 1, keywordList);
    }

    /**
     * A null argument zeroes only left and right, so width() reads 0 while top and bottom keep
     * their old values.
     */
    private void measureText(CharSequence charSequence) {
        if (textBounds == null)
            textBounds = new Rect();
        if (charSequence == null) {
            textBounds.left = 0;
            textBounds.right = 0;
        } else
            getPaint().getTextBounds(charSequence.toString(), 0,
                    charSequence.length(), textBounds);
    }

    /**
     * Each match gets its own span, because setting one span object again would move it rather
     * than add a second range.
     */
    private void highlightMatches(CharSequence string, Matcher matcher) {
        spannable.clear();
        spannable.clearSpans();

        if (singleLine) {
            if (matches == null)
                matches = new ArrayList<SearchRange>();
            matches.clear();
        }

        spannable.append(string);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (singleLine) {
                SearchRange range = new SearchRange(this, start, end);
                matches.add(range);
            }
            spannable.setSpan(new ForegroundColorSpan(highlightColor), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Clearing highlighted and keywords first means an empty text or keyword list leaves onDraw
     * with nothing to fit.
     */
    public void setKeywords(CharSequence text, String[] keywords) {
        highlighted = false;
        this.keywords = null;

        if (TextUtils.isEmpty(text) || keywords == null
                || keywords.length == 0) {
            setText(text);
        } else {

            StringBuffer pat = new StringBuffer();
            for (int i = 0; i < keywords.length; i++) {
                // Quoting makes a dot or bracket in a keyword match literally instead of acting as
                // regex syntax.
                pat.append(Pattern.quote(keywords[i]));
                if (i != keywords.length - 1)
                    pat.append(separator);
            }
            pat.append(patternSuffix);

            pattern = Pattern.compile(pat.toString());
            Matcher matcher = pattern.matcher(text);
            highlightMatches(text, matcher);

            this.keywords = keywords;
            setText(spannable);
        }
    }

    /**
     * The fitting block runs at most once per setKeywords call, and only in single-line mode with
     * at least one recorded match.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!highlighted && singleLine && getText() != null && pattern != null
                && keywords != null && matches != null
                && matches.size() != 0) {
            String text = getText().toString();
            SearchEntry findMatch = findMatch(text, 0, keywords);
            String substring = text.substring(0, findMatch.range.end);
            measureText(substring);

            if (textBounds.width() > viewWidth) {
                String fitted = fitAroundKeyword(viewWidth, text, findMatch.text);
                Matcher matcher = pattern.matcher(fitted);
                highlightMatches(fitted, matcher);
                // setText leads to another layout and draw; highlighted, set below, makes that
                // draw skip this block.
                setText(spannable);
            }
            highlighted = true;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Records the spec size whatever its mode, not the measured width.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    /**
     * The flag is mirrored because ranges are recorded, and text fitted, only in single-line mode.
     */
    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        this.singleLine = singleLine;
    }
}
