/*
 * Shows an animated preview of one face above an anchor view in a popup window. The two-argument
 * constructor builds the content: a 120×128dp container holding a 100dp GifMovieView and a centred
 * loading spinner. setFace stores a key made from pack name and face id, resets the view, picks a
 * background by position and asks GifLoader for the movie. PreviewMovieListener shows the movie
 * only if its key still equals faceKey, and PreviewSizeListener recentres the view when its size
 * changes. setFace and showAt need the views built by the two-argument constructor.
 */
package net.quameto.guluguluapp.module.facecenter.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.faceview.FaceLoadCallback;
import net.quameto.guluguluapp.ui.faceview.GifMovieView;
import net.quameto.guluguluapp.ui.imageload.GifLoader;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;

public class FacePreviewPopup extends PopupWindow {

    private String faceName;
    private RelativeLayout container;
    GifMovieView gifView;
    ProgressBar loadingBar;
    /**
     * Package-private so PreviewMovieListener can compare it; built as pack name, HASH, face id.
     */
    String faceKey;
    FaceLoadCallback movieListener = new PreviewMovieListener(this);
    private Context context;

    /**
     * Only sets the animation style; container, gifView and loadingBar are created by the
     * two-argument constructor alone.
     */
    public FacePreviewPopup(Context context) {
        super(context);
        this.context = context;
        setAnimationStyle(R.style.popwin_anim_vertical_style);
    }

    public FacePreviewPopup(Context context, String faceName) {
        this(context);
        this.faceName = faceName;
        initWindow();
    }

    /**
     * Called by setFace after faceKey is updated, so the listener compares results against the new
     * key.
     */
    private void setFaceName(String faceName){
        this.faceName = faceName;
        loadFace();
    }
    private void loadFace(){
        // The movie arrives later through movieListener rather than as a return value.
        GifLoader.displayMovie(gifView, loadingBar, faceKey, faceName, movieListener);
    }
    /**
     * Position 0 picks yulanleft, 1 and 2 pick yulanmiddle, and any other value, including
     * negatives, picks yulanright.
     */
    private void setContainerBackground(int position) {
        if (position == 0) {
            container.setBackgroundResource(R.drawable.yulanleft);
        } else if (position == 1 || position == 2) {
            container.setBackgroundResource(R.drawable.yulanmiddle);
        } else {
            container.setBackgroundResource(R.drawable.yulanright);
        }
    }
    private void initWindow(){
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setupWindowStyle();
        buildLayout();
    }
    private void buildLayout(){
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(120.0F), ScreenUtils.dpToPx(128.0F));
        container = new RelativeLayout(context);
        container.setLayoutParams(containerParams);
        container.setBackgroundResource(R.drawable.yulanleft);

        RelativeLayout.LayoutParams gifParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(100.0F),ScreenUtils.dpToPx(100.0F));
        gifParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gifParams.topMargin = ScreenUtils.dpToPx(5.0F);
        // The 5dp top margin set above is replaced by PreviewSizeListener once the movie's size is
        // known.
        gifView = new GifMovieView(context, ScreenUtils.dpToPx(100.0F));
        gifView.setLayoutParams(gifParams);
        gifView.setOnUpdateSize(new PreviewSizeListener(this));
        container.addView(gifView);

        RelativeLayout.LayoutParams progressbarParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(30.0F),ScreenUtils.dpToPx(30.0F));
        progressbarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingBar = new ProgressBar(context);
        // The spinner stays visible until PreviewMovieListener hides it after a matching movie
        // loads.
        loadingBar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.progress_rotate));
        loadingBar.setLayoutParams(progressbarParams);
        container.addView(loadingBar);
        setContentView(container);
    }
    private void setupWindowStyle(){
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
    }

    /**
     * 取相对于表情图标的offset
     */
    public int getOffsetX(int position){
        // The gap is the short screen side minus 50dp and three 30dp widths, split four ways; at
        // 1080px and 3x density, (1080 − 150 − 270) / 4 = 165, so offsetX = position − 82.
        int space = (ScreenUtils.getShortSide() - ScreenUtils.dpToPx(50.0F) - ScreenUtils.dpToPx(30.0F) * 3) / 4;
        int offsetX = position - space / 2;
        return offsetX;
    }
    public void stopAnimation(){
        gifView.reset();
    }

    /**
     * The key is set before loading so a result for the previous face no longer matches and is
     * dropped.
     */
    public void setFace(int position, String faceName, String packName, String faceId){
        faceKey = packName + ContentTextUtils.HASH + faceId;
        gifView.reset();
        setContainerBackground(position);
        setFaceName(faceName);
    }
    
    public void showAt(View anchor, int position){
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // The size is reset to wrap content on every show.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // 133dp is the 128dp container height plus a 5dp gap, so the popup sits just above the
        // anchor.
        showAtLocation(anchor,Gravity.NO_GRAVITY,location[0] - getOffsetX(position), location[1] - ScreenUtils.dpToPx(133.0F));
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping after super.dismiss means every dismissal, including an outside touch, resets
        // the animation.
        stopAnimation();
    }
}
