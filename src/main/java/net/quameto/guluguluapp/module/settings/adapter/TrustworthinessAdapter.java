/*
 * Lists trustworthiness entries as 65dp rows holding a rounded poster, an activity title, its join
 * type and a score; rows are built once with a TrustworthinessHolder and refilled by bindItem. A
 * join type of "-1" replaces the title and join-type lines with a single line that shows only the
 * title.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.module.settings.entity.IntegralTrustworthinessItem;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ScreenUtils;

public class TrustworthinessAdapter extends BaseCircleAdapter<IntegralTrustworthinessItem> {

	private LayoutInflater inflater;
	/**
	 * The same list is passed to super; getView indexes this reference.
	 */
	private List<IntegralTrustworthinessItem> items;

	public TrustworthinessAdapter(Context context, List<IntegralTrustworthinessItem> items) {
		super(context, items);
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * 设置并加载图片
	 * 
	 * @param picObj
	 *            图片对象
	 * @param imageView
	 *            图片view
	 * */

	protected HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	private void loadImage(ImagePackage picObj, ImageView imageView) {

		// The poster is limited to 80dp in both width and height, converted to pixels for this
		// screen.
		int maxWidth = ScreenUtils.dpToPx(80.0F);
		LoadImage.loadImage(picObj, imageView, maxWidth, maxWidth, R.drawable.quanziyonghu_xiao);
	}

	/**
	 * 将数据绑定到视图
	 * 
	 * @param convertView
	 *            - 视图持有者
	 * @param trustworthiness
	 *            - 可信度数据对象
	 */
	private void bindItem(TrustworthinessHolder convertView, IntegralTrustworthinessItem trustworthiness) {
		// 加载图片
		loadImage(trustworthiness.getPosterUrl(), convertView.image);

		// Each branch sets the visibility of all three text views, so a recycled row never keeps
		// the layout of the item it showed before.
		if(trustworthiness != null && trustworthiness.getJoinType() != null && trustworthiness.getJoinType().equals("-1")){
			convertView.shieldingName.setVisibility(View.VISIBLE);
			convertView.titleText.setVisibility(View.GONE);
			convertView.subtitleText.setVisibility(View.GONE);
			convertView.shieldingName.setText(trustworthiness.getActivityTitle());
		}else {
			convertView.shieldingName.setVisibility(View.GONE);
			convertView.titleText.setVisibility(View.VISIBLE);
			convertView.subtitleText.setVisibility(View.VISIBLE);
			convertView.titleText.setText("" + trustworthiness.getActivityTitle());
			convertView.subtitleText.setText("" + trustworthiness.getJoinType());
		}
		
		// The balance is followed by the unit 分, e.g. 30 shows as 30分.
		convertView.valueText.setText(trustworthiness.getBalance() + "分");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrustworthinessHolder holder = null;

		// ---View重用
		if (convertView == null) {
			holder = new TrustworthinessHolder(this);
			convertView = inflater.inflate(R.layout.item_huodong_credit_value_text_yoyo, null);

			// setItemHeight is inherited from BaseCircleAdapter and is called only when a row is
			// first created.
			setItemHeight(convertView, ScreenUtils.dpToPx(65.0F));

			holder.image = (RoundedImageView) convertView.findViewById(R.id.huodong_credit_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.huodong_title_text);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.huodong_status_text);
			holder.valueText = (TextView) convertView.findViewById(R.id.huodong_value_text);
			// shieldingName is shown only for rows whose join type is "-1".
			holder.shieldingName = (TextView) convertView.findViewById(R.id.huodong_shielding_name);
			convertView.setTag(holder);
		} else {
			holder = (TrustworthinessHolder) convertView.getTag();
		}

		bindItem(holder, items.get(position));

		return convertView;
	}
}
