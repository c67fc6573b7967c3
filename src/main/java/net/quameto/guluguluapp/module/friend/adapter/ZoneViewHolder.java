/*
 * Holds the divider and post content view of one recycled ZoneAdapter row, looked up once and then
 * read back from the row's tag.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;

/**
 * ZoneAdapter在ListView中复用的每一项
 */
class ZoneViewHolder {
	/** 区分日期的水平线 */
	View divider;
	/** 数据内容所对应的View组件 */
	TopicPostItemView contentView;
	/** holder对外部对象的一个引用 */
	final ZoneAdapter adapter;
	
	ZoneViewHolder(ZoneAdapter adapter){
		this.adapter = adapter;
	}
}
