/*
 * Base fragment whose resource getters return 0, null or "" when the fragment is not added,
 * instead of touching resources. Once the activity is created, refreshFragment runs findView,
 * bindData and setListener on the fragment's view. A startTime of 0 means usage is not being
 * timed.
 */
package net.quameto.guluguluapp.common.initapp;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum;

public class BaseFragment extends Fragment {
	private String eventCode;
	private long startTime;

	protected void bindData() {
	}

	protected void findView(View v) {
	}

	protected int getColor(int id) {
		if (!isAdded()) {
			return 0;
		}
		return getResources().getColor(id);
	}

	public float getDimension(int id) {
		if (!isAdded()) {
			return 0;
		}
		return getResources().getDimension(id);
	}

	protected Drawable getDrawable(int resId) {
		if (!isAdded()) {
			return null;
		}
		return getResources().getDrawable(resId);
	}

	public String getStringIfAdded(int resId) {
		if (!isAdded()) {
			return "";
		}
		return getResources().getString(resId);
	}

	protected String[] getStringArray(int id) {
		if (!isAdded()) {
			return null;
		}
		return getResources().getStringArray(id);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		Runtime.getRuntime().gc();
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming restarts the timer only if timing is already running, so resetStartTime must be
		// called first to begin timing.
		if (startTime != 0) {
			startTime = XmppUtils.getCurrentTime();
		}
	}

	/**
	 * Can be called again to rerun the hooks; without a view it does nothing.
	 */
	public void refreshFragment() {
		if (getView() != null) {
			findView(getView());
			bindData();
			setListener();
		}
	}

	protected void setListener() {
	}

	public void count() {
		if (startTime != 0) {

			count(YoYoEnum.EventType.ActUsed);
		}
	}

	/**
	 * Reports once and then clears startTime, so repeated calls send nothing more until
	 * resetStartTime runs. Only a null eventCode falls back to the class-based report.
	 */
	public void count(YoYoEnum.EventType eventtype) {
		if (startTime != 0) {
			if (eventCode == null) {
				EventCodes.reportEvent(getClass(), eventtype, startTime);
			}
			else {
				EventCodes.sendEvent(eventCode, startTime, eventtype);
			}
			startTime = 0;
		}
	}

	public void resetStartTime() {
		startTime = XmppUtils.getCurrentTime();
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}
}
