package com.obvario.audiojack;

/**
 * RX states
 */
enum ReceiveState {

	/**
	 * The parser moves through these states in order and returns to INITIAL after a complete
	 * frame, a bad length or a timeout.
	 */
	INITIAL, LENGTH1, LENGTH2, DATA

}
