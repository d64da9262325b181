/*
 * Checked exception carrying only a message, which is passed to the Exception constructor.
 */
package com.zalrorel.smartcard;

//not supported exception
public class NotSupportedException extends Exception {

    public NotSupportedException(String message)
    {
        super(message);
    }
}
