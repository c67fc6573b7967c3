/*
 * Renders up to maxCount text bubbles laid along curves. Each item's position comes from
 * BezierMath.bezierPoint on the curve groups.get(index / 5) at a per-slot ratio. That point is
 * cached in the static pointCache and written into the item's posX/posY, which hitTest later reads
 * to map a touch back to an index, so drawing must happen before hit testing. Every per-slot table
 * has ten entries and is indexed by index modulo its length. The bitmaps and the point cache are
 * static and shared by all instances: the constructor loads them when absent, and release()
 * recycles them and drops the cache.
 */
package net.quameto.guluguluapp.ui.interest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;

public class InterestDrawer {
	
	public static float defaultSize = 15.0f;
	
	private TextPaint textPaint;
	private PaintFlagsDrawFilter drawFilter;
	private Matrix matrix;
	private boolean showDelete;
	
	/**
	 * Control-point arrays, one per curve; index / 5 picks the curve, so five consecutive items
	 * share one, and maxCount 20 needs at least four groups.
	 */
	private List<FloatPoint[]> groups;
	
	/**
	 * Shared by all instances; the constructor reloads each one when it is null or recycled.
	 */
	private static Bitmap jiaziBitmap,deleteBitmap;

	
	/**
	 * 最大显示数量
	 */
	public static int maxCount = 20;
	
	/**
	 * 文字字号，单位像素
	 */
	public static final float textSizePx = ScreenUtils.dpToPx(14);

	/**
	 * Ten bubble backgrounds, decoded into bubbleBitmaps in this order; an item's index modulo ten
	 * picks its background.
	 */
	public static int[] bubbleIcons = new int[] {R.drawable.xinqu_biaoqian1,
		R.drawable.xinqu_biaoqian2,R.drawable.xinqu_biaoqian3,R.drawable.xinqu_biaoqian4,
		R.drawable.xinqu_biaoqian5,R.drawable.xinqu_biaoqian6,R.drawable.xinqu_biaoqian7,
		R.drawable.xinqu_biaoqian8,R.drawable.xinqu_biaoqian9,R.drawable.xinqu_biaoqian10};
	
	/**
	 * Maps item index to its computed curve point, so bezierPoint runs once per index until
	 * release() clears it; since the key is only the index, a new groups list has no effect on
	 * indices already cached.
	 */
	public static HashMap<Integer, FloatPoint> pointCache = null;

	public static List<Bitmap> bubbleBitmaps = null;
		
	/**
	 * Total horizontal inset for text: the layout is this much narrower than the bubble and is
	 * shifted right by half of it.
	 */
	private int textPadding = ScreenUtils.dpToPx(14);;

	/**
	 * 曲线上的位置比例
	 */
	public static float[] anchorRatios = new float[] {0.055f,0.18f, 0.36f, 0.55f, 0.75f,0.055f,0.3f,0.49f,0.68f,0.87f};
	/**
	 * 旋转角度
	 */
	public static float[] rotations = new float[] { 30f, -05f, 15f, 06f, -05f,16f,13f,-15f,-20f,20f};
	

	/**
	 * 相对数字气泡的横偏移量比例
	 */
	public static float[] xOffsetRatios = new float[] {0.0f, 0.75f, 0.4f, 0.6f, 0.5f, 0.15f, 0.25f, 0.5f,0.7f,0.0f};
	
	/**
	 * 帽子的角度
	 */
	public static float[] jiaziRotations = new float[] { -15f, 20f, -10f, 00f, -13f,-10f, -20f,-15f,15f,-30f };
	
	/**
	 * 相对数字气泡纵向偏移量
	 */
	public static float[] verticalOffsets = null;
	
	/**
	 * 相对数字气泡纵向偏移量比例
	 */
	public static float[] yOffsetRatios = new float[] {0.25f, 0.4f, 0.4f, 0.5f, 0.48f,0.38f,0.35f,0.45f,0.6f,0.3f};
	
	/**
	 * 相对父类的delete X轴偏移量比例
	 */
	public static float[] deleteXRatios = new float[] {-0.35f, -0.2f, 0.0f, -0.10f, -0.20f,-0.15f,-0.1f,-0.45f,-0.45f,-0.25f};
	
	/**
	 * 相对父类的delete y轴偏移量比例
	 */
	public static float[] deleteYRatios = new float[] {0.15f, -0.3f, 0.0f, -0.25f, -0.4f,-0.1f,0.0f,-0.45f,-0.45f,0.0f};
	
	/**
	 * Builds verticalOffsets once, converting dp to pixels; the null check lets repeated
	 * construction reuse it, and the constructor calls it so drawItem and hitTest can index the
	 * array.
	 */
	public static void initOffsets() {
		if(verticalOffsets == null) {
			float off1 = ScreenUtils.dpToPxFloat(15);
			float off2 = ScreenUtils.dpToPxFloat(10);
			float off3 = ScreenUtils.dpToPxFloat(6);
			
			verticalOffsets = new float[] {off1, off2, off3,off3,off3,off2,off3,off3,off3,off3};
		}
	}
	
