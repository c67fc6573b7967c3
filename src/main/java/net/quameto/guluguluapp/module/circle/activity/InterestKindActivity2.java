/*
 * Uses an InterestKindSurfaceView as the whole screen and passes this activity to it as both
 * arguments.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.app.Activity;
import android.os.Bundle;

public class InterestKindActivity2 extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new InterestKindSurfaceView(this, this));
    }
}
