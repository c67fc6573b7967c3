/*
 * A dialog pinned to the bottom of the window that lists string options in a
 * ListViewWithoutScroll, with a cancel button that dismisses it. The title must be set before
 * setItems, because setItems adds it as an extra first row. The OptionsAdapter reads the title,
 * selectedIndex, selectedBackgroundRes and itemBackgroundColors from this dialog each time it
 * builds a row. Clicks pass through BottomDialogItemClickListener, which removes the title row's
 * offset before calling the listener given to setOnItemClickListener.
 */
package net.quameto.guluguluapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewStyles;

/**
 * 页面底部弹出的一个Dialog
 */
public class BottomDialog extends Dialog {
    private ListViewWithoutScroll listView;
    private OptionsAdapter adapter;
    CharSequence title;
    int selectedBackgroundRes;
    AdapterView.OnItemClickListener itemClickListener;

    // 各选项的背景色
    int[] itemBackgroundColors=new int[]{-9523213, -488035, -480429, -9579128, -10368794};

    /**
     * Compared directly with adapter positions, which count the title row as position 0 when a
     * title is set; -1 matches no position, so no row gets the selected background.
     */
    int selectedIndex=-1;//-1表示不选中

    public BottomDialog(Context context) {
        super(context, R.style.common_dialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.bottom_dialog_new_yoyo);
        Window dialogWindow=getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        int width=ScreenUtils.getShortSide();
        lp.width=width;
        // 设置窗口外触发消失
        setCanceledOnTouchOutside(true);
        // 设置显示位置
        lp.gravity=Gravity.BOTTOM;
        // The edited width and gravity only take effect once the attributes are written back to
        // the window.
        dialogWindow.setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialog_anim);

        listView=(ListViewWithoutScroll) findViewById(R.id.bottom_dialog_listview);

        listView.setDividerMarginLeftAble(false);
        listView.setDivider(null);
        listView.setDividerHeight(ScreenUtils.dpToPx(10.0F));
        listView.setSelectorAble(false); // 去除点击时出现背景

        listView.setOnItemClickListener(new BottomDialogItemClickListener(this));

        TextView cancelTextView=(TextView) findViewById(R.id.bottom_dialog_cancel_button);

        ViewStyles.styleCancelButton(cancelTextView);

        cancelTextView.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * 根据位置获取List item中的文本
     */
    public CharSequence getItemText(int position) {
        // The position is a list position, so when a title is shown, 0 is the title row and the
        // first option is 1; the same holds for setItemText.
        TextView textView=(TextView) listView.getItemView(position);
        return textView.getText();
    }

    /**
     * 弹出对话框选项
     */
    public BottomDialog setItems(List<String> items) {
        // A null list throws here, while the array overload returns early on null.
        String[] itemStrings=new String[items.size()];
        for(int i=0;i < items.size();i++) {
            itemStrings[i]=items.get(i);
        }
        return setItems(itemStrings);
    }

    /**
     * 弹出对话框选项
     */
    public BottomDialog setItems(String[] items) {
        // Null or empty input leaves any current adapter and rows in place and still returns this
        // for chaining.
        if(items == null || items.length == 0)
            return this;
        // if has title
        if(!TextUtils.isEmpty(title)) {
            // For example, title "Share" with items {"A","B"} becomes {"Share","A","B"}, so every
            // option's position moves up by one.
            String[] titleItems=new String[items.length + 1];
            titleItems[0]=title.toString();
            System.arraycopy(items, 0, titleItems, 1, items.length);
            items=titleItems;
        }
        // A new adapter is built on every call and keeps a reference to this dialog, so it reads
        // the selection and colors from the dialog's fields when it builds each row.
        adapter=new OptionsAdapter(this, items);
        listView.removeAllViews();
        listView.setAdapter(adapter);
        return this;
    }

    /**
     * 设置被选中的item
     *
     * @param index              item索引，从0开始
     * @param selectedBackground 背景
     */
    public void setSelectedItem(int index, int selectedBackground) {
        // Only stored here; it is applied when rows are built, and the index counts the title row
        // if one is shown.
        this.selectedIndex=index;
        this.selectedBackgroundRes=selectedBackground;
    }

    /**
     * 根据索引设置文本
     */
    public void setItemText(int position, CharSequence text) {
        TextView textView=(TextView) listView.getItemView(position);
        textView.setText(text);
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
    }

    /**
     * The string is resolved immediately, but it only appears if setItems is called afterwards.
     */
    @Override
    public void setTitle(int resid) {
        title=getContext().getResources().getString(resid);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title=title;
    }
}
