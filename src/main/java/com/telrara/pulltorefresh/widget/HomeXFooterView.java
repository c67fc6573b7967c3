package com.telrara.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.quameto.guluguluapp.R;

public class HomeXFooterView extends XFooterView {

	protected View endLineView;

	public HomeXFooterView(final Context context) {
		super(context);
	}
	
	public HomeXFooterView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void createContainer() {
		// The base constructor calls this method. endLineView has no initializer, so the value
		// assigned here survives.
		this.mContainer = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.vw_footer_home, null);
		this.endLineView = this.mContainer.findViewById(R.id.endline_view);
	}

	@Override
	public void showArrowImage() {
		super.showArrowImage();
		endLineView.setVisibility(View.GONE);
	}

	@Override
	public void showEndLine() {
		super.showEndLine();
		endLineView.setVisibility(View.VISIBLE);
		mArrowImageView.setVisibility(View.GONE);
		mHintTextView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
	}

}
