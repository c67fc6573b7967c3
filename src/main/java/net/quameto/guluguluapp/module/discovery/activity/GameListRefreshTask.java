/*
 * Runs on the UI thread after GameStateUpdateThread has set each game's state. It re-sorts the
 * game-center adapter and then redraws the list.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.module.discovery.adapter.GameCenterAdapter;

class GameListRefreshTask implements Runnable {

    final GameStateUpdateThread thread;

    GameListRefreshTask(GameStateUpdateThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        ((GameCenterAdapter) thread.activity.adapter).sortItems();
        thread.activity.adapter.notifyDataSetChanged();
    }
}
