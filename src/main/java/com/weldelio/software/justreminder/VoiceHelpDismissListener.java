/*
 * Closes the dialog and then calls help.finish(), so one button press ends both the dialog and its
 * VoiceHelp owner.
 */
package com.weldelio.software.justreminder;

import android.content.DialogInterface;

class VoiceHelpDismissListener implements DialogInterface.OnClickListener {

    final VoiceHelp help;

    VoiceHelpDismissListener(VoiceHelp help){
        this.help = help;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        help.finish();
    }
}
