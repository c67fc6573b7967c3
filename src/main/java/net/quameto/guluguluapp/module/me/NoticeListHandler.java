/*
 * Works on MeMainFragment's paging fields directly: pageNumber, bigintTime, noticeItems and the
 * request flags. Cached replies fill the list but neither end the request nor advance pageNumber
 * or the cursor. A later network reply for the same page therefore still lands on page 1 and
 * replaces the cached items.
 */
package net.quameto.guluguluapp.module.me;

import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.me.been.DynamicNoticeItem;
import net.quameto.guluguluapp.module.me.been.DynamicNoticeListResponse;

/**
 * Takes a page of notices into the "Me" tab: the first page replaces the list, later pages are
 * appended and the last notice's time becomes the cursor for the next page. The reply to
 * setAllDynamicNoticesIsRead (marked with clearRedPointKey) changes nothing in the list.
 */
class NoticeListHandler extends ResponeHandler<DynamicNoticeListResponse> {
	final MeMainFragment fragment;

	NoticeListHandler(MeMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(DynamicNoticeListResponse response, Object requestObj) {
		Map<String, String> map = getMapRequstObj(requestObj);
		// The red-dot reply also leaves the loading flags untouched.
		if (map != null && map.containsKey(fragment.clearRedPointKey)) {
			return;
		}
		boolean cacheData = isCacheData(requestObj);
		if (!cacheData) {
			// Network replies end the loading state before the null check, so an empty reply still
			// stops the indicators.
			finishRequest();
		}
		if (response == null || response.getData() == null) {
			return;
		}
		List<DynamicNoticeItem> items = response.getData();
		// Example: after a pull-down pageNumber is 1, so the list is cleared and filled and
		// pageNumber becomes 2; the next reply is appended.
		if (fragment.pageNumber == 1) {
			fragment.noticeItems.clear();
		}
		fragment.noticeItems.addAll(items);
		if (!cacheData) {
			fragment.pageNumber++;
			// An empty list keeps the previous cursor.
			if (!fragment.noticeItems.isEmpty()) {
				fragment.bigintTime = fragment.noticeItems.get(
						fragment.noticeItems.size() - 1).getBigintTime();
			}
		}
		fragment.adapter.setNotices(fragment.noticeItems);
	}

	@Override
	public void onFailure(DynamicNoticeListResponse response, Object requestObj) {
		Map<String, String> map = getMapRequstObj(requestObj);
		if (map != null && map.containsKey(fragment.clearRedPointKey)) {
			return;
		}
		if (!isCacheData(requestObj)) {
			finishRequest();
		}
	}

	/**
	 * Clears all three flags at once, whichever one started the request.
	 */
	private void finishRequest() {
		fragment.requesting = false;
		fragment.loadingMore = false;
		fragment.refreshing = false;
		// The header refresh is closed only while it is running; load-more is always stopped.
		if (fragment.timeAxisListView.isOnRefreshing()) {
			fragment.timeAxisListView.setRefreshComplete();
		}
		fragment.listView.stopLoadMore();
	}
}