	/**
	 * Reused by measureBounds, so the Rect it returns is overwritten by the next call.
	 */
	Rect textBounds = new Rect();
	/**
	 * 获取内容区域大小
	 * @param paint
	 * @param text
	 * @return
	 */
	private Rect measureBounds(Paint paint,String text)
	{
		textBounds.setEmpty();
		// Null text yields an empty rect instead of throwing.
		if(text == null){
			return textBounds;
		}
		//calculate text bounds
		paint.getTextBounds(text, 0, text.length(), textBounds);
		
		return textBounds;
	}
	
	public InterestDrawer(Context context,List<FloatPoint[]> groups)
	{
		this.groups = groups;
		// Decoded once for all instances; a null or emptied list, as left by release(), triggers a
		// fresh decode.
		if(bubbleBitmaps == null || bubbleBitmaps.size() == 0) {
			bubbleBitmaps = new ArrayList<Bitmap>();
			Bitmap temp = null;
			for(int iconId : bubbleIcons) {
				temp = BitmapFactory.decodeResource(context.getResources(), iconId);
				bubbleBitmaps.add(temp);
			}
		}
		
		if(jiaziBitmap == null || jiaziBitmap.isRecycled()) {
			jiaziBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xinqu_jiazi4);
		}
		if(deleteBitmap == null || deleteBitmap.isRecycled()) {
			deleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chuangyue_del);
		}
		
		matrix = new Matrix();
		textPaint = new TextPaint();
		textPaint.setTextSize(textSizePx);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		// Set on the canvas before each bitmap draw so rotated bitmaps are smoothed.
		drawFilter = new PaintFlagsDrawFilter(0, 
				Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		
		initOffsets();
	}
	
	/**
	 * Recycles the shared bubble and jiazi bitmaps and clears pointCache; the next constructor
	 * call decodes them again, and drawItem recomputes positions.
	 */
	public static void release() {
		
		if(bubbleBitmaps != null) {
			for(Bitmap bitmap : bubbleBitmaps) {
				if(bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			bubbleBitmaps.clear();
			bubbleBitmaps = null;
		}
		if(jiaziBitmap != null && !jiaziBitmap.isRecycled()) {
			jiaziBitmap.recycle();
			jiaziBitmap = null;
		}
		if(pointCache != null) {
			pointCache.clear();
			pointCache = null;
		}
	}
		
	/**
	 * 返回点击的item索引
	 * @param items
	 * @param clickX
	 * @param clickY
	 * @return
	 */
	public int hitTest(List<InterestBubbleItem> items,float clickX,float clickY) {
		// Null or empty input reports no hit.
		if(items == null || items.size() == 0) {
			return -1;
		}

		// The first bubble bitmap's size serves as the hit box for every item, widened by 10px on
		// the left and right; bubbleBitmaps must already be loaded by the constructor.
		Bitmap bitmap = bubbleBitmaps.get(0);
		
		// Returns the first matching index in list order, so overlapping boxes resolve to the
		// lower index.
		for(int i = 0; i < items.size(); i ++) {
			InterestBubbleItem item = items.get(i);
			final float w = bitmap.getWidth();
			final float h = bitmap.getHeight();
			final boolean hitTest_x = clickX > item.posX - 10 && clickX < item.posX + w  + 10;
			final boolean hitTest_y = clickY > item.posY - 
					yOffsetRatios[i % yOffsetRatios.length] &&
					clickY < item.posY + h + verticalOffsets[i % verticalOffsets.length];
			
			if(hitTest_x && hitTest_y) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Centers text in a width x height box: x = (width - textWidth)/2, baseline y = (height +
	 * textHeight/2)/2; e.g. a 100x40 box with 60x20 text gives x 20, y 25, before the translate
	 * offsets are added.
	 */
	public void drawCenteredText(Canvas canvas, Paint paint, int width, int height
			, String text, float translateX, float translateY,
			float stroke_width, float stroke_miter, float text_size)
	{
		if(text == null) return;

		Rect bounds = measureBounds(paint, text);

		float computeX = (width - bounds.width())/2f;

		float extraOffset = bounds.height()/2f;
		float computeY = (height + extraOffset )/2f;

		canvas.drawText(text, computeX + translateX,
				computeY + translateY, paint);
	}
	
	/**
	 * A hidden item is skipped but still uses up its index, so every item keeps a fixed slot;
	 * drawing stops once the index passes maxCount - 1.
	 */
	public void drawItems(Canvas canvas,List<InterestBubbleItem> items) {
		if(items == null) return;
		if(items.size() == 0) return;
		
		InterestBubbleItem item = null;
		for(int i = 0; i < items.size(); i ++) {
			item = items.get(i);
			if(!item.visible) {
				continue;
			}
			if(i > maxCount - 1) {
				break;
			}
			
			drawItem(canvas, item, i,showDelete);
		}
	}
	
	public void drawItem(Canvas canvas,InterestBubbleItem item,int index,boolean showDel) {
		if(pointCache == null) {
			pointCache = new HashMap<Integer, FloatPoint>();
		}
		FloatPoint curPoint = null;
		// The first draw of an index computes and caches its point; later draws reuse it.
		if(pointCache.containsKey(index)) {
			curPoint = pointCache.get(index);
		}else {
			// For example, index 7 uses groups.get(1) at anchorRatios[7] = 0.3.
			curPoint = BezierMath.bezierPoint(groups.get(index / 5), 
					anchorRatios[index % anchorRatios.length]);
			pointCache.put(index, curPoint);
		}
		// These stored coordinates are what hitTest reads.
		item.posX =  curPoint.centerX;
		item.posY =  curPoint.centerY;
				
		final float angle = rotations[index % rotations.length];
		
		final Bitmap bubbleBitmap = bubbleBitmaps.get(index % bubbleIcons.length);
		final int w = bubbleBitmap.getWidth();
		final int h = bubbleBitmap.getHeight();

		final float translateX = item.posX;
		// translateX/translateY is the bubble's drawn top-left; the per-slot vertical offset moves
		// both the bubble and its text down.
		final float translateY = item.posY + verticalOffsets[index % verticalOffsets.length];
		// The jiazi x is a fraction of the bubble width from its left edge; e.g. slot 1 places it
		// at 0.75 of the width.
		final float jiazi_x = translateX + w * xOffsetRatios[index % xOffsetRatios.length];
		//夹子的纵坐标以气泡未偏移的位置为基准
		final float jiazi_y = item.posY - jiaziBitmap.getHeight() * yOffsetRatios[index % yOffsetRatios.length];
		
		canvas.save();
		canvas.setDrawFilter(drawFilter);
		matrix.reset();
		// The pivot uses the shifted bubble's horizontal center but the unshifted bubble's
		// vertical center.
		float centerX = translateX + w/2;
		float centerY = item.posY + bubbleBitmap.getHeight()/2;
		matrix.preRotate(angle,centerX,centerY);
		// Because preTranslate follows preRotate, a point is first moved to (translateX,
		// translateY) and then rotated about the pivot.
		matrix.preTranslate(translateX, translateY);
		canvas.drawBitmap(bubbleBitmap, matrix, textPaint);
		canvas.restore();
				
		//画文字
		matrix.preRotate(angle,centerX, centerY);
		
		canvas.save();
		// Rotates the canvas by the same angle and pivot so the text tilts with its bubble.
		if(angle != 0) {
			canvas.rotate(angle, centerX,centerY);
		}
		
		String text = item.text;
		StaticLayout layout = item.layout;
		// The StaticLayout is built once and kept on the item, so a later change to item.text is
		// not rewrapped unless item.layout is cleared.
		if(layout == null) {
			layout = new StaticLayout(text, 
					textPaint, w - textPadding, Layout.Alignment.ALIGN_CENTER, 1f, 1f, false);
			item.layout = layout;
		}
		
		//居中偏移
		float contentOffset = (h - layout.getHeight()) * 1.0f / 2;
		
		// Half the padding on the left centers the narrower layout; e.g. a 200px bubble with 40px
		// padding gives a 160px layout starting 20px in.
		canvas.translate(translateX + textPadding * 1.0f/2, 	
				translateY + contentOffset);
		layout.draw(canvas);
		
		if(angle != 0) {
			canvas.rotate(-angle, centerX,centerY);
		}
		
		canvas.restore();
		
		//添加帽子的显示
		canvas.save();
		matrix.reset();
		canvas.setDrawFilter(drawFilter);
		matrix.postTranslate(jiazi_x, jiazi_y);
		// Translating and then rotating about (jiazi_x, jiazi_y) pivots the jiazi around its own
		// top-left corner.
		matrix.postRotate(jiaziRotations[index % jiaziRotations.length], jiazi_x, jiazi_y);
		canvas.drawBitmap(jiaziBitmap, matrix, textPaint);
		canvas.restore();
		
		//添加删除按钮
		if(showDel) {
			canvas.save();
			matrix.reset();
			canvas.setDrawFilter(drawFilter);
			final int delWidth = deleteBitmap.getWidth();
			// Centers the delete icon on the bubble's right edge, then nudges it by a per-slot
			// fraction of its width; e.g. slot 0 moves it 0.35 widths left. Its y is relative to
			// the shifted bubble top.
			final float delX = item.posX + w - delWidth/2 + delWidth*deleteXRatios[index % deleteXRatios.length];
			final float delY = delWidth * deleteYRatios[index % deleteYRatios.length] + translateY;
			matrix.postTranslate(delX, delY);
			canvas.drawBitmap(deleteBitmap, matrix, textPaint);
			canvas.restore();
		}
	}

	/**
	 * Takes effect on the next drawItems call.
	 */
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}
}
