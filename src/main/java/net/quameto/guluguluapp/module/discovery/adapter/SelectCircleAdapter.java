/*
 * Adapter for the circle picker list: each row is a SelectChatRoomOrCircleItemView laid out for
 * the card type and bound to one SelectCircleModel along with the source id.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.discovery.been.SelectCircleModel;
import net.quameto.guluguluapp.module.discovery.ui.SelectChatRoomOrCircleItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

public class SelectCircleAdapter extends
		BaseCircleAdapter<SelectCircleModel> {
	private YoYoEnum.PrivilegeCardType cardType;
	private String sourceId;

	/**
	 * Argument order differs from ChatRoomAdapter: here the list comes last.
	 */
	public SelectCircleAdapter(final Context context, YoYoEnum.PrivilegeCardType cardType,
			final String sourceId, final List<?> circleModels) {
		super(context, circleModels);
		this.cardType = cardType;
		this.sourceId = sourceId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SelectCircleModel circle = list.get(position);
		SelectChatRoomOrCircleItemView v;
		if (null == convertView) {
			v = new SelectChatRoomOrCircleItemView(context);
			// Layout is applied only to newly created rows; recycled rows already carry the layout
			// for the same cardType.
			v.layout(cardType);
		} else {
			v = (SelectChatRoomOrCircleItemView) convertView;
		}
		v.bindCircle(cardType, sourceId, circle);
		return v;
	}
}
