package com.welvera.welvera.forms.worker.kad;

import android.media.AudioManager;

import com.sylelix.mykad.MyKadInfo;
import com.zalrorel.smartcard.mykad.AudioMyKadTerminal;
import com.zalrorel.smartcard.mykad.IAudioMyKadListener;
import com.welvera.welvera.forms.worker.impl.IKad;

/**
 * Audio-jack reader that reports the card or an error to the IKad, calling terminal.e() after
 * either.
 */
public class MyKadAudioReader implements IAudioMyKadListener {

    private AudioMyKadTerminal terminal;
    private IKad kadListener;

    public MyKadAudioReader(AudioManager manager, IKad kadListener) {
        terminal = new AudioMyKadTerminal(this, manager);
        terminal.a(false);
        this.kadListener = kadListener;
        // Progress appears as soon as the reader is constructed.
        this.kadListener.showProgress();
    }

    @Override
    public void a(MyKadInfo myKadInfo) {
        kadListener.onKadInfo(myKadInfo);
        if (terminal != null){
            terminal.e();
        }
    }

    @Override
    public void a(int errorCode, String errorMsg) {
        kadListener.showError(errorMsg);
        if (terminal != null){
            terminal.e();
        }
    }
}
