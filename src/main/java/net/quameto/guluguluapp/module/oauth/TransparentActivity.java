/*
 * Trampoline activity with a transparent window. It forwards the action, app key and secret extras
 * to AuthActivity and finishes right away in onCreate.
 */
package net.quameto.guluguluapp.module.oauth;

import android.app.Activity;
import android.os.Bundle;

import net.quameto.guluguluapp.R;

public class TransparentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.color.transparent);

		AuthActivity.startAuth(this, getIntent().getStringExtra("action"), getIntent().getStringExtra("appKey"), getIntent().getStringExtra("appSecret"));

		finish();
	}

}
