/*
 * Shows a recruit banner. init inflates one layout, keeps its avatar and badge image views, and
 * adds top padding. bindRecruit then loads the avatar from a URL and picks the badge drawable from
 * the type. It also changes how its window position is reported, and stores a list view and an
 * adapter handed in by callers.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;

/**  
 * 展示主控招募布局控件
 */
public class MasterRecruitView extends RelativeLayout {

    private Context context;
    
    private ListView listView;
    
    private BaseAdapter adapter;
    
    private CircleImageView headImage;
    
    private ImageView rescImage;
    
    public MasterRecruitView(Context context) {
        super(context);
        init(context);
    }

    public MasterRecruitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init (Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.iem_topicpost_resc_master_yoyo, null);
        addView(view);
        headImage = (CircleImageView) view.findViewById(R.id.head_imageview);
        rescImage = (ImageView) view.findViewById(R.id.resc_imageview);
        setPadding(0, (int) getResources().getDimension(R.dimen.a_20), 0, 0);
    }

    public void bindRecruit(String url, int type) {
        MultimediaUtil.loadImage(url, headImage, R.drawable.loadingyuan);
        // Type 1 selects one background. Every other value, including 0 or a negative number,
        // selects the other one.
        if(type == 1){
            rescImage.setImageResource(R.drawable.huati_zhaomu_backgroud);
        }else{
            rescImage.setImageResource(R.drawable.huati_zhaomujieshu_backgroud);
        }
    }
    
    @Override
    public void getLocationInWindow(int[] location) {
        // The real position is read into a separate array. The caller's array is left as passed,
        // except that a negative y is added to location[1]; a negative y means the view starts
        // above the window top.
        int[] originWindowPos = new int[2];
        super.getLocationInWindow(originWindowPos);
        if (originWindowPos[1] < 0) {
            location[1] += originWindowPos[1];
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setListView(ListView listView2) {
        // Only the first list view passed in is kept; later calls leave it unchanged.
        if (listView == null) {
            listView = listView2;
        }
    }

}
