/*
 * Cocos activity for the balloon-blowing scene. A RecordThread started in onCreate reports
 * microphone loudness, which is scaled and pushed to native code, and the thread is stopped in
 * onDestroy. Static members let native code fetch JSON_DATA and ask for a circle to be opened,
 * which go() then performs.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;

public class CocosBubbleActivity extends CocosActivity {
	
	private RecordThread rtRecordThread ;
	

	//以下是关于吹气球的代码
	static float BLOW_BOUNDARY = 25;		//吹气的最大测试记录 门限
	float BLOW_MAX = 50;
	
	public static native void pushLevel(float level);
	public static String JSON_DATA;
	
	
	private static String circle_id = null;
	
	/**
	 * Stores the id statically and calls closeCocosScene; the id stays pending until go() consumes
	 * it.
	 */
	public static boolean pushToCircleView (String circle_id){
		CocosBubbleActivity.circle_id = circle_id;

		closeCocosScene();
        return true;
    }
	
	@Override
	public void go() {
		super.go();
		
		if (circle_id != null) {
			
			CircleDetailActivity.startWithId(instance, circle_id, 2,false);
			
			// Cleared so the same circle is not opened again on a later go().
			circle_id = null;
		}
	}
	
	public static String getBubbleJson (){
		hideLoadingView();
		
		return JSON_DATA ;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
      rtRecordThread = new RecordThread(volumeListener);
      rtRecordThread.start();
	}
    
    
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (rtRecordThread != null) {
			rtRecordThread.stopRecord();
		}
	}
    
    RecordThread.RecordVolumeListener volumeListener = new RecordThread.RecordVolumeListener() {
		
		@Override
		public void currentRecordingDb(int db) {
			// A reading of 3000 gives 30, pushed as 50 because BLOW_MAX is a floor; 8000 gives 80,
			// pushed as is. BLOW_BOUNDARY keeps the highest scaled reading and never drops below
			// 25.
			float	mannum  = db / 100f;
			BLOW_BOUNDARY = Math.max(BLOW_BOUNDARY, mannum);
			
			mannum = Math.max(BLOW_MAX ,mannum);
			
			pushLevel (mannum);
		}
		
		@Override
		public void currentRecordingMnnum(float db, int themixAmplitude) {
			
		}

	};
}
