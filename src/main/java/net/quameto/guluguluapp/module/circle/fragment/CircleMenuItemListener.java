/*
 * Handles bottom menu picks, switching on the chosen item's circle filter type. The five filter
 * entries reset paging, store a filterCondition code and filterType on the fragment, and request
 * the topic list again. The two send entries first reset the filter to All, then either open the
 * topic composer or ask the server for member state. Search and Promotion open other screens. The
 * menu closes at the end only when a case breaks.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.send.activity.Send_PublishTopicActivity;
import net.quameto.guluguluapp.module.SearchActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.activity.InviteFriendToJoinCircleActivity;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItem;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItemListener;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class CircleMenuItemListener implements BottomMenuItemListener {
	final CircleHomeFragment fragment;

	CircleMenuItemListener(CircleHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(View v, int position, int id, BottomMenuItem outActionItem) {
		switch (outActionItem.getCircleFilterType()) {
		// filterCondition codes as set here: All 1, Digest 2, Hot 3, OlnyTopic 4, OlnyActivity 5.
		case All:
			fragment.resetPagination();
			fragment.filterCondition = 1;
			fragment.filterType = YoYoEnum.CircleFilterBroswerType.All;
			fragment.requestTopicList();
			break;
		case Hot:
			fragment.resetPagination();
			fragment.filterCondition = 3;
			fragment.filterType = YoYoEnum.CircleFilterBroswerType.Hot;
			fragment.requestTopicList();
			break;
		case Digest:
			fragment.resetPagination();
			fragment.filterCondition = 2;
			fragment.filterType = YoYoEnum.CircleFilterBroswerType.Digest;
			fragment.requestTopicList();
			break;
		case OlnyTopic:
			fragment.resetPagination();
			fragment.filterCondition = 4;
			fragment.filterType = YoYoEnum.CircleFilterBroswerType.OlnyTopic;
			fragment.requestTopicList();
			break;
		case OlnyActivity:
			fragment.resetPagination();
			fragment.filterCondition = 5;
			fragment.filterType = YoYoEnum.CircleFilterBroswerType.OlnyActivity;
			fragment.requestTopicList();
			break;
		// The filter is reset to All before the circle checks. The fragment's filter therefore
		// changes even when this case returns early without sending any request.
		case SendTopic:
			fragment.resetPagination();
			fragment.filterCondition = 1;
			fragment.filterType = YoYoEnum.CircleFilterBroswerType.All;

			if (fragment.circle != null) {
				// The return below skips the final dismiss, so this branch closes the menu itself
				// before showing the apply prompt.
				if (YoYoEnum.CircleMemberType.isNoMember(fragment.circle.memberType)) {
					fragment.bottomMenu.dismiss();
					fragment.applyToCircle(ContentTextUtils.getStringById(R.string.not_gulu_member_to));
					return;
				}
				// A silenced member only gets a toast with the day count; the composer still
				// opens.
				if (fragment.circle.getSilencedDays() != 0) {
					ToastUtil.showToast(ContentTextUtils.getFormattedString(R.string.you_be_banned_cannot_talk_n_day_format,fragment.circle.getSilencedDays()));
				}
				Intent topic = new Intent(fragment.getActivity(), Send_PublishTopicActivity.class);
				topic.putExtra("type", "sav");
				topic.putExtra("parent_id", "");
				topic.putExtra("module", 11);
				topic.putExtra("circleId", fragment.getCircleId());
				topic.putExtra(CircleConstants.circleTypeKey, fragment.circle.circleType);
				topic.putExtra("circleName", fragment.circle.name);
				topic.putExtra("memberType", fragment.circle.memberType);
				topic.putExtra("pic", fragment.circle.portraitUrl);
				// Started from the host activity with request code 0, so the result is delivered
				// to that activity rather than to the fragment.
				fragment.getActivity().startActivityForResult(topic, 0);
			} else {
				return;
			}
			break;
		case SendActivity:
			fragment.resetPagination();
			fragment.filterCondition = 1;
			fragment.filterType = YoYoEnum.CircleFilterBroswerType.All;
			if (fragment.circle != null) {
				// Posting an activity opens no screen here. It sends a member-state request for
				// the current circle with the argument 1.
				fragment.requestCircleMemberState(fragment.getCircleId(), 1);
			} else {
				return;
			}
			break;
		case Search:
			if (fragment.circle != null) {
				// Search is refused only for a non-member of a private circle. Non-members of
				// other circle types may search.
				if (YoYoEnum.CircleMemberType.isNoMember(fragment.circle.memberType)
						&& fragment.circle.circleType == YoYoEnum.CircleType.PRIVATE.value) {
					ToastUtil.showToast(fragment.getStringIfAdded(R.string.not_private_circle_member_hint));
					return;
				}
				Intent search = new Intent(fragment.getActivity(), SearchActivity.class);
				Bundle mBundle = new Bundle();
				search.putExtra("search_type", 1);
				search.putExtra("circle_id", fragment.circle.id);
				// A portraitUrl of "-1" sends an empty search name; any other value sends the
				// circle name.
				if ("-1".equals(fragment.circle.portraitUrl)) {
					search.putExtra("seach_name", "");
				} else {
					search.putExtra("seach_name", fragment.circle.name);
				}
				search.putExtra(CircleConstants.circleTypeKey, fragment.circle.circleType);
				search.putExtra("memberType", fragment.circle.memberType);
				mBundle.putSerializable("circleItem", fragment.circle);
				search.putExtras(mBundle);
				fragment.startActivity(search);
				LoadingDialog.hideLoading();
			} else {
				return;
			}
			break;
		case Promotion:
			if (fragment.circle != null) {
				InviteFriendToJoinCircleActivity.start(fragment.getActivity(), fragment.circle.id,
						fragment.circle.memberTeamCount, fragment.circle.memberLimit);
			} else {
				return;
			}
			break;
		default:
			break;
		}
		// Reached only through a break. Each return above leaves the menu open, except the
		// non-member send case, which has already dismissed it.
		fragment.bottomMenu.dismiss();
	}
}
