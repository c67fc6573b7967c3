/*
 * Clears the comment screen's submitting flag, reached through the voice record listener, when the
 * loading dialog shown for a voice upload closes.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.DialogInterface;

class VoiceDialogDismissListener implements DialogInterface.OnDismissListener
{
    final VoiceRecordListener outer;

    VoiceDialogDismissListener(VoiceRecordListener outer)
    {
        this.outer=outer;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        outer.activity.isSubmitting=false;
    }
}
