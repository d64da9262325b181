package com.zalrorel.smartcard;

/**
 * A command APDU held as hex strings: class, instruction, P1, P2, P3 (Lc, or Le when there is no
 * data) and the data field.
 */
public class Apdu {
	private String cla;
	private String ins;
	private String p1;
	private String p2;
	private String p3;
	private String data;

	public Apdu(String cla, String ins, String p1, String p2, String p3, String data) {
		this.cla = cla;
		this.ins = ins;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.data = data;
	}

	/**
	 * The whole command as one hex string, e.g. "00C0000005".
	 */
	public String getCommand() {
		// The parts are joined exactly as given, with no padding or length check, so each must
		// already hold its full hex digits.
		return cla + ins + p1 + p2 + p3 + data;
	}
}
