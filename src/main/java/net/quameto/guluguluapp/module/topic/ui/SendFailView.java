/*
 * Builds a send-failure bar from two text children made in code: a fixed-width delete label on the
 * right and a single-line message with a network icon. init calls both ensure methods. Each one
 * creates its view once, and adds and styles it only when no child with its id is present. Callers
 * can then set the message from a send status, set widths, or fetch the two views.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum.SendStatus;

/**
 * 重发控件
 * 
 */
public class SendFailView extends RelativeLayout {

    /**
     * The fixed ids let the message's RIGHT_OF rule name the delete view. They also let the ensure
     * methods detect a child that was already added.
     */
    private final int deleteId = 100;
    
    private final int msgId = 101;
    
    private TextView deleteText;
    
    private TextView msgText;

    private Context context;
    
    private int padding;
    
    public SendFailView(Context context) {
        super(context);
        init(context);
    }

    public SendFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context;
        padding = (int) context.getResources().getDimension(R.dimen.a_10);
        
        ensureDeleteView();
        ensureMsgView();
    }

    public void ensureDeleteView() {
        if (deleteText == null) {
            deleteText = new TextView(context);
            deleteText.setId(deleteId);
        }

        // Layout and styling happen only on the first add. A later call while the view is still
        // attached changes nothing.
        if (findViewById(deleteId) == null) {
            addView(deleteText);
            // The params exist only after addView, which supplies RelativeLayout defaults. The
            // rules set here apply on the layout pass that the add requests.
            LayoutParams params = (LayoutParams) deleteText.getLayoutParams();

            // Makes a full-height label 67 dp wide on the right edge.
            params.width = ScreenUtils.dpToPx(67.0F);
            params.height = LayoutParams.MATCH_PARENT;
            params.addRule(CENTER_VERTICAL);
            params.addRule(ALIGN_PARENT_RIGHT);

            deleteText.setText("删除");
            deleteText.setTextAppearance(context, R.style.a30a);
            deleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(15.0F));
            deleteText.setGravity(Gravity.CENTER);
            deleteText.setBackgroundResource(R.drawable.bg_e6_allcorner_xml);
        }
    }
    
    public void setMessage(int what, String message) {
        msgText.setText(message);
    }
    
    public void ensureMsgView() {
        if (msgText == null) {
            msgText = new TextView(context);
            msgText.setId(msgId);
        }

        if (findViewById(msgId) == null) {
            addView(msgText);
            LayoutParams params = (LayoutParams) msgText.getLayoutParams();

            // Width is the screen's short side less 140 dp, so it follows the screen size rather
            // than the parent's width.
            params.width = ScreenUtils.getShortSide() - ScreenUtils.dpToPx(140.0F);
            params.height = LayoutParams.MATCH_PARENT;
            params.rightMargin = ScreenUtils.dpToPx(3.0F);
            params.addRule(CENTER_VERTICAL);
            params.addRule(RIGHT_OF, deleteId);
            params.addRule(ALIGN_PARENT_LEFT);

            msgText.setGravity(Gravity.CENTER_VERTICAL);
            msgText.setTextAppearance(context, R.style.a30a);
            msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(15.0F));
            msgText.setSingleLine(true);
            msgText.setEllipsize(TextUtils.TruncateAt.END);
            // The icon is drawn 20 by 20 dp with the shared padding value, which the next line
            // also uses as left padding.
            ViewUtil.setCompoundDrawableWithPadding(msgText, getResources().getDrawable(R.drawable.wangluo), ScreenUtils.dpToPx(20.0F), ScreenUtils.dpToPx(20.0F),padding);
            msgText.setPadding(padding, 0, 0, 0);
            msgText.setText(getResources().getString(R.string.send_hint_fail));
            msgText.setBackgroundResource(R.drawable.bg_e6_allcorner_xml);
        }
    }

    /**
     * 获得删除文字View
     */
    public View getDeleteTextView() {
        return deleteText;
    }
    
    /**
     * 获得提示文字View
     */
    public View getMsgTextView() {
        return msgText;
    }
    
    /**
     * 设置删除文字View的宽度
     */
    public void setDeleteTextWidth(int width) {
        // Both width setters edit the params set when the view was added. setLayoutParams then
        // requests a new layout.
        LayoutParams params = (LayoutParams) deleteText.getLayoutParams();
        params.width = width;
        deleteText.setLayoutParams(params);
    }
    
    /**
     * 根据状态设置提示文字
     */
    public void setText(int status) {
        // Statuses other than UplodFail and Fail leave the current message unchanged.
        if (status == SendStatus.UplodFail.getValue()) {
            msgText.setText(getResources().getString(R.string.upload_hint_fail));
        } else if (status == SendStatus.Fail.getValue()) {
            msgText.setText(getResources().getString(R.string.send_hint_fail));
        } 
    }
    
    /**
     * 设置提示文字的宽度
     */
    public void setTextWidth(int width) {
        LayoutParams params = (LayoutParams) msgText.getLayoutParams();
        params.width = width;
        msgText.setLayoutParams(params);
    }
}
