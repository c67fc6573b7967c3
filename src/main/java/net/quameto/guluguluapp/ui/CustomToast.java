/*
 * Shows a long-duration toast centered on the screen, built from a custom layout with a title line
 * and an optional content line.
 */
package net.quameto.guluguluapp.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;

public class CustomToast {
    private String title;
    private String content;

    public CustomToast(String title, String content) {
        this.title=title;
        this.content=content;
    }

    public void show(Activity activity) {
        // The activity is used only to inflate the layout; with no parent passed, the root's XML
        // layout parameters are not applied.
        View view=activity.getLayoutInflater().inflate(
                R.layout.black_toast, null);
        TextView tv_title=(TextView) view.findViewById(R.id.tip_title);
        tv_title.setText(title);
        TextView tv_content=(TextView) view.findViewById(R.id.tip_content);

        // Null or empty content hides the content line; setText still runs on the hidden view.
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        }
        tv_content.setText(content);
        // The toast is created from the application instance, not from the activity passed in.
        Toast toast=new Toast(YoYoApplication.getInstance());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

}
