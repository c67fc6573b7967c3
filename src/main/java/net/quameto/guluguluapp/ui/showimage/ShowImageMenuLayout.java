/*
 * RelativeLayout for the viewer's menu that passes key events to an optional listener before any
 * input method sees them. When a listener is set, its onKey result decides whether the event
 * counts as handled.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ShowImageMenuLayout extends RelativeLayout {

    private  View.OnKeyListener keyListener;

    public ShowImageMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }

    public ShowImageMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowImageMenuLayout(Context context) {
        super(context);
    }

    /**
     * When the listener returns false, the event is not passed on to the superclass.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
    	
        if (keyListener != null)
            return keyListener.onKey(this, event.getKeyCode(), event);
        return super.dispatchKeyShortcutEvent(event);
    }

    public void setOnKeyEventListener(View.OnKeyListener listener) {
        keyListener = listener;
    }

}
