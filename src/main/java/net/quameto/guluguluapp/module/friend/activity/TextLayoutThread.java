/*
 * Lays out item text on a background thread, then returns the list to the activity. Text content
 * of contentType 1 items is laid out with a line argument of 2, and titles of contentType 2 items
 * with 1. Both use size 18 and a width of the short screen side minus 110 dp. When done, a
 * TextLayoutRunnable delivers the list and data on the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.LinkedList;
import java.util.List;

import net.quameto.guluguluapp.module.friend.been.PersonalJoinedObjectBean;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.util.ScreenUtils;

class TextLayoutThread extends Thread {

    final PersonalJoinedObjectActivity activity;
    final List list;
    final Object data;

    TextLayoutThread(PersonalJoinedObjectActivity activity, List list, Object data) {
        this.activity = activity;
        this.list = list;
        this.data = data;
    }

    @Override
    public void run() {
        int count = list.size();

        List<String> texts = new LinkedList<String>();
        for (int index = 0; index < count; index++) {
            if (((PersonalJoinedObjectBean) list.get(index)).contentType == 1) {
                texts.add(((PersonalJoinedObjectBean) list.get(index)).txtContent);
            }
        }
        // Width example: with a 1080 px short side and dpToPx(110) returning 330, the width is 750
        // px.
        EmojiTextLayout.layoutLines(activity.getContext(), texts, 18.0F,
                ScreenUtils.getShortSide() - ScreenUtils.dpToPx(110.0F), 2);

        // The same list is cleared and reused for the titles of contentType 2 items.
        texts.clear();
        for (int index = 0; index < count; index++) {
            if (((PersonalJoinedObjectBean) list.get(index)).contentType == 2) {
                texts.add(((PersonalJoinedObjectBean) list.get(index)).title);
            }
        }
        EmojiTextLayout.layoutLines(activity.getContext(), texts, 18.0F,
                ScreenUtils.getShortSide() - ScreenUtils.dpToPx(110.0F), 1);

        // The callback is skipped once the activity no longer returns a context.
        if (activity.getContext() != null) {
            activity.runOnUiThread(new TextLayoutRunnable(this));
        }
    }
}
