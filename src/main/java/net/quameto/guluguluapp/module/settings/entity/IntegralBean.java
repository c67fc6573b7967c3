/*
 * A Response subclass whose only content is a list of IntegralItem records in data, read and
 * written through one getter and setter.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class IntegralBean extends Response {
    private List<IntegralItem> data;

    public List<IntegralItem> getData() {
        return data;
    }

    public void setData(List<IntegralItem> data) {
        this.data = data;
    }
}
