package net.quameto.guluguluapp.ui.mytextview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.topic.bean.LocationColorInfo;

public class ColorEndSpliteTextView extends EndSplitTextView {

	
	
	/**
	 * Color ranges with start and end character offsets into the text.
	 */
	private List<LocationColorInfo> locationColors;
	
	/**
	 * Working copy, rebuilt for each draw and consumed range by range, so locationColors itself
	 * stays intact.
	 */
	private List<LocationColorInfo> remainingColors;
	
	public ColorEndSpliteTextView(Context context)
	{
		super(context);
	}
	
	public ColorEndSpliteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * 绘制文字片段
	 * @param canvas
	 * @param lineIndex
	 * @param startX
	 * @param segment
	 * @return 文字片段绘制结束的位置
	 */
	@Override
	protected float drawSegment (Canvas canvas, int lineIndex, float startX, String segment){
		
		float nextX = startX;
		
		
		
		// With one range, the base class draws the whole segment in that color without slicing it.
		if(locationColors.size() == 1){
			
			resetPaint();
			paint.setColor(locationColors.get(locationColors.size()-1).color);
			nextX = super.drawSegment(canvas, lineIndex, startX, segment);
		}
		else if(locationColors.size() == 2){
			
			if(lineIndex == 0){
				if(remainingColors.size()>0){
					

					while(remainingColors.size() > 0){

						LocationColorInfo locationColor = remainingColors.get(0);

						String segment_sub;
						// A range that reaches past the segment end is clipped to it and ends the
						// loop; startIndex must lie within the segment, or substring throws and
						// onDraw's catch ends the draw.
						if(locationColor.endIndex >= segment.length()){
							segment_sub = segment.substring(locationColor.startIndex, segment.length());
						}else{
							segment_sub = segment.substring(locationColor.startIndex, locationColor.endIndex);
						}                      
						
						resetPaint();
						paint.setColor(locationColor.color);
						// Each slice is drawn right after the previous one, with nextX advanced by
						// its measured width.
						canvas.drawText(segment_sub, nextX, baselines.get(lineIndex), paint);
						nextX += paint.measureText(segment_sub);
						// remove(lineIndex) is only reached with lineIndex == 0, so this drops the head range.
						remainingColors.remove(lineIndex);
						if(locationColor.endIndex >= segment.length()){
							break;
						}
					}
				}else{
					resetPaint();
					paint.setColor(locationColors.get(locationColors.size()-1).color);
					canvas.drawText(segment, nextX, baselines.get(lineIndex), paint);
					nextX += paint.measureText(segment);
				}
			}else{
				resetPaint();
				paint.setColor(locationColors.get(locationColors.size()-1).color);
				canvas.drawText(segment, nextX, baselines.get(lineIndex), paint);
				nextX += paint.measureText(segment);
			}

			
			
		}
		else if(lineIndex == 0 || lineIndex == 1){			

	        if(remainingColors.size()>0){
	        	boolean isLastlineForIndex = false;

					
				while(remainingColors.size() > 0){
					LocationColorInfo locationColor = remainingColors.get(0);

					String segment_sub;
					// A range that runs off this line is split: the visible part is drawn now and
					// the remainder is kept for the next line.
					if(locationColor.endIndex >= segment.length()){				
						isLastlineForIndex = true;
						segment_sub = segment.substring(locationColor.startIndex, segment.length());
					}else{
						segment_sub = segment.substring(locationColor.startIndex, locationColor.endIndex);
					}                      

					resetPaint();
					paint.setColor(locationColor.color);
					canvas.drawText(segment_sub, nextX, baselines.get(lineIndex), paint);
					nextX += paint.measureText(segment_sub);
					
					// Example: for a 10-char line and ranges [0,4),[4,15),[15,20), after [4,10) is
					// drawn the list becomes [0,5),[5,10): the head is shifted back by 10, and
					// each following range starts where the previous one ends.
					if(isLastlineForIndex && remainingColors.size() > 1){
						LocationColorInfo firstInfo = new LocationColorInfo();
						firstInfo.color = locationColor.color;
						firstInfo.startIndex = 0;
						firstInfo.endIndex = locationColor.endIndex - segment.length();
						if(locationColors.size() == 1)
						{
							remainingColors.remove(0);
							remainingColors.add(0, firstInfo);
							return nextX;
						}
						else
						{
							remainingColors.remove(0);
							remainingColors.add(0, firstInfo);
							for(int m = 1; m < remainingColors.size(); m++)
							{
								LocationColorInfo sencodInfo = new LocationColorInfo();
								LocationColorInfo lastLineInfo = remainingColors.get(m-1);
								LocationColorInfo lineInfo = remainingColors.get(m);
								sencodInfo.startIndex = lastLineInfo.endIndex;
								sencodInfo.endIndex = lineInfo.endIndex - segment.length();
								sencodInfo.color = lineInfo.color;
								
								remainingColors.set(m, sencodInfo);
							}
							return nextX;
						}
					}else{
						// Fully drawn ranges are dropped; a final range that runs off the line is
						// dropped too, since no later range needs rebasing.
						remainingColors.remove(0);
					}
				}

                
	        }else{
				// With no ranges left, the whole line uses the last range's color.
				resetPaint();
				paint.setColor(locationColors.get(locationColors.size()-1).color);
				canvas.drawText(segment, nextX, baselines.get(lineIndex), paint);
				nextX += paint.measureText(segment);
			}
		}
		
		else{
			resetPaint();
			paint.setColor(locationColors.get(locationColors.size()-1).color);
			canvas.drawText(segment, nextX, baselines.get(lineIndex), paint);
			nextX += paint.measureText(segment);
		}
		
		return nextX;
	}
	
	/**
	 * onDraw calls this before each pass; without it, ranges consumed in an earlier draw would be
	 * missing.
	 */
	@Override
	protected void prepareLines()
	{
		if(remainingColors == null){
			remainingColors = new ArrayList<LocationColorInfo>();
		}
		else{
			remainingColors.clear();
		}
		remainingColors.addAll(locationColors);
	}
	
	/**
	 * Overwrites only the first range with one covering the whole text and keeps any others; empty
	 * text is ignored, and paint color is left to the ranges.
	 */
	@Override
	public void setColoredText(String text, int color)
	{
		if (!TextUtils.isEmpty(text)) {
			if (locationColors == null) {
				locationColors = new ArrayList<LocationColorInfo>();
			}
			if (locationColors.size() == 0) {
				LocationColorInfo locationInfo = new LocationColorInfo();
				locationInfo.startIndex = 0;
				locationInfo.endIndex = text.length();
				locationInfo.color = color;
				locationColors.add(locationInfo);
			} else {
				LocationColorInfo locationInfo = locationColors.get(0);
				locationInfo.startIndex = 0;
				locationInfo.endIndex = text.length();
				locationInfo.color = color;				
			}
		}
	}

	/**
	 * The reset also clears the color, so callers set the range color right after.
	 */
	@Override
	protected void resetPaint()
	{
		paint.reset();
		setupPaint();
	}
	
	public List<LocationColorInfo> getLocationColorInfos(){
		return this.locationColors;
	}
	

	
	@Override
	public void setLocationAndColors(List<LocationColorInfo> lci) {
		if(lci!=null){
			if(locationColors==null){
				locationColors = new ArrayList<LocationColorInfo>();
			}
			locationColors.clear();
			locationColors.addAll(lci);
		}
	}
	
	/**
	 * Keeps the caller's list itself, so changes made outside show up on the next draw.
	 */
	public void setLocationColorInfos(List<LocationColorInfo> locationColors){
		this.locationColors = locationColors;
	}
}
