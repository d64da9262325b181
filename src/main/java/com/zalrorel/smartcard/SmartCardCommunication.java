package com.zalrorel.smartcard;

import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/** Data structure manage specific communication between PC/SC usb device and Android device
 * smart card this class encapsulate usb interface, in endpoint, out endpoint.
 */
public class SmartCardCommunication {
	/**
	 * Endpoints stay null until setupEndpoints finds a bulk endpoint of that direction on the
	 * interface.
	 */
	private UsbEndpoint inEndpoint;
	private UsbEndpoint outEndpoint;
	private UsbInterface usbInterface;

	/**
	 * Only the interface is fixed here; the in and out endpoints are set afterwards.
	 */
	public SmartCardCommunication(UsbInterface usbInterface) {
		super();
		this.usbInterface = usbInterface;
	}

	/**
	 * @return the usbInterface
	 */
	public UsbInterface getUsbInterface() {
		return usbInterface;
	}


	/**
	 * @param inEndpoint the inEndpoint to set
	 */
	public void setInEndpoint(UsbEndpoint inEndpoint) {
		this.inEndpoint = inEndpoint;
	}


	/**
	 * @return the inEndpoint
	 */
	public UsbEndpoint getInEndpoint() {
		return inEndpoint;
	}


	/**
	 * @param outEndpoint the outEndpoint to set
	 */
	public void setOutEndpoint(UsbEndpoint outEndpoint) {
		this.outEndpoint = outEndpoint;
	}


	/**
	 * @return the outEndpoint
	 */
	public UsbEndpoint getOutEndpoint() {
		return outEndpoint;
	}
}
