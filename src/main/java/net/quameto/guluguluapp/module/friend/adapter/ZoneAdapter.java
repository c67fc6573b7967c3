/*
 * Timeline list of posts built on the topic post adapter, where each row's head shows date labels
 * that depend on the previous row. A row shows month and day only when its date differs from the
 * previous post. The first row shows them unless the post is from today. The year appears only
 * when it changes, and a divider appears when the day changes. buildMenuItems picks the menu
 * entries for a post from menuEnabled, the post's text, its vote flag and whether the current user
 * wrote it.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.adapter.TopicFriendsPostAdapter;
import net.quameto.guluguluapp.module.topic.bean.BaseTopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.TopicPostHeadView;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class ZoneAdapter extends TopicFriendsPostAdapter {

	/**
	 * Snapshot of today's date taken in bindPostView; the first-row today check uses it until
	 * bindPostView is called again.
	 */
	private int[] currentDate;

	/**
	 * Indexed by month minus one.
	 */
	String[] monthNames = new String[] { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

	private boolean menuEnabled = false;

	private boolean showHeader;

	public ZoneAdapter(Context context, List<TopicPost> datas, boolean isCurrentPhone) {
		super(context, datas, null);

		this.showHeader = isCurrentPhone;
		// Fixes the send type this adapter passes on for post uploads.
		this.sendType = "upload_zone_post";

		bindPostView();
	}

	public void bindPostView() {
		currentDate = DateUtils.toDateParts(XmppUtils.getCurrentTime());
	}

	@Override
	public void buildMenuItems(BaseTopicModel item) {
		// The menu list is reused across calls and rebuilt from empty each time.
		if (menuItems == null) {
			menuItems = new ArrayList<String>(4);
		} else {
			menuItems.clear();
		}

		// When menus are enabled: copy appears only for posts with text, share only for the user's
		// own posts without a vote, and collect for any post without a vote.
		if (menuEnabled) {
			if (!TextUtils.isEmpty(item.getTxt())) {
				menuItems.add(context.getString(R.string.copy));
			}

			if (XmppUtils.getCurrentUserName().equals(item.getUsername()) && !item.hasVote()) {
				menuItems.add(context.getString(R.string.share));
			}

			if (!item.hasVote()) {
				menuItems.add(context.getString(R.string.collect));
			}
		}
		// The last entry is always delete for the user's own posts and tip for everyone else's,
		// even when menus are disabled.
		if (XmppUtils.getCurrentUserName().equals(item.getUsername())) {
			menuItems.add(context.getString(R.string.delete));
		} else {
			menuItems.add(context.getString(R.string.tip));
		}
	}

	public void setMenuEnabled(boolean menuEnabled) {
		this.menuEnabled = menuEnabled;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ZoneViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_zone_list_yoyo, null);
			// Views are looked up once per inflated row and stored in the holder kept in the row's
			// tag.
			holder = new ZoneViewHolder(this);

			holder.divider = convertView.findViewById(R.id.zone_list_item_divider);

			holder.contentView = (TopicPostItemView) convertView.findViewById(R.id.zone_list_item_content);
			holder.contentView.setBackgroundResource(R.color.transparent);
			holder.contentView.setAdapter(this);
			convertView.setTag(holder);

		} else {
			holder = (ZoneViewHolder) convertView.getTag();
		}

		final TopicPostItemView contentView = holder.contentView;
		final TopicPost item = list.get(position);
		contentView.setVoteViewType(viewType);

		contentView.bindPostFlags(position, menuEnabled, item);

		bindItemListeners(contentView, position);

		TopicPostHeadView head = contentView.getHeadView();

		// bindZoneInfo
		final int[] dateParts = DateUtils.toDateParts(item.getBigintTimeLong());

		int longTimeUnit = dateParts[1];
		// Makes the month zero-based for monthNames; a zero value stays at zero.
		if (longTimeUnit > 0) {
			longTimeUnit--;
		}

		String zoneDateDesc = null;
		String zoneDayDesc = null;

		// For example, with posts on 5 Mar, 5 Mar and 3 Mar, and today not 5 Mar, row 0 shows
		// March/05, row 1 is cleared below because it shares the previous day, and row 2 shows
		// March/03.
		if (position != 0 || !DateUtils.isSameYear(dateParts, currentDate) || !DateUtils.isSameDay(dateParts, currentDate)) {
			zoneDateDesc = monthNames[longTimeUnit];
			zoneDayDesc = String.format("%02d", dateParts[2]);
		}

		// The first row counts as the same year and day, so it never shows a year or a divider.
		boolean preSameYear = true;
		boolean preSameDay = true;

		if (position != 0) {
			final TopicPost preItem = list.get(position - 1);

			final int[] preDateParts = DateUtils.toDateParts(preItem.getBigintTimeLong());

			// The day is only compared when the years match; a change of year also counts as a
			// change of day.
			boolean isSameYear = preSameYear = DateUtils.isSameYear(dateParts, preDateParts);

			if (isSameYear) {
				boolean isSameDay = preSameDay = DateUtils.isSameDay(dateParts, preDateParts);

				if (isSameDay) {
					zoneDateDesc = null;
					zoneDayDesc = null;

				}
			} else {
				preSameDay = false;
			}
		}

		head.setZoneDay(zoneDayDesc);
		head.setZoneDate(zoneDateDesc);
		// The year text is null unless the year differs from the previous row; the zero-based
		// month is also passed.
		head.setZoneInfo(String.format("%02d:%02d", dateParts[3], dateParts[4]), item.getLocation(), preSameYear ? null : String.valueOf(dateParts[0]), longTimeUnit);

		if (contentView.getBottomView() != null) {
			contentView.getBottomView().updateLoveStats(item.getEvaluatecount(), item.getCommentcount(), item.getIsSupport(), item.getIsFire());
		}

		if (head != null) {
			// The zone floor is visible only while the post is still sending.
			if (item.sendStatus == YoYoEnum.SendStatus.Sending.getValue()) {
				head.setZoneFloorVisible(View.VISIBLE);
			} else {
				head.setZoneFloorVisible(View.GONE);
			}
			head.setHostImageVisible(View.GONE);
		}

		// The divider marks a day change from the previous row.
		holder.divider.setVisibility(!preSameDay ? View.VISIBLE : View.GONE);

		return convertView;
	}
}
