/*
 * Shows an activity's notices as a time-axis list, with one TimeAxisItemView per notice.
 * setNotices stores the list, may drop its first entry, and then refreshes the view. getView
 * reuses row views and binds each notice's type, content and time parts. Taps on a row's content
 * area come back to this adapter's onClick, which opens the certificates screen for type 1 notices
 * with the stored activityId.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.huodong.activity.HuodongCertificatesActivity;
import net.quameto.guluguluapp.module.settings.entity.HuodongNoticeItem;
import net.quameto.guluguluapp.ui.extensilelistView.TimeAxisItemView;
import net.quameto.guluguluapp.util.ActivityLauncher;

public class NoticeAdapter extends BaseAdapter implements View.OnClickListener{

	private List<HuodongNoticeItem> notices;
	/**
	 * One map object handed to every row view this adapter creates.
	 */
	private HashMap<String, Integer> lineHeights = new HashMap<String, Integer>();

    private Context context;
    private String activityId;

    public NoticeAdapter(Context context, String activityId){
        this.context = context;
        this.activityId = activityId;
    }


	public void setNotices(List<HuodongNoticeItem> notices) {
		this.notices = notices;

        // Only the first entry is checked: when its content is null, it is removed from the list
        // passed in, so the caller's list changes as well.
        if(notices != null && notices.size() != 0){
            HuodongNoticeItem item = notices.get(0);
            if(item != null && item.getContent() == null)
                notices.remove(item);
        }

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setNotices is called.
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        TimeAxisItemView line;
        if(convertView == null){
            // Style and the shared height map are applied only when a row is created; recycled
            // rows keep what they already have.
            line = new TimeAxisItemView(parent.getContext());
            line.setLineHeights(lineHeights);
            line.applyStyle(parent.getContext().getResources().getDimension(R.dimen.t_26),
                    R.color.time_axis_line_color, R.drawable.shijianzhou_beijing, R.color.time_axis_time_color);
        }else {
            line = (TimeAxisItemView) convertView;
        }

        HuodongNoticeItem notice = notices.get(position);
        line.bindData(notice.getOperationType(), notice.getContent(), null, notice.getYear(), notice.getDay(), notice.getHours(),
                true, notice.getType() == 1, false);
        // The notice travels in the content layout's tag, so the single onClick here knows which
        // one was tapped.
        line.getContentLayout().setTag(notice);
        line.getContentLayout().setOnClickListener(this);

		return line;
	}


    @Override
    public void onClick(View v) {
        HuodongNoticeItem joinItem = (HuodongNoticeItem) v.getTag();
        // Only type 1 notices open the certificates screen; taps on other notices do nothing.
        if(joinItem != null && joinItem.getType() == 1){
            Bundle bundle = new Bundle();
            bundle.putString("activityId", activityId);
            ActivityLauncher.startActivityWithBundle(context, HuodongCertificatesActivity.class, false, bundle);
        }
    }
}
