package com.obvario.audiojack;

import android.os.SystemClock;

/**
 * Assembles a frame one byte at a time: the start byte 35, a 2-byte big-endian length, then that
 * many data bytes.
 */
final class FrameParser {

	private byte[] buffer;
	private int bufferPos;
	private ReceiveState state;
	private long lastActivityMillis;
	private int frameLength;

	/**
	 * Instantiates a new FrameParser object.
	 */
	public FrameParser() {
		this.state = ReceiveState.INITIAL;
		// Sized for the largest accepted frame: a 302-byte payload plus the start byte and two
		// length bytes.
		this.buffer = new byte[305];
	}

	/**
	 * Feeds the byte into the state machine.
	 * 
	 * @param inByte
	 *            the byte to be fed into the state machine.
	 * @return the response data if the response is complete. Null when the
	 *         response data is incomplete.
	 */
	public final byte[] feedByte(int inByte) {
		byte[] result = null;
		long currentTime = 0L;

		// Start over if no byte arrived within 500 ms
		if ((this.state != ReceiveState.INITIAL)) {
			currentTime = SystemClock.elapsedRealtime();
			if (Math.abs(currentTime - this.lastActivityMillis) >= 500L) {
				this.state = ReceiveState.INITIAL;
			}
		}

		switch (this.state) {
		case INITIAL:
			if (inByte == 35) {
				this.bufferPos = 0;
				this.frameLength = 0;

				// Store the response data
				this.buffer[this.bufferPos++] = (byte) inByte;

				// Transition to LENGTH1 state
				this.state = ReceiveState.LENGTH1;
			}
			break;
		case LENGTH1:
			// Store the response data
			this.buffer[this.bufferPos++] = (byte) inByte;

			// Calculate the length of the data
			this.frameLength = ((inByte & 0xFF) << 8);

			// Transition to LENGTH2 state
			this.state = ReceiveState.LENGTH2;
			break;
		case LENGTH2:
			// Store the response data
			this.buffer[this.bufferPos++] = (byte) inByte;

			// Calculate the rest of length of the data
			this.frameLength |= (inByte & 0xFF);
			// Lengths below 3 or above 302 are discarded as noise, and the parser goes back to
			// looking for a start byte.
			if ((this.frameLength < 3) || (this.frameLength > 302)) {
				// Transition to INITIAL (start over) if the length of the data is
				// invalid
				this.state = ReceiveState.INITIAL;
			} else {
				// Transition to DATA state
				this.state = ReceiveState.DATA;
			}
			break;
		case DATA:
			// Store the data portion of the response
			if (this.bufferPos < this.frameLength + 3) {
				// The bounds checks keep writes and copies inside the buffer even if the limits
				// change.
				if ((this.bufferPos + 1) <= this.buffer.length) {
					this.buffer[this.bufferPos] = (byte) inByte;
				}
				this.bufferPos++;
			}
			// A frame is complete at frameLength + 3 bytes; for example, a length of 10 gives a
			// 13-byte result that includes the header bytes.
			if (this.bufferPos >= this.frameLength + 3) {
				if (this.bufferPos <= this.buffer.length) {
					result = new byte[this.bufferPos];
					System.arraycopy(this.buffer, 0, result, 0, this.bufferPos);
				}
				this.state = ReceiveState.INITIAL;
			}
			break;
		default:
			this.state = ReceiveState.INITIAL;
			break;
		}

		// Updated after every byte, including ones ignored while waiting for the start byte.
		currentTime = SystemClock.elapsedRealtime();
		this.lastActivityMillis = currentTime;

		return result;
	}

	/**
	 * Resets the last activity time.
	 */
	public final void touch() {
		this.lastActivityMillis = SystemClock.elapsedRealtime();
	}

}
