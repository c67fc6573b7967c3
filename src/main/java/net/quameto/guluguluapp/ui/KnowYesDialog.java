/*
 * Builds a message dialog with a title, a close image button and a confirm button, sized to three
 * quarters of the screen width. initView sets the layout, widens the window, paints a rounded
 * background and wires both buttons to helper listeners that route through the shared
 * clickListener field. The public setters replace those helpers on the individual buttons, so
 * setCloseClickListener or setConfirmButton makes that button bypass clickListener. The back key
 * is consumed only while backKeyEnabled is true.
 */
package net.quameto.guluguluapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.DrawableUtil;

public class KnowYesDialog extends Dialog {
    private TextView titleText;
    private ImageButton closeButton;
    private Button confirmButton;
    private boolean backKeyEnabled;
    private DisplayMetrics displayMetrics;
    /**
     * Package-visible default handler for both buttons; nothing here assigns it, so clicking
     * confirm before it is set throws a NullPointerException, while close just closes the dialog.
     */
    View.OnClickListener clickListener;

    public KnowYesDialog(Context context) {
        super(context, R.style.know_I);
        initView();
    }

    private void initView() {
        displayMetrics = getContext().getResources().getDisplayMetrics();
        setContentView(R.layout.i_know_yes_dialog_yoyo);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer arithmetic rounds down, so a 1080-pixel-wide screen gives a window 810 pixels
        // wide.
        params.width = (displayMetrics.widthPixels * 3) / 4;
        // The modified attributes are written back so the window applies the new width.
        getWindow().setAttributes(params);

        findViewById(R.id.relative).setBackgroundDrawable(
                DrawableUtil.createShapeDrawable(ColorUtils.getColor(R.color.dialog_bg_color), (float) DrawableUtil.cornerRadiusPx));
        titleText = (TextView) findViewById(R.id.text_1);
        closeButton = (ImageButton) findViewById(R.id.image_1);
        confirmButton = (Button) findViewById(R.id.btn_1);

        confirmButton.setOnClickListener(new KnowYesConfirmClickListener(this));
        closeButton.setOnClickListener(new KnowYesCloseClickListener(this));
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setConfirmButton(String title, View.OnClickListener listener) {
        confirmButton.setText(title);
        // The helper listener set in initView is replaced, so clickListener no longer affects this
        // button.
        confirmButton.setOnClickListener(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog's default cancel on back does not
        // run.
        if (backKeyEnabled && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
