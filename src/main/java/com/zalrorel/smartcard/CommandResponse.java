package com.zalrorel.smartcard;

/**
 * Holds the outcome of a terminal command; data is the hex response and may be empty.
 */
public class CommandResponse {
	/**
	 * Result status
	 */
	private CommandStatus status;
	
	/**
	 * The response body
	 */
	private String data;
	
	/**
	 * Set the status
	 * @param status a {@link CommandStatus} status
	 */
	public void setStatus(CommandStatus status){
		this.status=status;
	}
	
	/**
	 * Set the response
	 * @param data the response body 
	 */
	public void setData(String data){
		this.data=data;
	}

}
