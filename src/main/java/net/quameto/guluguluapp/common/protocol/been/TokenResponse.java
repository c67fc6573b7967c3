package net.quameto.guluguluapp.common.protocol.been;

public class TokenResponse extends net.quameto.guluguluapp.common.protocol.entity.Response {
}
