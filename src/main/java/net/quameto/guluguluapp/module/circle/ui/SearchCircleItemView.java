/*
 * Builds a circle search result row in code rather than inflating it. A round avatar sits on the
 * left, the name to its right and a tag on the right edge. init creates and adds the three
 * children, then sets the padding. setData stores the model and fills in the avatar and name.
 * setTag switches the right-hand view between a text label and a fixed-size drawable. The child
 * ids 1, 2 and 3 let the name be placed RIGHT_OF the avatar.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.BaseCircleModel;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class SearchCircleItemView extends RelativeLayout {

	protected Context context;
	
	/**
	 * A 5dp base unit; padding and margins are multiples of it, for example 15dp at the sides and
	 * 10dp at top and bottom.
	 */
	protected static final int spacing = ScreenUtils.dpToPx(5f);
	
	private BaseCircleModel model;	
	
	/**
	 * Width and height of the avatar, from 45 sp converted to whole pixels.
	 */
	protected static final int avatarSize = ScreenUtils.spToPxInt(45);
	
	private CircleImageView avatarView;//头像

	private TextView tagView;//标注
	
	private TextView nameView;//姓名

	public SearchCircleItemView(Context context) {
		super(context);
		init(context);
	}
	
    public SearchCircleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	private void init(Context context) {
		this.context = context;
		setupViews();
		setPadding(spacing * 3, spacing * 2, spacing * 3, spacing * 2);
	}
	
	protected void setupViews() {
        // Each init helper creates its view only if the field is still null, so all three run
        // before the addView calls that need them.
        setBackgroundResource(R.drawable.list_item_selector);
        initAvatar();
        initTag();
        initName();
		addView(avatarView);
		addView(tagView);
		addView(nameView);
    }
	
	public void setTag(String tag) {
		LayoutParams params = (LayoutParams)tagView.getLayoutParams();
		// An empty or null tag shows the rukou drawable at a fixed 8 by 13.5 dp with no text. A
		// non-empty tag shows as wrap-content text with no background.
		if (TextUtils.isEmpty(tag)) {
			tagView.setBackgroundResource(R.drawable.rukou);
			tagView.setText("");
			params.width = ScreenUtils.dpToPx(8f);
			params.height = ScreenUtils.dpToPx(13.5f);
		} else {
			tagView.setText(tag);
			tagView.setBackgroundDrawable(null);
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
		}
	}
	
	 public void setAvatarAndName(String url, String name) {
	        MultimediaUtil.loadImage(url, avatarView, R.drawable.loadingyuan);
	        nameView.setText(name);
    }

	//头像
	protected void initAvatar() {
        if (avatarView == null) {
            avatarView = new CircleImageView(context);
            LayoutParams avatarParams = new LayoutParams(avatarSize, avatarSize);
            avatarParams.rightMargin = spacing * 2;
            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            avatarParams.addRule(CENTER_VERTICAL);
            avatarView.setLayoutParams(avatarParams);
            // Id 1 is the anchor that the RIGHT_OF rule in initName points at; changing it moves
            // the name out of place.
            avatarView.setId(1);
            avatarView.setScaleType(ImageView.ScaleType.CENTER);
            // Integer division gives a tenth of spacing: spacing of 15 px gives a 1 px border, and
            // anything under 10 px gives 0.
            avatarView.setBorderTHickness(spacing/10);
            avatarView.setBorderCorlor(getResources().getColor(R.color.white));
        }
	}
	
	//标注
	protected void initTag() {
        if (tagView == null) {
        	tagView = new TextView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(CENTER_VERTICAL);
            tagView.setLayoutParams(params);
            tagView.setId(3);
            tagView.setEllipsize(TextUtils.TruncateAt.END);
            tagView.setSingleLine(true);
            tagView.setGravity(Gravity.CENTER);
            tagView.setIncludeFontPadding(false);
            tagView.setTextAppearance(context, R.style.a30b);
        }
	}
	
	//姓名
	protected void initName() {
        if (nameView == null) {
            nameView = new TextView(context);
            LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            params.leftMargin = 2 * spacing;
            params.addRule(CENTER_VERTICAL);
            params.addRule(RIGHT_OF, 1);
            nameView.setId(2);
            nameView.setLayoutParams(params);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setSingleLine(true);
            nameView.setGravity(Gravity.CENTER_VERTICAL);
            nameView.setIncludeFontPadding(false);
            nameView.setTextAppearance(context, R.style.a30a);
        }
    }
	
	/**
	 * Null until setData runs; returning it as Serializable compiles only because BaseCircleModel
	 * is a Serializable type.
	 */
	public Serializable getModel() {
		return model;
	}
	
	public void setData(BaseCircleModel model) {
		this.model = model;
		// model must be non-null, since its fields are read directly.
		setAvatarAndName(model.portraitUrl, model.name);
	}
}
