/*
 * Shows a ranking of friends as UserItemView rows. Each row has a rank marker left of the avatar,
 * the nickname as its title and the item's number in the time slot. New rows are styled once when
 * created, and sizes depend on type: 0 gets a custom avatar size, a 40dp rank column and a dotted
 * divider. Recycled rows only get their content rebound. Each row carries its FriendRankItem as
 * tag and uses this adapter as its click listener.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.been.FriendRankItem;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

public class FriendRankAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context = null;
	public List<FriendRankItem> items = null;
	/**
	 * Layout variant fixed at construction: 0 for the compact style with divider, any other value
	 * for the default style.
	 */
	private int type;

	public FriendRankAdapter(Context context, List<FriendRankItem> list, int type) {
		super();
		this.context = context;
		this.items = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position gives null here and 0 from getItemId; rows carry their item as view tag
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItemView userItemView = null;
		if (convertView == null) {
			int itemPadding = ScreenUtils.dpToPx(10.0F);
			if (type == 0) {
				userItemView = new UserItemView(context, ScreenUtils.dpToPx(30.0F),
						ScreenUtils.dpToPx(45.0F));
			} else {
				userItemView = new UserItemView(context);
			}
			userItemView.addTimeView();
			TextView timeTV = userItemView.getTimeTV();
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) timeTV
					.getLayoutParams();
			// getRules returns the params' own rule array. Editing it replaces bottom alignment
			// with vertical centring for the time text.
			int[] verbs = p.getRules();
			verbs[RelativeLayout.ALIGN_BOTTOM] = 0;
			verbs[RelativeLayout.CENTER_VERTICAL] = RelativeLayout.TRUE;
			int color = context.getResources().getColor(R.color.cl_4c);
			timeTV.setTextColor(color);
			float size = context.getResources().getDimension(R.dimen.t_30);
			timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			TextView titleTV = userItemView.getTitleTV();
			titleTV.setTextColor(color);
			titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

			userItemView.addLeftOfAvatarText();
			TextView leftOfAvatar = userItemView.getLeftOfAvatarTextView();
			leftOfAvatar.setTextColor(context.getResources().getColor(R.color.cl_99));
			leftOfAvatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimension(R.dimen.t_26));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftOfAvatar
					.getLayoutParams();
			// params belongs to leftOfAvatar, so the width set in either branch below sizes the
			// rank column.
			leftOfAvatar.setPadding(itemPadding, 0, 0, 0);

			if (type == 0) {
				params.width = ScreenUtils.dpToPx(40.0F);
				timeTV.setPadding(0, 0, itemPadding, 0);
				userItemView.addDividerLine(R.drawable.game_detail_dotted_line, false);
				// setLayerType exists only from Honeycomb on, hence the version check before
				// giving the divider a software layer.
				if (!DeviceUtil.isPreHoneycomb()) {
					userItemView.getDividerLine().setLayerType(View.LAYER_TYPE_SOFTWARE,
							null);
				}
			} else {
				params.width = ScreenUtils.dpToPx(50.0F);
				timeTV.setPadding(0, 0, ScreenUtils.dpToPx(15.0F), 0);
			}
		} else {
			userItemView = (UserItemView) convertView;
		}

		TextView leftOfAvatar = userItemView.getLeftOfAvatarTextView();
		Drawable d = null;
		// Positions 0 to 2 get a medal drawable and no text. From position 3 on, the text is
		// position + 1, so position 3 shows "4". Each branch clears the other kind of content, so
		// a recycled row never keeps a stale medal or number.
		if (position == 0) {
			d = context.getResources().getDrawable(R.drawable.youxipaihangone);
		} else if (position == 1) {
			d = context.getResources().getDrawable(R.drawable.youxipaihangtwo);
		} else if (position == 2) {
			d = context.getResources().getDrawable(R.drawable.youxipaihangthree);
		}
		if (d == null) {
			ViewUtil.clearCompoundDrawables(leftOfAvatar);
			leftOfAvatar.setText(String.valueOf(position + 1));
		} else {
			leftOfAvatar.setText(null);
			ViewUtil.setCompoundDrawableWithPadding(leftOfAvatar, d,
					d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}

		// items is non-null here, since getCount only reports positions when the list exists.
		FriendRankItem item = this.items.get(position);

		userItemView.setTitle(item.nickname);
		userItemView.setTime(String.valueOf(item.number));
		userItemView.setAvatar(item.portraitUrl);
		userItemView.setTag(item);

		userItemView.setOnClickListener(this);
		return userItemView;
	}

	@Override
	public void onClick(View v) {
		FriendRankItem item = (FriendRankItem) v.getTag();
		if (item != null) {
		}
	}
}
