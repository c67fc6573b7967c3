/*
 * Variant of CircleMainAdapter for pinned circles: it counts entries marked top in a separate
 * list, capped at 2, turns divider updates into a no-op and hides any view passed to showView.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;

public class TopCircleMainAdapter extends CircleMainAdapter {

    private List<CircleMainModel> topCircles;

    public TopCircleMainAdapter(Context context, List<CircleMainModel> modelList, List<CircleMainModel> topCircles) {
        super(context, modelList);
        this.topCircles = topCircles;
    }

    @Override
    protected int getTopCount() {
        int topCount = 0;
        // Stops as soon as two top entries are found; for top flags 1, 0, 1, 1 the loop ends at
        // index 2 and returns 2, and an empty list returns 0.
        for (int i = 0; i < topCircles.size(); i++) {
            if (topCircles.get(i).top == 1) {
                topCount++;
            }

            if (topCount == 2) {
                break;
            }
        }
        return topCount;
    }

    @Override
    protected void updateDividerVisibility(int position, View convertView) {
    }

    @Override
    protected void showView(View convertView) {
        // Hides the given view instead of showing it.
        convertView.setVisibility(View.GONE);
    }
}
