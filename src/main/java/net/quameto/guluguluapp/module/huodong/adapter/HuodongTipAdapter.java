package net.quameto.guluguluapp.module.huodong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.huodong.bean.HuoTipBean;
import net.quameto.guluguluapp.ui.faceview.EmojiSpanHelper;

/**
 * List adapter with two row kinds: tip rows (type 2457) and going rows (any other type).
 * getItemViewType maps tip rows to 0 and every other row to 1.
 */
public class HuodongTipAdapter extends BaseAdapter {

	private Context context;
	private List<HuoTipBean> beans;

	public HuodongTipAdapter(Context context, List<HuoTipBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		HuoTipBean bean = beans.get(position);
		// The adapter contract expects values in 0..getViewTypeCount()-1: tip rows are 0, others 1.
		return 2457 == bean.getType() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// two view type: TIP and GOING
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		TipViewHolder tip = null;
		GoingViewHolder going = null;

		int type = beans.get(position).getType();
		// type 2457 is a tip row, any other type a going row
		if (convertView == null) {
			// The holder class follows from the row's type. A recycled view is cast to the holder
			// for this type, so a reused view with the other holder would throw
			// ClassCastException.
			if (2457 == type) {
				view = View.inflate(context,
						R.layout.single_item_huodong_tip_yoyo, null);
				tip = new TipViewHolder(this, view);
				view.setTag(tip);
			} else {
				view = View.inflate(context,
						R.layout.single_item_huodong_going, null);
				going = new GoingViewHolder(this, view);
				view.setTag(going);
			}
		} else {
			view = convertView;
			if (2457 == type) {
				tip = (TipViewHolder) view.getTag();
			} else {
				going = (GoingViewHolder) view.getTag();
			}
		}

		if (2457 == type) {
			bindTip(position, tip);
		} else {
			bindGoing(position, going);
		}

		// Rows without the right icon are disabled; rows with it are enabled again.
		boolean rightIconFlag = beans.get(position).isRightIconFlag();
		if (!rightIconFlag) {
			view.setEnabled(false);
		} else {
			view.setEnabled(true);
		}

		return view;
	}

	private void bindTip(int position, TipViewHolder holder) {
		HuoTipBean bean = beans.get(position);
		holder.leftText.setText(bean.getLeftTxt());

		CharSequence emojiContent = EmojiSpanHelper.buildSpannable(context,
				bean.getRightTxt());
		holder.rightText.setText(emojiContent);

		// The red colour is only ever set, never reset. A recycled tip view keeps red for later
		// rows that lack the modify flag.
		if (bean.isModifyFlag()) {
			holder.rightText.setTextColor(context.getResources().getColor(
					R.color.red));
		}

		boolean rightIconFlag = bean.isRightIconFlag();
		if (rightIconFlag) {
			holder.arrowIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the arrow keeps its space and right-hand text stays
			// aligned.
			holder.arrowIcon.setVisibility(View.INVISIBLE);
		}
	}

	private void bindGoing(int position, GoingViewHolder holder) {
		HuoTipBean bean = beans.get(position);
		holder.centerText.setText(bean.getCenterTxt());
	}

}
