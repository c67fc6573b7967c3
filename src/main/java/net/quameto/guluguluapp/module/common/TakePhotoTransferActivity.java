package net.quameto.guluguluapp.module.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;

/**
 * Transparent relay screen: it opens the camera or recorder intent and passes that screen's result
 * back to its caller.
 */
public class TakePhotoTransferActivity extends BaseActivity {
    
    private Uri  mediaUri;
    
    private int requestCode;
    
    private String action;
    
    /**
     * The full-screen transparent view is the only content; a tap on it goes to
     * CloseClickListener.
     */
    private void setupTransparentView() {
        
        View view = new View(this);
        
        view.setOnClickListener(new CloseClickListener(this));
        
        view.setBackgroundResource(R.color.transparent);
        
        setContentView(view, false);
    }
    
    /**
     * 启动中转页面，由它去打开拍照/录像界面并返回结果
     */
    public static void launch(Activity context, Uri mediaUri, int requestCode, String action) {
        
        Intent intent = new Intent(context, TakePhotoTransferActivity.class);
        
        intent.putExtra("takeMediaUri", mediaUri);
        
        // The key spelling "requsetCode" must match getIntentData, or the code read back falls to
        // 0.
        intent.putExtra("requsetCode", requestCode);
        
        intent.putExtra("action", action);
        
        context.startActivityForResult(intent, requestCode);
    }
    
    /**
     * 获取上一个activity传递过来的数据
     */
    @Override
    protected void getIntentData(Intent intent) {
        // The capture target is required. Without it this screen finishes instead of opening the
        // camera.
        mediaUri = intent.getParcelableExtra("takeMediaUri");
        if (null == mediaUri)
            finish();
        requestCode = intent.getIntExtra("requsetCode", 0);
        action = intent.getStringExtra("action");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code the capture was started with is relayed. It finishes with the inner result
        // code and data unchanged; other codes leave this screen open.
        if (requestCode == this.requestCode) {
            setResult(resultCode, data);
            finish();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A saved URI means the activity was recreated while the capture was running, so the
        // camera is not opened a second time; its result still arrives in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.containsKey("takeMediaUri")) {
            mediaUri = (Uri)savedInstanceState.getParcelable("takeMediaUri");
            // A restored URI without a path has nowhere to hold a capture, so it is reported to
            // the caller as cancelled.
            if (TextUtils.isEmpty(mediaUri.getPath())) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            setupTransparentView();
            return;
        }
        setupTransparentView();
        
        // This runs only on a fresh start; action and requestCode come from getIntentData.
        Intent intent = new Intent(action);
        // The capture app writes to mediaUri, so the result data may carry no image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
        startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URI is saved so that a recreated instance can tell a capture was already started.
        if (null != mediaUri) {
            outState.putParcelable("takeMediaUri", mediaUri);
        }
    }
}
