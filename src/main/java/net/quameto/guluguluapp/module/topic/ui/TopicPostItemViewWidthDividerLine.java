/*
 * Holds references to a topic post row and a separate line image through getters and setters,
 * without adding either as a child of this RelativeLayout.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TopicPostItemViewWidthDividerLine extends RelativeLayout{

	private TopicPostItemView itemView;
	private ImageView lineImageView;
	
	/**
	 * Stored from the constructor; no code here reads it.
	 */
	private Context context;
	
	public TopicPostItemViewWidthDividerLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
	}
	
	public TopicPostItemView getItemView() {
		return itemView;
	}
	
	public ImageView getLineImageView() {
		return lineImageView;
	}
	
	public void setItemView(TopicPostItemView itemView) {
		this.itemView = itemView;
	}
	
	public void setLineImageView(ImageView lineImageView) {
		this.lineImageView = lineImageView;
	}
}
