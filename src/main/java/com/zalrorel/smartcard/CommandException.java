/*
 * Checked exception thrown when sending a smart card command or reading its reply fails.
 */
package com.zalrorel.smartcard;

public class CommandException extends Exception {

	private String message;
	private static final long serialVersionUID = 1L;
	
	public CommandException(String mesg){
		super(mesg);
		this.message = mesg;
	}
	
	@Override
	public String getMessage(){
		return message;
	}

}
