/*
 * Holds the seven views of one RelevantToMeAdapter row, kept as the row's tag so that recycled
 * rows skip view lookups. It also keeps a reference to its adapter.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RelevantToMeViewHolder {

	public ImageView avatarIV;
	public TextView nameTV;                // 名字
	public ImageView supportIV;
	public TextView commentTV;             // 评论
	public ImageView contentImageIV;       // 内容图片
	public TextView contentTV;             // 评论主题文字
	public TextView timeTV;                // 时间

	final RelevantToMeAdapter adapter;

	RelevantToMeViewHolder(RelevantToMeAdapter adapter) {
		this.adapter = adapter;
	}
}
