/*
 * An ImageActionListener that keeps a reference to the save-button listener that created it.
 */
package net.quameto.guluguluapp.ui.showimage;

class AlbumListenerHolder extends ImageActionListener {
	
	final SaveClickListener owner;
	
	AlbumListenerHolder(final SaveClickListener owner) {
		super();
		this.owner = owner;
	}
}
