/*
 * The view surface the adapter needs in order to tag, long-click and set bitmaps on either page
 * view type.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageTarget {
    public void setOnLongClickListener(View.OnLongClickListener listener);
    public void setImageBitmap(Bitmap bitmap);
    public void setTag(Object tag);
}
