/*
 * Renders every face package in the full catalogue as one row each. Before drawing, each row's
 * model has its status refreshed against the shared FaceCenterActivity.allFaces. Each row is
 * tagged with the face's dirName, so FaceDownloadReceiver and the base adapter can find it later
 * through listView.findViewWithTag. The purchase/download button and the row tap both get
 * listeners that first record the tapped position in the adapter.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.facecenter.FaceCenterActivity;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.module.facecenter.model.ViewHolder;

public class AllFaceAdapter extends FaceListAdapter {

    private LayoutInflater inflater;
    /**
     * Kept apart from the base class's context because PurchaseDownloadClickListener and
     * FaceDetailClickListener launch activities from this field.
     */
    Context context2;
    public AllFaceAdapter(Context context, List<FaceItemModel> list) {
        super(context, list);
        this.context2 = context;
        inflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_facecenter_face_yoyo, null);
            convertView.setBackgroundResource(R.drawable.bg_common_square_click_reflection_xml);
        }
        View short_line_view_1 = convertView.findViewById(R.id.short_line_view_1);
        // A recycled row may have been the last row before, so the separator is made visible again
        // before deciding.
        short_line_view_1.setVisibility(View.VISIBLE);
        // Only the last row hides its separator; e.g. with 5 faces, position 4 matches because
        // size 5 == 4 + 1.
        if (faceList.size() == position + 1) {
            short_line_view_1.setVisibility(View.GONE);
        }
        FaceItemModel model = faceList.get(position);
        model.updateFaceStatus(FaceCenterActivity.allFaces);

        ViewHolder viewHolder = new ViewHolder(convertView);

        viewHolder.updateUI(model);
        convertView.setTag(model.dirName);
        viewHolder.faceGoumaiXiazaiBtn
                .setOnClickListener(new PurchaseDownloadClickListener(this, position));
        convertView.setOnClickListener(new FaceDetailClickListener(this, position, model));
        return convertView;
    }


}
