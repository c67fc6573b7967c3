/*
 * Plain record of one event: an id, a label, a detail, and start and end times. The type is
 * private and is read or set only through its string value via EventType; getTypeValue returns
 * null when no type has been set.
 */
package net.quameto.guluguluapp.module.common.been;

import net.quameto.guluguluapp.util.YoYoEnum.EventType;

public class EventRecord{
	public EventRecord(){
	
	}
	public EventRecord(EventType type,String label,String detail,long startTime,long endTime){
		this.type=type;
		this.label=label;
		this.detail=detail;
		this.startTime=startTime;
		this.endTime=endTime;	
	}	
	public long id;
	private EventType type;
	public String label;
	public String detail;
	public long startTime;
	public long endTime;
	public String getTypeValue(){
		return type!=null?type.getValue():null;
	}
	public void setTypeByValue(String value){
		this.type= EventType.EventTypeEnum(value);
	}

}
