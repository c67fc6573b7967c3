/*
 * Row for hot circle-master recruitment entries: after the parent binds the model, the view's tag
 * records whether the circle has already been claimed.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.BaseCircleModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModel;

public class CircleMasterRecruitHotItemView extends SearchCircleItemView {
    public CircleMasterRecruitHotItemView(Context context) {
        super(context);
    }

    public CircleMasterRecruitHotItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Skips null, so callers may remove views that were never created.
     */
    @Override
    public void removeView(View view) {
        if (view != null) {
            super.removeView(view);
        }
    }

    @Override
    public void setData(BaseCircleModel model) {
        super.setData(model);
        // The cast requires the model to be a CircleMasterRecruitHotModel; the tag is null when
        // hostId is empty.
        String hostId = ((CircleMasterRecruitHotModel) model).hostId;
        setTag(TextUtils.isEmpty(hostId) ? null : "已申领");
    }

    public void setDataWidthShowHot(BaseCircleModel model) {
        setData(model);
    }
}
