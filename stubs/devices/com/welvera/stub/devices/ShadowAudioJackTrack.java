// Device stand-in for the tests under Robolectric (no such device here); the class comment says what it stands for.
package com.welvera.stub.devices;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for the headset output: what the app plays goes to the plugged AudioJackCardReader, at
 * about the pace of a sound card (Robolectric's own shadow drops short samples at once).
 */
@Implements(AudioTrack.class)
public class ShadowAudioJackTrack extends ShadowAudioTrack {

    @Implementation
    protected int write(short[] audioData, int offsetInShorts, int sizeInShorts) {
        AudioJackCardReader reader = AudioJackCardReader.plugged;
        if (reader != null) reader.hear(audioData, offsetInShorts, sizeInShorts);
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Always reports every short written, whereas AudioTrack returns an error when
        // uninitialized.
        return sizeInShorts;
    }
}
