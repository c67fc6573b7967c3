package net.quameto.guluguluapp.module.friend.been;

public class SendMessageRequset extends net.quameto.guluguluapp.common.protocol.entity.Request {
}
