/*
 * Shows the faces of one package as a four-column grid of square thumbnails. Each cell gets a
 * long-press preview popup and a touch listener. FaceLongClickListener and FaceTouchListener share
 * the adapter's state: the lazily created popupMenu, the touchActive flag, and the faceType shown
 * in the preview. A FaceGestureListener set through setGestureListener receives motion actions
 * only while touchActive is true, that is, while a preview is open.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.facecenter.model.FaceModel;
import net.quameto.guluguluapp.module.facecenter.ui.FacePreviewPopup;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class FaceDetailAdapter extends BaseCircleAdapter<FaceModel> {

    private int itemWidth = 0;
    String faceType;
    FacePreviewPopup popupMenu;
    FaceGestureListener gestureListener;
    boolean touchActive = false;

    public FaceDetailAdapter(Context context, List<?> list, String faceType) {
        super(context, list);
        // The cell side in pixels is the screen's short side minus 50dp of margin and three 30dp
        // gaps, shared by four columns. For example, a 1080px short side at 3x density gives (1080
        // - 150 - 270) / 4 = 165.
        itemWidth = (ScreenUtils.getShortSide() - ScreenUtils.dpToPx(50) - ScreenUtils.dpToPx(30) * 3) / 4;
        this.faceType = faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }


    public void setGestureListener(FaceGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceDetailHolder cellHolder = null;

        if (convertView == null) {
            cellHolder = new FaceDetailHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_facecenter_facedetail_yoyo, null);
            cellHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            cellHolder.imageView.setLayoutParams(lp);
            // The holder is kept in the tag, so recycled cells skip inflation and keep their
            // square size.
            convertView.setTag(cellHolder);

        } else {
            cellHolder = (FaceDetailHolder) convertView.getTag();
        }

        FaceModel model = list.get(position);
        MultimediaUtil.loadImage(model.faceUrl, cellHolder.imageView, R.drawable.biaoqingbeijing);
        convertView.setOnLongClickListener(new FaceLongClickListener(this, model, position));
        convertView.setOnTouchListener(new FaceTouchListener(this));

        return convertView;
    }

}
