package com.zalrorel.smartcard;

/** Smart card command status
 */
public enum CommandStatus {
	/**
	 * Statuses a terminal command may report; powerUp only sets OK or CARD_ABSENT.
	 */
	OK ,//everything is OK
	CARD_ABSENT,
	READER_ABSENT,
	REQUESS_ICC_FAILED,
	CARD_CONNECT_FAILED,
	OPEN_CT_FAILED,
	ERROR //general error
}
