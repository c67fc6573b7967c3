/*
 * Builds a clickable tile with a 10-unit square box that centers an image, a 3-unit badge icon
 * placed over the box's top-right corner, and a one-line title below the box. All sizes are
 * multiples of one dimension resource. init must call setupViews first, because the title and icon
 * are positioned relative to the box's id. bind fills the image and title and hides the badge.
 * adjustSize recomputes the image offset and title width once the tile's height is known.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class CategoryView extends RelativeLayout
{
	private Context context ;
	/**
	 * Pixel size of R.dimen.a_10; every size and margin here is a multiple of it.
	 */
	private int unitSize;
	private RelativeLayout container ;
	/**
	 * Fixed child ids used both by the findViewById guards and as anchors in RelativeLayout rules.
	 */
	private final int firstId = 1 ;
	private final int secondId = 2 ;
	private final int thirdId = 3 ;
	private final int fourthId = 4 ;
	private ImageView imageView ;
	private ImageView iconView ;
	private TextView titleView ;
	public CategoryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	public CategoryView(Context context)
	{
		super(context);
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
		unitSize = (int) context.getResources().getDimension(R.dimen.a_10);
		setBackgroundResource(R.drawable.bg_common_square_click_reflection_xml);
		setupViews();
		addTitleView();
		addIconView();
	}
	public void setupViews()
	{
		if (null == container)
		{
			container = new RelativeLayout(context);
			container.setId(fourthId);
		}
		// Each add step checks whether its child is already attached, so repeated calls never add
		// a view twice.
		if (null == findViewById(fourthId))
		{
			LayoutParams lp = null;
			this.addView(container);
			container.setBackgroundResource(android.R.color.transparent);
			// addView supplied RelativeLayout params, so the cast holds; editing them before the
			// first layout pass still takes effect.
			lp = ((LayoutParams) container.getLayoutParams());
			lp.width = 10 * unitSize;
			lp.height = 10 * unitSize;
			lp.topMargin = (int) (0.8 * unitSize);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		if (null == imageView)
		{
			imageView = new ImageView(context);
			imageView.setId(firstId);
		}
		if (null == findViewById(firstId))
		{
			LayoutParams lp = null;
			container.addView(imageView);
			lp = ((LayoutParams) imageView.getLayoutParams());
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
	}
	/**
	 * Example with unitSize 10 and icon height 30: lastHeight 120 gives (120-80)/2 = 20, minus 15
	 * = 5, and title width 80. lastHeight 80 gives -15, which is clamped to 0. This requires
	 * addIconView to have run.
	 */
	public void adjustSize(int lastHeight, int margin)
	{
		LayoutParams lp = null;
		lp = ((LayoutParams) imageView.getLayoutParams());
		lp.topMargin = (lastHeight - 8 * unitSize) / 2;
		// shift the image up by half of the icon's height
		LayoutParams iconLp = ((LayoutParams) iconView.getLayoutParams());
		lp.topMargin -= (iconLp.height / 2);
		if (lp.topMargin < 0)
		{
			lp.topMargin = 0;
		}
		lp = (LayoutParams) titleView.getLayoutParams();
		lp.width = lastHeight - 4 * unitSize;
	}
	public void bind(String resource, String label, int index)
	{
		// Paths starting with group, or ending in .jpg/.png, go to the image loader. Any other
		// non-empty value must parse as a drawable resource id. resource must be non-null, since
		// startsWith runs before the emptiness check.
		if (resource.startsWith("group") || resource.startsWith("/group") || resource.endsWith(".jpg") || resource.endsWith(".png"))
		{
			MultimediaUtil.loadBigImage(resource, imageView, R.drawable.fenleiloading);
		}
		else
		{
			if (!TextUtils.isEmpty(resource))
				imageView.setImageResource(Integer.valueOf(resource));
		}
		titleView.setText(label);
		iconView.setVisibility(View.GONE);
	}
	public void addIconView()
	{
		if (null == iconView)
		{
			iconView = new ImageView(context);
			iconView.setId(secondId);
		}
		if (null == findViewById(secondId))
		{
			LayoutParams lp = null;
			this.addView(iconView);
			lp = ((LayoutParams) iconView.getLayoutParams());
			lp.width = 3 * unitSize;
			lp.height = 3 * unitSize;
			lp.topMargin = unitSize;
			// The negative left margin is half the icon's width, so the icon straddles the box's
			// right edge.
			lp.leftMargin = -(int) (1.5 * unitSize);
			lp.addRule(RelativeLayout.RIGHT_OF, fourthId);
			lp.addRule(RelativeLayout.ALIGN_TOP, fourthId);
			iconView.setImageResource(R.drawable.zhaomu_rezhao);
		}
	}
	public void addTitleView()
	{
		if (null == titleView)
		{
			titleView = new TextView(context);
			titleView.setId(thirdId);
		}
		if (null == findViewById(thirdId))
		{
			LayoutParams lp = null;
			this.addView(titleView);
			lp = (LayoutParams) titleView.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// BELOW the box id keeps the title under the image box, whatever the box's size.
			lp.addRule(RelativeLayout.BELOW, fourthId);
			titleView.setId(thirdId);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextAppearance(context, R.style.a28a);
			titleView.setSingleLine(true);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setIncludeFontPadding(false);
		}
	}
}
