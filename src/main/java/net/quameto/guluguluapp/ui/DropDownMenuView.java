/*
 * A drop-down menu whose layout is inflated from a resource: a toggle button, a rotating icon and
 * a column of menu rows that slide out from the button's height when expanded and slide back when
 * collapsed. Only the attribute-set constructor calls initView; with the one-argument constructor
 * menusLayout stays null and setExpanded just records the flag. Clicks on row children, the toggle
 * button and the root are routed to helper listener objects built with this view. Slide animations
 * are built on the first setExpanded call, once the rows have screen positions.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;

public class DropDownMenuView extends LinearLayout {
	
	public View extensileView;

	/**
	 * Package-private fields like these are reachable by same-package classes, including the
	 * listeners constructed with this view.
	 */
	View.OnClickListener childClickListener = new DropDownMenuItemClickListener(this);

	DropDownMenuItemClickRunnable itemListener = new DropDownMenuItemClickRunnable(this);

	View.OnClickListener rootClickListener = new DropDownMenuCloseListener(this);

	LinearLayout menusLayout;

	private View dropDownButton;

	private ImageView iconView;

	private RotateAnimation expandAnimation, collapseAnimation;

	boolean expanded;

	/**
	 * One show and one hide animation per menu row, in row order; setExpanded indexes them by
	 * child position.
	 */
	private List<Animation> showAnimations = new ArrayList<Animation>();

	private List<Animation> hideAnimations = new ArrayList<Animation>();

	AdapterView.OnItemClickListener itemClickListener;

	public DropDownMenuView(Context context) {
		super(context);
	}

	public DropDownMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context) {

		// Setting a click listener makes the view clickable, so setLayoutType(false) must come
		// after it to turn that back off until the menu expands.
		setOnClickListener(rootClickListener);

		setLayoutType(false);

		setOrientation(LinearLayout.VERTICAL);

		addView(LayoutInflater.from(getContext()).inflate(R.layout.zone_drop_down_menu_view_yoyo, null));

		dropDownButton = findViewById(R.id.drop_down_btn);
		
		extensileView = findViewById(R.id.drop_down_extensileView);

		iconView = (ImageView) findViewById(R.id.drop_down_icon);

		menusLayout = (LinearLayout) findViewById(R.id.drop_down_memus_layout);
		
		// INVISIBLE rather than GONE keeps the rows measured and laid out, so their screen
		// positions are available to prepareAnimations.
		menusLayout.setVisibility(View.INVISIBLE);
		
		for (int i = 0; i < menusLayout.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) menusLayout.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				View child = row.getChildAt(j);
				// Each child is tagged with its row index i, which the shared child listener can
				// read back.
				child.setTag(i);
				child.setOnClickListener(childClickListener);
			}
		}

		dropDownButton.setOnClickListener(new DropDownMenuToggleListener(this));

		initRotateAnimations();

	}

	private void prepareAnimations(ViewGroup row) {
		// Built only once; later calls reuse the lists, so the offsets reflect positions at the
		// first expand and assume the rows neither move nor change in number.
		if (showAnimations.size() == 0) {
			int[] location = new int[2];
			dropDownButton.getLocationOnScreen(location);
			float menuY = location[1];

			for (int index = 0; index < row.getChildCount(); index++) {
				View childView = row.getChildAt(index);

				int[] cl = new int[2];
				childView.getLocationOnScreen(cl);
				// Offset from the row to the button: a button at y=100 and a row at y=300 give
				// -200, so the show animation starts 200px up at the button and overshoots into
				// place, and the hide animation runs the reverse.
				float extraY = menuY - cl[1];

				TranslateAnimation ta = new TranslateAnimation(0, 0, extraY, 0);
				ta.setInterpolator(new OvershootInterpolator(2f));
				ta.setFillAfter(true);
				ta.setDuration(250);

				showAnimations.add(ta);

				ta = new TranslateAnimation(0, 0, 0, extraY);
				ta.setFillAfter(true);
				ta.setDuration(250);

				// Every hide animation lasts 250ms, so the listener on the last row's animation
				// ends together with the whole collapse.
				if (index == row.getChildCount() - 1) {
					ta.setAnimationListener(new DropDownMenuAnimationListener(this, false));
				}

				hideAnimations.add(ta);
			}
		}
	}

	private void initRotateAnimations() {

		// Turns the icon -225 degrees about its centre; fillAfter keeps the final angle until the
		// collapse animation turns it back to 0.
		expandAnimation = new RotateAnimation(0, -225, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		expandAnimation.setDuration(250);
		expandAnimation.setFillAfter(true);

		collapseAnimation = new RotateAnimation(-225, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		collapseAnimation.setDuration(250);
		collapseAnimation.setFillAfter(true);

	}

	private void setLayoutType(boolean expanded) {

		// The root is clickable only while expanded, so rootClickListener receives taps only then.
		setClickable(expanded);

		setFocusable(expanded);

	}

	public void collapseIfExpanded() {

		if (expanded) setExpanded(false);

	}

	public void setExpanded(boolean expanded) {

		this.expanded = expanded;

		if (menusLayout != null) {
			setLayoutType(expanded);

			if (menusLayout instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) menusLayout;

				prepareAnimations(vg);
				// Made visible on collapse too, because the rows must stay drawn while the hide
				// animations run; fillAfter then leaves them at the button offset.
				menusLayout.setVisibility(View.VISIBLE);
				iconView.startAnimation(expanded ? expandAnimation : collapseAnimation);

				for (int i = 0; i < vg.getChildCount(); i++) {
					View childView = vg.getChildAt(i);
					childView.setVisibility(View.VISIBLE);
					Animation anim = expanded ? showAnimations.get(i) : hideAnimations.get(i);
					childView.startAnimation(anim);
				}

			}
		}

	}
	
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        itemClickListener = listener;
    }

}
