/*
 * Response whose own state is a list of selectable circles, returned by getData.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SelectCircleModelList extends Response{
    private List<SelectCircleModel> data;
    public List<SelectCircleModel> getData(){
    	return data;
    }
}
