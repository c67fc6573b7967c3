/*
 * Orders Timed items by getTime. The default order is newest first, and items come oldest first
 * when the comparator is built with or set to ascending.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.Comparator;

import net.quameto.guluguluapp.module.friend.callback.Timed;

public class MessageComparator implements Comparator<Timed> {
	private boolean isAsc;
	
	public MessageComparator(){
		
	}
	
	public MessageComparator(boolean isAsc) {
		this.isAsc = isAsc;
	}
	
	@Override
	public int compare(Timed lhs, Timed rhs) {
		int ret = 0;
		// A null on either side compares as equal, and so do equal times. For example, times 5 and
		// 3 give 1 when ascending and -1 otherwise.
		if (null == lhs || null == rhs) { 
			ret = 0; 
		} else { 
			if (lhs.getTime() > rhs.getTime()) {
				ret = isAsc ? 1 : -1;
			} else if (lhs.getTime() < rhs.getTime()) {
				ret = isAsc ? -1 : 1;
			} 
		} 
		return ret;
	}
	
	public void setAsc(boolean isAsc) {
		this.isAsc = isAsc;
	}
}
