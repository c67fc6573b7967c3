/*
 * Callback contract through which a drag-and-sort grid reports the stages of a drag and asks for
 * drag positions, column count and item count.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

public interface DragSortListener {
    public void onDragStart();
    
	void onDragEnd();

	void onDragPositionChanged(int position);

	int getDragPosition();

	void onDragCancel();

	void onDragFinish();

	int getDragStartIndex();
	
	int getDragEndIndex();
	
	int getColumnCount();
	
	int getItemCount();
}
