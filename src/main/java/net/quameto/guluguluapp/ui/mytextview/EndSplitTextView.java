/*
 * A TextView that draws pre-split lines itself and skips TextView's own text rendering. setText
 * asks EmojiTextLayout for a cached SplitResult keyed by text, line limit, text size and width,
 * and lays it out when the result is missing; it then stores the per-line segments and baselines
 * and resizes the view. onDraw walks each line's segments left to right. Emoji markers become
 * scaled resource bitmaps cached in the application, and other text goes through drawSegment,
 * which subclasses override along with the prepareLines and resetPaint hooks. Text size changes
 * refresh lineHeight and ellipsisWidth through updateMetrics.
 */
package net.quameto.guluguluapp.ui.mytextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.topic.bean.LocationColorInfo;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;

public class EndSplitTextView extends TextView {
	/**
	 * Each emoji appears in a segment as '[' + marker + resource id + marker + ']', with several
	 * joined by commas.
	 */
	private static final String EMOJI_FORMAT = "EmOjI-@-#-eMoji";

	/**
	 * 0 means unset; onDraw then takes the view width.
	 */
	protected float maxWidth;
	protected int maxLineCount = Integer.MAX_VALUE;
	protected List<List<String>> lines;//每一行的文字分段
	protected List<Float> baselines;//每行文字的基线
	protected Paint paint;//画笔
	protected int textColor;
	protected Context context;
	protected float ellipsisWidth;
	/**
	 * Pixel height per line, ceil(descent - top), used by updateHeight.
	 */
	protected int lineHeight;

	protected int viewHeight = 0;

	public EndSplitTextView(Context context) {
		super(context);
		init(context);
	}

	public EndSplitTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	/**
	 * 绘制文字一行文字的分组
	 * @param canvas 画布
	 * @param lineIndex 行索引
	 * @param startX 文字起始的X开始位置
	 * @param segment 需要显示的数据
	 * @return 绘制结束的X位置
	 */
	protected float drawSegment (Canvas canvas, int lineIndex, float startX, String segment) {
		// Returns the x at which the next segment starts.
		canvas.drawText(segment, startX, baselines.get(lineIndex), paint);
		return startX + paint.measureText(segment);
	}
	
