/*
 * Opens the detail screen for a tapped face in MyFaceActivity's drag list after turning the list
 * position into an index into faces.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;

class MyFaceItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyFaceActivity activity;

  MyFaceItemClickListener(MyFaceActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    int index;
    // Items past the owned section sit behind one extra divider row
    if (position - this.activity.dragListView.getHeaderViewsCount() > this.activity.ownedCount)
      index = position - this.activity.dragListView.getHeaderViewsCount() - 1;
    else
      index = position - this.activity.dragListView.getHeaderViewsCount();
    // With 1 header view and ownedCount 3, position 5 gives offset 4, which is past 3, so the
    // index is 3. That index is stored in the adapter before the detail screen opens.
    this.activity.faceAdapter.setCurrentPosition(index);
    FaceItemModel face = this.activity.faces.get(index);
    FaceDetailActivity.startForResult(this.activity, face.id, face.name, null);
  }
}
