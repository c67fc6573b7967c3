/*
 * Runs off the calling thread to read the stored comma-separated word list and its update time
 * into the filter, then messages the handler so the server sync starts only after that state is
 * set.
 */
package net.quameto.guluguluapp.util;

import android.content.SharedPreferences;
import android.os.Handler;

class LoadWordsThread extends Thread {
    final SensitiveWordFilter filter;
    final Handler handler;

    LoadWordsThread(SensitiveWordFilter filter, Handler handler) {
        this.filter = filter;
        this.handler = handler;
    }

    @Override
    public void run() {

        SharedPreferences preferences = AppPrefs.getPreferences();

        // 从文件中读取敏感词
        String value = preferences.getString("SensitiveWordKey", null);
        if (value != null) {
            String[] strarray = value.split(",");
            filter.addWords(strarray);
        }

        // 敏感词数据的最后更新时间.
        filter.lastUpdateTime = preferences.getLong("SensitiveWordUpdateTime", 0);


        // Sent after lastUpdateTime is set, so the sync it triggers can ask only for words newer
        // than the stored time.
        this.handler.sendEmptyMessage(0);
    }
}
