/*
 * Lists experience-score entries as 65dp rows with a round avatar, a name and a score, building
 * each row once with an IntegralExperienceHolder and refilling it through bindItem whenever it is
 * reused.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.settings.entity.IntegralExperienceFractionItem;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class IntegralExperienceAdapter extends BaseCircleAdapter<IntegralExperienceFractionItem> {

	private LayoutInflater inflater;
	/**
	 * The same list object is passed to super; getView reads rows through this reference.
	 */
	private List<IntegralExperienceFractionItem> items;

	public IntegralExperienceAdapter(Context context, List<IntegralExperienceFractionItem> items) {
		super(context, items);
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	private void bindItem(IntegralExperienceFractionItem model, IntegralExperienceHolder holder){
		MultimediaUtil.loadBigImage(model.getPortraitUrl(), holder.avatar,R.drawable.loadingyuan);
		holder.nameText.setText(model.getName());
		// The score is followed by the unit 分, e.g. a score of 12 shows as 12分.
		holder.scoreText.setText(model.getExperienceScore() + "分");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegralExperienceHolder holder = null;
		if (convertView == null) {
			holder = new IntegralExperienceHolder(this);
			convertView = inflater.inflate(R.layout.item_integral_experience_text, null);
			// setItemHeight is inherited from BaseCircleAdapter; the 65dp height is converted to
			// pixels for the current screen and set only when the row is created.
			setItemHeight(convertView, ScreenUtils.dpToPx(65.0F));
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.circle_iamgeview_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.circle_title_text);
			holder.scoreText = (TextView) convertView.findViewById(R.id.circle_value_number);
			convertView.setTag(holder);
		} else {
			holder = (IntegralExperienceHolder) convertView.getTag();
		}
		bindItem(items.get(position), holder);
		return convertView;
	}
}
