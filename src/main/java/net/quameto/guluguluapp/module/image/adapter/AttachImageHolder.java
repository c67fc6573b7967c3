/*
 * Holds the three views of one attachment grid cell, so AttachImageAdapter can rebind a recycled
 * cell without finding its views again.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.widget.ImageView;

import net.quameto.guluguluapp.ui.ScaleImageView;

class AttachImageHolder {
    ImageView selectImage;// 选择
    ScaleImageView image;// 图片
    ImageView videoImage;
    final AttachImageAdapter adapter;

    AttachImageHolder(AttachImageAdapter adapter) {
        this.adapter = adapter;
    }
}
