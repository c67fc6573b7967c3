/*
 * Response carrying the list of game center items in a public field.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class GameCenterListResponse extends Response {

    public List<GameCenterItem> data;

}
