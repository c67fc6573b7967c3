/*
 * After a voice upload, builds a save request for the current post with the uploaded URL and
 * duration and sends it as a voice comment. Any typed comment content goes along in the same body.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.common.send.sendsystem.bean.SSTM_SaveSetBean;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;
import net.quameto.guluguluapp.module.topic.bean.Voice;

class VoiceUploadCallback implements UploadCallback
{
    final VoiceRecordListener outer;
    final int duration;

    VoiceUploadCallback(VoiceRecordListener outer, int duration)
    {
        this.outer=outer;
        this.duration=duration;
    }

    @Override
    public void onExecuted(UploadResult uploadResult)
    {
        // A new bean is made each time, unlike the text path, which reuses the screen's
        // saveSetBean.
        SSTM_SaveSetBean bean=new SSTM_SaveSetBean();

        bean.setModule(outer.activity.adapterType);
        bean.setType("sav");
        bean.setParentId(outer.activity.postId);
        Voice voice=new Voice();
        voice.url=uploadResult.getUrl();
        // The duration is sent as text; for example, 12 becomes "12".
        voice.len="" + duration;
        String body=SSTM.getBody(bean,voice,outer.activity.commentContent);
        // True marks this send as the voice path; the text path passes false.
        outer.activity.sendComment(body,true);
    }
}
