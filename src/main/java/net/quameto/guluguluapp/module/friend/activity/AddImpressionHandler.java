/*
 * Handles the server reply after impressions are added to a friend in AddImpressionActivity, and
 * hides the loading dialog on both outcomes. A reply with code 1 leads to the chosen impression
 * ids being read back from the request tag. The matching items are taken from the activity's
 * loaded impression list and stored on friendItem with Added status and validity values. The view
 * is then refreshed and the changed friend item is broadcast.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ImpressionItem;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.YoYoEnum;

class AddImpressionHandler extends ResponeHandler<Response>{
	final AddImpressionActivity activity;
	AddImpressionHandler(AddImpressionActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFailure(Response response, Object hd) {
		setCancelToast(false);
		LoadingDialog.hideLoading();
	}

	@Override
	public void onSuccess(Response response, Object hd) {
		setCancelToast(false);
		LoadingDialog.hideLoading();
		if(response==null || response.getCode()!=1){
			return;
		}
		// The cancel-toast flag is switched on only after the reply has code 1; any other code, or
		// a null reply, leaves it false.
		setCancelToast(true);
		// hd must be a Map carrying the selected ids under impressionId. A null hd fails on the
		// get call, and any other type fails the cast.
		Map<String, Object> tag=(Map<String, Object>) hd;
		String newSelectids= (String) tag.get("impressionId");
		if(newSelectids==null){
			return;
		}
		String[] ids;
		// Example: "3,5" splits into {"3","5"}, while a lone "3" is wrapped as a one-element
		// array. split also drops trailing empty pieces.
		if(newSelectids.contains(",")){
			ids=newSelectids.split(",");
		}else{
			ids=new String[]{newSelectids};
		}
			
		List<ImpressionItem> items=new ArrayList<ImpressionItem>();
			
		// If the impression list has not been loaded yet, friendItem is given an empty list.
		if(activity.impressions!=null){
			for (String id : ids) {
			for(ImpressionItem item:activity.impressions){
				// Matching uses exact id equality. An item is added once for every id that
				// equals its id.
				if(id.equals(item.getId())){
					items.add(item);
				}
			}}
		}
		activity.friendItem.setImpressions(items);
		activity.friendItem.setStatus(YoYoEnum.ImpressionStatus.Added.getValue());
		activity.friendItem.setValidYear(activity.getValidDays());
		activity.friendItem.setValidDate(activity.getMaxDayOfMonth()-1);
		activity.updateView();
		Intent intent=new Intent(BroadcastActions.getImpressionHadChangedAction());
		// The action string doubles as the extra key under which the friend item travels.
		intent.putExtra(BroadcastActions.getImpressionHadChangedAction(), activity.friendItem);
		activity.sendBroadcast(intent);
	}

}
