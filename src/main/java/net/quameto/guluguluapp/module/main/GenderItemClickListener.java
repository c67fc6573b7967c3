/*
 * Handles a tap in FindPasswordStep02Activity's gender dialog: row 0 sets male, row 1 sets female,
 * any other row changes nothing, and the dialog is dismissed in every case.
 */
package net.quameto.guluguluapp.module.main;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;

class GenderItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FindPasswordStep02Activity activity;

  GenderItemClickListener(FindPasswordStep02Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (position == 0)
      this.activity.setGender(R.string.male);
    else if (position == 1)
      this.activity.setGender(R.string.female);
    this.activity.genderDialog.dismiss();
  }
}
