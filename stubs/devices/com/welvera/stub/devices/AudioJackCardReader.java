// Device stand-in for the tests under Robolectric (no such device here); the class comment says what it stands for.
package com.welvera.stub.devices;

import android.content.Context;
import android.media.AudioManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Stand-in for a smart-card reader in the headset socket, with a MyKad in its slot (or none). It
 * hears the app on the left channel of the AudioTrack (ShadowAudioJackTrack): 16 samples a bit, a
 * bit is 1 when the second half of its wave is below zero; bytes as start bit, 8 data bits (LSB
 * first), even parity, stop bit; frames as 23, length (2 bytes), command, CRC-16 (high byte first).
 * It answers the reader commands A2 (power the card, ATR), AF (APDU to the card), A1 (set
 * parameters) with B0/B2 replies, framed with the CRC low byte first, and
 * talks back on the microphone input (ShadowAudioRecord's source): a byte is a 16-sample high pulse,
 * then each bit is a level change 16 samples after the previous one (with a short pulse between
 * two equal bits).
 */
public class AudioJackCardReader implements ShadowAudioRecord.AudioRecordSource {

    static AudioJackCardReader plugged;

    /** The card in the slot, null when the slot is empty. */
    public MyKadCard card;

    private final short[] bitWave = new short[16];
    private int wavePosition;
    private int bitCount = -1, value, parity;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

    private short[] out = new short[0];
    private int outPosition;

    public AudioJackCardReader(MyKadCard card) {
        this.card = card;
    }

    /** Plugs the reader into the headset socket. */
    public AudioJackCardReader plugIn() {
        plugged = this;
        ShadowAudioRecord.setSource(this);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        return this;
    }

    /** Samples the app plays (interleaved stereo; the left channel carries the data). */
    void hear(short[] samples, int offset, int count) {
        for (int i = offset; i < offset + count; i += 2) {
            bitWave[wavePosition++] = samples[i];
            if (wavePosition == 16) {
                wavePosition = 0;
                int sum = 0;
                for (int j = 8; j < 16; j++) sum += bitWave[j];
                bit(sum < 0 ? 1 : 0);
            }
        }
    }

    private void bit(int b) {
        if (bitCount < 0) {
            if (b == 0) {
                bitCount = 0;
                value = 0;
            }
        } else if (bitCount < 8) {
            value |= b << bitCount++;
        } else if (bitCount == 8) {
            parity = b;
            bitCount++;
        } else {
            if (b == 1 && parity == (Integer.bitCount(value) & 1)) receive(value);
            bitCount = -1;
        }
    }

    private void receive(int b) {
        if (frame.size() == 0 && b != 0x23) return;
        frame.write(b);
        byte[] f = frame.toByteArray();
        if (f.length < 3) return;
        int length = ((f[1] & 0xFF) << 8 | (f[2] & 0xFF)) + 3;
        if (length < 6) {
            frame.reset();
            return;
        }
        if (f.length < length) return;
        frame.reset();
        if (crc(f, f.length - 2) == ((f[f.length - 2] & 0xFF) << 8 | (f[f.length - 1] & 0xFF)))
            command(Arrays.copyOfRange(f, 3, f.length - 2));
    }

    private void command(byte[] c) {
        byte slot = c[5], seq = c[6];
        switch (c[0] & 0xFF) {
            case 0xA2:
                reply(0xB0, slot, seq, card == null ? null : card.atr);
                break;
            case 0xAF:
                int length = (c[1] & 0xFF) | (c[2] & 0xFF) << 8;
                reply(0xB0, slot, seq, card == null ? null : card.transmit(Arrays.copyOfRange(c, 10, 10 + length)));
                break;
            case 0xA1:
                reply(0xB2, slot, seq, card == null ? null : new byte[0]);
                break;
        }
    }

    /** A reply; without data the card is absent (status 42: failed, no card; error FE). */
    private void reply(int type, byte slot, byte seq, byte[] data) {
        int n = data == null ? 0 : data.length;
        byte[] f = new byte[3 + 10 + n + 2];
        f[0] = 0x23;
        f[1] = (byte) ((10 + n + 2) >> 8);
        f[2] = (byte) (10 + n + 2);
        byte[] header = {(byte) type, (byte) n, (byte) (n >> 8), 0, 0, slot, seq,
                (byte) (data == null ? 0x42 : 0), (byte) (data == null ? 0xFE : 0), 0};
        System.arraycopy(header, 0, f, 3, 10);
        if (n > 0) System.arraycopy(data, 0, f, 13, n);
        int crc = crc(f, f.length - 2);
        f[f.length - 2] = (byte) crc;
        f[f.length - 1] = (byte) (crc >> 8);
        send(f);
    }

    private void send(byte[] bytes) {
        short[] wave = new short[bytes.length * 16 * 14];
        int at = 0;
        for (byte b : bytes) {
            at = level(wave, at, 0, 16);
            at = level(wave, at, 1, 16);
            int line = 0, ones = 0;
            for (int i = 0; i < 10; i++) {
                int bit = i < 8 ? (b >> i) & 1 : i == 8 ? ones & 1 : 1;
                ones += i < 8 ? bit : 0;
                if (line == bit) at = level(wave, level(wave, at, line, 8), 1 - line, 8);
                else at = level(wave, at, line, 16);
                line = bit;
            }
            at = level(wave, at, 1, 16);
        }
        synchronized (this) {
            short[] rest = Arrays.copyOfRange(out, outPosition, out.length);
            out = Arrays.copyOf(rest, rest.length + at);
            System.arraycopy(wave, 0, out, rest.length, at);
            outPosition = 0;
        }
    }

    private static int level(short[] wave, int at, int level, int count) {
        Arrays.fill(wave, at, at + count, (short) (level == 1 ? 12000 : -12000));
        return at + count;
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        synchronized (this) {
            // Returns only what is queued, so a read can give fewer shorts than asked even when
            // isBlocking is set, unlike a blocking AudioRecord read, which fills the whole
            // request.
            int n = Math.min(sizeInShorts, out.length - outPosition);
            if (n > 0) {
                System.arraycopy(out, outPosition, audioData, offsetInShorts, n);
                outPosition += n;
                return n;
            }
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // With nothing queued, isBlocking is ignored too: after 5 ms, up to 256 low-level shorts
        // come back.
        int n = Math.min(sizeInShorts, 256);
        Arrays.fill(audioData, offsetInShorts, offsetInShorts + n, (short) -12000);
        return n;
    }

    /** CRC-16/ARC (polynomial A001 reflected, start 0). */
    private static int crc(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return crc;
    }
}
