/*
 * Reuses the post edit-history screen for user impressions, passing circle, topic and post ids.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Context;
import android.content.Intent;

/**
 * 编辑过的用户印象活动界面
 *
 */
public class ModifyUserTipActivity extends ModifiedPostActivity {
    public static void launch(Context context, String circleId, String topicId, String postId) {
        Intent intent = new Intent(context, ModifyUserTipActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("postId", postId);
        context.startActivity(intent);
    }

    @Override
    protected void bindData() {
        // Must come before super.bindData, because the parent builds its adapter with sourceType
        // there.
        sourceType = 2;
        super.bindData();
    }
}
