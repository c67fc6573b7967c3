/*
 * Serializable row of a friend ranking: a nickname, a count and a portrait URL.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.io.Serializable;

public class FriendRankItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String nickname;

    public int number;

    public String portraitUrl;
}
