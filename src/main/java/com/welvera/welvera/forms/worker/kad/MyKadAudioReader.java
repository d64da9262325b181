package com.welvera.welvera.forms.worker.kad;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.sylelix.mykad.MyKadInfo;
import com.zalrorel.smartcard.mykad.AudioMyKadTerminal;
import com.zalrorel.smartcard.mykad.IAudioMyKadListener;
import com.welvera.welvera.forms.worker.impl.IKad;

/**
 * Audio-jack reader that reports the card or an error to the IKad, releasing the reader after
 * either.
 */
public class MyKadAudioReader implements IAudioMyKadListener {

    private AudioMyKadTerminal terminal;
    private IKad kadListener;

    public MyKadAudioReader(AudioManager manager, IKad kadListener) {
        this.kadListener = kadListener;
        terminal = new AudioMyKadTerminal(this, manager);
        terminal.readMyKad(false);
        // Progress appears as soon as the reader is constructed.
        this.kadListener.showProgress();
    }

    @Override
    public void onMyKadInfo(final MyKadInfo myKadInfo) {
        // Called on the reader's thread: the card data goes to the views on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                kadListener.onKadInfo(myKadInfo);
            }
        });
        if (terminal != null){
            terminal.releaseReader();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        kadListener.showError(errorMsg);
        if (terminal != null){
            terminal.releaseReader();
        }
    }
}
