/*
 * Holds one row's rounded avatar view together with the AttachImageAdapter that created the
 * holder.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

class AvatarHolder {
        public RoundedImageView avatarView;
        final AttachImageAdapter owner;

        AvatarHolder(AttachImageAdapter adapter) {
            owner = adapter;
        }
    }
