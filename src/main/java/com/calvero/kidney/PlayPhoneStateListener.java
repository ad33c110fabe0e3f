package com.calvero.kidney;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PlayPhoneStateListener extends PhoneStateListener {

    final PlayActivity activity;

    PlayPhoneStateListener(PlayActivity activity) {
        this.activity = activity;
    }

    // Callback invoked when device call state changes.
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Ringing pauses playback and returning to idle resumes it. Off-hook and
        // any other state are ignored.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                activity.resumePlayback();
                break;
            case TelephonyManager.CALL_STATE_RINGING: //来电响铃时
                activity.pausePlayback();
                break;
            default:
                break;
        }
    }
}
