/*
 * Binds PublicCircleModel rows into CircleItemView, giving each bind the item mode and the list
 * mode. Each bind also attaches an ApplyClickListener to the state text and a DetailClickListener
 * to the row. Join results come back through operateHandler to onOperateResult, which finds the
 * circle by id, marks it as a member and redraws the list. mode is fixed at construction, while
 * itemMode and circleType can be changed later through their setters.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;
import net.quameto.guluguluapp.module.circle.ui.CircleItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Circle ranking list; each row has a join button and opens the detail screen when tapped.
 */
public class CircleRankingAdapter extends BaseCircleAdapter<PublicCircleModel> {
	/**
	 * Stays private until setCircleType is called.
	 */
	private int circleType = YoYoEnum.CircleType.PRIVATE.value;
	private int itemMode = 1;
	private int mode;

	public CircleRankingAdapter(Context context,
			List<PublicCircleModel> circles, int mode) {
		super(context, circles);
		this.context = context;
		this.mode = mode;
		// Mode 7 rows are bound with item mode 4; every other mode uses 1.
		if (mode == 7) {
			itemMode = 4;
		} else {
			itemMode = 1;
		}
	}

	@Override
	public int getCircleType() {
		return circleType;
	}

	@Override
	public void setCircleType(int circleType) {
		this.circleType = circleType;
	}

	/**
	 * Overrides the value the constructor derived from mode. It does not redraw, so rows already
	 * shown keep the old item mode until they are bound again.
	 */
	public void setItemMode(int itemMode) {
		this.itemMode = itemMode;
	}

	/**
	 * Returns the first circle whose id matches, or null for an empty id or when nothing matches.
	 */
	protected PublicCircleModel findCircleById(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		} else {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				// equals is called on each row's id, so every row must have a non-null id.
				if (list.get(i).id.equals(id)) {
					return list.get(i);
				}
			}
			return null;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			// Only new rows get the a_130 height and a horizontal padding of three times a_10;
			// recycled rows keep theirs.
			view = new CircleItemView(context);
			setItemHeight(view,
					(int) context.getResources().getDimension(R.dimen.a_130));
			int a_10 = (int) context.getResources().getDimension(R.dimen.a_10);
			view.setPadding(a_10 * 3, 0, a_10 * 3, 0);
		}

		final PublicCircleModel model = list.get(position);
		CircleItemView itemView = (CircleItemView) view;
		itemView.bindPublicCircleRank(model, itemMode, mode);
		// A new listener is set on every bind, so recycled rows act on their current model and
		// position.
		itemView.getStateTextView().setOnClickListener(
				new ApplyClickListener(this, model, position));

		view.setOnClickListener(new DetailClickListener(this, position, model));
		return itemView;
	}

	/**
	 * Set by the detail click listener to the row that was opened last.
	 */
	int currentPosition;

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Static, with the adapter passed in explicitly. When arg2 is 1, msg.obj must be a Bundle
	 * holding the circle's "id".
	 */
	static void onOperateResult(CircleRankingAdapter outer, Message msg) {
		// Only arg2 == 1 changes anything; the circle named in the bundle is marked as a member
		// and the list is redrawn.
		if (msg.arg2 == 1) {
			Bundle bundle = (Bundle) msg.obj;
			String id = bundle.getString("id");
			// findCircleById returns null when the id is no longer in the list.
			PublicCircleModel circle = outer.findCircleById(id);
			if (circle != null) {
				circle.memberType = YoYoEnum.CircleMemberType.Member.value;
				outer.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Passed to the circle operator as the target for operation results.
	 */
	final WeakCircleHandler operateHandler = new WeakCircleHandler(this);
}
