/*
 * Bottom dialog with one wheel listing strings. setItems wraps each string in a PickerItem, the
 * wheel shows them through PickerItemAdapter, and getSelectedItem reads the text at the wheel's
 * position. Cancel runs the negative listener and dismisses, while confirm only runs the positive
 * listener.
 */
package net.quameto.guluguluapp.ui.areaOrDatePicker;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.ArrowWheelView;

public class ItemPickerDialog extends BaseDialog implements View.OnClickListener {

	private ArrowWheelView wheelView;
	private Button cancelButton;
	private Button confirmButton;
	private TextView leftTextView;
	private TextView rightTextView;

	/**
	 * This same list object is handed to each new PickerItemAdapter, so it backs the wheel.
	 */
	private List<PickerItem> items = new ArrayList<PickerItem>();

	public ItemPickerDialog(Context context) {
		super(context);
		init();
	}

	/**
	 * initViews sets the content, which must happen before the buttons can be found and bound.
	 */
	private void init() {
		initViews();
		applyWindowLayout();
		bindListeners();
	}

	private void updateAdapter() {
		wheelView.setAdapter(new PickerItemAdapter(items));
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void initViews() {
		setContentView(R.layout.dialog_forbidden_id);
		wheelView = (ArrowWheelView) findViewById(R.id.wheelview);
		cancelButton = (Button) findViewById(R.id.cancel_textview);
		confirmButton = (Button) findViewById(R.id.confirm_textview);
		leftTextView = (TextView) findViewById(R.id.left_textview);
		rightTextView = (TextView) findViewById(R.id.right_textview);
	}

	/**
	 * 获取当前选择的值
	 * 
	 */
	public String getSelectedItem() {
		String selectItem = "";
		int selectIndex = wheelView.getCurrentItem();
		// Gives an empty string when the index lies past the list, as when no items were set.
		if (items.size() > selectIndex) {
			selectItem = items.get(selectIndex).getText();
		}
		return selectItem;
	}

	/**
	 * Each call appends to the items from earlier calls and then replaces the adapter; a null
	 * array throws.
	 */
	public void setItems(String[] newItems) {
		int len = newItems.length;
		for (int i = 0; i < len; i++) {
			PickerItem item = new PickerItem();
			item.setText(newItems[i]);
			items.add(item);
		}
		updateAdapter();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_textview:
			if (negativeListener != null) {
				negativeListener.onClick(v);
			}
			dismiss();
			break;
		case R.id.confirm_textview:
			if (positiveListener != null) {
				positiveListener.onClick(v);
			}
			break;
		}
	}
}
