package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Row action button handler. It decides by the button's visible label, so changing the label text
 * changes the behaviour.
 */
class MemberActionClickListener implements View.OnClickListener {

	final MemberListAdapter owner;

	private String memberId;
	private String memberName;

	public MemberActionClickListener(MemberListAdapter owner, String memberId,
			String memberName) {
		this.owner = owner;
		this.memberId = memberId;
		this.memberName = memberName;
	}

	@Override
	public void onClick(View view) {
		String label = ((TextView) view).getText().toString();
		// A label ending in "辞职" sets operationType to 2 and asks to confirm the resignation (code
		// 2). Any other label opens member scoring.
		if (label.trim().endsWith("辞职")) {
			owner.operationType = 2;
			owner.showConfirmDialog(2, memberId);
		} else {
			owner.startScoreActivity(memberId, memberName);
		}
	}
}
