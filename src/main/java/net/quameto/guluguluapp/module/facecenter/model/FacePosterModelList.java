/*
 * Response bean that wraps the list of carousel posters; the getter returns the stored list as is,
 * so it may be null until set.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class FacePosterModelList extends Response {
    
    private List<FacePosterModel> data;
    
    public List<FacePosterModel> getData() {
        return data;
    }
    
    public void setData(List<FacePosterModel> data) {
        this.data = data;
    }
    
}
