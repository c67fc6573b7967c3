/*
 * Click handler for the apply-for-rule screen: sets the activity's isShow to 1, then lets the
 * activity finish with a result.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class ApplyRuleClickListener implements View.OnClickListener {

   final CircleConservatorApplyForRuleActivity activity;

   ApplyRuleClickListener(CircleConservatorApplyForRuleActivity circleConservatorApplyForRuleActivity) {
      this.activity = circleConservatorApplyForRuleActivity;
   }

   @Override
   public void onClick(View v) {
      activity.isShow = 1;
      activity.finishWithResult();
   }

}
