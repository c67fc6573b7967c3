/*
 * Emoji picker panel: it inflates a layout holding a tab strip and a frame of pages, then fills
 * them with buttons from createTabButton and FaceGridPanel pages from createPage. With pageSize 1
 * or less one built-in emoji tab is added directly; otherwise FaceLoadThread is started to build
 * the tabs. Clicking a tagged button calls setTab, which shows the page of the same index and
 * colours the matching button. Static helpers insert an emoji at the cursor or send a backspace to
 * an EditText.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.facecenter.FaceCenterActivity;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.ScreenUtils;

public class FaceView extends FrameLayout implements View.OnClickListener {

	public FaceView(Context context) {
		super(context);
		// Without attributes, refreshTabs takes the loading-thread path.
		pageSize = 5;
		initViews();
	}

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.faceview, 0, 0);
		// Attribute index 0 defaults to 1, which selects the single built-in emoji tab.
		this.pageSize = a.getInt(0, 1);
		a.recycle();
		initViews();
	}

	public FaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.faceview, 0, 0);
		this.pageSize = a.getInt(0, 1);
		initViews();
		a.recycle();
	}
	
	private LinearLayout createTabButton(int index, int resId, Bitmap bitmap){
		ImageView button = new ImageView(getContext());
		button.setScaleType(ImageView.ScaleType.FIT_XY);
		int px = ScreenUtils.dpToPx(30);
		FrameLayout.LayoutParams layoutParams = new LayoutParams(px, px);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.addView(button, layoutParams);
		// Index -1 leaves the button untagged, so onClick opens FaceCenterActivity instead of
		// switching tabs.
		if(index != -1){
			layout.setTag(index);
		}
		// A bitmap wins over a resource id; with neither, the icon stays empty.
		if(bitmap != null){
			button.setImageBitmap(bitmap);
		}else if(resId != 0){
			button.setImageResource(resId);
		}
		layout.setOnClickListener(this);
		return layout;
	}
	
	void addTab(int position, int tabIndex, int iconResId, Bitmap bitmap, String tabName, boolean isEmoji, List<List<FaceInfo>> emojis){
		tabLayout.addTab(createTabButton(tabIndex, iconResId, bitmap), position);
		// Emoji pages pass 20 and 7 as columns and rows with 5 dp face padding; other pages pass 8
		// and 4 with none, and a non-emoji tab with index -1 gets a button but no page.
		if(isEmoji) {
			int padding = ScreenUtils.dpToPx(5);
			FaceGridPanel facePanel = createPage(tabIndex, padding, 20, 7, ScreenUtils.dpToPx(15), true, emojis);
			facePageLayout.addView(facePanel, position);
		}else{
			if(tabIndex != -1){
				int padding2 = ScreenUtils.dpToPx(10);
				FaceGridPanel temp = createPage(tabIndex, 0, 8, 4, padding2, false, emojis);
				facePageLayout.addView(temp, position);
			}
		}
	}

	// Package-level access to addTab.
	static void callAddTab(FaceView view, int position, int tabIndex, int iconResId, Bitmap bitmap, String tabName, boolean isEmoji, List emojis) {
		view.addTab(position, tabIndex, iconResId, bitmap, tabName, isEmoji, emojis);
	}

	private void initViews() {
		addView(LayoutInflater.from(getContext()).inflate(R.layout.faceview_yoyo,
				null));
		switchBtnsParent = findViewById(R.id.faceview_swich_btns_parent);
		facePageLayout = (FrameLayout) findViewById(R.id.faceview_facePage_layout);
		tabLayout = (FaceTabLayout) findViewById(R.id.faceview_swich_btns_layout);
		// Runs last because it clears and fills the two containers just looked up.
		refreshTabs();
	}

	/**
	 * insert emoji facial
	 */
	public static void insertEmoji(EditText faceEdit, Emoji face) {
		if (null != faceEdit && null != face && null != face.getEmoji()) {
			// A negative start means no cursor, so the emoji is appended; otherwise it replaces
			// the selection, ordered with min and max since the ends may be reversed, e.g. start 5
			// and end 2 replace 2 to 5.
			int startIndex = faceEdit.getSelectionStart();
			int endIndex = faceEdit.getSelectionEnd();
			if (startIndex < 0) {
				faceEdit.append(face.getEmoji());
			} else {
				Editable editable = faceEdit.getText();
				editable.replace(Math.min(startIndex, endIndex),
						Math.max(startIndex, endIndex), face.getEmoji(), 0,
						face.getEmoji().length());
			}
		}
	}

	/**
	 * delete near text
	 */
	public static void sendBackspace(EditText faceEdit, Emoji face) {
		// Action 0 is a key-down for the delete key, which the EditText handles as one backspace
		// at the cursor.
		KeyEvent keyEvent = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		faceEdit.dispatchKeyEvent(keyEvent);
	}

	/**
	 * check face is emoji
	 */
	public static boolean isEmojiChar(Emoji face) {

		// face must not be null; only the first character is compared with emojiPrefix.
		return null != face.getEmoji()
				&& face.getEmoji().charAt(0) == EmojiConstants.emojiPrefix;
	}

	public FaceGridPanel createPage(int tabIndex, int facePadding,
			int faceColumns, int faceRows, int lastRowButtonsPaddings,
			boolean isEmojiPanel, List<List<FaceInfo>> allFaceList) {
		FaceGridPanel facePanel = new FaceGridPanel(getContext(), facePadding,
				faceColumns, faceRows, lastRowButtonsPaddings, isEmojiPanel,
				allFaceList);
		facePanel.setLayoutParams(new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The page takes the current listener; later changes reach it through
		// setOnFaceItemClickListener.
		facePanel.setTabIndex(tabIndex);
		facePanel.setOnFaceItemClickListener(listener);
		return facePanel;
	}

	/**
	 * refresh tabs
	 */
	public void refreshTabs() {
		// Both containers are emptied first so rebuilding never duplicates tabs; position -1 then
		// appends.
		facePageLayout.removeAllViews();
		tabLayout.removeAllViews();

		if(pageSize <= 1){
			addTab(-1, 0, R.drawable.emoji0, null, null, true, null);
		}else {
			FaceLoadThread loadThread = new FaceLoadThread(
					this);
			loadThread.start();
		}
	}
	
	List<String> keys = new ArrayList<String>();

	public void loadPage(String key, String filePath){
		// A key already in keys is not loaded again.
		if(filePath != null && key != null && !keys.contains(key)){
			FaceTabLoadThread thread = new FaceTabLoadThread(this, key, filePath);
			thread.start();		
		}
	}

	
	
	


	List<List<List<FaceInfo>>> faceGroups;
	List<Bitmap> bitmaps;

	private OnFaceItemClickListener listener;

	private static int unselectedTabColor = 0;
	/**
	 * Resolved once when the class loads; unselected tabs use 0, which is fully transparent.
	 */
	private static int selectedTabColor = ColorUtils
			.getColor(R.color.face_tab_selected_color);
	FrameLayout facePageLayout;
	private View switchBtnsParent;
	FaceTabLayout tabLayout;
	private int pageSize;

	
	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		// Integer tags come from createTabButton; anything else, such as an untagged button, opens
		// the face centre screen.
		if(tag != null && tag instanceof Integer){
			setTab((Integer) tag);
		}else{
			Intent intent = new Intent(getContext(), FaceCenterActivity.class);
			getContext().startActivity(intent);
		}
	}


	public void setEmojiPaddingTop(int paddingTop) {
		facePageLayout.setPadding(facePageLayout.getPaddingLeft(), paddingTop,
				facePageLayout.getPaddingRight(),
				facePageLayout.getPaddingBottom());
	}

	public void setOnFaceItemClickListener(OnFaceItemClickListener listener) {
		this.listener = listener;
		if (null != facePageLayout) {
			if (facePageLayout.getChildCount() > 0) {
				// Every page child is cast to FaceGridPanel, so facePageLayout may hold only
				// those.
				for (int i = 0; i < facePageLayout.getChildCount(); i++) {
					((FaceGridPanel) facePageLayout.getChildAt(i))
							.setOnFaceItemClickListener(listener);
				}
			}
		}
	}

	public void setTab(int tabIndex) {
		// Pages are matched by child position, so tab indices must follow the order pages were
		// added.
		for (int i = 0; i < facePageLayout.getChildCount(); i++) {
			((FaceGridPanel) facePageLayout.getChildAt(i)).setVisibility(tabIndex == i ? View.VISIBLE : View.GONE);
		}
		// k counts only LinearLayout children; e.g. children tab, other view, tab give k 0 and 1
		// to the two tabs.
		for (int j = 0, k = -1; j < tabLayout.getChildCount(); j++) {
			View view = tabLayout.getChildAt(j);
			if (!(view instanceof LinearLayout)) {
				continue;
			}
			k++;
			view.setBackgroundColor(tabIndex != k ? unselectedTabColor : selectedTabColor);
		}
	}

	public void setTabLayoutVisibility(int visibility) {
		switchBtnsParent.setVisibility(visibility);
	}

}
