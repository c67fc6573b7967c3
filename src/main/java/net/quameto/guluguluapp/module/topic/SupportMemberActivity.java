/*
 * Reuses the circle member list screen to show the users tied to one post, requesting them from
 * the score-by-post search URL. It sets memberMode to 1 before the parent binds data and replaces
 * the title afterwards. It adds a postType parameter to the parent's request map, and it picks the
 * event code from modelType, circleType and sendType.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.module.circle.activity.CircleMemberListActivity;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * 打榜成员界面
 */
public class SupportMemberActivity extends CircleMemberListActivity {

	public static void startActivity(Context context,String objId,int modelType,String sendType) {
		Intent intent = new Intent(context, SupportMemberActivity.class);
		intent.putExtra("id", objId);
		intent.putExtra("model", modelType);
		intent.putExtra("sendType", sendType);
		context.startActivity(intent);
	}
	
	@Override
	public void fillRequestParams(){
		super.fillRequestParams();
		// super runs first so the parent's parameters are in place before postType is added;
		// modelType is sent as its decimal string, e.g. 2 becomes "2".
		getListMap().put("postType", modelType + "");
	}
	
	@Override
	protected void configureEventCode() {
		super.configureEventCode();
		// modelType 1 and 2 choose the code by whether the circle is private; any other modelType
		// falls back to sendType, where only "upload_friends_post" gets its own code.
		if(modelType == 1){
			if(this.circleType == CircleType.PRIVATE.getValue()){
				setEventCode(EventCodes.srqHtA031);	
			}else{
				setEventCode(EventCodes.gzqHtA031);	
			}		
		}else if(modelType == 2){
			if(this.circleType == CircleType.PRIVATE.getValue()){
				setEventCode(EventCodes.srqqHdA033);
			}else{
				setEventCode(EventCodes.gzqHdA033);	
			}		
		}else if("upload_friends_post".equals(sendType)){
			setEventCode(EventCodes.hyHyqA031);
		}else {
		    setEventCode(EventCodes.hyKjA021);
		}
	}
	
	@Override
	protected void bindData() {
		// Set before super.bindData so the parent binds in mode 1; the title is then replaced
		// after the parent's own setup.
		memberMode = 1;
		super.bindData();
		title = getString(R.string.think_love_people);	
		setTitle(title);
	}

	@Override
	protected void requestData() {
		super.requestData();
		
	}
	
	@Override
	public String getRequestUrl() {
		return ApiConfig.getScoreByPostIdSearch();
	}
}
