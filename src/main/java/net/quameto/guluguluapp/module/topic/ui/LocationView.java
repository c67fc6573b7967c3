/*
 * Builds a map-location tile on demand. setData creates an icon view and a caption view pinned to
 * the bottom, but only on the first call. Each view is added only when no child with its id is
 * present yet. The location's info text is then shown in the caption. Both children take their
 * width from the same dimension, so the caption is as wide as the icon.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.bean.Location;

/**
 * 地理类型的view
 */
public class LocationView extends RelativeLayout {
    private Context context;

    private ImageView icon;

    private TextView infoText;

    public LocationView(Context context) {
        super(context);
        this.context = context;
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 添加地图图标
     */
    private void addIconView() {
        // The icon is built once and reused. Its id lets the findViewById check below skip adding
        // it again on later setData calls.
        if (icon == null) {
            icon = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams((int) getResources().getDimension(R.dimen.image_midle_size), (int) getResources().getDimension(R.dimen.image_midle_size));
            icon.setLayoutParams(layoutParams);
            icon.setImageResource(R.drawable.liaotian_weizhi);
            icon.setId(2000);
        }
        if (findViewById(2000) == null) {
            addView(icon);
        }
    }

    /**
     * 添加地理信息
     */
    private void addInfoView() {
        if (infoText == null) {
            infoText = new TextView(context);
            LayoutParams layoutParams = new LayoutParams((int) getResources().getDimension(R.dimen.image_midle_size), LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            infoText.setLayoutParams(layoutParams);
            infoText.setBackgroundResource(R.drawable.bg_bottom_selector_xml);
            infoText.setId(2001);
            // Long captions are cut to two lines, with an ellipsis at the end.
            infoText.setMaxLines(2);
            infoText.setEllipsize(TextUtils.TruncateAt.END);
            infoText.setTextAppearance(context, R.style.a32c);
        }
        if (findViewById(2001) == null) {
            addView(infoText);
        }
    }

    /**
     * 加载地理数据
     */
    public void setData(Location location) {
        addIconView();
        addInfoView();
        // infoText is non-null here, because addInfoView always runs first and creates it when
        // missing.
        infoText.setText(location.info);
    }
}
