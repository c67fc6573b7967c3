/*
 * A Response subclass whose data field carries the list of IntegralInfoItem rows, exposed through
 * one getter and setter.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class IntegralInfoResponse extends Response {
    private List<IntegralInfoItem> data;

    public List<IntegralInfoItem> getData() {
        return data;
    }

    public void setData(List<IntegralInfoItem> data) {
        this.data = data;
    }
}
