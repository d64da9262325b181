package com.obvario.audiojack;

final class CommandChannel {

	private AudioJackReader reader;
	private byte[] response;
	private boolean responseReady;
	private Object lock;
	private int sequence;

	private static int failedStatus = 1;
	private static int timeExtensionStatus = 2;

	/**
	 * Instantiates a new CommandChannel object.
	 * 
	 * @param reader
	 *            the reader instance that handles the sending of commands and
	 *            responses.
	 * @param lock
	 *            the synchronizing object provided by the reader.
	 */
	public CommandChannel(AudioJackReader reader, Object lock) {
		this.reader = reader;
		this.lock = lock;
	}

	/**
	 * Transmits an ATR_Request, complementary to the ISO 7816-3 standard, to
	 * power on the card.
	 * 
	 * @param slotNum
	 *            the slot number, either Reader.SLOT_MAIN or
	 *            Reader.SLOT_EXPANSION.
	 * @param slotType
	 *            the slot type, either Reader.SLOT_TYPE_CONTACT or
	 *            Reader.SLOT_TYPE_CONTACTLESS.
	 * @param timeout
	 *            the timeout in milliseconds.
	 * @return the Answer to Reset (ATR).
	 * @throws CommunicationErrorException
	 *             if the response is invalid.
	 * @throws CommunicationTimeoutException
	 *             if the operation times out.
	 * @throws RemovedCardException
	 *             if the card is removed.
	 * @throws RequestQueueFullException
	 *             if the request queue is full.
	 * @throws UnresponsiveCardException
	 *             if the card is not responding.
	 */
	public final byte[] reset(int slotNum, int slotType, int timeout)
			throws CommunicationErrorException, CommunicationTimeoutException,
			RemovedCardException, RequestQueueFullException,
			UnresponsiveCardException {
		byte[] result = null;
		byte[] hdr = new byte[] { (byte) 0xA2, 0x00, 0x00, 0x00, 0x00,
				(byte) slotNum, (byte) this.sequence, 0x00, 0x00, 0x00 };
		byte[] response = null;

		try {
			response = this.sendCommand(hdr, 0xB0, slotNum, timeout);
		} catch (CardTimeoutException e) {
			throw new UnresponsiveCardException(
					"The card is not responding to a reset.");
		}

		// The first 10 bytes are the CCID header; an empty ATR is reported as an unresponsive
		// card, not returned as an empty array.
		int atrLen = response.length - 10;

		if (atrLen <= 0) {
			throw new UnresponsiveCardException(
					"The card is not responding to a reset.");
		}

		result = new byte[atrLen];
		System.arraycopy(response, 10, result, 0, atrLen);

		return result;
	}

	/**
	 * Gets the slot status.
	 * 
	 * @param slotNum
	 *            the slot number, either Reader.SLOT_MAIN or
	 *            Reader.SLOT_EXPANSION.
	 * @param timeout
	 *            the timeout in milliseconds.
	 * @return the slot status (Reader.CARD_PRESENT, Reader.CARD_ABSENT or
	 *         Reader.CARD_UNKNOWN).
	 * @throws CommunicationErrorException
	 *             if the response is invalid.
	 * @throws CommunicationTimeoutException
	 *             if the operation times out.
	 * @throws RequestQueueFullException
	 *             if the request queue is full.
	 */
	public final int getSlotStatus(int slotNum, int timeout)
			throws CommunicationErrorException, CommunicationTimeoutException,
			RequestQueueFullException, RemovedCardException {
		byte[] response = null;

		byte[] hdr = new byte[] { (byte) 0xA3, 0x00, 0x00, 0x00, 0x00,
				(byte) slotNum, (byte) this.sequence, 0x00, 0x00, 0x00 };

		// Transmits a CCID EscapeGetSlotStatus command.
		try {
			response = this.sendCommand(hdr, 0xB1, slotNum, timeout);
		} catch (RemovedCardException e) {
			// No card in the slot
			return 2;
		} catch (CardTimeoutException e) {
			// A card is in the slot but does not answer
			return 1;
		}

		int icc = response[7];
		int slotStatus = icc & 0x03;

		return slotStatus;
	}

