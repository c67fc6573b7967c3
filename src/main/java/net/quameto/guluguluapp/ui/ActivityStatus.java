/*
 * Response subclass that adds a single public int field named type.
 */
package net.quameto.guluguluapp.ui;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ActivityStatus extends Response {
    public int type;
}
