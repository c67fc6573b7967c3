package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * Reply of the password reset requests; only the code and message are read.
 */
public class FindPasswordResponse extends Response {
}
