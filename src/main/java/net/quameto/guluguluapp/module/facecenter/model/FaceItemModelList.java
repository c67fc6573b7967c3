/*
 * Response bean that wraps a list of face items; getData returns the list reference it holds,
 * which may be null.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class FaceItemModelList extends Response {

    private List<FaceItemModel> data;

    public List<FaceItemModel> getData() {
        return data;
    }

    public void setData(List<FaceItemModel> data) {
        this.data = data;
    }

}
