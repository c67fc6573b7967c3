/*
 * Response subclass with no fields of its own, so it carries only what Response holds.
 */
package net.quameto.guluguluapp.module.circle.bean;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class IsNameExistModel extends Response {
}
