/*
 * Response with a list of authority entries and a total that setTotal reduces rather than
 * replaces.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class MyAuthorityModelList extends Response {
    private List<MyAuthorityModel> items;
    private int total;
    public int getTotal(){
    	return total;
    }
    /**
     * Returns null when total is 0, otherwise text that includes the count.
     */
    public String getTotalStr(){
    	return total == 0 ? null : ("你已拥有"+total +"特权卡");
    }
    /**
     * Subtracts num and clamps the result at zero; total 3 and setTotal(5) leave 0.
     */
    public void setTotal(int num){
    	total-=num;
    	if(total<0)total=0;
    }
    public List<MyAuthorityModel> getItems(){
    	return items;
    }
    
}
