/*
 * Adapts the user's own faces into a reorderable list with one extra divider row. Faces before
 * dividerPosition are owned, the divider row sits at dividerPosition, and toDataPosition maps each
 * later row to data index position - 1. A drag reorders faceList and the shared
 * FaceCenterActivity.allFaces, renumbers orderNum, and saves on UpdateFacesThread. Downloads and
 * deletions handled by the base class move faces across the divider and report its new index to
 * adjustListener. In edit mode, downloaded faces get a selection listener.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.ui.GroupItemView;
import net.quameto.guluguluapp.module.facecenter.FaceCenterActivity;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.module.facecenter.model.MyFaceViewHolder;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class MyFaceAdapter extends FaceListAdapter implements DragSortListView.DropListener {

    /**
     * Index in faceList of the first face below the divider, and also the list row of the divider
     * itself.
     */
    private int dividerPosition;
    private LayoutInflater inflater;
    List<FaceItemModel> selectedFaces;

    public MyFaceAdapter(Context context, int dividerPosition, List<FaceItemModel> faceList) {
        super(context, faceList);
        this.dividerPosition = dividerPosition;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rewrites orderNum to match list order (0, 1, 2, ...); a null list is ignored.
     */
    private void assignOrderNums(List<FaceItemModel> array) {
        if (array == null) {

            return;
        }

        FaceItemModel model;
        for (int i = 0; i < array.size(); i++) {
            model = array.get(i);
            model.orderNum = i;
        }
    }

    private OperateChangeListener dragListener;

    public void setDragListener(OperateChangeListener dragListener) {
        this.dragListener = dragListener;
    }

    // 1 while the list is in edit mode
    private int mode = 0;

    FaceActionListener adjustListener;

    public void setAdjustListener(FaceActionListener adjustListener) {
        this.adjustListener = adjustListener;
    }

    @Override
    protected void onFaceMoved(FaceItemModel model) {
        // The reset face moves to the end, and the divider goes to the first face in the Download
        // state. For example, [Downloaded, Downloaded, Download, moved face] gives 2.
        faceList.remove(model);
        faceList.add(model);

        FaceItemModel item;
        int size = faceList.size();
        for (int i = 0; i < size; i++) {
            item = this.faceList.get(i);
            if (item.isOwned == YoYoEnum.FaceStatus.Download.getValue()) {
                dividerPosition = i;
                break;
            }
        }
        DebugLogcat.logDebug("dividerPosisition : " + "adjustLocation", "" + dividerPosition);
        if (dividerPosition < 0)
            dividerPosition = 0;
        if (adjustListener != null) {
            adjustListener.onFaceSelected(dividerPosition);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public void setDividerPosition(int dividerPosition) {
        this.dividerPosition = dividerPosition;
        notifyDataSetChanged();
    }

    /**
     * Moves the finished face to the top and grows the owned section by one. The divider is
     * clamped to the shortened size and to 0, then incremented; e.g. divider 2 with the face at
     * index 4 becomes 3.
     */
    protected void refreshDownloadedView(FaceItemModel model) {
        faceList.remove(model);
        if (dividerPosition > faceList.size()) {
            dividerPosition = faceList.size();
        }
        faceList.add(0, model);
        if (dividerPosition < 0)
            dividerPosition = 0;

        dividerPosition++;
        if (adjustListener != null) {
            adjustListener.onFaceSelected(dividerPosition);
        }
        notifyDataSetChanged();
    }

    // list rows after the divider row are shifted by one against the data list
    public int toDataPosition(int position) {
        // With divider 2, rows 0 and 1 map to 0 and 1. Both the divider row 2 and row 3 map to 2,
        // and row 5 maps to 4.
        if (position > dividerPosition) {
            position--;
        }
        if (position < 0) {
            position = 0;
        }
        return position;
    }

    public int getDividerPosition() {
        return dividerPosition;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public void drop(int from, int to) {
        if (from == to) {
            return;
        } else if (FaceCenterActivity.allFaces == null) {
            return;
        }
        // The face is removed by identity, so the target index applies to the list after removal.
        FaceItemModel model = faceList.get(toDataPosition(from));
        faceList.remove(model);
        faceList.add(toDataPosition(to), model);

        FaceItemModel deleteModel = this.findFaceById(model.id, FaceCenterActivity.allFaces);
        FaceCenterActivity.allFaces.remove(deleteModel);
        FaceCenterActivity.allFaces.add(toDataPosition(to), deleteModel);
        assignOrderNums(FaceCenterActivity.allFaces);
        assignOrderNums(faceList);

        notifyDataSetChanged();
        dragListener.onOperateChanged(from, to);

        // Saving runs off the UI thread after both in-memory lists and the view are already
        // updated.
        new UpdateFacesThread(this).start();
    }

    /**
     * Marks every face above the divider with operateType 1, clears any earlier selection, and
     * redraws. Faces below the divider keep their operateType.
     */
    public void enterEditMode() {
        for (int i = 0; i < dividerPosition; i++) {
            faceList.get(i).operateType = 1;
        }
        mode = 1;
        if (selectedFaces != null) {
            selectedFaces.clear();
        }
        notifyDataSetChanged();
    }

    public int getSplitPosition() {
        return dividerPosition;
    }

    public List<FaceItemModel> getSelectedFaces() {
        return selectedFaces;
    }

    @Override
    public int getCount() {
        // One more than the data size to make room for the divider row, so an empty list still has
        // one row.
        return faceList == null ? 0 : faceList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The divider row returns a placeholder string rather than a FaceItemModel, so callers
        // must check the row before casting.
        return faceList == null ? null : position == dividerPosition ? "Something" : faceList
                .get(toDataPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return toDataPosition(position);
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 is the divider, 1 a face above it and 2 a face below it. ListView recycles views
        // only within the same type, so divider views and face views are never swapped.
        if (position == dividerPosition) {
            return 0;
        } else if (position < dividerPosition) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Together with areAllItemsEnabled returning false, this makes ListView treat only the
        // divider row as unclickable.
        return position != dividerPosition;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLogcat.logDebug("dividerPosisition : ", "" + dividerPosition);
        View view;
        int viewType = getItemViewType(position);
        FaceItemModel model;
        int dataPos = toDataPosition(position);
        if (viewType != 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_facecenter_myface_yoyo, null);
                convertView.setBackgroundResource(R.drawable.bg_common_square_click_reflection_xml);
            }
            model = faceList.get(dataPos);
            model.updateFaceStatus(FaceCenterActivity.allFaces);

            MyFaceViewHolder viewHolder = new MyFaceViewHolder(convertView);
            // The flag is false for the last owned face and for the final face overall; e.g.
            // divider 3 with 6 faces gives false at data 2 and 5.
            viewHolder.updateUI(model, mode,
                    dataPos == (dividerPosition - 1) || dataPos == (faceList.size() - 1) ? false
                            : true);

            convertView.setTag(model.dirName);
            // Faces not yet downloaded get the download-button listener. Downloaded faces get a
            // selection listener only in edit mode.
            if (model.isOwned != YoYoEnum.FaceStatus.Downloaded.getValue()) {
                viewHolder.faceGoumaiXiazaiBtn
                        .setOnClickListener(new FaceDownloadClickListener(this, dataPos));
            } else if (mode == 1) {
                viewHolder.downloadedImageView.setOnClickListener(new FaceSelectClickListener(this,
                        dataPos, position));
            }
            viewHolder.faceNewImage.setVisibility(View.GONE);
            view = convertView;
        } else {
            if (convertView == null) {
                GroupItemView groupItemView = new GroupItemView(context);
                groupItemView.setTextStype(R.style.a26a);
                view = groupItemView;
                // Padding is applied once on creation; recycled divider views already carry it.
                view.setPadding(ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15), 0);
            } else {
                view = convertView;
            }

            GroupItemView groupItemView = (GroupItemView) view;
            // Tagged with its row index, not a dirName, so dirName lookups never match the
            // divider.
            groupItemView.setTag(Integer.valueOf(position));
            groupItemView.setData("已拥有");

            // Hidden when no faces follow it; e.g. 4 faces with divider 4 gives dataPos 4 == size.
            if (dataPos == faceList.size()) {
                groupItemView.setVisibility(View.GONE);
            } else {
                groupItemView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }



}
