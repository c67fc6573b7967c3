package net.quameto.guluguluapp.module.main;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;

class GenderItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FindPasswordStep02Activity activity;

  GenderItemClickListener(FindPasswordStep02Activity paramFindPasswordStep02Activity)
  {
    this.activity = paramFindPasswordStep02Activity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (paramInt == 0)
      this.activity.setGender(R.string.male);
    else if (paramInt == 1)
      this.activity.setGender(R.string.female);
    this.activity.genderDialog.dismiss();
  }
}
