/*
 * Adapts one grid page of either emoji or downloaded faces; the constructor chosen decides which,
 * and getCount and getView check the emoji array first. Emoji cells are FaceTextView instances
 * showing the emoji text. Face cells are vertical LinearLayouts with a square icon above a small
 * centered label. Their two child views are kept in a FaceViewHolder stored as the layout's tag,
 * so recycled cells are rebound without lookups.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.ScreenUtils;

public class FaceGridAdapter extends BaseAdapter {
    private List<FaceInfo> faceInfos;
    private Emoji[] emojis;

    /**
     * Side of the square face icon, in pixels. ITEM_SIZE and ITEM_HEIGHT below set the emoji glyph
     * size and the minimum emoji cell height.
     */
    private int cellSize = ScreenUtils.dpToPx(55);

    private static final int ITEM_SIZE = ScreenUtils.dpToPx(30);
    private static final int ITEM_HEIGHT = ScreenUtils.dpToPx(35);
    /**
     * Zero means not yet resolved: the first face cell built reads the color resource once, and
     * later cells reuse it.
     */
    private int textColor;

    public FaceGridAdapter(List<FaceInfo> faceInfos) {
        this.faceInfos = faceInfos;
    }

    public FaceGridAdapter(Emoji[] emojis) {
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        // With neither source set, the grid shows no cells.
        return emojis != null ? emojis.length : (faceInfos != null ? faceInfos.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return emojis[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (emojis != null) {
            return getEmojiView(position, convertView, parent);
        }
        return getFaceView(position, convertView, parent);
    }

    private View getEmojiView(int position, View convertView, ViewGroup parent) {
        Emoji emoji = emojis[position];

        FaceTextView emojiView = null;
        // New cells get their fixed size, centering and pressed background only here; a recycled
        // cell already has them and is just cast back.
        if (convertView == null) {
            emojiView = new FaceTextView(parent.getContext());
            emojiView.setMinimumHeight(ITEM_HEIGHT);
            emojiView.setEmojiconSize(ITEM_SIZE);
            emojiView.setGravity(Gravity.CENTER);
            emojiView
                    .setBackgroundResource(R.drawable.list_item_allcorners_click_reflection_xml);
        } else {
            emojiView = (FaceTextView) convertView;
        }

        if (emoji != null) {
            emojiView.setText(emoji.getEmoji());
        }
        return emojiView;
    }

    public View getFaceView(int position, View convertView, ViewGroup parent) {
        FaceInfo item = faceInfos.get(position);
        FaceViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FaceViewHolder(this);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(cellSize,
                    cellSize);
            convertView = new LinearLayout(parent.getContext());
            ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) convertView).setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView iconView = new ImageView(parent.getContext());
            iconView.setScaleType(ScaleType.FIT_XY);

            TextView nameTextView = new TextView(parent.getContext());
            if (textColor == 0) {
                textColor = ColorUtils.getColor(R.color.chat_button_item_text_color);
            }
            nameTextView.setTextColor(textColor);
            nameTextView.setGravity(Gravity.CENTER);
            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.dpToPxFloat(12));

            viewHolder.icon = iconView;
            viewHolder.label = nameTextView;

            ((LinearLayout) convertView).addView(iconView, iconLayoutParams);
            ((LinearLayout) convertView).addView(nameTextView);
            ((LinearLayout) convertView)
                    .setBackgroundResource(R.drawable.list_item_allcorners_click_reflection_xml);

            // The tag lets the else branch recover the holder when the grid hands this layout back
            // for another position.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FaceViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled cells, so every cell shows the icon and name of
        // its current position.
        viewHolder.icon.setImageBitmap(item.getIcon());
        viewHolder.label.setText(item.getName());
        return convertView;
    }

}
