/*
 * Lets the user pick a background image from a grid filled by a server request. The int "type"
 * extra, which defaults to 1, selects both the request's "type" value and the analytics event
 * code. The response goes to SysBackgroundResponseHandler, and item taps go to
 * BackgroundItemClickListener. In choose-image mode, a pick returns the item's url, records its
 * use on a separate thread when the item has an id, and closes the screen.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.friend.been.SysBackgroundItem;
import net.quameto.guluguluapp.module.friend.been.SysBackgroundResponse;
import net.quameto.guluguluapp.module.settings.adapter.BackgroundAdapter;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;

public class ChooseNetBackgroundsActivity extends TitleBarActivity {

    private boolean isChooseImage;
    private String title;
    public String typeCode;

    BackgroundAdapter adapter;
    private GridView gridView;

    private Map<String, String> requestParams = new HashMap<String, String>();

    private ResponeHandler<SysBackgroundResponse> responseHandler = new SysBackgroundResponseHandler(
	    this);

    protected String selectedUrl;

    /**
     * For type "1", imageType is "1" on Meizu devices and "2" on others. Every other type sends
     * "1".
     */
    private void requestBackgrounds() {
	LoadingDialog.showLoading(getContext());
	requestParams.clear();
	requestParams.put("type", typeCode);
	if ("1".equals(typeCode)) {
	    if (ScreenUtils.isMeizu())
		requestParams.put("imageType", "1");
	    else
		requestParams.put("imageType", "2");
	} else
	    requestParams.put("imageType", "1");
	requestParams.put("[isNeedCache]", "1");
	YoYoClient.startRequestHadId(ApiConfig.getSystemImg(), requestParams,
		responseHandler);
    }

    /**
     * The context is cast to Activity so the result can come back with requestCode; a non-Activity
     * context throws ClassCastException.
     */
    public static void start(Context context, String selectedUrl,
	    boolean isChooseImage, String title, int type, int requestCode) {
	Intent intent = new Intent(context, ChooseNetBackgroundsActivity.class);
	intent.putExtra("selectedUrl", selectedUrl);
	intent.putExtra("title", title);
	intent.putExtra("isChooseImage", isChooseImage);
	intent.putExtra("type", type);
	((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * When isChooseImage is false, nothing happens and the screen stays open. The result uses code
     * 0 and carries the url under "url".
     */
    protected void onBackgroundChosen(SysBackgroundItem item, int position) {
	if (isChooseImage) {
	    Intent intent = new Intent();
	    intent.putExtra("url", item.getUrl());
	    setResult(0, intent);
	    if (item.getId() != null) {
		new SaveBackgroundUsedThread(this, item).start();
	    }
	    finish();
	}
    }

    @Override
    protected void bindData() {
    	super.bindData();
	titlebar.setTitle(title);
	// typeCode always comes from an int in getIntentData, so parseInt gets a numeric string.
	adapter = new BackgroundAdapter(this, Integer.parseInt(typeCode));
	gridView.setAdapter(adapter);
	requestBackgrounds();
    }

    @Override
    protected void findView() {
    	super.findView();
	gridView = (GridView) findViewById(R.id.gridview);
    }

    @Override
    protected void getIntentData(Intent intent) {
	selectedUrl = intent.getStringExtra("selectedUrl");
	isChooseImage = intent.getBooleanExtra("isChooseImage", false);
	title = intent.getStringExtra("title");
	int type = intent.getIntExtra("type", 1);
	typeCode = String.valueOf(type);
	// Type 1 gets one event code, and any other type gets the other.
	if (type == 1)
	    setEventCode(EventCodes.hyLtA047);
	else
	    setEventCode(EventCodes.hyHyqA051);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_base_gridview_yoyo);
    }

    @Override
    protected void setListener() {
   	super.setListener();
	// Relies on the adapter that bindData created; with no adapter this call fails.
	adapter.setOnItemClickListener(new BackgroundItemClickListener(this));
    }
}
