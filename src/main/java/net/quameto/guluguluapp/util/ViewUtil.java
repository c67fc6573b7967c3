/*
 * Static helpers that act on the views passed in. They measure list items, rewrite reply text with
 * coloured nicknames, build rounded avatar images and set left compound drawables. They also show
 * or hide the soft keyboard after a delay through DelayedKeyboardTask on a fresh Timer. ViewUtil
 * keeps no fields, so calls only affect each other through the views and system services they
 * touch.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Field;
import java.util.Timer;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

public class ViewUtil {

    /**
     * Returns 0 for null or empty input. Otherwise it compares the name for exact equality against
     * seven fixed names and returns the drawable at the same index in the parallel array.
     */
    public static int getVideoSourceIcon(String videoSource) {
        int ret = 0;

        if (!TextUtils.isEmpty(videoSource)) {
            // Both arrays must keep the same length and order, since a match at index i returns
            // array[i].
            final String[] array3 = new String[7];
            array3[0] = "\u4e50\u89c6";
            array3[1] = "\u4f18\u9177";
            array3[2] = "\u571f\u8c46";
            array3[3] = "\u7231\u5947\u827a";
            array3[4] = "\u8fc5\u96f7\u770b\u770b";
            array3[5] = "\u817e\u8baf";
            array3[6] = "56\u7f51";

            final int[] array = new int[7];
            array[0] = R.drawable.shipin_letv;
            array[1] = R.drawable.shipin_youku;
            array[2] = R.drawable.shipin_tudou;
            array[3] = R.drawable.shipin_iqiyi;
            array[4] = R.drawable.shipin_xunlei;
            array[5] = R.drawable.shipin_qq;
            array[6] = R.drawable.shipin_56;

            // unknown sources fall back to the first icon
            ret = array[0];
            for (int i = 0, size = array3.length; i < size; i++) {
                if (videoSource.equals(array3[i])) {
                    ret = array[i];
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Returns 0 when the list has no adapter; otherwise it measures every adapter item.
     */
    public static int getListViewHeight(final ListView listView) {
        final ListAdapter listAdapter = listView.getAdapter();

        int ret = 0;
        if (listAdapter != null) {
            ret = ViewUtil.getListViewHeight(listView, listAdapter.getCount());
        }
        return ret;
    }

    public static int getListViewHeight(final ListView listView, final int count) {
        return ViewUtil.getListViewHeight(listView, 0, count);
    }

    public static int getListViewHeight(final ListView listView, final int listIndex, final int max) {
        return ViewUtil.getListViewHeight(listView, listIndex, max, Integer.MAX_VALUE);
    }

    /**
     * Sums the measured heights of items from listIndex up to min(max, count) minus one. The
     * maxHeight check runs before each item is added, so the total can pass maxHeight by one item:
     * with maxHeight 100 and items 60 tall, it adds 60, then 120, then stops. Each item view is
     * created afresh with a null convertView and measured with no size constraint in either
     * direction.
     */
    public static int getListViewHeight(final ListView listView, int listIndex, final int max, final int maxHeight) {
        int ret = 0;

        final ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int min = (max < listAdapter.getCount()) ? max : listAdapter.getCount();
            while (listIndex < min && ret <= maxHeight) {
                if (min >= listAdapter.getCount()) {
                    min = listAdapter.getCount();
                }
                if (listIndex >= min) {
                    break;
                }
                final View listItemView = listAdapter.getView(listIndex++, null, listView);
                listItemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                ret += listItemView.getMeasuredHeight();
            }
        }

        return ret;
    }

    /**
     * Rewrites "回复[name]rest" (or with a space before the bracket) as "from:  回复  name rest" and
     * colours both nicknames. Returns null when textView is null or content is empty.
     */
    public static SpannableString setReplyText(final Context context, final TextView textView, String fromNickName, String content) {
        SpannableString result = null;
        if (fromNickName == null) {
            fromNickName = "";
        }

        if (textView != null) {
            if (!TextUtils.isEmpty(content)) {
                int startPosition = 0;
                int length = 0;
                int marker = 0;
                boolean replyToSomebody = false;
                // The bracketed marker is checked first, so when content contains both forms, only
                // that one is used.
                if (content.contains("\u56de\u590d[")) {
                    replyToSomebody = true;
                    // End of the marker with the bracket: its offset plus 3 characters for "回复[", 4
                    // for "回复 [". The substring at 128 therefore starts right after the '['.
                    marker = content.indexOf("\u56de\u590d[");
                    length = marker + 3;
                } else if (content.contains("\u56de\u590d [")) {
                    replyToSomebody = true;
                    marker = content.indexOf("\u56de\u590d [");
                    length = marker + 4;
                }

                // Content without a marker goes through setHighlightedText, whose result is
                // returned.
                if (!replyToSomebody) {
                    result = setHighlightedText(context, textView, fromNickName, content);
                } else {
                    // Uses the first ']' that comes after the reply marker's '['.
                    startPosition = content.indexOf("]", length);

                    if (startPosition == -1) {
                        setHighlightedText(context, textView, fromNickName, content);
                    } else {
                        // Example: for content made of the bracketed marker followed by Bo]ok,
                        // length is 3 and ']' is at 5. The name is then substring(3, 5), which is
                        // Bo, and the tail after ']' is ok; both brackets are dropped.
                        String replyToNickName = content.substring(length, startPosition);

                        // Only the first marker is rewritten; any later markers stay in the tail
                        // as they are.
                        String newString = fromNickName + ((TextUtils.isEmpty(fromNickName)) ? "" : ":  ") + content.substring(0, marker) + "\u56de\u590d  " + replyToNickName + content.substring(startPosition + 1,
                                content.length());
                        result = new SpannableString(newString);

                        // Offset where the reply-to name starts, e.g. fromNickName "Al" gives 2 +
                        // 3 + 4 = 9, plus the text before the marker.
                        int index = fromNickName.length() + ((TextUtils.isEmpty(fromNickName)) ? "".length() : ":  ".length()) + marker + "\u56de\u590d  ".length();
                        ContentTextUtils.setTextColor(result, newString, "#f98a44", index, index + replyToNickName.length());
                        // Both spans use the same colour; with an empty fromNickName this range is
                        // 0 to 0 and colours nothing.
                        ContentTextUtils.setTextColor(result, newString, "#f98a44", 0, fromNickName.length());

                        textView.setText(result);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Prefixes the nickname and ":  " only when the nickname is non-empty, colours the nickname,
     * and sets the result on textView, which must not be null here.
     */
    public static SpannableString setHighlightedText(final Context context, final TextView textView, String nickName, final String content) {
        if (nickName == null) {
            nickName = "";
        }

        final String newString = nickName + ((TextUtils.isEmpty(nickName)) ? "" : ":  ") + content;
        final SpannableString sp = new SpannableString(newString);
        ContentTextUtils.setTextColor(sp, newString, "#f98a44", 0, nickName.length());
        textView.setText(sp);
        return sp;
    }

    /**
     * Same as createAvatarView, but sized by the a_66 dimension instead of a_36.
     */
    public static View createSmallAvatarView(final Context context, final String avatarUrl) {
        return createAvatarView(context, avatarUrl, (int) context.getResources().getDimension(R.dimen.a_66));
    }

    public static View createAvatarView(final Context context, final String avatarUrl) {
        return createAvatarView(context, avatarUrl, (int) context.getResources().getDimension(R.dimen.a_36));
    }

    public static View createAvatarView(final Context context, final String avatarUrl, final int size) {
        return createAvatarView(context, avatarUrl, null, size);
    }

    /**
     * A bitmap that is non-null and not recycled is shown directly. Otherwise the URL is loaded
     * through MultimediaUtil with the default avatar as placeholder, and with neither, the default
     * drawable is set. The view is size by size with a right margin of the a_10 dimension. Its
     * LinearLayout params mean the parent is expected to be a LinearLayout.
     */
    public static View createAvatarView(final Context context, final String avatarUrl, final Bitmap avatarBitmap, final int size) {
        final RoundedImageView item = new RoundedImageView(context);
        item.setCornerRadius(R.dimen.a_5);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.a_10);
        item.setLayoutParams(layoutParams);
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            item.setImageBitmap(avatarBitmap);
        } else if (avatarUrl != null) {
            MultimediaUtil.loadImage(avatarUrl, item, R.drawable.quanziyonghu_xiao);
        } else {
            item.setImageDrawable(YoYoApplication.getInstance().getResources().getDrawable(R.drawable.quanziyonghu_xiao));
        }
        return item;
    }

    /**
     * Makes an empty square rounded view with a right margin of the a_20 dimension; the caller
     * sets the image.
     */
    public static View createRoundedImageView(final Context context, final int imageSize, final int cornerRadius) {
        final RoundedImageView imageView = new RoundedImageView(context);
        imageView.setCornerRadius(cornerRadius);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.a_20);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Both wrappers wait 400 ms before changing the keyboard.
     */
    public static void showKeyboard(final EditText editText) {
        ViewUtil.showKeyboardDelayed(400L, editText);
    }

    public static void hideKeyboard(final EditText editText) {
        ViewUtil.hideKeyboardDelayed(400L, editText);
    }

    /**
     * Each call starts a new Timer, whose task runs on that Timer's own thread; a null EditText
     * schedules nothing.
     */
    public static void hideKeyboardDelayed(final long delay, final EditText editText) {
        if (editText != null) {
            new Timer().schedule(new DelayedKeyboardTask(editText, false), delay);
        }
    }

    public static void showKeyboardDelayed(final long delayMillis, final EditText editText) {
        if (editText != null) {
            new Timer().schedule(new DelayedKeyboardTask(editText, true), delayMillis);
        }
    }

    public static void focusView(final View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    public static void unfocusView(final View view) {
        if (view != null) {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.clearFocus();
        }
    }

    /**
     * Hides the keyboard at once rather than after a delay; "input_method" is the value of
     * Context.INPUT_METHOD_SERVICE.
     */
    public static void hideSoftInput(final View view) {
        if (view != null) {
            ((InputMethodManager) (view.getContext().getSystemService("input_method"))).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setupIconButton(final TextView textView) {
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
    }

    /**
     * Removes all four compound drawables and resets the padding, so no gap stays beside the text.
     */
    public static void clearCompoundDrawables(final TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
        textView.setCompoundDrawablePadding(0);
    }

    /**
     * Fixes the drawable's bounds to an a_25 square, puts it on the left and uses a_20 padding; a
     * null drawable changes nothing. setCompoundDrawables draws with the bounds already set on the
     * drawable, which is why setBounds comes first.
     */
    public static void setCompoundDrawableWithPadding(final TextView textView, final Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, (int) textView.getContext().getResources().getDimension(R.dimen.a_25), (int) textView.getContext().getResources().getDimension(R.dimen.a_25));
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding((int) textView.getContext().getResources().getDimension(R.dimen.a_20));
        }
    }

    public static void setCompoundDrawableWithPadding(final TextView textView, final Drawable drawable, final int drawablePadding) {
        if (drawable != null) {
            // Bounds come from the drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(drawablePadding);
        }
    }

    /**
     * Delegates with a padding of the a_20 dimension.
     */
    public static void setCompoundDrawableWithPadding(final TextView textView, final Drawable drawable, final int width, final int height) {
        ViewUtil.setCompoundDrawableWithPadding(textView, drawable, (int) textView.getContext().getResources().getDimension(R.dimen.a_20));
    }

    /**
     * Delegates to the three-argument version with the given padding.
     */
    public static void setCompoundDrawableWithPadding(final TextView textView, final Drawable drawable, final int width, final int height, final int drawablePadding) {
        ViewUtil.setCompoundDrawableWithPadding(textView, drawable, drawablePadding);
    }

    public static void setLeftDrawable(final TextView textView, final Drawable drawable, final int drawablePadding) {
        ViewUtil.setCompoundDrawableWithPadding(textView, drawable, drawablePadding);
    }

    /**
     * When DeviceUtil.isPreHoneycomb() is true, it reflects into WebView's private
     * mZoomButtonsController field and replaces it with a controller whose zoom controls are GONE.
     * Every path in that branch returns, so setDisplayZoomControls runs only when the check is
     * false. Reflection failures are printed and swallowed.
     */
    public static void disableZoomControls(final WebView webView) {
        if (DeviceUtil.isPreHoneycomb()) {
            // older WebViews: swap in a zoom controller whose controls are hidden
            try {
                final Field declaredField = WebView.class.getDeclaredField("mZoomButtonsController");
                declaredField.setAccessible(true);
                final ZoomButtonsController zoomButtonsController = new ZoomButtonsController(webView);
                zoomButtonsController.getZoomControls().setVisibility(View.GONE);
                try {
                    declaredField.set(webView, zoomButtonsController);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        webView.getSettings().setDisplayZoomControls(false);
    }

}
