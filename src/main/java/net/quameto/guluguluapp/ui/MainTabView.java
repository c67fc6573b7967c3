/*
 * Shows one tab as an icon with a small title below it, plus an optional red dot placed to the
 * right of the icon. A click always moves the tab to its selected icon and colour and then
 * notifies the MainTabSelectListener, while setChecked sets either state without notifying anyone.
 * Icons must be supplied through setIcons, since both icon ids start at 0.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.util.ScreenUtils;

public class MainTabView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Both colours are read through the application instance when the class loads, so that
	 * instance must exist before the first tab is created.
	 */
	private static final int defaultTextColor = YoYoApplication.getInstance().getResources().getColor(R.color.banner_default_text_color);
	private static final int selectedTextColor = YoYoApplication.getInstance().getResources().getColor(R.color.banner_selected_text_color);
	
	private static final int iconSize = ScreenUtils.dpToPx(30f);
	private static final float textSize = ScreenUtils.spToPxFloat(11f);
	
	private ImageView icon;
	
	private TextView titleView;
	
	private int selectedIcon;
	private int unselectedIcon;
	
	private boolean checked;
	
	private MainTabSelectListener tabListener;
	
	private ImageView redPointView;
	
	/**
	 * A negative margin of 4 dp pulls the dot left so it overlaps the icon's right edge;
	 * ensureRedPoint reads it only when it first builds the dot, so setRedPointLeftMargin must be
	 * called before the dot is first shown.
	 */
	private int redPointLeftMargin = -ScreenUtils.dpToPx(4f);
	
	public MainTabView(Context context) {
		super(context);
		init(context);
	}
	
	public MainTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MainTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void ensureRedPoint(){
		if(redPointView == null){
			redPointView = new ImageView(getContext());
			redPointView.setImageResource(R.drawable.xiaoxihongdian);
			LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = redPointLeftMargin;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Places the dot relative to the icon through id 16, which init assigns to the icon;
			// the two values must match.
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 16);
			addView(redPointView, layoutParams);
		}
	}

	private void init(Context context) {
		icon = new ImageView(context);
		icon.setId(16);
		LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(icon, layoutParams);
		
		titleView = new TextView(context);
		titleView.setTextColor(defaultTextColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		LayoutParams paramsTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsTitle.addRule(RelativeLayout.BELOW, icon.getId());
		addView(titleView, paramsTitle);

		setOnClickListener(this);
	}
	
	private void updateState(boolean selected) {
		// Updates icon, colour and flag together, so every state change, from a click, setChecked
		// or setIcons, passes through here.
		icon.setImageResource(selected ? selectedIcon : unselectedIcon);
		
		titleView.setTextColor(selected ? selectedTextColor : defaultTextColor);
		
		checked = selected;
	}
	
	public void setIcons(int unselectedIcon, int selectedIcon) {
		this.unselectedIcon = unselectedIcon;
		this.selectedIcon = selectedIcon;
		
		updateState(this.checked);
	}

	@Override
	public void onClick(View v) {
		// A click only selects; clicking a tab that is already selected never deselects it.
		updateState(true);
		if (tabListener != null)
			tabListener.onTabSelected(this);
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
		updateState(checked);
	}
	
	public void setOnCheckedChangeListener(MainTabSelectListener tabListener) {
		this.tabListener = tabListener;
	}
	
	public void setRedPoindVisible(boolean visible){
		// The dot is created only when it first has to be shown; hiding it before that does
		// nothing.
		if(visible || redPointView != null){
			ensureRedPoint();
			redPointView.setVisibility(visible ? VISIBLE : GONE);
		}
	}
	
	public void setRedPointLeftMargin(int margin){
		this.redPointLeftMargin = margin;
	}
	
	public void setText(int resId) {
		titleView.setText(resId);
	}
}
