/*
 * Callback that receives one chosen AttachImageItem.
 */
package net.quameto.guluguluapp.module.image;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

public interface ImageItemCallback {
	public void onItemSelected(AttachImageItem ai);
}
