/*
 * Shows the outcome of a stored relationship test. It reads the record id and an isFateTest flag
 * from the intent, requests the record by that id and hands the reply to resultHandler. isFateTest
 * chooses both the title and the background color.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResultResponse;

/**
 * 缘分测试结果界面
 */
public class FateTestResultActivity extends TitleBarActivity {
    private String testId;
    private boolean isFateTest;
    ImageView resultImage;

    private void requestResult() {
        LoadingDialog.showLoading(getContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "2");
        params.put("id", testId);
        // The record is requested as type 2 with the id from the intent, behind a loading dialog.
        YoYoClient.startRequestHadId(ApiConfig.getTestRecordById(), params, resultHandler);
    }
    ResponeHandler<RelationshipTestResultResponse> resultHandler = new FateTestResultResponseHandler(this);

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        testId = intent.getStringExtra("id");
        isFateTest = intent.getBooleanExtra("isFateTest", false);
    }

    @Override
    protected void bindData() {
        super.bindData();
        requestResult();
        // A false isFateTest, including a missing extra, gives the family-test title.
        titlebar.setTitle(isFateTest ? "缘分测试结果" : "家人测试结果");
    }

    @Override
    protected void findView() {
        super.findView();
        resultImage = (ImageView) findViewById(R.id.fate_test_result_image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated by hand so the root view can be kept and given its background color.
        View view = inflater.inflate(R.layout.activity_fate_test_result, null);
        setContentView(view);
        // The color depends on isFateTest, so the flag must already be read from the intent by
        // this point; false gives the second color.
        view.setBackgroundColor(isFateTest ? 0xfff5d2e0 : 0xffd2e8f5);
    }
    ImageLoadingListener imageListener = new FateImageListener(this);
}
