/*
 * Response whose own state is one list of expression friend items, behind a plain getter and
 * setter; the list stays null until set.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ExpressionFriendListResponse extends Response {

    public ArrayList<ExpressionFriendItem> getData() {
        return data;
    }

    public void setData(ArrayList<ExpressionFriendItem> data) {
        this.data = data;
    }

    private ArrayList<ExpressionFriendItem> data;

}
