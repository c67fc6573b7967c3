/*
 * Builds a horizontal popup menu of fixed-size text entries. setItems or setItemsAndShow stores
 * the labels and optional values and builds one TextView per label inside a LinearLayout, which
 * becomes the content view. Each entry gets a MenuItemClickListener, which closes the popup and
 * reports the entry's index and value to the listener from setItemClickListener. The show methods
 * place the window from the anchor's screen position and getWidth, which computes the width from
 * the label count instead of measuring. dismiss also notifies the optional dismiss callback.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.RefreshListener;

public class MenuPopupWindow extends PopupWindow{

	private Context context;

	private LinearLayout contentLayout;
	
	private List<String> labels;
	
	/**
	 * Optional values reported on click; when null, each entry reports its index instead. If
	 * present, it needs at least as many entries as labels, or buildItems fails on get(i).
	 */
	private List<Integer> itemValues;
	
    /**
     * Package-visible so MenuItemClickListener can read it at click time; when null, a click only
     * dismisses.
     */
    AdapterView.OnItemClickListener itemClickListener;
    
	public MenuPopupWindow(Context context){
		super(context);

		this.context = context;
		
		this.setAnimationStyle(R.style.popwin_anim_horizontal_style);
	}
	
	/**
	 * Copies the array into the existing list or a new one; a null or empty array leaves the
	 * previous values unchanged.
	 */
	private void setItemValues(Integer[] values){
		if(values == null || values.length == 0){
			return;
		}
		
		if(itemValues == null){
			itemValues = new ArrayList<Integer>();
		}else{
			itemValues.clear();
		}
		for(Integer item : values){
			itemValues.add(item);
		}
	}
	
	/**
	 * A null or empty array keeps the previous labels, and buildItems needs labels to be non-null.
	 */
	private void setLabels(String[] labelTexts){
		if(labelTexts == null || labelTexts.length == 0){
			return;
		}
		
		if(labels == null){
			labels = new ArrayList<String>();
		}else{
			labels.clear();
		}
		for(String item : labelTexts){
			labels.add(item);
		}
	}
	
	/**
	 * Labels must be set before this runs, since buildItems reads labels.size(); each call
	 * replaces the content with a newly built layout.
	 */
	private void initPopup(){
		
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		configureWindow();
		buildItems();
	}

	private void buildItems(){
    	// a_10 is the base unit for sizes: entries are 14.6 units wide and 5.2 tall, and the row
    	// is 8 units tall. With a_10 = 10 px an entry is 146 by 52 and the row is 80 high.
    	int a_10 = (int)(context.getResources().getDimension(R.dimen.a_10));
    	int a_14 = (int)(context.getResources().getDimension(R.dimen.a_14));

    	android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, a_10 * 8);
    	contentLayout = new LinearLayout(context);
    	contentLayout.setLayoutParams(layoutParams);
    	contentLayout.setBackgroundResource(R.drawable.guanli_tanchuang);
    	
    	int count = labels.size();
    	for(int i = 0; i < count; i++){
    		
    		TextView item = new TextView(context);
    		android.widget.LinearLayout.LayoutParams lp = 
    				new LinearLayout.LayoutParams((int)(a_10 * 14.6), (int)(a_10 * 5.2));
    		item.setLayoutParams(lp);
    		item.setGravity(Gravity.CENTER);
    		item.setBackgroundResource(R.drawable.bg_left_popwindow_item_selector_xml);
    		
    		contentLayout.addView(item);
    	
    		item.setTextColor(context.getResources().getColor(R.color.white));
    		item.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.a_24));
    		item.setText(labels.get(i));

    		// Margins are set after addView, but lp is the same object the TextView holds, so they
    		// still apply at the next layout.
    		lp.topMargin = a_14;

    		lp.bottomMargin = a_10;
    		
    		lp.leftMargin = a_14;
    		// Only the last entry gets a right margin, two a_14 wide, which closes the row.
    		if(i == count - 1){
        		lp.rightMargin = a_14 * 2;
    		}else{
        		lp.rightMargin = 0;
    		}
    		
    		// With values, entry i reports itemValues.get(i); without them, it reports i as both
    		// position and value.
    		if(itemValues != null){
    			item.setOnClickListener(new MenuItemClickListener(this, item, i, itemValues.get(i)));
    		}else{
    			item.setOnClickListener(new MenuItemClickListener(this, item, i, i));
    		}
    	}
    	
		setContentView(contentLayout);
	}
    
	@SuppressWarnings("deprecation")
	private void configureWindow(){
		// The empty background together with outside-touchable and focusable lets a touch outside
		// the window dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		
		this.setFocusable(true);
		this.setTouchable(true);
	}
	
	/**
	 * Runs from dismiss after the window closes; when null, nothing is notified.
	 */
	private RefreshListener dismissCallback;

	public RefreshListener getDismissCallback() {
		return dismissCallback;
	}
	
	/**
	 * Places the popup to the left of the anchor: x is the anchor's left edge minus getWidth minus
	 * 4 dp, and y is the anchor's top plus a_5. With the anchor at x = 500, a width of 300 and 12
	 * px for 4 dp, x is 188.
	 */
	public void showAbove(View anchor){

		int[] location = new int[2]; 
		anchor.getLocationOnScreen(location);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// getWidth here is the override below, so the WRAP_CONTENT set just above does not affect
		// this position.
		this.showAtLocation(anchor, 0, location[0] - getWidth() -  ScreenUtils.dpToPx(4.0F), 
				location[1] + (int)(context.getResources().getDimension(R.dimen.a_5)));
	}
	
	/**
	 * x puts the popup's right edge a_70 short of ScreenUtils.getShortSide(); y is the anchor's
	 * top plus a_8 plus loX, so loX shifts the popup vertically.
	 */
	public void showRight(View anchor, int loX){

		int[] location = new int[2]; 
		anchor.getLocationOnScreen(location);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		this.showAtLocation(anchor, 0, ScreenUtils.getShortSide() - (int)(context.getResources().getDimension(R.dimen.a_70)) -  getWidth(), 
				location[1] + (int)(context.getResources().getDimension(R.dimen.a_8)) + loX);
	}
	
	/**
	 * Same placement as showRight, moved left by a further margin pixels.
	 */
	public void showRightWithMargin(View anchor, int loX, int margin){

		int[] location = new int[2]; 
		anchor.getLocationOnScreen(location);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.showAtLocation(anchor, 0, ScreenUtils.getShortSide() - (int)(context.getResources().getDimension(R.dimen.a_70)) -  getWidth() - margin, 
				location[1] + (int)(context.getResources().getDimension(R.dimen.a_8)) + loX);
	}
	
	/**
	 * When isAbove is false, this delegates to showAbove and ignores loX; when true, it uses
	 * showRight's placement with a_97 instead of a_70.
	 */
	public void showAdaptive(View anchor, boolean isAbove, int loX){
		
		if(isAbove == false){
			showAbove(anchor);
		}else{

			int[] location = new int[2]; 
			anchor.getLocationOnScreen(location);
			this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			this.showAtLocation(anchor, 0, ScreenUtils.getShortSide() - (int)(context.getResources().getDimension(R.dimen.a_97)) -  getWidth(), 
					location[1] + (int)(context.getResources().getDimension(R.dimen.a_8)) + loX);
		}
	}
	
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
     }

	/**
	 * Keeps the caller's lists by reference, so later changes to them affect getWidth and any
	 * rebuild; values may be null.
	 */
	public void setItems(List<String> labels,
			List<Integer> values) {

		this.labels = labels;
		this.itemValues = values;
		
		initPopup();
	}
	
	public void setDismissCallback(RefreshListener dismissCallback) {
		this.dismissCallback = dismissCallback;
	}
	
	
	/**
	 * Only builds the content and shows nothing; the caller must still call one of the show
	 * methods.
	 */
	public void setItemsAndShow(String[] labels, Integer[] values) {

		this.setLabels(labels);
		this.setItemValues(values);
		
		initPopup();
	}
	
	@Override
	public void dismiss() {

		super.dismiss();
		
		// Runs on every dismiss, including the one an item click triggers.
		if(dismissCallback != null){
			dismissCallback.refresh();
		}
		
		DebugLog.log("menu popup window : ");
	}

	/**
	 * Width comes from the label count: 2.4 units at the start, 14.6 per entry, one per gap and
	 * 2.8 at the end, each truncated separately. With a_10 = 10 px and 3 labels, this gives 24 +
	 * 146*3 + 20 + 28 = 510.
	 */
	@Override
	public int getWidth() {

		if(labels == null || labels.size() == 0){
			return 0;
		}
		
		int a_10 = (int)(context.getResources().getDimension(R.dimen.a_10));
		int labelCount = labels.size();
		return (int)(a_10 * 2.4) + (int)(a_10 * 14.6) * labelCount + a_10 * (labelCount - 1) + (int)(a_10 * 2.8);
	}
}
