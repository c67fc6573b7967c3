/*
 * Opens the description editor with the circle id, the text currently in the description field and
 * the circle type.
 */
package net.quameto.guluguluapp.module.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.activity.UpdateCircleDesInfoActivity;

class EditCircleDescClickListener implements View.OnClickListener {
    final CircleBasicInfoFragment fragment;

    EditCircleDescClickListener(CircleBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("circleId", fragment.circleId);
        // Sends what the field shows right now, including edits that have not been saved.
        bundle.putString("des", fragment.descriptionEditText.getText().toString());
        bundle.putInt(CircleConstants.circleTypeKey, fragment.circleType);
        Intent intent = new Intent(fragment.getActivity(), UpdateCircleDesInfoActivity.class);
        intent.putExtras(bundle);
        // Started from the activity with request code 2, so the result arrives in the activity's
        // onActivityResult, which must recognise that code.
        fragment.getActivity().startActivityForResult(intent, 2);
    }
}
