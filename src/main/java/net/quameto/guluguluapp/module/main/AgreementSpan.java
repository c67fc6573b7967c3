/*
 * A clickable text span on the first registration step that opens the shared HTML screen with page
 * argument 2.
 */
package net.quameto.guluguluapp.module.main;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import net.quameto.guluguluapp.module.settings.activity.CommonHTMLActivity;

class AgreementSpan extends ClickableSpan {

    final RegisterStep01Activity activity;

    AgreementSpan(RegisterStep01Activity activity) {
        this.activity = activity;
    }

    public void onClick(View widget) {
        CommonHTMLActivity.launch(activity.getContext(), 2);

    }

    /**
     * The superclass is not called here, so the default link colour is not applied either; only
     * the underline is explicitly turned off.
     */
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false); // 去掉默认的下划线
    }
}
