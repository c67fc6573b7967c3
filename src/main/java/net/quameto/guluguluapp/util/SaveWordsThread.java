/*
 * Runs off the callback thread to load a server reply into the filter and persist it: the
 * comma-separated words are stored only when present, while the reply's creation time is always
 * stored as the new update time read back by the load thread.
 */
package net.quameto.guluguluapp.util;

import android.content.SharedPreferences;

import net.quameto.guluguluapp.module.friend.been.SensitiveWord;

class SaveWordsThread extends Thread {
    final SensitiveWordResponseHandler handler;
    final SensitiveWord response;

    SaveWordsThread(SensitiveWordResponseHandler handler,
            SensitiveWord response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        String value = this.response.getData();

        SharedPreferences.Editor editor = AppPrefs.getEditor();

        // 加入敏感词
        if (null != value) {
            String[] strarray = value.split(",");
            this.handler.filter.addWords(strarray);
            editor.putString("SensitiveWordKey", value);
        }

        // 存下最新更新时间
        editor.putLong("SensitiveWordUpdateTime", this.response.getCreateTime());
        // commit writes synchronously, which blocks only this background thread.
        editor.commit();
    }
}
