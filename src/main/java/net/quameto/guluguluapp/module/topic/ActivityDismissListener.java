/*
 * Clears the comment screen's submitting flag whenever the attached dialog closes, so the user can
 * submit again after the dialog is dismissed.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.DialogInterface;

class ActivityDismissListener implements DialogInterface.OnDismissListener
{
    final TopicPostCommentActivity activity;

    ActivityDismissListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        activity.isSubmitting=false;
    }
}
