/*
 * List adapter for the circles the user manages. A new row is inflated once, gets its text sizes
 * set, and stores a CircleItemViewHolder in its tag for reuse. On every bind the member-count line
 * is shown or hidden from the model's approval fields, the name and hot views' heights are set to
 * match, and then hot text, avatar, name and count are filled.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.MyManageCirclesModel;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class MyManageCirclesAdapter extends BaseCircleAdapter<MyManageCirclesModel> {

	public MyManageCirclesAdapter(Context context, List<MyManageCirclesModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleItemViewHolder holder;
		final MyManageCirclesModel vo = list.get(position);
		if (convertView == null) {
			holder = new CircleItemViewHolder(this);
			// With a null parent, layout parameters from the XML root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_mymanagecircle_listview_yoyo, null);
			convertView.setBackgroundResource(R.drawable.list_item_selector);

			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.imageview);
			holder.hotView = ((TextView) convertView.findViewById(R.id.hot_textview));
			// Sizes are set in pixels converted from dp, so these texts do not follow the system
			// font scale.
			holder.hotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(12.0F));
			holder.nameView = ((TextView) convertView.findViewById(R.id.name_textview));
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(15.0F));
			holder.joinNumberView = ((TextView) convertView.findViewById(R.id.joinin_number_textview));
			holder.joinNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(12.0F));
			convertView.setTag(holder);
		} else {
			holder = (CircleItemViewHolder) convertView.getTag();
		}

		// These layout params are changed in place, and both branches set the heights on every
		// bind so a recycled row never keeps the previous row's height.
		RelativeLayout.LayoutParams nameLP = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
		RelativeLayout.LayoutParams hotViewLP = (RelativeLayout.LayoutParams) holder.hotView.getLayoutParams();

		// For example approveStatus 1 with applyRoleType 2 shows the count; approveStatus 0, or
		// applyRoleType 3, hides it.
		if (vo.approveStatus != 0 && vo.applyRoleType != 3) { // 审核通过且 applyRoleType 不为 3 时显示人数
			nameLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			hotViewLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.joinNumberView.setVisibility(View.VISIBLE);
		} else { // 否则不显示人数
			// Without the count line, name and hot views get the fixed a_90 height.
			nameLP.height = (int) context.getResources().getDimension(R.dimen.a_90);
			hotViewLP.height = (int) context.getResources().getDimension(R.dimen.a_90);
			holder.joinNumberView.setVisibility(View.GONE);
		}
		holder.hotView.setText(vo.getHost(context));
		// Shows the loadingyuan drawable until the portrait loads.
		MultimediaUtil.loadImage(vo.portraitUrl, holder.avatarView, R.drawable.loadingyuan);
		holder.nameView.setText(vo.name);
		// The count text is filled even when the view is hidden.
		holder.joinNumberView.setText(vo.getSecondText());
		return convertView;
	}

}
