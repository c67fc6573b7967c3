package net.quameto.guluguluapp.util;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.SensitiveWord;

/**
 * Receives the server's sensitive-word reply for SensitiveWordFilter.syncWordsFromServer and,
 * unless it carries nothing new, starts a SaveWordsThread that loads the words into the filter and
 * stores them. Failures are passed to handleFailure, which does nothing.
 */
class SensitiveWordResponseHandler extends ResponeHandler<SensitiveWord> {
    final SensitiveWordFilter filter;


    SensitiveWordResponseHandler(SensitiveWordFilter filter) {
        this.filter = filter;
    }

    public void handleWords(SensitiveWord response, Object parameter) {
        if (response == null) {
            return;
        }

        // Skips only when both hold: no word data and a creation time not newer than
        // lastUpdateTime. Empty data with a newer time still starts the save thread, which then
        // stores only the new time.
        if (TextUtils.isEmpty(response.getData()) && response.getCreateTime() <= filter.lastUpdateTime)
            return;

        (new SaveWordsThread(this, response)).start();
    }

    public void handleFailure(SensitiveWord response, Object parameter) {

    }

    @Override
    public void onSuccess(SensitiveWord response, Object parameter) {
        // The response is assumed to be a SensitiveWord; any other type throws
        // ClassCastException.
        handleWords(response, parameter);
    }

    @Override
    public void onFailure(SensitiveWord response, Object parameter) {
        handleFailure(response, parameter);
    }
}
