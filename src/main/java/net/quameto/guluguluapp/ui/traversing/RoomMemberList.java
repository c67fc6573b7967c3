/*
 * A list of UserItem entries that calls the listener's onAction after an element is actually
 * removed, either by index or by object. Adds, addAll and clear go straight to ArrayList and do
 * not notify.
 */
package net.quameto.guluguluapp.ui.traversing;

import java.util.ArrayList;
import java.util.Collection;

import net.quameto.guluguluapp.module.friend.been.UserItem;

public class RoomMemberList extends ArrayList<UserItem>{

	private final OnActionListener listener;
	
	public RoomMemberList(OnActionListener listener){
		
		this.listener = listener;
	}
	
	@Override
	public boolean add(UserItem user){
		
		return super.add(user);
	}
	
	@Override
	public boolean addAll(int location, Collection<? extends UserItem> users){
		
		return super.addAll(location, users);
	}
	
	@Override
	public boolean addAll(Collection<? extends UserItem> users){		
	
		return super.addAll(users);
	}
	
	@Override
	public void clear(){
		
		super.clear();
	}
	
	@Override
	public UserItem remove(int locaiton){
		
		UserItem user = super.remove(locaiton);
		// The element is reported only when the removed entry is non-null, so removing a stored
		// null entry stays silent; a null listener is allowed.
		if (user != null && listener != null){
			
			listener.onAction();
		}
		return user;
	}
	
	@Override
	public boolean remove(Object object){
		
		boolean result = super.remove(object);
		// super.remove(Object) returns false when no equal element was present, so a miss never
		// notifies.
		if (result && listener != null){
			
			listener.onAction();
		}
		return result;
	}
}
