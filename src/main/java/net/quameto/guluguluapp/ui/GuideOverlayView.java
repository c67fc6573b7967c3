/*
 * Full-window overlay that draws a guide bitmap over a tinted background, at a position chosen by
 * mode, and dismisses itself on click. A click forwards to the optional listener and starts a
 * GuideUpdateThread to record the guide for the current user and mode. It then removes the view
 * from the MainActivity decor view, recycles the bitmap, and runs a follow-up that depends on
 * mode.
 */
package net.quameto.guluguluapp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ScreenUtils;

public class GuideOverlayView extends View implements View.OnClickListener {
	private Bitmap bitmap;
	private OnClickListener clickListener;
	/**
	 * Chooses the placement in draw and the follow-up in onClick; it is package-visible so
	 * GuideUpdateThread can read it.
	 */
	int mode;

	public GuideOverlayView(Context context, int layoutId) {
		super(context);
		bitmap = BitmapFactory.decodeResource(context.getResources(), layoutId);
	}

	public static void show(Activity activity, int mode, OnClickListener listener) {
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (bitmap != null) {
			canvas.drawColor(getResources().getColor(R.color.transparent_path));
			float top = ScreenUtils.dpToPxFloat(56.0F);
			if (mode == 0) {
				canvas.drawBitmap(bitmap, ScreenUtils.dpToPxFloat(15.0F), top, null);
			} else if (mode == 1) {
				// Right-aligns the bitmap on the screen's short side with an 8 dp margin; for
				// example, a 1080 px short side, a 300 px bitmap and density 3 give x = 1080 - 300
				// - 24 = 756.
				float x = ScreenUtils.getShortSide() - bitmap.getWidth()
						- ScreenUtils.dpToPxFloat(8.0F);
				canvas.drawBitmap(bitmap, x, top + ScreenUtils.dpToPxFloat(5.0F), null);
			} else if (mode == 2) {
				canvas.drawBitmap(bitmap, ScreenUtils.getShortSide() * 1.f / 2 - ScreenUtils.dpToPxFloat(80.0F),
						ScreenUtils.dpToPxFloat(146.0F) + bitmap.getHeight() / 2, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
		GuideUpdateThread updateThread = new GuideUpdateThread(this);
		updateThread.start();
		FrameLayout content = (FrameLayout) ((MainActivity) getContext())
				.getWindow().getDecorView();
		content.removeView(this);
		bitmap.recycle();
		if (mode == 0) {
			((MainActivity) getContext()).onUpdateDismissed();
		} else if (mode == 1) {

		} else if (mode == 2) {
			PersonalZoneActivity.startWithUserName(getContext(),
					XmppUtils.getCurrentUserName());
		}
	}
}
