/*
 * Plays a collected comment's voice clip when its voice view is tapped. The holder and model are
 * captured at bind time, and bindCommentItem attaches a fresh listener on each bind.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.CollectionModel;

class VoiceClickListener implements View.OnClickListener {
    final CommentHolder holder;
    final CollectionModel model;
    final CollectionAdapter adapter;

    VoiceClickListener(CollectionAdapter adapter, CommentHolder holder, CollectionModel model){
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }
    
    @Override
    public void onClick(View v) {
        // getContent() and vic were checked to be non-null before this listener was attached.
        holder.voiceView.play(model.getContent().vic);
    }

}
