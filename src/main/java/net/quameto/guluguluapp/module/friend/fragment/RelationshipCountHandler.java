/*
 * Shows a RelationshipCount from the server in the header row of a ChooseOrganizationFragment.
 * Success goes through showCounts. Failure goes to discardCounts, which does nothing, so the
 * header keeps its previous number.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.RelationshipCount;

class RelationshipCountHandler extends ResponeHandler<RelationshipCount> {

    final ChooseOrganizationFragment fragment;

    /**
     * A null count leaves the header untouched. Both text views are looked up inside
     * headerListView by id.
     */
    public void showCounts(RelationshipCount relationshipCount, Object obj) {
        if (relationshipCount != null) {
            TextView textView1 = (TextView) this.fragment.headerListView.findViewById(R.id.header_list_item_name);
            TextView textView2 = (TextView) this.fragment.headerListView.findViewById(R.id.header_list_item_nums);
            if (textView1 != null) {

                // The header's own label picks the figure. The fixed label text gets the concerns
                // count, and any other label gets the chat-room count.
                if (TextUtils.equals("关注", textView1.getText().toString())) {
                    textView2.setText(relationshipCount.getConcernsCount() + "");
                }
                else {
                    textView2.setText(relationshipCount.getMucRoomCount() + "");
                }
            }
        }
    }

    /**
     * Intentionally empty, so a failed request changes nothing on screen.
     */
    public void discardCounts(RelationshipCount relationshipCount, Object obj) {

    }

    @Override
    public void onFailure(RelationshipCount response, Object strReg) {
        RelationshipCount relationshipCount = response;
        this.discardCounts(relationshipCount, strReg);
    }

    @Override
    public void onSuccess(RelationshipCount response, Object strReg) {
        RelationshipCount relationshipCount = response;
        this.showCounts(relationshipCount, strReg);
    }

    RelationshipCountHandler(ChooseOrganizationFragment fragmentArg) {
        super();
        this.fragment = fragmentArg;
    }
}
