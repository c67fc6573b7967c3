/*
 * Lays out configurable setting rows from CommonSettingItem objects: each row has a left icon and
 * text, a right text with an optional icon before it, and a right icon, with the left and right
 * icons removed, kept as blank space or shown according to a resource-id code. Row height, side
 * padding and left-icon size are applied when a row view is created; setSizes changes them and
 * redraws the list.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 通用设置选择Adapter
 */
public class CommonSettingAdapter extends BaseAdapter{
	
	private Context context;
	private List<CommonSettingItem> items;
	private int padding = 0;
	private int imageSize = 0;
	private int rowHeight = 0;
	
	/**
	 * Because the sizes are applied only to newly created rows, rows recycled afterwards keep the
	 * sizes they were built with.
	 */
	public void setSizes(int padding, int imageSize, int  rowHeight) {
		this.padding = padding;
		this.imageSize = imageSize;
		this.rowHeight = rowHeight;
		notifyDataSetChanged();
	}
	
	private SettingSelectListener listener;
	
	public void setListener(SettingSelectListener listener) {
		this.listener = listener;
	}

	
	public CommonSettingAdapter(Context context,List<CommonSettingItem> items) {
		this.context = context;
		this.items = items;
		this.padding = 0;
		// getDimension returns pixels as a float and the cast truncates, e.g. 45.7 gives an
		// imageSize of 45 and a rowHeight of 90.
		this.imageSize = (int)context.getResources().getDimension(R.dimen.a_60);
		this.rowHeight = imageSize * 2;
	}
	@Override
	public int getCount() {
		return items.size();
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
		CommonSettingHolder holder = null;
		if(convertView==null){
			holder = new CommonSettingHolder(this);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, rowHeight);
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_setting_common_select_yoyo, null);
			convertView.setPadding(padding, 0, padding, 0);
			convertView.setLayoutParams(params);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.left_imageview);
			// Assumes left_imageview's parent is a RelativeLayout; otherwise this cast throws.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.leftIcon.getLayoutParams();
			layoutParams.width = imageSize;
			layoutParams.height = imageSize;
			holder.leftText = (TextView) convertView.findViewById(R.id.left_textview);
			holder.rightText = (TextView) convertView.findViewById(R.id.right_textview);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.right_imageview);
			holder.leftStartIcon = (ImageView) convertView.findViewById(R.id.right_left_imageview);
			convertView.setTag(holder);
		}else{
			holder = (CommonSettingHolder) convertView.getTag();
		}
		
		CommonSettingItem item = items.get(position);
		
		holder.rightText.setTag(item);
		// 0 means no color: the text color is left as it is, so a recycled row keeps the color of
		// the item it last showed.
		if(item.color!=0){
			holder.rightText.setTextColor(context.getResources().getColor(item.color));
		}
		// -1 removes the icon from the layout, 0 hides it but keeps its space, and any other value
		// is a drawable resource to show; the left icon below follows the same codes.
		if(item.rightResId==-1){
			holder.rightIcon.setVisibility(View.GONE);
		}else if(item.rightResId==0){
			holder.rightIcon.setVisibility(View.INVISIBLE);
		}else{
			holder.rightIcon.setVisibility(View.VISIBLE);
			holder.rightIcon.setImageDrawable(context.getResources().getDrawable(item.rightResId));
		}
		if(item.leftResId==-1){
			holder.leftIcon.setVisibility(View.GONE);
		}else if(item.leftResId==0){
			holder.leftIcon.setVisibility(View.INVISIBLE);
		}else{
			holder.leftIcon.setVisibility(View.VISIBLE);
			holder.leftIcon.setImageResource(item.leftResId);
		}
		
		
		// Only -1 hides this icon; every other value, including 0, makes it visible and is passed
		// on as a resource id.
		if(item.rightStringLeftResId==-1){
			holder.leftStartIcon.setVisibility(View.GONE);
			
		}else{
			holder.leftStartIcon.setVisibility(View.VISIBLE);
			holder.leftStartIcon.setImageResource(item.rightStringLeftResId);
		}
		
		
		holder.leftText.setText(item.leftString);
		ViewUtil.setReplyText(context, holder.rightText, "", item.rightString);

		if(item.leftResId == R.drawable.kaiguang_on){
		}else if(item.leftResId == R.drawable.kaiguang_off){
		}
		return convertView;
	}

}
