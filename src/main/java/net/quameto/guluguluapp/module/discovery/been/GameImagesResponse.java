/*
 * Response with a description, a message and a list of game image items, all as public fields.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class GameImagesResponse extends Response {

    public String description;

    public String message;

    public List<GameImageItem> gameImages;
}
