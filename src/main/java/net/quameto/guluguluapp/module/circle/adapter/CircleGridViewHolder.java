/*
 * Caches one grid cell's container, poster image and name text. CircleGridAdapter stores it as the
 * view's tag so recycled cells can be rebound without looking up their child views again.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CircleGridViewHolder {

    final CircleGridAdapter adapter;

    CircleGridViewHolder(CircleGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 圈子的容器
     */
    public RelativeLayout container;
    /**
     * 圈子封面
     */
    public ImageView posterView;
    /**
     * 圈子名字
     */
    TextView nameView;

}
