/*
 * Base for contact-choosing list adapters that track selected item keys in a shared list.
 * Subclasses map keys to items through findItem and rows to keys through getKeyAt. bindCheckBox
 * attaches listeners that call onItemRemoved with the row position. That maps the position to a
 * key and passes it to onTextChanged, the one place that toggles a key. There it enforces the
 * limit and single choice, refreshes the list and reports to resultCallback.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.callback.ContactChooserListener;
import net.quameto.guluguluapp.module.friend.callback.ResultCallback;
import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public abstract class BaseListAdapter<T> extends BaseAdapter implements ContactChooserListener<T> {

    /**
     * Replaced by onItemsLoaded; while null, getCount reports 0.
     */
    public List<T> items;
    public YoYoEnum.ChooseContactType chooseType;
    /**
     * setSelected replaces this reference, so later toggles change the caller's list itself.
     */
    public List<String> selected = new ArrayList<String>();
    public ResultCallback resultCallback;

    private String overLimitText = "人数已达上限";
    /**
     * A negative value means no limit; 0 blocks every new selection.
     */
    public int limit = -1;

    public void loadAvatar(String url, ImageView imageView) {
        if (url == null)
            imageView.setImageResource(R.drawable.quanziyonghu_xiao);
        else
            MultimediaUtil.loadImage(url, imageView, R.drawable.quanziyonghu_xiao);
    }

    @Override
    public void onRangeChanged(int startIdx, int itemCount) {

    }

    @Override
    public void onItemsLoaded(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public abstract Object findItem(String key);

    public abstract String getKeyAt(int idx);

    /**
     * A checkbox stays checkable if its key is already selected, so it can be unchecked, or while
     * the limit is not reached.
     */
    protected final void bindCheckBox(NoFocusCheckBox checkBox, final int position, String key) {
        if (selected.contains(key) || !isLimitReached()) {
            checkBox.setCheckable(true);
        } else {
            checkBox.setCheckable(false);
        }

        // New listeners are made on every bind because rows are recycled and must carry the
        // current position.
        checkBox.setOnNoCheckedChangeListener(new CheckToggleListener(this, position));
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));

        if (selected.contains(key)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void setContactType(YoYoEnum.ChooseContactType chooseType) {
        this.chooseType = chooseType;
    }

    public void setSelected(List<String> selected) {
        this.selected = selected;
    }

    @Override
    public void onItemSelected(int limit) {
        this.limit = limit;
    }

    /**
     * Despite the name this toggles: onTextChanged adds the key if it is absent and removes it
     * otherwise.
     */
    @Override
    public void onItemRemoved(int position) {
        String key = getKeyAt(position);
        if (key != null) {
            onTextChanged(key);
        }
    }

    public boolean isLimitReached() {
        // With limit 3 and three keys selected this is true; with limit -1 it is always false.
        return limit >= 0 && selected.size() >= limit;
    }

    /**
     * Keys with no matching item are ignored. exists is read before the single-choice clear, so in
     * single choice picking the selected key again empties the list, and picking another replaces
     * it. Since the limit check follows that clear, a switch passes a limit of 1.
     */
    @Override
    public void onTextChanged(String key) {
        if (key != null) {
            Object item = findItem(key);
            if (item != null) {
                boolean exists = selected.contains(key);
                if (isSingleChoice()) {
                    selected.clear();
                }
                if (!exists) {
                    if (isLimitReached()) {
                        // Returns before notifying or calling resultCallback, so a refused
                        // addition leaves everything unchanged.
                        ToastUtil.showToast(overLimitText);
                        return;
                    }
                    if (isSingleChoice()) {
                        selected.clear();
                    }
                    selected.add(key);
                } else {
                    selected.remove(key);
                }
                this.notifyDataSetChanged();
                if (resultCallback != null) {
                    // The second argument is true for an addition and false for a removal.
                    resultCallback.onResult(item, !exists);
                }
            }
        }
    }

    /**
     * Exactly four choose types count as single choice; all others allow multiple keys.
     */
    public boolean isSingleChoice() {
        return chooseType == YoYoEnum.ChooseContactType.SingleCheck
                || chooseType == YoYoEnum.ChooseContactType.GroupPurchaseSingleCheck
                || chooseType == YoYoEnum.ChooseContactType.Relay
                || chooseType == YoYoEnum.ChooseContactType.SingleCheck2;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
