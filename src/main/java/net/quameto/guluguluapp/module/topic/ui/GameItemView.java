/*
 * Renders one game row: a rounded poster on the left, the game name at the poster's upper right
 * with the player count beside it on the same line, and the rank below, aligned to the name's left
 * edge. All four children are created eagerly in the constructor and sized from density-converted
 * dp and sp values. setData only rebinds the text and the poster image, so the same row can be
 * reused for another game. Layout rules refer to the ids 301 to 304, and each create method sets
 * its own id before building rules.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.bean.Game;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class GameItemView extends RelativeLayout {

	private RoundedImageView posterView;

	private TextView nameView;

	private TextView playersView;

	private TextView rankView;

	private Context context;

	private int padding;

	private int spacing;

	private int posterSize;

	private int posterHeight;

	private final int posterId = 301;

	private final int nameId = 302;

	private final int rankId = 303;

	private final int playersId = 304;

	public GameItemView(Context context) {
		super(context);
		init(context);
	}

	public GameItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void initSizes() {
		// Sizes are converted once per view. The poster is 60 sp square, the same as the 60 sp row
		// height that GamesView gives each item, so the poster fills the row's height.
		padding = ScreenUtils.dpToPx(15.0F);
		spacing = ScreenUtils.dpToPx(10.0F);
		posterSize = ScreenUtils.spToPxInt(60);
		posterHeight = ScreenUtils.spToPxInt(60);
	}

	private void init(Context context) {
		this.context = context;
		initSizes();
		initViews();
	}

	private void initViews() {
		// Children are built first and then added; the add order only sets drawing order, because
		// the rules resolve sibling ids at layout time.
		createPoster();
		createName();
		createPlayers();
		createRank();
		addView(posterView);
		addView(nameView);
		addView(playersView);
		addView(rankView);
	}

	private void createPoster() {
		posterView = new RoundedImageView(context);
		posterView.setId(posterId);
		posterView.setImageResource(R.drawable.quanziyonghu_xiao);
		LayoutParams params = new LayoutParams(posterSize, posterSize);
		// The poster is centred vertically in the row, with one spacing gap before the name.
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = spacing;
		posterView.setLayoutParams(params);
	}

	private void createName() {
		nameView = new TextView(context);
		nameView.setId(nameId);
		nameView.setTextAppearance(context, R.style.a32b);
		nameView.setSingleLine(true);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setIncludeFontPadding(false);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The name sits right of the poster, its top aligned with the poster's top and pushed down
		// by spacing.
		params.addRule(RelativeLayout.RIGHT_OF, posterId);
		params.addRule(RelativeLayout.ALIGN_TOP, posterId);
		params.topMargin = spacing;
		nameView.setLayoutParams(params);
	}

	private void createPlayers() {
		playersView = new TextView(context);
		playersView.setId(playersId);
		playersView.setTextAppearance(context, R.style.a24);
		playersView.setSingleLine(true);
		playersView.setEllipsize(TextUtils.TruncateAt.END);
		playersView.setIncludeFontPadding(false);
		playersView.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Aligning both top and bottom to the name keeps the player count on the name's line, and
		// CENTER_VERTICAL gravity centres it within that band.
		params.addRule(RelativeLayout.RIGHT_OF, nameId);
		params.addRule(RelativeLayout.ALIGN_TOP, nameId);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, nameId);
		params.leftMargin = spacing;
		playersView.setLayoutParams(params);
	}

	private void createRank() {
		rankView = new TextView(context);
		rankView.setId(rankId);
		rankView.setTextAppearance(context, R.style.a28a);
		rankView.setSingleLine(true);
		rankView.setEllipsize(TextUtils.TruncateAt.END);
		rankView.setIncludeFontPadding(false);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The rank's bottom aligns with the poster's bottom, lifted by spacing, and its left edge
		// follows the name, so it sits under the name.
		params.addRule(RelativeLayout.ALIGN_BOTTOM, posterId);
		params.addRule(RelativeLayout.ALIGN_LEFT, nameId);
		params.bottomMargin = spacing;
		rankView.setLayoutParams(params);
	}

	public void setData(Game game) {
		// game must be non-null. The default drawable is passed as the placeholder for the poster
		// URL.
		MultimediaUtil.loadImage(game.posterUrl, posterView,
				R.drawable.quanziyonghu_xiao);
		nameView.setText(game.name);
		playersView.setText(game.getPlayers());
		rankView.setText(game.getRank());
	}

}
