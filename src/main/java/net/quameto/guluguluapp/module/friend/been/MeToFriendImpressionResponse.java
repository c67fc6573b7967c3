/*
 * Response holding a list of ImpressionItem entries and an int validDate. The getImpresstions and
 * setImpresstions accessors read and write the impressions field.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class MeToFriendImpressionResponse extends Response{
	private List<ImpressionItem> impressions ;
	private int validDate ;
	
	public List<ImpressionItem> getImpresstions(){
		return impressions ;
	}
	
	public int getValidDate(){
		return validDate ;
	}
	
	public void setImpresstions(List<ImpressionItem> impresstions){
		this.impressions = impresstions ;
	}
	
	public void setValidDate(int validDate){
		this.validDate = validDate ;
	}
}
