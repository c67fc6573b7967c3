/*
 * Turns send requests into background tasks. The static helpers put a sendType and a model into an
 * Intent for YoYoService. onStartCommand reads them back and builds a PostSendTask for types below
 * 10, a CircleSendTask for 10 and 11, or an ActivitySendTask for 12 and 13. It records the model
 * id in sendingIds and submits the task to a single-thread executor, so tasks run one at a time in
 * submission order. onDestroy clears the ids and shuts the executor down.
 */
package net.quameto.guluguluapp.common.send;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.quameto.guluguluapp.common.db.TopicPostDb;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.YoYoService;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.huodong.bean.HuodongDetailBean;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 
 * 发送服务
 * 
 */
public class SendService {
	
	/**
	 * Created on the first submitted task; its single thread runs sends one at a time.
	 */
	private ExecutorService executorService;
	/**
	 * A synchronized list, created on the first intent, of the ids of models handed to tasks.
	 */
	private List<String> sendingIds;
	private int sendType;
	
	public static void sendActivity(Context context, int sendType, HuodongDetailBean model) {
		Intent intent = new Intent(context, YoYoService.class);
		intent.putExtra("sendType", sendType);
		intent.putExtra("model", model);
		context.startService(intent);
	}
	
	public static void sendCircle(Context context, int sendType, boolean isDescChanged, CircleDetailModel model) {
		Intent intent = new Intent(context, YoYoService.class);
		intent.putExtra("isDescChanged", isDescChanged);
		intent.putExtra("sendType", sendType);
		intent.putExtra("model", model);
		context.startService(intent);
	}
	
	public static void sendPost(Context context, final int sendType, final String parentId, final TopicPost post) {
		
		// The local save runs on its own thread, separate from starting the service, so the two
		// are not ordered.
		new Thread() {
			@Override
			public void run() {
				TopicPostDb.saveTopicPost(post, "topicId");
			}
		}.start();
		Intent intent = new Intent(context, YoYoService.class);
		intent.putExtra("sendType", sendType);
		intent.putExtra("parentId", parentId);
		intent.putExtra("model", post);
		context.startService(intent);
	}

	/**
	 * Expects sendingIds to exist already, which takes an earlier onStartCommand with a non-null
	 * intent.
	 */
	public void onDestroy() {
		if (DebugLogcat.DEBUG) DebugLogcat.logDebug("SendService", "onDestroy");
		sendingIds.clear(); 
		sendingIds = null;
		if (executorService != null) {
			executorService.shutdown();
		}
	}

	public void onStartCommand(Intent intent, int flags, int startId) {
		if (DebugLogcat.DEBUG) DebugLogcat.logDebug("SendService", "onStartCommand");
		if (intent != null) {
			// A missing extra reads as 0, which is handled as topic creation.
			sendType = intent.getIntExtra("sendType", 0);
			if (sendingIds == null) sendingIds = Collections.synchronizedList(new ArrayList<String>());
			BaseSendTask sendTask = null;
			if (sendType < 10) {
				String parentId = intent.getStringExtra("parentId");
				TopicPost post = (TopicPost) intent.getSerializableExtra("model");
				if (post != null) {
					sendingIds.add(post.getId());
					sendTask = new PostSendTask(YoYoApplication.getInstance().getApplicationContext(), sendType, parentId, post);
				}
			} else if (sendType == 10 || sendType == 11) {
				boolean isDescChanged = intent.getBooleanExtra("isDescChanged", true);
				CircleDetailModel model = (CircleDetailModel) intent.getSerializableExtra("model");
				if (model != null) {
					sendingIds.add(model.id);
					// Circle images are sized to a 60dp square, and activity images to 95dp by
					// 130dp.
					sendTask = new CircleSendTask(YoYoApplication.getInstance(), sendType, isDescChanged, model, ScreenUtils.dpToPx(60.0F), ScreenUtils.dpToPx(60.0F));
				}
			} else if (sendType == 12 || sendType == 13){
				HuodongDetailBean model = (HuodongDetailBean) intent.getSerializableExtra("model");
				if (model != null) {
					sendingIds.add(model.getId());
					sendTask = new ActivitySendTask(YoYoApplication.getInstance(), sendType, model, ScreenUtils.dpToPx(95.0F), ScreenUtils.dpToPx(130.0F));
				}
			}else if(sendType == 15){
			}
			
			if (sendTask != null) {
				if (executorService == null) executorService = Executors.newSingleThreadExecutor();
				executorService.submit(sendTask);
			}
		}
	}
	
	/**
	 * Needs executorService to exist already, which only happens after onStartCommand has
	 * submitted a task; unlike that path, it adds no id to sendingIds.
	 */
	public void sendPost(int sendType, String parentId, TopicPost post) {
		if (DebugLogcat.DEBUG) {
		}
		PostSendTask sendTask = new PostSendTask(YoYoApplication.getInstance().getApplicationContext(), sendType, parentId, post);
		executorService.submit(sendTask);
	}
}
