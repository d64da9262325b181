package com.zalrorel.smartcard;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.io.IOException;

/** The connection between USB device and Android device
 */
public class SmartCardDeviceConnection {
	private UsbDeviceConnection connection = null;
	private UsbDevice device;
	
	private SmartCardCommunication smartCardCommunication;
	private SmartCardCommunication dataCommunication;
	private Context context;
	
	public SmartCardDeviceConnection(Context context){
		this.context = context;
		smartCardCommunication = null;
		dataCommunication = null;
		device=null;
		connection=null;
	}

	public UsbDevice getDevice() {
		return device;

	}

	public SmartCardCommunication getDataCommunication() {
		return dataCommunication;
	}
	
	public int getMaxPacketSize()
	{
		return smartCardCommunication.getInEndpoint().getMaxPacketSize();
	}
	
	/**
	 * Every CDC data read starts with this many header bytes, which readData strips before
	 * copying.
	 */
	private final int CDC_PKG_HEADER_LENGTH =2;
	
	/** read data from communication channel
	 *only return actual byte read, offset the CDC header packet 
	 * @param buffer	:buffer to store data
	 * @param timeoutMillis : timeout for reading operation
	 * @return : number of actual byte read
	 * @throws IOException
	 */
	public int readData(byte[] buffer, int timeoutMillis) throws IOException{
		//we can just read, data need return actual byte read
		int bufferLength = 1024*16;
		int length=bufferLength;
		byte[] tempBuffer = new byte[bufferLength];
		synchronized (this) {
			// At most 16 KiB per transfer, and never more than the caller's buffer can hold.
			length = Math.min(buffer.length, tempBuffer.length);
			length = connection.bulkTransfer(dataCommunication.getInEndpoint(), tempBuffer, length,
					timeoutMillis);
		}
		
		int realReadByte = length;
		// A negative transfer result (error or timeout) also lands here, as does a read shorter
		// than the header.
		if (realReadByte <CDC_PKG_HEADER_LENGTH) {
			//might be timeout or error
			throw new IOException("Expected at least " + CDC_PKG_HEADER_LENGTH + " bytes");
		} else
		{
			// Reading exactly the header returns 0 and leaves buffer untouched.
			realReadByte=realReadByte-CDC_PKG_HEADER_LENGTH; 
			
			//there are data actual read
			if (realReadByte>0)
			{
				System.arraycopy(tempBuffer, CDC_PKG_HEADER_LENGTH, buffer, 0, realReadByte);	
			}
		}
		
		return realReadByte;
	}		
	
	
	
	/**
	 * Write a buffer from this terminal in sequence 
	 * @param buffer Byte buffer for write to the device
	 * @param timeoutMillis	Time out writing in Millisecond
	 * @return The number of bytes written
	 * @throws IOException
	 */
	public int writeData(byte[] buffer, int timeoutMillis) throws IOException 
	{

		int offset = 0;
		int length = 1024*16;
		byte[] tempBuffer = new byte[length];

		// Loops until every byte is sent; a short transfer advances offset only by the count
		// actually written.
		while (offset < buffer.length )
		{
			int written;
			synchronized (this) {
				//we will copy array if we have not enough to send
				byte[] sendBuffer =tempBuffer;
				
				length = Math.min(buffer.length-offset, tempBuffer.length);
				// The first chunk is sent straight from the caller's buffer, since it starts at
				// index 0; later chunks are copied to the start of tempBuffer.
				if (offset==0)
				{
					sendBuffer = buffer;
				}
				else
				{
					System.arraycopy(buffer, offset, tempBuffer, 0, length);
				}
				

				written = connection.bulkTransfer(dataCommunication.getOutEndpoint(), sendBuffer, length,
						timeoutMillis);
			}
			
			// Zero or negative means no progress, so throwing avoids looping forever.
			if (written <= 0) 
			{
				throw new IOException("Error writing " + length + " bytes at offset " + offset
						+ " length=" + buffer.length);
			}
			offset+=written;
			
			
		}
		
		return offset;
	}
	

	public int readSmartCard(byte[] buffer, int timeoutMillis) throws CommandException {
		int length = -1;
		SmartCardCommunication smartCard = smartCardCommunication;
		if (smartCard == null)
			throw new CommandException(
					"Communication (interface, endpoints) not established");
		// The interface is claimed with force (detaching any kernel driver) on every call; when
		// the claim fails the method returns -1.
		boolean claimed = connection.claimInterface(
				smartCard.getUsbInterface(), true);
		if (claimed) {
			length = 	connection.bulkTransfer(smartCard.getInEndpoint(), buffer,
					buffer.length, timeoutMillis);
		}
		
		return length;
	}

