/*
 * Runnable that, when run, plays the face-rain animation carried by one message on the chat
 * activity. The message and the activity are fixed at construction.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;

class FaceRainRunnable implements Runnable {

    final ChatBaseActivity activity;
    final ChatMessage message;

    FaceRainRunnable(ChatBaseActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.playFaceRain(message.getFaceRainPlayInfo());
    }

}
