/*
 * Shows a voice-message icon that animates while its audio plays. The MediaPlayer and the view
 * that owns it are static, so all instances share one player. Starting any clip first stops and
 * releases the previous player and resets the previous view's icon. playPath starts playback
 * through startPlayback and swaps in the animation only if that succeeds. release stops the player
 * and the animation and restores the still icon. Custom image and animation ids override the left
 * and right defaults picked by setMode.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.quameto.guluguluapp.R;

public class PlayVoiceView extends ImageView {
	/**
	 * Shared by every instance, so at most one clip plays at a time.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * The view whose clip is playing; it is cleared before each new start so that a failed start
	 * leaves no owner.
	 */
	private static PlayVoiceView playingView;
	private AnimationDrawable animationDrawable;
	private boolean rightAligned = true;
	
	private int imageResId;
	private int animResId;
	private OnCompletionListener completionListener;

	public PlayVoiceView(Context context) {
		super(context);
		init(context);
	}

	public PlayVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		resetImage();
	}

	public static boolean startPlayback(final PlayVoiceView playVoiceView, final String voiceItemPath, final OnCompletionListener completionListener) {
		boolean rtn;
		
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			MediaPlayer previous = mediaPlayer;
			// Read before stopPlaying, because that call nulls the static field when the player is
			// playing.
			boolean wasPlaying = previous.isPlaying();
			stopPlaying();
			// Only a view whose clip was actually playing gets reset; its release calls
			// stopPlaying again, which by then does nothing.
			if (wasPlaying && playingView != null) {
				playingView.release();
			}
			previous.release();
			mediaPlayer = new MediaPlayer();
		}
		playingView = null;
		try {
			mediaPlayer.setDataSource(voiceItemPath);
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setVolume(1.0f, 1.0f);
			// Set after start; the wrapper receives both the view and the caller's listener.
			mediaPlayer.setOnCompletionListener(new PlayVoiceCompletionListener(playVoiceView, completionListener));
			playingView = playVoiceView;
			rtn = true;
		} catch (Exception ioe) {
			ioe.printStackTrace();
			// On a bad path or a failed prepare, the view is reset and the caller's listener fires
			// at once, so callers see a failure the same way as a finished clip.
			notifyCompletion(playVoiceView, completionListener, mediaPlayer);
			rtn = false;
		}
		return rtn;
	}
	
	static void notifyCompletion(final PlayVoiceView playVoiceView, final OnCompletionListener completionListener, MediaPlayer mp) {
		if (playVoiceView != null) {
			playVoiceView.release();
		}
		if (completionListener != null) {
			completionListener.onCompletion(mp);
		}
	}

	private boolean tryPlay(String voiceItemPath) {
		return startPlayback(this, voiceItemPath, completionListener);
	}
	

	public static void stopPlaying() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer = null;
		}
	}

	private void updateImageResource() {
		// A non-zero custom animation id wins; otherwise the side chosen by setMode picks the
		// default animation.
		if (animResId != 0) {
			setImageResource(animResId);
		} else if (rightAligned) {
			setImageResource(R.anim.play_voice_anim_right);
		} else {
			setImageResource(R.anim.play_voice_anim_left);
		}
	}
	
	public void resetImage() {
		if (imageResId != 0) {
			setImageResource(imageResId);
		}else if (rightAligned) {
			setImageResource(R.drawable.yuyin_donghua6);
		}else {
			setImageResource(R.drawable.yuyin_donghua3);
		}
	}
	
	/**
	 * Only stores the ids; the shown image changes on the next resetImage or startAnimation.
	 */
	public void setImageResIds(int imageResId, int animResId) {
		this.imageResId = imageResId;
		this.animResId = animResId;
	}

	public void playPath(String playVoicePath) {
		// A null or empty path returns before touching the shared player, so any current clip
		// keeps playing.
		if (playVoicePath == null || playVoicePath.length() == 0) {
			return;
		}
		
		if (tryPlay(playVoicePath)) {
			startAnimation();
		}
	}

	public void startAnimation() {
		updateImageResource();
		Drawable drawable = getDrawable();
		if (drawable != null) {
			if (drawable instanceof AnimationDrawable) {
				// Kept in a field so that stopAnimation can later stop the same drawable.
				animationDrawable = (AnimationDrawable) drawable;
			}
			if (animationDrawable != null) {
				animationDrawable.start();
			}
		}
	}
	
	public void release() {
		stopPlaying();
		stopAnimation();
		resetImage();
	}

	public void stopAnimation() {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}
	
	public void setBackground(int resId) {
		setBackgroundResource(resId);
	}
	
	/**
	 * True gives the right-aligned icons and false the left ones, and the matching still image is
	 * shown at once.
	 */
	public void setMode(boolean loggedSender) {
		rightAligned = loggedSender;
		resetImage();
	}
	
	public void setOnCompletionListener(OnCompletionListener completionListener) {
		this.completionListener = completionListener;
	}
}
