/*
 * Turns a button into a press-and-hold voice recorder. Touch down starts a recording on a
 * RecordThread, and sliding up by CANCEL_DISTANCE arms release-to-cancel. Touch up then either
 * discards the clip or completes it. A dialog shows the elapsed time while showRecordDialog keeps
 * statusUpdater posted on the handler. checkSilence compares file sizes between calls and sets
 * discontinued, which makes the next touch event act as a release. initView runs in every
 * constructor and creates the dialog, its views and the handler, so all later calls depend on it.
 */
package net.quameto.guluguluapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class VoiceRecorderView extends Button {
	
	private OnRecordCompleteListener recordCompleteListener;
	/**
	 * Size read by the previous checkSilence call; 0 means none yet, and it is reset at each
	 * start.
	 */
	private int lastFileSize = 0;
	/**
	 * Set by checkSilence or setDiscontinue; onTouchEvent clears it and rewrites that event to
	 * ACTION_UP, so finishRecording cancels instead of completing.
	 */
	boolean discontinued = false;
	String pressTalkHint; 
	public int minDurationSeconds = 2;
	public int maxDurationSeconds = 60;
	private String minDurationFormat = "录音时长请超过%d秒";
	private String tooShortMessage;
	/**
	 * Upward finger travel, in pixels, past which releasing cancels the recording.
	 */
	public static int CANCEL_DISTANCE = ScreenUtils.dpToPx(80);
	public static int releaseCancelTextColor = 0xFFE61F1E;
	public static int normalTextColor = 0xFF777777;
	public static int hintTextColor = 0xFFFFFFFF;
	public static int minRecordIntervalMs = 500;
	/**
	 * Field initializers run before the constructor bodies, so initView can already apply these
	 * backgrounds.
	 */
	public Drawable normalBackground = getResources().getDrawable(R.drawable.bg_chat_btn_normal);
	public Drawable pressedBackground = DrawableUtil.createRoundRectDrawable(ColorUtils.getColor(R.color.orange), ScreenUtils.dpToPx(4));
	private Runnable statusUpdater = new RecordPollRunnable(this);
	Handler handler;
	private Dialog recordDialog;
	TextView timeView;
	TextView hintView;
	private TextView cancelHintView;
	private float downY, moveY;
	Runnable recordTask = new RecordUpdateRunnable(this);
	/**是否显示上滑取消*/
	 boolean willCancel = false;
	/**是否录音中*/
	boolean recording = false;
	/**是否已释放抬起*/
	boolean touchReleased;
	long recordStartTime;
	MediaRecorder recorder;
	String outputPath;
	
	private RecordThread recordTimer;
	File recordFile;
	YesNoDialog permissionDialog;
	
	public VoiceRecorderView(Context context) {
		super(context);
		initView();
	}

	public VoiceRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Uses available() on a fresh stream as the size; null, missing, non-file or unreadable input
	 * gives 0, and the stream is closed in finally either way.
	 */
	private int readFileSize(File file) {
		FileInputStream input = null;
		int available = 0;
		try {
			if (file != null && file.exists() && file.isFile()) {
				try {
					input = new FileInputStream(file);
					available = input.available();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			try {
				if(input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return available;
	}
	
	/**
	 * State 0 gives the normal background with black text; any other value gives the pressed
	 * background with white text.
	 */
	void applyState(int state) {
		if (state == 0) {
			setBackgroundDrawable(normalBackground);
			setTextColor(0xff000000);
		} else {
			setBackgroundDrawable(pressedBackground);
			setTextColor(0xffffffff);
		}
	}

	/**
	 * Built once and reused; the Yes button is hidden, and show is skipped while the dialog is
	 * already visible so repeated calls don't stack it.
	 */
	final void showPermissionDialog() {
		if(permissionDialog == null) {
			permissionDialog = new YesNoDialog(getContext());
			permissionDialog.setContent("麦克风没有声音，请在手机应用授权管理中打开咕噜的录音权限");
			permissionDialog.setNoButton("确定", new DialogDismissClickListener(this));
			permissionDialog.getYesButton().setVisibility(View.GONE);
		}
		if(!permissionDialog.isShowing()) {
			permissionDialog.show();
		}
	}
	
	final void showRecordDialog() {
		// Removing first keeps a pending statusUpdater from being queued twice.
		handler.removeCallbacks(statusUpdater);
		handler.post(statusUpdater);
		timeView.setText("00:00");
		recordDialog.show();
	}
	
	/**
	 * discontinued is checked before willCancel; on willCancel, showUpToCancel clears the flag so
	 * the next press starts without the cancel hint. The button state and text are reset even when
	 * not recording.
	 */
	final void finishRecording() {
		applyState(0);
		if(recording) {			
			if(discontinued) {
				cancelRecording();
			} else if(willCancel) {
				cancelRecording();
				showUpToCancel();
			} else {
				completeRecording();
			}
			
		}
		setText(pressTalkHint);
	}
	
	final float getRecordTime() {
		// Elapsed seconds as a float, e.g. start 10000 ms, now 12500 ms gives 2.5.
		return (System.currentTimeMillis() - recordStartTime) * 1.0f / 1000;
	}
	
	private void showReleaseToCancel() {
		// The guard makes repeated MOVE events past the threshold do nothing after the first.
		if(!willCancel) {
			willCancel = true;
			String hint = getContext().getString(R.string.audio_release_to_cancle);
			setText(hint);
			cancelHintView.setText(hint);
			cancelHintView.setTextColor(releaseCancelTextColor);
		}
	}
	
	private void showUpToCancel() {
		if(willCancel) {
			willCancel = false;
			String hint = getContext().getString(R.string.audio_up_to_cancle);
			setText(hint);
			cancelHintView.setText(hint);
			cancelHintView.setTextColor(hintTextColor);
		}
	}
	
	private void startRecording() {
		// Both storage checks return after a toast and leave recording false.
		if(!StorageUtils.isExternalStorageMounted()) {
			ToastUtil.showToast(R.string.no_sdcard_to_record);
			return;
		}
		
		if(DeviceUtil.getAvailableStorage() < 100) {
			ToastUtil.showToast(R.string.sdcard_no_more_capacity_to_record);
			return;
		}
		
		if(!recording) {
			long now = System.currentTimeMillis();
			// A start within 500 ms of the last one is ignored, and recordStartTime only moves
			// when a start goes ahead: start at 1000, press at 1300 is ignored, press at 1600
			// starts.
			if(now - recordStartTime < 500) {
				return;
			} else {
				recordStartTime = now;
			}
			lastFileSize = 0;
			
			String filedir = StorageUtils.getAudioDir();
			recordFile = new File(filedir);
			if(!recordFile.exists()) {
				recordFile.mkdirs();
			}
			// If a file with this name already exists, nothing starts and recording stays false.
			recordFile = new File(filedir, new Date().toString().hashCode() + ".amr");
			if(!recordFile.exists()) {
				// Set before the thread starts; any earlier timer and recorder are stopped first
				// so two never run together.
				recording = true;		
				if(recordTimer != null) recordTimer.requestStop();
				if(recorder != null) {
					try {
						stopRecorder();
					} catch(Throwable ignore) {}
				}
				setText(getContext().getString(R.string.audio_stop_talk));
				recordTimer = new RecordThread(this);
				recordTimer.start();
			}
		}
	}
	
	private void deleteRecordFile() {
		File file = new File(outputPath);
		if(file.exists() && file.isFile()){
			file.delete();
		}
	}
	
	/**
	 * The dialog and recording flag are reset before touching the recorder, so UI state is cleared
	 * even if the recorder fails.
	 */
	void stopRecorder() {
		hintView.setVisibility(View.GONE);
		timeView.setTextColor(0xffffffff);
		recordDialog.dismiss();
		recording = false;				
		try {
			if(recorder != null) {
				// stop() can throw when almost nothing was captured; the recorder is released all
				// the same, and the catch still lets the status updater be removed.
				try {
					recorder.stop();
				} finally {
					recorder.release();
					recorder = null;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if(statusUpdater != null) handler.removeCallbacks(statusUpdater);
	}
	
	/**
	 * Each constructor calls this; showRecordDialog, stopRecorder and the hint methods use the
	 * dialog, views and handler it creates.
	 */
	public void initView() {
		applyState(0);
		pressTalkHint = getContext().getString(R.string.audio_press_talk);
		setText(pressTalkHint);
		setTextColor(normalTextColor);
		recordDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);
		
		View container = LayoutInflater.from(getContext()).inflate(R.layout.voice_recorder_dialog_contentview_yoyo, null);
		recordDialog.setContentView(container , new RelativeLayout.LayoutParams(
				new WindowManager.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT, 
                        android.view.ViewGroup.LayoutParams.FILL_PARENT)));
		
		//设置dialog的宽高 Set the dialog size (width and height)
        WindowManager.LayoutParams dialogParams = recordDialog.getWindow().getAttributes();
        // The dialog window is a 225 dp square.
        dialogParams.width = ScreenUtils.dpToPx(225);
        dialogParams.height = ScreenUtils.dpToPx(225);
        
        //设置dialog的重心 Center the dialog
        dialogParams.gravity = Gravity.CENTER;
        
		timeView = (TextView) container.findViewById(R.id.voice_recorder_window_time);
		hintView = (TextView) container.findViewById(R.id.voice_recorder_window_hint);
		cancelHintView = (TextView) container.findViewById(R.id.voice_recorder_window_cancle_hint);
		
		handler = new RecordTimeHandler(this);
	}
	
	/**
	 * A null tooShortMsg makes completeRecording fall back to minDurationFormat filled with the
	 * minimum.
	 */
	public void setDurationConfig(int min, int max, String tooShortMsg) {
		minDurationSeconds = min;
		maxDurationSeconds = max;
		tooShortMessage = tooShortMsg;
	}
	
	/**
	 * Flags silence when the first read gives 0 or two reads in a row give the same nonzero size,
	 * e.g. 1200 then 1200.
	 */
	public void checkSilence() {
		if(recordFile != null && recordFile.exists() && recordFile.isFile()) {
			try {
					int size = readFileSize(recordFile);
					if((lastFileSize != 0 && size == lastFileSize) 
							|| (lastFileSize == 0 && size == 0)
							) {
						discontinued = true;
					}
					lastFileSize = size;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void completeRecording() {	
		stopRecorder();
		// Truncated to whole seconds: 2.9 s gives 2 and passes a minimum of 2, while 1.9 s gives 1
		// and is deleted.
		int time = (int) getRecordTime();	
		if(time < minDurationSeconds) {
			ToastUtil.showToast(tooShortMessage != null ? 
					tooShortMessage : String.format(minDurationFormat, minDurationSeconds));
			deleteRecordFile();
		} else {
			// The listener is told only when it is set and the file is non-empty.
			if(recordCompleteListener != null && readFileSize(recordFile) > 0) {
				recordCompleteListener.onRecordComplete(outputPath, time);
			}
		}
	}
	
	public void cancelRecording() {
		stopRecorder();
		deleteRecordFile();
	}
	
	/**
	 * Always returns true so the view keeps the whole gesture; the audio directory is recreated on
	 * each event if missing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(discontinued) {
			discontinued = false;
			event.setAction(MotionEvent.ACTION_UP);
		}
		File file = new File(StorageUtils.getAudioDir());
		if(!file.exists()) {
			file.mkdirs();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchReleased = false;
			applyState(1);
			downY = event.getY();
			if(!recording) {
				startRecording();
			}
			break;
		case MotionEvent.ACTION_UP:
			touchReleased = true;
			finishRecording();
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = event.getY();
			
			// Y grows downward, so downY - moveY is upward travel; down at 500 and move to 390 is
			// 110 px, which cancels only if CANCEL_DISTANCE is 110 or less.
			if(recording && (downY - moveY >= CANCEL_DISTANCE)) {
				showReleaseToCancel();
			} else if(recording) {
				showUpToCancel();
			}
			break;
		}
		return true;
	}
	
	public void setDiscontinue(boolean discontinued) {
		this.discontinued = discontinued;
	}

	public void setOnRecordCompleteListener(OnRecordCompleteListener recordCompleteListener) {
		this.recordCompleteListener = recordCompleteListener;
	}

}
