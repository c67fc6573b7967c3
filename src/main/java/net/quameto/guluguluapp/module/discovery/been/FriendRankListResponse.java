/*
 * Response holding a play count together with the list of friend ranking rows.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class FriendRankListResponse extends Response {

    public int playCount;

    public ArrayList<FriendRankItem> friendRankList;

}
