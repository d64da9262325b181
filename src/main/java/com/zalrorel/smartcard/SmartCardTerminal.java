package com.zalrorel.smartcard;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.util.Log;

import com.sylelix.mykad.HexConvert;

public class SmartCardTerminal {
	public SmartCardDeviceConnection connection = null;
	protected Context   context;
	
	public SmartCardTerminal(Context context) {
		this.context = context;
	}

	public boolean isConnected(){
		return connection != null;
	}
	
	/**
	 * The connection to the selected smart card
	 * @param device The selected smart card reader to connect
	 * @throws InvalidDeviceException
	 */
	public void connect(UsbDevice device) throws InvalidDeviceException {
		if (device==null)
		{
			throw new InvalidDeviceException(("Device is null"));
		}
		disconnect();
		connection = new SmartCardDeviceConnection(context);
		connection.openDevice(device);
	}
	
	public UsbDevice getConnectedDevice() throws InvalidDeviceException
	{
		if (connection==null)
		{
			throw new InvalidDeviceException ("Not connected device");
		}
		else
		{
			return connection.getDevice();
		}
	}

	

	/**
	 * Power up card
	 * @return A CommandResponse  for the request.
	 * @throws CommandException 
	 */
	public CommandResponse powerUp() throws CommandException{
		CommandResponse result = new CommandResponse();
		// Power-up message: type byte 0x62 followed by nine zero header bytes and no payload.
		String command = "62000000000000000000";
		Log.d("SmartCardTerminal", "powerUp|" + command);
		String response = sendHexCommand(command);
		//success?
		if (!TextUtils.isEmpty(response))
		result.setStatus(CommandStatus.OK);
		else result.setStatus(CommandStatus.CARD_ABSENT);
		result.setData(response);
		return result;
	}
	
	/**
	 * power down card
	 * @return A CommandResponse  for the request.
	 * @throws CommandException
	 */
	public CommandResponse powerDown() throws CommandException{
		CommandResponse result = new CommandResponse();
		// Power-down message: type byte 0x63 with the same empty ten-byte header.
		String command = "63000000000000000000";
		Log.d("SmartCardTerminal", "powerDown|" + command);
		String response = sendHexCommand(command);
		result.setData(response);
		return result;
	}
	
	public String transceive(String commandApdu) throws CommandException {
        byte[] apdu = HexConvert.fromHexString(commandApdu);
		byte[] message = new byte[apdu.length + 10];

		// Ten-byte header: type 0x6f, the APDU length as four little-endian bytes, then five
		// zeros. A 5-byte APDU gives 6f 05 00 00 00 00 00 00 00 00.
		message[0] = 0x6f;
		message[1] = (byte) (apdu.length & 0xff);
		message[2] = (byte) ((apdu.length >> 8) & 0xff);
		message[3] = (byte) ((apdu.length >> 16) & 0xff);
		message[4] = (byte) ((apdu.length >> 24) & 0xff);

		for (int i = 5; i < 10; i++)
			message[i] = 0x00;

		for (int i = 0; i < apdu.length; i++)
			message[i + 10] = apdu[i];

		return sendCommand(message);
	}	
	
	/**
	 * Sends a command for a byte array.
	 * @param command The command to send
	 * @return The response
	 * @throws CommandException
	 */
	protected synchronized String sendCommand(byte[] command)
			throws CommandException {
		String result = "";
		
		if (connection == null)
			throw new CommandException(
					"smartCardDeviceConnection is null");
		
		int sendLength =0;

		synchronized (this) {
				// Waits up to 3000 ms for the write; a negative result means the interface could
				// not be claimed or the transfer failed.
				sendLength = connection.writeSmartCard(command, 3000);
				Log.d("SmartCardTerminal", "sendCmd|sendLength|" + sendLength);
		}
		
		if (sendLength<0)
		{
			throw new CommandException("No command is send");
		}
		
		int readLength  =0;
		byte[] responseBuff = new byte[connection.getMaxPacketSize()];
		byte[] realRead = new byte[1024];
		int totalMustRead= -1;
		int length=0;

		do {

			// Reads with timeout 0, so each read waits for a packet rather than timing out.
			readLength = connection.readSmartCard(responseBuff, 0);

			Log.d("SmartCardTerminal", "sendCmd|readLength:" + readLength);

			if (readLength > 0) {
				// The response is accumulated in a 1024-byte buffer; overflowing it throws instead
				// of truncating.
				if (readLength > realRead.length - length) {
					throw new CommandException("Response exceeds " + realRead.length + " bytes");
				}
				System.arraycopy(responseBuff, 0, realRead, length, readLength);
				length += readLength;
			} else {
				if (readLength == -1) {
					throw new CommandException("No data is read");
				}
			}

			// Bytes 1 to 4 of the header are the payload length, little-endian; reading stops once
			// length minus the 10 header bytes reaches it.
			if ( (totalMustRead==-1) && (length>4))
			{
				totalMustRead=(realRead[1] & 0xFF) | (realRead[2] & 0xFF) << 8 | (realRead[3] & 0xFF) << 16
						| (realRead[4] & 0xFF) << 24;

				// A declared length of 0 ends reading straight away.
				if (totalMustRead<=0)
				{
					break;
				}
			}

		} while ((totalMustRead==-1) || 
							(
								(totalMustRead>0) 
								&& ((length-10)<totalMustRead)
							)
				);

		// A response with fewer than 10 bytes cannot hold the full header.
		if (length < 10) {
			throw new CommandException("Incomplete response header");
		}

		//ignore the first 10 bytes (response header)
		byte[] finalResult = new byte[length-10];
		System.arraycopy(realRead, 10, finalResult, 0, finalResult.length);
		result = HexConvert.toHexString(finalResult);
		Log.d("SmartCardTerminal", "sendCmd|response|" + result);
		return result;
	}	
	
	/**
	 * Sends a command for an array of hex.
	 * @param hexCommand The command to send
	 * @return The response
	 * @throws CommandException
	 */
	protected String sendHexCommand(String hexCommand)
			throws CommandException {
		if (connection == null)
			throw new CommandException(
					"smartCardDeviceConnection is null");
		Log.d("SmartCardTerminal", "sendCmd|command|" + hexCommand);
		return sendCommand(HexConvert
				.fromHexString(hexCommand));
	}

	/**
	 * Close Smart card connection
	 */
	public void disconnect() {
		// Clearing the field makes isConnected false, and later commands throw until connect is
		// called again.
		if (connection!=null)
		{
			connection.close();
			connection=null;
		}
	}
}