	/**
	 * Transmit a command APDU.
	 * 
	 * @param slotNum
	 *            the slot number, either Reader.SLOT_MAIN or
	 *            Reader.SLOT_EXPANSION.
	 * @param command
	 *            the command APDU to be transmitted to the card.
	 * @param timeout
	 *            the timeout in milliseconds.
	 * @return the response data, or null if the response has no data.
	 * @throws CardTimeoutException
	 *             if the card is not responding.
	 * @throws CommunicationErrorException
	 *             if the response is invalid.
	 * @throws CommunicationTimeoutException
	 *             if the operation times out.
	 * @throws RemovedCardException
	 *             if the card is removed.
	 * @throws RequestQueueFullException
	 *             if the request queue is full.
	 */
	public final byte[] transmit(int slotNum, byte[] command, int timeout)
			throws CardTimeoutException, CommunicationErrorException,
			CommunicationTimeoutException, RemovedCardException,
			RequestQueueFullException {
		byte[] result = null;
		byte[] hdr = new byte[10 + command.length];
		byte[] response = null;

		// Create the CCID header
		hdr[0] = (byte) 0xAF;
		// The payload length is written little-endian into bytes 1 to 4; for example, a 261-byte
		// APDU gives 0x05, 0x01, 0x00, 0x00.
		hdr[1] = (byte) command.length;
		hdr[2] = (byte) (command.length >> 8);
		hdr[3] = (byte) (command.length >> 16);
		hdr[4] = (byte) (command.length >>> 24);
		hdr[5] = (byte) slotNum;
		hdr[6] = (byte) this.sequence;
		hdr[7] = 0x00;
		hdr[8] = 0x00;
		hdr[9] = 0x00;
		System.arraycopy(command, 0, hdr, 10, command.length);

		// Transmit a CCID XfrBlock command
		response = this.sendCommand(hdr, 0xB0, slotNum, timeout);

		// Get the response length
		int responseLen = response.length - 10;

		// A reply holding only the 10-byte header gives null, not an empty array.
		if (responseLen > 0) {
			result = new byte[responseLen];

			// Get the response
			System.arraycopy(response, 10, result, 0, responseLen);
		}

		return result;
	}

	/**
	 * Sets the card protocol data.
	 * 
	 * @param slotNum
	 *            the slot number, either Reader.SLOT_MAIN or
	 *            Reader.SLOT_EXPANSION.
	 * @param pd
	 *            the card protocol data.
	 * @param timeout
	 *            the timeout in milliseconds.
	 * @throws CommunicationErrorException
	 *             if the response is invalid.
	 * @throws CommunicationTimeoutException
	 *             if the operation times out.
	 * @throws RemovedCardException
	 *             if the card is removed.
	 * @throws RequestQueueFullException
	 *             if the request queue is full.
	 */
	public final void setProtocol(int slotNum, ApduProtocol pd, int timeout)
			throws CommunicationErrorException, CommunicationTimeoutException,
			RemovedCardException, RequestQueueFullException {
		byte[] hdr = null;

		// Protocol data of type 1 takes a 5-byte body and type 2 a 7-byte body after the 10-byte
		// header; any other type is rejected before anything is sent.
		if (pd.getProtocol() == 1) {
			hdr = new byte[15];
		} else if (pd.getProtocol() == 2) {
			hdr = new byte[17];
		} else {
			throw new IllegalArgumentException("The selected protocol ("
					+ pd.getProtocol() + ") is invalid.");
		}

		// Create the CCID header
		hdr[0] = (byte) 0xA1;
		hdr[5] = (byte) slotNum;
		hdr[6] = (byte) this.sequence;
		hdr[8] = 0x00;
		hdr[9] = 0x00;
		// Two 4-bit values from pd are packed into one byte, with the Fi index in the high nibble; each is
		// expected to fit in 4 bits.
		hdr[10] = (byte) ((pd.getFiIndex() << 4) | pd.getDiIndex());
		hdr[14] = 0x00;

		if (pd.getProtocol() == 1) {
			hdr[1] = 0x05;
			hdr[2] = 0x00;
			hdr[3] = 0x00;
			hdr[4] = 0x00;
			hdr[7] = 0x00;
			hdr[11] = (byte) (pd.isInverseConvention() ? 0x02 : 0x00);
			hdr[12] = (byte) pd.getExtraGuardTime();
			hdr[13] = (byte) pd.getT0Parameters().getWaitingInteger();
		} else {
			hdr[1] = 0x07;
			hdr[2] = 0x00;
			hdr[3] = 0x00;
			hdr[4] = 0x00;
			hdr[7] = 0x01;
			hdr[11] = (byte) (16 | (pd.isInverseConvention() ? 0x02 : 0x00) | pd.getT1Parameters().getChecksum());
			hdr[12] = (byte) pd.getExtraGuardTime();
			hdr[13] = (byte) (pd.getT1Parameters().getBwi() << 4 | pd.getT1Parameters().getCwi());
			hdr[15] = (byte) pd.getT1Parameters().getIfsc();
			hdr[16] = 0x00;
		}

		// Transmit a CCID T0APDU or PP4APDU command
		try {
			this.sendCommand(hdr, 0xB2, slotNum, timeout);
		} catch (CardTimeoutException e) {
			// Ignore
		}
	}

	/**
	 * Only replies whose byte 3 is 0xB0 to 0xB3 are handed to the waiting command; other message
	 * types are dropped here.
	 */
	public final void onResponse(byte[] frame) {
		int returnType = frame[3] & 0xFF;
		switch (returnType) {
		case 0xB0:
		case 0xB1:
		case 0xB2:
		case 0xB3:
			synchronized (this.lock) {
				this.response = frame;
				this.responseReady = true;
				this.lock.notifyAll();
			}
			break;
		}
	}

