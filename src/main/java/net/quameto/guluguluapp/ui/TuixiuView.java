/*
 * A RelativeLayout card built in code: a full-width hint at the top, a 100dp rounded header image
 * (id 1) 88dp down, a grey choose-hint centred below the image (id 2), and a full-width 45dp
 * submit button (id 4) below id 2. setUserInfo switches it to a user mode. That mode lazily adds a
 * bold hint 50dp from the top and a name line (id 3) under the image, re-anchors the button below
 * the name, and hides the general hint and the choose-hint. The ids matter only to these BELOW
 * rules, so changing one means changing every rule that names it.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class TuixiuView extends RelativeLayout {
	private TextView hintTextView;
	private TextView newPeopleHintView;
	private TextView nameTextView;
	private TextView chooseHintView;
	public Button submitButton;

	public RoundedImageView headerImage;

	public TuixiuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public TuixiuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TuixiuView(Context context) {
		super(context);
		initViews();
	}

	private int colorOf(int resId){
		return getResources().getColor(resId);
	}

	private void initViews() {
		initHintTextView();
		initHeaderImage();
		initChooseHintView();
		initSubmitButton();
	}

	private float dimensionOf(int resId) {
		return getResources().getDimension(resId);
	}

	private void initHintTextView() {
		if (hintTextView == null) {
			LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			hintTextView = new TextView(getContext());
			// Adds the a_14 dimension as extra line spacing and scales the line height by 0.5.
			hintTextView.setLineSpacing(dimensionOf(R.dimen.a_14), 0.5f);
			hintTextView.setTextColor(colorOf(R.color.cl_4c));
			hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionOf(R.dimen.t_36));
			addView(hintTextView, lp);
		}
	}

	private void initNewPeopleHintView() {
		if (newPeopleHintView == null) {
			LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = ScreenUtils.dpToPx(50);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			newPeopleHintView = new TextView(getContext());
			newPeopleHintView.setTextColor(colorOf(R.color.cl_4c));
			newPeopleHintView.getPaint().setFakeBoldText(true);
			newPeopleHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionOf(R.dimen.t_36));
			addView(newPeopleHintView, lp);
		}
	}

	private void initHeaderImage() {
		if (headerImage == null) {
			int width = ScreenUtils.dpToPx(100);

			LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
			lp.topMargin = ScreenUtils.dpToPx(88);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			headerImage = new RoundedImageView(getContext());
			// The tuixiu drawable is the default picture until setUserInfo loads one from a URL.
			headerImage.setCornerRadius(10.0f);
			headerImage.setImageResource(R.drawable.tuixiu);
			headerImage.setId(1);
			addView(headerImage, lp);

		}

	}

	private void initNameTextView() {
		if (nameTextView == null) {
			LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = ScreenUtils.dpToPx(10);
			lp.addRule(RelativeLayout.BELOW, 1);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			nameTextView = new TextView(getContext());
			nameTextView.setId(3);
			nameTextView.setTextColor(colorOf(R.color.cl_4c));
			nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionOf(R.dimen.t_36));
			addView(nameTextView, lp);
		}
	}

	private void initChooseHintView() {
		if (chooseHintView == null) {
			LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = ScreenUtils.dpToPx(24);
			lp.addRule(RelativeLayout.BELOW, 1);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseHintView = new TextView(getContext());
			chooseHintView.setGravity(Gravity.CENTER);
			chooseHintView.setId(2);
			chooseHintView.setTextColor(colorOf(R.color.cl_99));
			chooseHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionOf(R.dimen.t_30));
			addView(chooseHintView, lp);
		}
	}

	private void initSubmitButton() {
		if (submitButton == null) {
			LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ScreenUtils.dpToPx(45));
			lp.topMargin = ScreenUtils.dpToPx(25);
			lp.addRule(RelativeLayout.BELOW, 2);
			submitButton = new Button(getContext());
			submitButton.setPadding(0, 0, 0, 0);
			submitButton.setId(4);
			submitButton.setGravity(Gravity.CENTER);
			submitButton.setBackgroundResource(R.drawable.bg_red_selector_xml);
			submitButton.setTextColor(colorOf(R.color.white));
			submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionOf(R.dimen.t_40));
			addView(submitButton, lp);

		}

	}

	/**
	 * Only valid after initNewPeopleHintView, which only setUserInfo calls; earlier,
	 * newPeopleHintView is null.
	 */
	private void setNewPepoleHintText(String text){
		newPeopleHintView.setText(text);
	}
	public void setUserInfo(String imgUrl, String name,String newPepoleHintText) {
		initNewPeopleHintView();
		initNameTextView();
		setNewPepoleHintText(newPepoleHintText);
		// Passes the URL, the header view and a drawable id to MultimediaUtil.loadBigImage.
		MultimediaUtil.loadBigImage(imgUrl, headerImage, R.drawable.quanziyonghu_xiao);
		((LayoutParams) submitButton.getLayoutParams()).addRule(RelativeLayout.BELOW, 3);
		newPeopleHintView.setVisibility(View.VISIBLE);
		hintTextView.setVisibility(View.GONE);
		nameTextView.setText(name);
		nameTextView.setVisibility(View.VISIBLE);
		chooseHintView.setVisibility(View.GONE);
	}

	public void setChooseHintText(String text){
		chooseHintView.setText(text);
	}
	public void setHintText(String text){
		hintTextView.setText(text);
	}
}
