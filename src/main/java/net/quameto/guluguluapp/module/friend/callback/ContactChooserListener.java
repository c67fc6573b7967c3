/*
 * Callback contract for a contact chooser over items of type T. It receives loaded items,
 * position-based selection, removal and range changes, and filter text. It is configured with a
 * contact type and the ResultCallback that gets the outcome.
 */
package net.quameto.guluguluapp.module.friend.callback;

import java.util.List;

import net.quameto.guluguluapp.util.YoYoEnum.ChooseContactType;

public interface ContactChooserListener<T> {
	public void onItemsLoaded(List<T> items) ;
	public void onItemSelected(int position) ;
	public void onItemRemoved(int position) ;
	public void onRangeChanged(int start, int end);
	public void onTextChanged(String text);
	public void setContactType(ChooseContactType contactType);
	public void setResultCallback(ResultCallback resultCallback);
}