	public int writeSmartCard(byte[] buffer, int timeoutMillis) throws CommandException {
		int length = -1;
		SmartCardCommunication smartCard = smartCardCommunication;
		if (smartCard == null)
			throw new CommandException(
					"Communication (interface, endpoints) not established");
		boolean claimed = connection.claimInterface(
				smartCard.getUsbInterface(), true);
		if (claimed) {
			length = connection.bulkTransfer(smartCard.getOutEndpoint(), buffer,
					buffer.length, timeoutMillis);
		}
		return length;

	}	
	
	public void openDevice(UsbDevice device) throws InvalidDeviceException
	{
		if (device==null)
		{
			throw new InvalidDeviceException("Device is null");
		}
		// Fails with InvalidDeviceException if the manager cannot open the device, for example
		// without USB permission.
		UsbManager manager = (UsbManager) context
				.getSystemService(Context.USB_SERVICE);
		connection = manager.openDevice(device);
		
		if (connection == null)
		{
			throw new InvalidDeviceException("Device connection is null");
		}
		
		// Runs before device is stored, so a failed setup leaves getDevice returning its earlier
		// value; the connection just opened is closed again.
		try {
			setupInterfaces(device);
		} catch (InvalidDeviceException e) {
			connection.close();
			throw e;
		}
		this.device = device;
	}
	
	/**
	 * Sets up the smart card and data communications of the device
	 * @param device the device to set up
	 * @throws InvalidDeviceException if the device has no interface or no smart card interface
	 */
	private void setupInterfaces(UsbDevice device) throws InvalidDeviceException {
		if (device==null)
			return;
		
		smartCardCommunication = null;
		dataCommunication = null;
		int icCount = device.getInterfaceCount();
		if (icCount > 0) {
			for (int ic = 0; ic < icCount; ic++) {
				UsbInterface usbInterface = device.getInterface(ic);
				Log.d("SmartCardDeviceConnection", "usbInterface|interfaceClass|"
						+ usbInterface.getInterfaceClass() + "|endPointCount|"
						+ usbInterface.getEndpointCount());
				// Whichever CSCID or CDC data interface comes last wins; only the smart card one
				// is required, so dataCommunication may remain null.
				if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CSCID) {
					smartCardCommunication = new SmartCardCommunication(
							usbInterface);
					setupEndpoints(usbInterface, this.smartCardCommunication);
				} else if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
					dataCommunication = new SmartCardCommunication(usbInterface);
					setupEndpoints(usbInterface, this.dataCommunication);
				}
				
			}
			
			//we need the loaded device must has smart card interface
			if (this.smartCardCommunication==null)
			{
				throw new InvalidDeviceException("Invalid smartcard device");
			}
		}
		else 
		{
			throw new InvalidDeviceException("Device with 0 interface");
		}
	}

	private void setupEndpoints(UsbInterface usbInterface,
			SmartCardCommunication communication) {
		// Loop throw end points to find the bulk type of endpoints
		int epCount = usbInterface.getEndpointCount();
		for (int i = 0; i < epCount; i++) {
			UsbEndpoint endPoint = usbInterface.getEndpoint(i);
			Log.d("SmartCardDeviceConnection", "endPoint|"
					+ "type:" + endPoint.getType()
					+ "|direction:" + endPoint.getDirection());
			
			if (endPoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
			{
				if (endPoint.getDirection() == UsbConstants.USB_DIR_IN) {
					communication.setInEndpoint(endPoint);
				} else if (endPoint.getDirection() == UsbConstants.USB_DIR_OUT) {
					communication.setOutEndpoint(endPoint);
				}
			}
		}
	}


	/**
	 * Close the specified communication 
	 */
	public void close() {
		// Interfaces are released before the connection itself is closed.
		if (smartCardCommunication != null) {
			connection.releaseInterface(smartCardCommunication
					.getUsbInterface());
		}
		if (dataCommunication != null) {
			connection.releaseInterface(dataCommunication.getUsbInterface());
		}

		if (connection != null) {
			connection.close();
		}
		
	}
}
