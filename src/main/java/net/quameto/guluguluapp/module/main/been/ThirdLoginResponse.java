/*
 * Carries a username and password pair in public fields.
 */
package net.quameto.guluguluapp.module.main.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ThirdLoginResponse extends Response {
    public String password;
    public String username;
}
