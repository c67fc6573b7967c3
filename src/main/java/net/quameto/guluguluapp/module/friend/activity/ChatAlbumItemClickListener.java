/*
 * Handles a tap on an album thumbnail by finding the tapped image's position in the activity's
 * image list. It returns that position to the caller as the "index" result extra, then finishes.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import net.quameto.guluguluapp.ui.showimage.ImageInfo;

class ChatAlbumItemClickListener implements OnClickListener {

    final ChatAlbumActivity activity;

    ChatAlbumItemClickListener(ChatAlbumActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (null != obj && obj instanceof ImageInfo) {
            ImageInfo info = (ImageInfo) obj;
            int index = 0;
            String url = info.description;
            // Matches by description and the first hit wins. If nothing matches, index stays 0 and
            // the first image is reported. For example, a tapped description equal to the third
            // entry's gives index 2.
            for (int i = 0; i < activity.imageInfos.size(); i++) {
                ImageInfo imageInfo = activity.imageInfos.get(i);
                if (imageInfo.description.equals(url)) {
                    index = i;
                    break;
                }
            }

            Intent intent = new Intent();
            intent.putExtra("index", index);
            activity.setResult(0, intent);
            activity.finish();
        }
    }
}
