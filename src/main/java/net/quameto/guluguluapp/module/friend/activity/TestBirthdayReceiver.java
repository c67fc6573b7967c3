/*
 * Updates the test screen when the interests-changed broadcast arrives. A missing list or fewer
 * than three interests keeps the add-interest label on the button. With three or more, the hint is
 * hidden, testStatus is reset to 0 and the button gets a fixed literal label. If the other user
 * has no birthday, a gender-based hint appears and the button switches to the family test text.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.BroadcastActions;

class TestBirthdayReceiver extends BroadcastReceiver
{
  final TestActivity activity;

  TestBirthdayReceiver(TestActivity act)
  {
    this.activity = act;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (BroadcastActions.getNotifyInterentChanged().equals(action))
    {
      ArrayList interests = intent.getParcelableArrayListExtra(BroadcastActions.getNotifyInterentChanged());
      // For example, a list of 2 interests keeps the add-interest label, while 3 moves on.
      if ((interests == null) || (interests.size() < 3))
      {
        this.activity.actionButton.setText(this.activity.getString(R.string.add_interest));
        return;
      }
      this.activity.hintView.setVisibility(View.GONE);
      this.activity.testStatus = 0;
      this.activity.actionButton.setText("开始测试");
      // TextUtils.isEmpty treats both null and an empty birthday as missing.
      if (TextUtils.isEmpty(this.activity.otherUser.getBirthday()))
      {
        Object[] formatArgs = new Object[1];
        // Gender 0 picks the first literal and any other value picks the second, as the format
        // argument.
        formatArgs[0] = (this.activity.otherUser.getGender() == 0) ? "她" : "他";
        this.activity.hintView.setText(String.format(this.activity.getString(R.string.other_not_birthday), formatArgs));
        this.activity.hintView.setVisibility(View.VISIBLE);
        this.activity.actionButton.setText(this.activity.getString(R.string.family_test));
        return;
      }
    }
  }
}
