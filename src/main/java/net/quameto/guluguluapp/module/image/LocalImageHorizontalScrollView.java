/*
 * Keeps a horizontal strip of thumbnails for images picked in a gallery grid, with an OK control
 * and a count/remaining label. addSelectedItem checks the cap, takes a view and an AttachImageItem
 * from viewPool and itemPool or makes new ones, and appends them to selectedViews and selectData,
 * which stay index-aligned with the strip's children. removeSelectedAt reverses this and returns
 * them to the pools. selectedSize counts images chosen earlier, so capacity is maxSelectCount
 * minus selectedSize. setMulti picks single mode, where each add replaces the strip, or multi
 * mode, where adds accumulate.
 */
package net.quameto.guluguluapp.module.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class LocalImageHorizontalScrollView extends RelativeLayout {
    
    private LinearLayout selectedImagesLayout;
    /**
     * Per-thumbnail items in strip order. Entry i is the tag of selectedViews entry i and of strip
     * child i.
     */
    private List<AttachImageItem> selectData;
    
    /**
     * Drawables for a grid cell's check mark. setGridItemSelected applies the unselected one.
     */
    private int selectedResId = R.drawable.xiangche_yixuanzhe;
    private int unselectedResId = R.drawable.xiangche_weixuanzhe;
    
    /**
     * Thumbnail views in strip order, parallel to selectData.
     */
    private List<View> selectedViews;
    
    private Context context;
    private ImageSize imageSize;
    /**
     * Thumbnail edge in pixels, read from dimension a_90 and also used to build imageSize.
     */
    private int thumbSize;
    TextView okButton;
    private View okView;
    private ImageItemCallback onItemClickListener;
    private GridView gridView;
    /**
     * Every item that passed the cap check in addSelectedItem, in call order. clearAll does not
     * empty it, and removeFromSelected only flips isSelected on its entries.
     */
    private List<AttachImageItem> selectedItems;

    public LocalImageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public LocalImageHorizontalScrollView(Context context) {
        super(context);
        initView(context);
    }
    
    /**
     * Cap on total selections, including selectedSize. It stays 9 until setMulti sets it to 9 or
     * 1.
     */
    public int maxSelectCount = 9;
    /**
     * Images chosen before this strip was filled. This count is subtracted from maxSelectCount in
     * every counter and is included in the cap check.
     */
    private int selectedSize = 0;
    public void setSelectedSize(int selectedSize){
    	this.selectedSize = selectedSize;
    }
    private TextView numberTextView;
    
    private void initView(Context context) {
            //初始化
            this.context = context;
            // getDimension returns pixels for the current density, truncated to int here.
            thumbSize = (int) context.getResources().getDimension(R.dimen.a_90);
            imageSize = new ImageSize(thumbSize, thumbSize);
            //初始化
            View view = LayoutInflater.from(context).inflate(R.layout.item_localimage_bottom_selectedimageviews, null);
            selectedImagesLayout = (LinearLayout) view.findViewById(R.id.horzontal_linearlayout);
            okButton = (TextView) view.findViewById(R.id.ok_button);
            okView = view.findViewById(R.id.ok_view);
            numberTextView = (TextView) view.findViewById(R.id.number_textview);
            okButton.setText("确定");
            // Shows the remaining capacity, e.g. 0/7 when selectedSize is 2 and the cap is 9.
            numberTextView.setText("0/"+(maxSelectCount-selectedSize));
            // The whole ok_view area receives the click, and the listener is given this view.
            okView.setOnClickListener(new HorizontalScrollClickListener(this));
            addView(view);
    }
    
    public void setOnItemClickInterface(ImageItemCallback onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    
    /**
     * Builds a square width-by-width thumbnail with square corners, center-cropped, with an a_20
     * left margin. addSelectedItem sets the picture afterwards.
     */
    public RoundedImageView createImageView(Context context, String url, int width) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.a_20);
        RoundedImageView imageView = new RoundedImageView(context);
        imageView.setCornerRadius(0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * 清理对资源的引用
     */
    public void clearAll() {
        // Strip views go first. Each list is emptied only if it already exists, so this works
        // before any add. The pools are emptied too, so the next add builds fresh views.
        selectedImagesLayout.removeAllViews();
        
        if (selectData != null) {selectData.clear();}
        if (itemPool != null) {itemPool.clear();}
        if (selectedViews != null) {selectedViews.clear();}
        if (viewPool != null) {viewPool.clear();}
    }
    
    public void removeSelectedAt(int index) {
        // index must be a strip position matching selectedViews and selectData, since the same
        // index is removed from all three.
        selectedImagesLayout.removeViewAt(index);
        // Whichever thumbnail is now first loses its a_20 margin, so the strip starts flush.
        if (selectedImagesLayout.getChildCount() > 0) {
            LinearLayout.LayoutParams layoutParams = 
                    (LinearLayout.LayoutParams) selectedImagesLayout.getChildAt(0).getLayoutParams();
            layoutParams.leftMargin = 0;
        }
        // The removed view and item are parked for reuse only while the view pool holds fewer than
        // maxSelectCount entries.
        if (viewPool.size() < maxSelectCount ){
            if (viewPool == null) { viewPool = new ArrayList<View>(); }
            viewPool.add(selectedViews.remove(index));
            
            if (itemPool == null) {itemPool = new ArrayList<AttachImageItem>();}
            itemPool.add(selectData.remove(index));
        }
        
    }
    
    /**
     * Only on-screen rows have child views, so the item's adapter index is shifted by the first
     * visible position. E.g. index 25 with first visible 20 and 12 children gives child 5, while
     * index 35 is skipped. The found cell gets the unselected drawable.
     */
    public void setGridItemSelected(GridView gridView,AttachImageItem p){
        if(gridView!=null){
            int firstVisiblePosition=gridView.getFirstVisiblePosition();
            int childCount=gridView.getChildCount();
            if(p.index-firstVisiblePosition<childCount&&p.index-firstVisiblePosition>=0){
                View view=gridView.getChildAt(p.index-firstVisiblePosition);
                ImageView image_view=(ImageView) view.findViewById(R.id.select_imageview);
                image_view.setImageResource(unselectedResId);
            }
        }
    }
    
    /**
     * Rebuilds the strip from data in order. addSelectedItem refuses entries past the cap and
     * shows a toast for each.
     */
    public void setItems(List<AttachImageItem> data) {
        clearAll();
        for (int i = 0, size = data.size(); i < size; i ++) {
            addSelectedItem(data.get(i));
        }
    }
    
    /**
     * Detached thumbnail views and items kept for reuse by addSelectedItem.
     */
    private List<View> viewPool;
    private List<AttachImageItem> itemPool;
    
    /**
     * Returns false and changes nothing once the cap is reached. Otherwise it appends one
     * thumbnail and returns true.
     */
    public boolean addSelectedItem(AttachImageItem data) {
        View selectedImage = null;
        if (selectedViews == null) { selectedViews = new ArrayList<View>(); }
        // In multi mode, the strip's size plus selectedSize must stay under the cap, e.g. 7 shown
        // plus 2 earlier makes 9 and is refused. In single mode only selectedSize counts, since
        // the strip is cleared below anyway.
        if((multi?selectedViews.size():0)+selectedSize>=maxSelectCount){
            ToastUtil.showToast("最多只能选择"+maxSelectCount+"张图片哦");
            return false;
        }
        if (selectedItems == null) {selectedItems = new ArrayList<AttachImageItem>();}
        // Recorded before single mode clears the strip, so this list keeps earlier picks.
        selectedItems.add(data);
        if (viewPool == null) { viewPool = new ArrayList<View>(); }
        if (selectData == null) { selectData = new ArrayList<AttachImageItem>(); }
        if (itemPool == null) {itemPool = new ArrayList<AttachImageItem>();}
        
        if(!multi){
            //不是多选状态则先清除所有数据
            clearAll();
        }
        // Reuses the most recently pooled view. In single mode clearAll has just emptied the pool,
        // so a new view is made.
        if (viewPool.size() == 0) {
            selectedImage = createItemView(data);
        } else {
            selectedImage =  viewPool.remove(viewPool.size() - 1);
        }
        // Cache size of a grid cell: the short screen side minus five a_20 gaps, split four ways.
        // E.g. 1080 and 20 give (1080-100)/4 = 245, so the key is the thumb URL followed by 245245
        // and dateModified.
        int length=(int) ((ScreenUtils.getShortSide()-5*context.getResources().getDimension(R.dimen.a_20))/(4));
        String imageKey=data.getThumUrl()+length+length+data.dateModified;
        Bitmap bitmap=YoYoApplication.getInstance().getCachedBitmap(imageKey);
        if(bitmap!=null&&!bitmap.isRecycled()){
           ((ImageView)selectedImage).setImageBitmap(bitmap);
        }else{
            // Fallback key is built from the screen size, reduced for large originals. E.g. on
            // 1080x1920 a 3000x2000 original (2000 > 960) gives 540 wide by 576 high.
            int width=ScreenUtils.getShortSide();
            int heigth=ScreenUtils.getLongSide();
            //加载图片如果原图大于当前分辨率的1/2，则加载小图，只是针对高宽
            if(data.originHeight>heigth/2||data.originWidth>width/2){
                width=(int) (width*0.5f);
                heigth=(int) (heigth*0.3);
            }
            String thumbKey=data.getThumUrl()+width+heigth+data.dateModified;
            Bitmap thumbBitmap=YoYoApplication.getInstance().getCachedBitmap(thumbKey);
            if(thumbBitmap!=null&&!thumbBitmap.isRecycled()){
                ((ImageView)selectedImage).setImageBitmap(thumbBitmap);
            }else{
                // Neither cached size is present, so MultimediaUtil loads the thumbnail into the
                // view, with quanziyonghu_xiao passed as the default drawable.
                MultimediaUtil.loadImage(data.getThumUrlWidthSize(), (ImageView)selectedImage, R.drawable.quanziyonghu_xiao);
            }
        }
        
        // The view is added after this, so the current child count is the position it will take.
        // removeSelectedItem compares against this index.
        data.indexInSelectedImages = selectedImagesLayout.getChildCount();
        AttachImageItem p = null;
        // The strip item is a separate AttachImageItem built from data. When one is pooled, it is
        // re-initialised instead of made new.
        if (itemPool.size() == 0) {
            p = new AttachImageItem(data);
        } else {
            p = itemPool.remove(itemPool.size() - 1);
            p.init(data);
        }
        
        selectData.add(p);
        
        // The tag lets click handlers and removeSelectedItem get from a view back to its item.
        selectedImage.setTag(p);
        selectedImagesLayout.addView(selectedImage);
        selectedViews.add(selectedImage);
        
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) selectedImage.getLayoutParams();
        // Set on every add because a pooled view may carry either margin. Only the first thumbnail
        // sits flush.
        if (selectedViews.size() == 1) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = 
                    (int) getResources().getDimension(R.dimen.a_20);
        }
        
        selectedImage.setOnClickListener(new HorizontalScrollItemClickListener(this));
        
        return true;
    }
    
    public void setGridView(GridView gridView){
        this.gridView=gridView;
    }
    
    /**
     * False until setMulti(true). It decides whether addSelectedItem accumulates or replaces.
     */
    private boolean multi=false;
    
    
    /**
     * Writes the yes string, a newline and selected/remaining, e.g. 3/7. Does nothing before the
     * first add creates selectData.
     */
    public void updateButtonText() {
        
        if (selectData != null) {
            if (selectedViews != null) {
                okButton.setText(context.getResources().getString(R.string.yes)+"\n"+selectData.size()+"/"+(maxSelectCount-selectedSize));
            } else {
                okButton.setText(context.getResources().getString(R.string.yes)+"\n"+"0/"+(maxSelectCount-selectedSize));
            }
        }
    }
    
    public View createItemView(AttachImageItem data) {
        View selectedImage = createImageView(context, data.getThumUrlWidthSize(),(int)getResources().getDimension(R.dimen.a_90));
        return selectedImage;
    }
    
    /**
     * 重置LocalImageItem中的indexInSelectedImages
     */
    public void resetIndexes() {
        if (this.selectData != null) {
            for (int i = 0, size = selectData.size(); i < size; i ++) {
                this.selectData.get(i).indexInSelectedImages = -1;
            }
        }
    }

    /**
     * Finds the thumbnail whose item has the same thumb URL and the same indexInSelectedImages. It
     * clears data.isSelected and removes only that first match.
     */
    public void removeSelectedItem(AttachImageItem data) {
        for (int i = 0, size = selectedViews.size(); i < size; i ++) {
            AttachImageItem p = (AttachImageItem) selectedViews.get(i).getTag();
            if (p.getThumUrlWidthSize().equals(data.getThumUrlWidthSize())) {
                // index相等
                if (p.indexInSelectedImages == data.indexInSelectedImages) {
                    data.isSelected = 0;
                    removeSelectedAt(i);
                    break;
                }
            }
        }
    }
    
    /**
     * Shows the given count against the remaining capacity.
     */
    public void setButtonText(int _size) {
        numberTextView.setText(_size+"/"+(maxSelectCount-selectedSize));
    }
    public void setOkButtonOnclckListener(OnClickListener okButtonOnclckListener){
        this.okClickListener=okButtonOnclckListener;
    }
    /**
     * Stored here for the OK click path.
     */
    OnClickListener okClickListener;
    //取消选择
    final void unselectItem(AttachImageItem p) {
        // Steps run in this order: mark the selectedItems entry unselected, remove the thumbnail,
        // refresh the counter, notify the callback, then reset the grid cell if p still has a
        // strip index.
        removeFromSelected(p);
        p.isSelected = 0;
        removeSelectedItem(p);
        updateButtonText();
        if (onItemClickListener!=null) {
            onItemClickListener.onItemSelected(p);
        }
        if(p.indexInSelectedImages!=-1){
            setGridItemSelected(gridView,p);
        }
    }
     /**
      * 将已选列表中对应的图片标记为未选中
      * @param p
      */
     private void removeFromSelected(AttachImageItem p){
         // Created on demand, so a call before any add loops over nothing.
         if (selectedItems == null) {selectedItems = new ArrayList<AttachImageItem>();}

         for (int i = 0, size = selectedItems.size(); i < size; i++) {
             // Matches by thumb URL only, and changes only the first match.
             if(selectedItems.get(i).getThumUrlWidthSize().equals(p.getThumUrlWidthSize())){
                 selectedItems.get(i).isSelected=0;
                 break;
             }
         }
     }

     public List<AttachImageItem> getSelectData() {
         return selectData;
     }

     public int getSelectedSize() {
         return selectedSize;
     }

     /**
      * Resets the cap and the OK text to zero selected, without touching the strip or selectData.
      */
     public void setMulti(boolean multi) {
         this.multi = multi;
         if(multi){
             maxSelectCount = 9;
         }else{
             maxSelectCount = 1;
         }
         unselectedResId=R.drawable.xiangche_weixuanzhe;
         selectedResId=R.drawable.xiangche_yixuanzhe;
         okButton.setText(context.getResources().getString(R.string.yes)+"\n"+"0/"+(maxSelectCount-selectedSize));
     }

}
