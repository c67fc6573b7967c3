/*
 * Shows a centered dialog listing text rows, three quarters of the screen wide, and reports a
 * tapped row's index to an AdapterView.OnItemClickListener. setItems copies the strings into items
 * only when they differ from the current list. refreshItems then rebuilds the root layout, reusing
 * earlier inflated row views by index and inflating new ones only for extra rows. Each row's
 * TextView carries its position as a tag, and onClick reads it back to call the item listener with
 * the index as both position and id. A back press cancels through the base dialog and then
 * notifies the optional RefreshListener.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.RefreshListener;
import net.quameto.guluguluapp.ui.areaOrDatePicker.BaseDialog;
import net.quameto.guluguluapp.util.DebugLog;

public class MiddleListDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    private List<String> items;
    private List<ViewGroup> itemViews;
    private LinearLayout rootLayout;
    private RefreshListener backPressedListener;

    public MiddleListDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        applyWindowLayout();
        setCanceledOnTouchOutside(true);
        setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.anim_midledialog_style);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        setContentView(R.layout.dialog_midle);
        rootLayout = (LinearLayout) findViewById(R.id.root_view);
        // Integer arithmetic rounds down, so a 1080-pixel screen gives an 810-pixel width.
        getWindow().getAttributes().width = (metrics.widthPixels * 3) / 4;
    }

    private void bindItemView(int position, ViewGroup itemView) {
        TextView textView = (TextView) itemView.getChildAt(0);
        View divider = itemView.getChildAt(1);
        // A single row gets fully rounded corners and no divider. With several rows, the first
        // gets top corners and a divider, the last gets bottom corners and no divider, and the
        // rest are square with dividers. For three rows, dividers follow rows 0 and 1 only.
        if (items.size() == 1) {
            textView.setBackgroundResource(R.drawable.bg_item_midle_dialog_allcorner_selector_xml);
            divider.setVisibility(View.GONE);
        } else if (position == 0) {
            textView.setBackgroundResource(R.drawable.bg_item_midle_dialog_topcorner_reflection_xml);
            divider.setVisibility(View.VISIBLE);
        } else if (position == items.size() - 1) {
            textView.setBackgroundResource(R.drawable.bg_item_midle_dialog_bottomcorner_reflection_xml);
            divider.setVisibility(View.GONE);
        } else {
            textView.setBackgroundResource(R.drawable.bg_item_midle_dialog_nocorner_reflection_xml);
            divider.setVisibility(View.VISIBLE);
        }
        textView.setText(items.get(position));
        // onClick finds the index from this tag, which is why reused views are rebound on every
        // refresh.
        textView.setTag(Integer.valueOf(position));
    }

    private ViewGroup createItemView(int position) {
        // Inflating with a null parent leaves the XML root's layout parameters unapplied, and
        // addView later supplies default ones.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_midle_dialog, null);
        ((TextView) itemView.findViewById(R.id.textview)).setOnClickListener(this);
        bindItemView(position, itemView);
        return itemView;
    }

    private void refreshItems() {
        // A null or empty list leaves the current rows on screen, since removeAllViews is only
        // reached with at least one item.
        if (items != null && items.size() != 0) {
            if (itemViews == null) {
                itemViews = new ArrayList<>();
            }
            // All rows are detached and re-added in order. If the list shrinks from 5 to 3, the
            // cached views at indexes 3 and 4 stay in itemViews but are not added.
            rootLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                ViewGroup itemView;
                if (itemViews.size() > i) {
                    itemView = itemViews.get(i);
                    bindItemView(i, itemView);
                } else {
                    itemView = createItemView(i);
                    itemViews.add(itemView);
                }
                rootLayout.addView(itemView);
            }
        }
    }

    private void updateItems(String[] fils) {
        if (fils != null) {
            boolean changed = true;
            // Only lists of equal length are compared element by element, and the first mismatch
            // stops the loop; a different length or no current list counts as changed. For [a, b]
            // against [a, c], the loop flags index 1.
            if (items != null && fils.length == items.size()) {
                changed = false;
                for (int i = 0; i < fils.length; i++) {
                    if (fils[i].equals(items.get(i))) {
                        changed = false;
                    } else {
                        changed = true;
                    }
                    if (changed) {
                        break;
                    }
                }
            }
            // An identical list skips both the copy and the rebuild.
            if (changed) {
                copyItems(fils);
                refreshItems();
            }
        }
    }

    private void copyItems(String[] fils) {
        // A fresh list is built each time, so items never shares the caller's array.
        items = new ArrayList<>();
        int length = fils.length;
        for (int i = 0; i < length; i++) {
            items.add(fils[i]);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItems(List<String> items) {
        // The list is turned into an array so both overloads share updateItems; the argument must
        // not be null because size() is called on it.
        String[] fils = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            fils[i] = items.get(i);
        }
        updateItems(fils);
    }

    public void setOnBackPressedListener(RefreshListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public void setItems(String[] fils) {
        updateItems(fils);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DebugLog.log("midledialog : operator ");
    }

    @Override
    public void hide() {
        super.hide();
        DebugLog.log("midledialog : operator ");
    }

    @Override
    public void onBackPressed() {
        // The base dialog handles the back press first, and the listener runs after it.
        super.onBackPressed();
        if (backPressedListener != null) {
            backPressedListener.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in bindItemView gives the row index, and the loop only checks that this
        // index is below the current item count. A listener must be set before rows are tapped,
        // since it is called without a null check.
        int clickedIndex = ((Integer) v.getTag()).intValue();
        int size = items.size();
        int i = 0;
        while (i < size) {
            if (i == clickedIndex) {
                itemClickListener.onItemClick(null, v, clickedIndex, clickedIndex);
                break;
            }
            i++;
        }
    }
}
