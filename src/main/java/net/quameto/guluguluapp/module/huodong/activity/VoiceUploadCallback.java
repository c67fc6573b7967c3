/*
 * Runs after a voice clip uploads. It builds a Voice from the upload URL and the recorded length,
 * makes a type-21 SSTM body, and asks HuodongExtendActivity to create the topic in its circle.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;
import net.quameto.guluguluapp.module.topic.bean.Voice;

class VoiceUploadCallback implements UploadCallback {

    final HuodongExtendActivity activity;

    VoiceUploadCallback(HuodongExtendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExecuted(UploadResult result) {
        String voicePath = result.getUrl();
        Voice voice = new Voice();
        // The length goes in as text; for example, a length of 12 becomes "12".
        voice.len = activity.voiceLength + "";
        voice.url = voicePath;
        String body = null;
        // When a topic post is loaded, aid and sid come from its bean. Otherwise huodongId and an
        // empty string are passed in those two places.
        if (activity.topicPost != null) {
            body = SSTM.getBody(21, activity.topicPost.bean.getAid(), activity.circleId, voice, activity.topicPost.bean.getSid());
        } else {
            body = SSTM.getBody(21, activity.huodongId, activity.circleId, voice, "");
        }
        activity.createTopic(activity.circleId, body);
    }
}