	/**
	 * Issues a CCID command to the card.
	 * 
	 * @param command
	 *            the CCID command to be issued to the card.
	 * @param requestType
	 *            the request type.
	 * @param slotNum
	 *            the slot number, either Reader.SLOT_MAIN or
	 *            Reader.SLOT_EXPANSION.
	 * @param timeout
	 *            the timeout in milliseconds.
	 * @return the response of the CCID command.
	 * @throws CardTimeoutException
	 *             if the card is not responding.
	 * @throws CommunicationErrorException
	 *             if the response is invalid.
	 * @throws CommunicationTimeoutException
	 *             if the operation times out.
	 * @throws RemovedCardException
	 *             if the card is removed.
	 * @throws RequestQueueFullException
	 *             if the request queue is full.
	 */
	private byte[] sendCommand(byte[] command, int requestType, int slotNum,
			int timeout) throws CardTimeoutException,
			CommunicationErrorException, CommunicationTimeoutException,
			RemovedCardException, RequestQueueFullException {
		byte[] result = null;
		int icc = 2;
		// Starting at the time-extension status makes the loop run at least once; each extension
		// reply waits again with the full timeout, up to 10 waits in all.
		int status = CommandChannel.timeExtensionStatus;
		int timeoutCount = 0;

		// The sequence counter wraps from 255 to 0 so it always fits the single header byte that
		// carries it.
		this.sequence++;
		if (this.sequence > 255) {
			this.sequence = 0;
		}

		// Cleared before sending so a late reply to an earlier command is not taken as the answer
		// to this one.
		this.responseReady = false;
		boolean sent = this.reader.sendCommand(command);
		if (!sent) {
			throw new RequestQueueFullException("The request queue is full.");
		}

		// Keep waiting while the reader requests a time extension, up to 10 times
		while ((status == CommandChannel.timeExtensionStatus)
				&& (timeoutCount < 10)) {
			// Wait for the response
			result = this.waitForResponse(timeout);

			// Validate the returned result
			if (result == null) {
				throw new CommunicationErrorException("The response is null.");
			}
			if (result.length < 10) {
				throw new CommunicationErrorException(
						"The response length (" + result.length
								+ ") is less than 10.");
			}
			if ((result[0] & 0xFF) != requestType) {
				throw new CommunicationErrorException("The message type ("
						+ Integer.toHexString(result[0] & 0xFF)
						+ ") is not equal to "
						+ Integer.toHexString(requestType) + ".");
			}
			if ((result[5] & 0xFF) != slotNum) {
				throw new CommunicationErrorException("The slot number ("
						+ (result[5] & 0xFF) + ") is not equal to " + slotNum
						+ ".");
			}
			int sequence = this.sequence - 1;
			if (sequence < 0) {
				sequence = 255;
			}
			// The expected sequence is the value sent, which sendCommand already incremented, so
			// it steps back one and wraps 0 to 255 to match the byte echoed in result[6].
			if ((result[6] & 0xFF) != sequence) {
				throw new CommunicationErrorException(
						"The sequence number (" + (result[6] & 0xFF)
								+ ") is not equal to " + sequence + ".");
			}

			icc = result[7] & 0x03;
			// The top two bits of byte 7 carry the command status and the low two bits the card
			// state; status 1 is failure and 2 is a time extension.
			status = (result[7] >> 6) & 0x03;
			if (status == CommandChannel.failedStatus) {
				int error = result[8] & 0xFF;
				switch (error) {
				case 0xFE:
					// Error 0xFE with a card state of 2 is reported as a removed card; any other
					// card state turns the same error into a card timeout.
					if (icc == 2) {
						throw new RemovedCardException("The card is removed.");
					} else {
						throw new CardTimeoutException(
								"The card operation timed out.");
					}
				default:
					throw new CommunicationErrorException("CCID Error: "
							+ Integer.toHexString(error));
				}
			}
			if (status == CommandChannel.timeExtensionStatus) {
				timeoutCount++;
			}
		}

		return result;
	}

	/**
	 * Waits for the response of the CCID command.
	 * 
	 * @param timeout
	 *            the timeout in milliseconds.
	 * @return the response of the CCID command.
	 * @throws CommunicationTimeoutException
	 *             if the operation times out.
	 */
	private byte[] waitForResponse(int timeout)
			throws CommunicationTimeoutException {
		byte[] result = null;

		synchronized (this.lock) {
			// The flag is checked before waiting because the reply may already have arrived
			// between sending and this call, and a notify sent earlier would be missed.
			if (!this.responseReady) {
				try {
					// An interrupt or a spurious wakeup ends the wait early; the flag check below
					// then reports a timeout.
					this.lock.wait(timeout);
				} catch (InterruptedException e) {
					// Ignore
				}
			}
			if (!this.responseReady) {
				throw new CommunicationTimeoutException(
						"The operation timed out.");
			}

			// Strips three leading bytes and two trailing bytes from the raw message; a raw
			// message of 5 bytes or fewer yields null, which sendCommand rejects.
			int len = this.response.length - 3 - 2;
			if (len > 0) {
				result = new byte[len];
				System.arraycopy(this.response, 3, result, 0, len);
			}

			this.responseReady = false;
		}

		return result;
	}

}
