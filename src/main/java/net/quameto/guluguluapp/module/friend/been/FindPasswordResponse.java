package net.quameto.guluguluapp.module.friend.been;

public class FindPasswordResponse extends net.quameto.guluguluapp.common.protocol.entity.Response {
}
