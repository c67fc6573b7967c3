/*
 * Holds one bubble's text, subtitle and visibility (true by default), plus its draw position and a
 * cached text layout.
 */
package net.quameto.guluguluapp.ui.interest;

import android.text.StaticLayout;

/**
 * posX and posY are written by InterestDrawer on each draw and read by hitTest.
 */
public class InterestBubbleItem {
	public String text;
	public String subtitle;
	
	//绘制位置
	protected float posX;
	protected float posY;
	
	//文字布局缓存
	protected StaticLayout layout;
	
	//是否显示
	public boolean visible = true;

    public void setText(String text)
    {
        this.text = text;
    }
}