	//override by subclass
	protected void prepareLines (){
		// override by subclass
	}

	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context){
		this.context = context;
		
		textColor = getResources().getColor(R.color.cl_4c);
		paint = new Paint();
		paint.setColor(textColor);
		setupPaint();
		
		//初始化计算显示间距
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// E.g. top -20.3 and descent 5.1 give ceil(25.4) = 26.
		lineHeight = (int) Math.ceil(metrics.descent - metrics.top);
	}

	public void setColoredText(String text, int color) {
		super.setTextColor(color);
		paint.setColor(color);
	}


	protected void resetPaint(){
		//override by subclass
	}
	
	public void updateHeight(){
		if (lines == null) {
			return;
		}
		// Lines times lineHeight; e.g. 3 lines of 26px give 78. getLayoutParams must be non-null
		// here.
		viewHeight = lines.size() * lineHeight;
		
		ViewGroup.LayoutParams params = this.getLayoutParams();
		//考虑到上下的padding
		int padding = (this.getPaddingBottom() + this.getPaddingTop()) == 0 ? 
				ScreenUtils.dpToPx(3) : (this.getPaddingBottom() + this.getPaddingTop());
		params.height = viewHeight + padding;
		setLayoutParams(params);
	}
	
	protected void setupPaint(){
		paint.setTextSize(this.getTextSize());
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.DEFAULT);
	}
	
	protected void updateMetrics()
	{
		paint.setTextSize(this.getTextSize());
		ellipsisWidth = paint.measureText("...");
		Paint.FontMetrics metrics = paint.getFontMetrics();
		lineHeight = (int) Math.ceil(metrics.descent - metrics.top);
	}

	@Override
	public int getMaxLines(){
		return maxLineCount;
	}

	/**
	 * 获取高度
	 * @return
	 */
	public int getViewHeight(){
		// 0 means not yet computed; it stays 0 while lines is null.
		if(viewHeight == 0){
			updateHeight();
		}
		return viewHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas){		
		try{
			if ((lines == null) || (baselines == null)) {
				return;
			}
			if ((lines.size() == 0) || (baselines.size() == 0)) {
				return;
			}

			// Lets subclasses reset per-draw state before any segment is drawn.
			prepareLines();
			
			//如果最大值为0，说明没有设置，那么我们使用textView默认宽度
			if(maxWidth == 0)
			{
				maxWidth = this.getWidth();
			}

			//文本行
			int lineCount = lines.size();
			int paddingLeft = this.getPaddingLeft();
			for (int i = 0; i < lineCount; i++){
				//先判断lineIndex的范围
				if (i>= lines.size() || i>= baselines.size()) {
					return;
				}
				
				//当前行的分段
				List<String> lineSegs = lines.get(i);
				//分段数量
				int segCount = lineSegs.size();
				//每行开始绘图的坐标
				float startX = paddingLeft;
				for(int j=0; j<segCount; ++j){
					String segment = lineSegs.get(j);
					if(TextUtils.isEmpty(segment)){
						continue;
					}
					//包含emoji表情符号
					if(segment.contains("["+EMOJI_FORMAT) && segment.contains(EMOJI_FORMAT+"]")){
						int startIndex = segment.indexOf("["+EMOJI_FORMAT);
						int endIndex = segment.lastIndexOf(EMOJI_FORMAT+"]") + EMOJI_FORMAT.length() + 1;
						String emText = segment.substring(startIndex, endIndex);
						String[] emojiStrs = emText.split(",");
						int emojiCount = emojiStrs.length;
						if(startIndex != 0){
							String contentStr = segment.substring(0, startIndex);
							canvas.drawText(contentStr, startX, baselines.get(i), paint);
							startX += paint.measureText(contentStr);
						}
						for(int m=0; m<emojiCount; ++m){
							String emojiInt = emojiStrs[m];
							if(TextUtils.isEmpty(emojiInt)){
								continue;
							}
							int lastIndex = emojiInt.lastIndexOf(EMOJI_FORMAT + "]");
							// Parses the resource id between the two markers; a non-numeric id
							// throws, and the catch ends the whole draw.
							int emojiId = Integer.valueOf(emojiInt.substring(EMOJI_FORMAT.length()+1, lastIndex));
							
							// Emoji are square and 4dp larger than the text, with the top at
							// baseline minus text size.
							int emojiTextSize = (int) this.getTextSize() + ScreenUtils.dpToPx(4);
							// The key joins id and size, so different text sizes don't share
							// bitmaps.
							String cachedKey = emojiId + "_" + emojiTextSize;
							Bitmap cachedBml = YoYoApplication.getInstance().getCachedBitmap(cachedKey);
							if(cachedBml != null && !cachedBml.isRecycled())
							{
								resetPaint();
								canvas.drawBitmap(cachedBml, startX, baselines.get(i) - this.getTextSize(), paint);
								startX += cachedBml.getWidth();
							}
							else
							{
								Bitmap emojiBmp = BitmapFactory.decodeResource(this.getResources(), emojiId);
								if(emojiBmp != null)
								{
									Bitmap scaleBitmap = BitmapUtil.scaleToFill(emojiBmp, emojiTextSize, emojiTextSize);
									// The unscaled decode is recycled unless scaleToFill returned
									// that same bitmap.
									if (emojiBmp != null && scaleBitmap != emojiBmp
											&& ! emojiBmp.isRecycled()) {
										emojiBmp.recycle();
									}
									
									if(scaleBitmap != null)
									{
										resetPaint();
										canvas.drawBitmap(scaleBitmap, startX, baselines.get(i) - this.getTextSize(), paint);
										startX += scaleBitmap.getWidth();
									}
									YoYoApplication.getInstance().putCachedBitmap(cachedKey, scaleBitmap);
								}
								else
								{
									// If the resource can't be decoded, the raw segment text is
									// drawn instead.
									startX = drawSegment(canvas, i, startX, segment);
								}
							}
							
						}
					}else{//非emoji表情的文本
						startX = drawSegment(canvas, i, startX, segment);
					}
				}
			}
		} catch (Throwable e) {
			// Any failure ends this draw pass, leaving only a stack trace.
			e.printStackTrace();
		}
		
	}

	public void setLocationAndColors(List<LocationColorInfo> lci) {

	}

	@Override
	public void setMaxLines(int maxlines){
		maxLineCount = maxlines;
	}

	@Override
	public void setMaxWidth(int maxWidth){
		this.maxWidth = maxWidth;
	}

	public void setText(String text){
		if(DebugLogcat.DEBUG)
		{
		}
		try {
			//first we check the cache
			String key = EmojiTextLayout.buildCacheKey(text, maxLineCount, getTextSize(), maxWidth);
			SplitResult result = EmojiTextLayout.getCachedLayout(key);
			// Lays out again when there is no entry or it was built for a different line limit,
			// then reads the cache again under the same key.
			if(result == null || (result.maxLines != maxLineCount)){				

				Context context = getContext();
				float textSize = getTextSize();
				float emojiSize = getTextSize() + ScreenUtils.dpToPx(4);
				float maxWidth = this.maxWidth;
				
				
				EmojiTextLayout.layoutTextPx(context, text, textSize, emojiSize, maxWidth, maxLineCount, this.getPaddingLeft()
						, this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
				result = EmojiTextLayout.getCachedLayout(key);
			}


			if(result != null){
				// If the line limit still differs, the previous lines stay on screen.
				if(result.maxLines != maxLineCount){
					//length not match
					return;
				}

				// SplitResult.lineWidths holds each line's baseline y.
				this.baselines = result.lineWidths;
				this.lines = result.lines;

				updateHeight();

				// requestLayout runs only before TextView has a layout; invalidate triggers onDraw
				// with the new lines.
				if(this.getLayout() == null){
					requestLayout();
				}
				invalidate();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setTextAppearance(Context context, int resId){
		super.setTextAppearance(context, resId);
		// Keeps paint size, ellipsisWidth and lineHeight in sync with the new appearance.
		updateMetrics();
	}

	@Override
	public void setTextColor(int color){
		super.setTextColor(color);
		paint.setColor(color);
	}
	
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		updateMetrics();
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		updateMetrics();
	}
}
