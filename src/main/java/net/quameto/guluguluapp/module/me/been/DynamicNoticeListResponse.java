/*
 * Holds the notice page of a reply; NoticeListHandler treats a null getData as nothing to show.
 */
package net.quameto.guluguluapp.module.me.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * Reply of user-getUserDynamicNotice and user-setAllDynamicNoticesIsRead: the notices of one page.
 */
public class DynamicNoticeListResponse extends Response {

	private List<DynamicNoticeItem> data;

	public List<DynamicNoticeItem> getData() {
		return data;
	}
}
