/*
 * Background thread that deletes one game's row from GameDb by id and swallows any exception, so a
 * failed delete ends silently.
 */
package net.quameto.guluguluapp.module.discovery.download;

import net.quameto.guluguluapp.common.db.GameDb;
import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;

final class DeleteGameThread extends Thread {

    final GameCenterItem gameItem;

    DeleteGameThread(GameCenterItem item) {
        super();
        gameItem = item;
    }

    @Override
    public void run() {
        try {
            GameDb.delete(gameItem.getId());
        } catch (Exception e) {
        }
    }
}
