/*
 * Reads MyKad data and matches fingerprints over the connection inherited from SmartCardTerminal.
 * powerUp adds the application-select exchange after the base power-up. readInfo then pulls the
 * personal page, the address page and, if asked, the photo page through readPageData, which talks
 * to the card in rounds of at most 200 bytes over the inherited transceive. matchFingerprint reads
 * the fingerprint range from the card the same way and sends its templates as a verify request
 * over the connection's data channel, returning the status codes that come back.
 */
package com.zalrorel.smartcard.mykad;

import android.content.Context;
import android.util.Log;

import com.sylelix.mykad.FingerprintTemplate;
import com.sylelix.mykad.HexConvert;
import com.sylelix.mykad.IlvVerifyRequest;
import com.sylelix.mykad.IlvVerifyResponse;
import com.sylelix.mykad.MYKAD_JPN_DATA;
import com.sylelix.mykad.MYKAD_JPN_PAGE;
import com.sylelix.mykad.MorphoSmartResult;
import com.sylelix.mykad.MyKadInfo;
import com.zalrorel.common.CommonUtils;
import com.zalrorel.smartcard.Apdu;
import com.zalrorel.smartcard.CommandException;
import com.zalrorel.smartcard.CommandResponse;
import com.zalrorel.smartcard.CommandStatus;
import com.zalrorel.smartcard.NotSupportedException;
import com.zalrorel.smartcard.SmartCardTerminal;

import java.io.IOException;
import java.util.ArrayList;

public class MyKadTerminal extends SmartCardTerminal {

	public MyKadTerminal(Context context) {
		super(context);
	}

	@Override
	public CommandResponse powerUp() throws CommandException {
		// The base power-up runs first, and the select follows on every power-up; a select failure
		// surfaces as a CommandException from powerUp.
		super.powerUp();
		return selectApplication();

	}

	/**
	 * Throws NotSupportedException when the connection has no data channel, before any card read.
	 * Otherwise the card's fingerprint bytes are read first and only then sent out for
	 * verification.
	 */
	public MorphoSmartResult matchFingerprint() throws CommandException, NotSupportedException {
		
		if(this.connection.getDataCommunication()==null) {
			throw new NotSupportedException("Finger print not supported");
		}
		
		final byte[] data = readFingerprintData();
		return verifyFingerprints(data);
	}

	/**
	 * Every failure becomes a result rather than an exception. Null data, no usable template or an
	 * IOException give (-3, 2), and an empty reply gives (-1, 2). Only a non-empty reply is
	 * parsed, and its status and sub-status become the result.
	 */
	private MorphoSmartResult verifyFingerprints(byte[] data) {
		MorphoSmartResult status = new MorphoSmartResult(-3, 2);
		if (data == null) {
			return new MorphoSmartResult(-3, 2);
		} else {
			final ArrayList<FingerprintTemplate> templates = new ArrayList<FingerprintTemplate>();
			// First template at offset 0, second at offset 598, 512 bytes each
			byte[] template1 = new byte[512];
			if (data.length >= 512) {
				System.arraycopy(data, 0, template1, 0, template1.length);
				templates.add(new FingerprintTemplate(template1));
			}
			// A fresh array means the second copy does not write into the array already passed to
			// the first FingerprintTemplate.
			template1 = new byte[512];
			// The second template is added only when data holds at least 1196 bytes; with 1100
			// bytes, for instance, only the first template is sent.
			if (data.length >= 1196) {
				System.arraycopy(data, 598, template1, 0, template1.length);
				templates.add(new FingerprintTemplate(template1));
			}

			if (templates.size() == 0) {
				return new MorphoSmartResult(-3, 2);
			} else {
				final IlvVerifyRequest command = new IlvVerifyRequest(templates);

				try {
					// Writes the verify packet, then reads one reply into a 1024-byte buffer, of
					// which only the received count is copied before parsing.
					this.connection.writeData(command.getPacket(), 3000);
					final byte[] responseBuffer = new byte[1024];
					final int receivedByteCount = this.connection.readData(responseBuffer, 0);

					if (receivedByteCount > 0) {
						final byte[] response = new byte[receivedByteCount];
						System.arraycopy(responseBuffer, 0, response, 0, receivedByteCount);
						final IlvVerifyResponse ilvresp = new IlvVerifyResponse(response);

						status = new MorphoSmartResult(ilvresp.getStatusCode(), ilvresp.getSubStatus());
					} else {
						status = new MorphoSmartResult(-1, 2);
					}

				} catch (IOException ex) {
					Log.e("MyKadTerminal", "", ex);
					return new MorphoSmartResult(-3, 2);
				}
			}

		}

		return status;
	}

	public byte[] readFingerprintData() throws CommandException {
		// Both fingerprint fields are read as one range starting at FINGER_PRINT_1's offset, with
		// the two lengths summed and cast to short.
		int fingers = MYKAD_JPN_DATA.FINGER_PRINT_1.getLength() + MYKAD_JPN_DATA.FINGER_PRINT_2.getLength();
		return readPageData(MYKAD_JPN_PAGE.JPN_PAGE_3.getPage(), MYKAD_JPN_DATA.FINGER_PRINT_1.getOffset(),
				(short) fingers);
	}

	/**
	 * A page that the card answers without data (readPageData gives null) fails the read with a
	 * CommandException.
	 */
	public MyKadInfo readInfo(boolean readPhoto) throws CommandException {

		// The personal page is read and checked before the address page is requested. The photo,
		// when asked for, is stored exactly as readPageData returns it, which may be null.
		MyKadInfo info = new MyKadInfo();
		byte[] page1 = readPersonalPage();
		if (page1 == null) {
			throw new CommandException("No data in the personal page");
		}
		// Runs of whitespace in the name collapse to one space, and any '*' is removed from the ID
		// number below.
		info.setName(
				readString(page1, MYKAD_JPN_DATA.GMPC_NAME.getOffset(), MYKAD_JPN_DATA.GMPC_NAME.getLength())
						.replaceAll("\\s+", " "));
		info.setIdNumber(readString(page1, MYKAD_JPN_DATA.ID_NUM.getOffset(), MYKAD_JPN_DATA.ID_NUM.getLength())
				.replace("*", ""));
		info.setOldIdNumber(
				readString(page1, MYKAD_JPN_DATA.OLD_ID_NUM.getOffset(), MYKAD_JPN_DATA.OLD_ID_NUM.getLength()));
		info.setGender(readString(page1, MYKAD_JPN_DATA.GENDER.getOffset(), MYKAD_JPN_DATA.GENDER.getLength()));
		// Dates go from BCD bytes to text and lose every hyphen, so a bcdToDate result of
		// 1990-01-31 would be stored as 19900131.
		info.setBirthDate(
				CommonUtils.bcdToDate(subBytes(page1, MYKAD_JPN_DATA.BIRTH_DATE.getOffset(), MYKAD_JPN_DATA.BIRTH_DATE.getLength())).replace("-",
						""));
		info.setBirthPlace(
				readString(page1, MYKAD_JPN_DATA.BIRTH_PLACE.getOffset(), MYKAD_JPN_DATA.BIRTH_PLACE.getLength()));
		info.setRace(readString(page1, MYKAD_JPN_DATA.RACE.getOffset(), MYKAD_JPN_DATA.RACE.getLength()));
		info.setReligion(readString(page1, MYKAD_JPN_DATA.RELIGION.getOffset(), MYKAD_JPN_DATA.RELIGION.getLength()));
		info.setCitizenship(readString(page1, MYKAD_JPN_DATA.CITIZENSHIP.getOffset(), MYKAD_JPN_DATA.CITIZENSHIP.getLength()));
		info.setEastMalaysia(
				readString(page1, MYKAD_JPN_DATA.EAST_MALAYSIA.getOffset(), MYKAD_JPN_DATA.EAST_MALAYSIA.getLength()));
		info.setDateIssued(CommonUtils
				.bcdToDate(subBytes(page1, MYKAD_JPN_DATA.DATE_ISSUED.getOffset(), MYKAD_JPN_DATA.DATE_ISSUED.getLength()))
				.replace("-", ""));

		byte[] page4 = readAddressPage();
		if (page4 == null) {
			throw new CommandException("No data in the address page");
		}
		info.setAddress1(readString(page4, MYKAD_JPN_DATA.ADDRESS_1.getOffset(), MYKAD_JPN_DATA.ADDRESS_1.getLength()));
		info.setAddress2(
				readString(page4, MYKAD_JPN_DATA.ADDRESS_2.getOffset(), MYKAD_JPN_DATA.ADDRESS_2.getLength()));
		info.setAddress3(
				readString(page4, MYKAD_JPN_DATA.ADDRESS_3.getOffset(), MYKAD_JPN_DATA.ADDRESS_3.getLength()));
		// The postcode bytes are rendered as hex digits, and trimPostcode cuts them to the first
		// five.
		info.setPostcode(trimPostcode(HexConvert.toHexString(
				subBytes(page4, MYKAD_JPN_DATA.POSTCODE.getOffset(), MYKAD_JPN_DATA.POSTCODE.getLength()))));
		info.setCity(readString(page4, MYKAD_JPN_DATA.CITY.getOffset(), MYKAD_JPN_DATA.CITY.getLength()));
		info.setState(readString(page4, MYKAD_JPN_DATA.STATE.getOffset(), MYKAD_JPN_DATA.STATE.getLength()));

		if (readPhoto) {
			byte[] page2 = readPhotoPage();
			info.setPhoto(page2);
		}

		return info;
	}

	/**
	 * A string of six or more characters keeps only its first five, so "123456" becomes "12345";
	 * null or a string of five or fewer characters is returned unchanged.
	 */
	private String trimPostcode(String postcode) {
		if (postcode != null && postcode.length() >= 6) {
			postcode = postcode.substring(0, 5);
		}
		return postcode;
	}

	protected byte[] readAddressPage() throws CommandException {
		byte[] addressPageData = readPageData(MYKAD_JPN_PAGE.JPN_PAGE_4.getPage(), (short) 0,
				MYKAD_JPN_PAGE.JPN_PAGE_4.getTotalDataLength());
		return addressPageData;
	}

	protected byte[] readPhotoPage() throws CommandException {
		byte[] photoData = readPageData(MYKAD_JPN_PAGE.JPN_PAGE_2.getPage(), MYKAD_JPN_DATA.PHOTO.getOffset(),
				MYKAD_JPN_DATA.PHOTO.getLength());
		return photoData;
	}

	protected byte[] readPersonalPage() throws CommandException {
		byte[] page1Data = readPageData(MYKAD_JPN_PAGE.JPN_PAGE_1.getPage(), (short) 0,
				MYKAD_JPN_PAGE.JPN_PAGE_1.getTotalDataLength());
		return page1Data;
	}

	/**
	 * Always returns an array of exactly length bytes: when fewer bytes remain after offset, only
	 * those are copied and the tail stays zero. For example, a 10-byte src with offset 8 and
	 * length 5 copies 2 bytes and leaves 3 zeros.
	 */
	private byte[] subBytes(byte[] src, short offset, short length) {

		byte[] result = new byte[length];

		short readLength = length;
		short srcLength = (short) (src.length - offset);
		if (readLength >= srcLength) {
			readLength = srcLength;
		}
		System.arraycopy(src, offset, result, 0, readLength);
		return result;
	}

	/**
	 * new String uses the platform default charset, and trim also strips the zero padding left by
	 * subBytes, since trim removes every character up to the space.
	 */
	private String readString(byte[] src, short offset, short length) {
		byte[] result = subBytes(src, offset, length);
		return new String(result).trim();
	}

	/**
	 * Reads dataLength bytes of a page from offset in rounds of set length, select and read. Each
	 * round asks for at most 200 bytes and advances by what the card actually returned. The
	 * set-length answer must end in 9108, or the whole read fails with a CommandException.
	 */
	private byte[] readPageData(String pageNo, short offset, short dataLength) throws CommandException {

		short lengthToRead = dataLength;
		String outResult = "";

		while (lengthToRead > 0) {
			byte[] locLenByte = HexConvert.shortToBytes(lengthToRead);
			String locLenHex = HexConvert.toHexString(locLenByte);

			// At most 200 bytes are read per round
			if (lengthToRead > 200) {
				locLenHex = "C800";
			}

			final Apdu readLenCommand = new Apdu("C8", "32", "00", "00", "05", "0800" + "00" + locLenHex);
			Log.d("MyKadTerminal", "command|setLength|" + readLenCommand.getCommand());
			String response = transceive(readLenCommand.getCommand());
			if (!response.endsWith("9108")) {
				throw new CommandException("Invalid response from set length command");
			}

			byte[] offsetByte = HexConvert.shortToBytes(offset);
			String strOffset = HexConvert.toHexString(offsetByte);

			// Page number, then offset and length hex; the offset part is re-encoded each round
			// after it moves.
			final Apdu selectInfoCommand = new Apdu("CC", "00", "00", "00", "08", pageNo + strOffset + locLenHex);
			Log.d("MyKadTerminal", "command|selectInfo|" + selectInfoCommand.getCommand());
			response = transceive(selectInfoCommand.getCommand());

			// Only the first byte of the length hex is used as the read length, which is C8 when
			// the 200-byte cap applies.
			final Apdu readInfoCommand = new Apdu("CC", "06", "00", "00", locLenHex.substring(0, 2), "");
			Log.d("MyKadTerminal", "command|readInfo|" + readInfoCommand.getCommand());
			response = transceive(readInfoCommand.getCommand());

			// Response data is followed by a 2-byte status word
			int hexDataLength = response.length() - 4;

			// A status-only reply ends the read with null and drops earlier chunks; readInfo turns
			// that null into a CommandException for the personal and address pages.
			if (hexDataLength <= 0) {
				return null;
			}

			// A response that does not end in 9000 fails the whole read.
			if (response.endsWith("9000")) {
				String outData = response.substring(0, hexDataLength);
				// 400 hex digits of data move the offset by 200 bytes and reduce lengthToRead by
				// the same 200.
				offset += (hexDataLength / 2);
				lengthToRead -= outData.length() / 2;
				outResult += outData;
			} else {
				throw new CommandException("Invalid response from read info command");
			}

		}
		return HexConvert.fromHexString(outResult.trim());

	}

	/**
	 * Sends the select APDU and requires its answer to end in 6105, then sends a get-response with
	 * length 05 and requires the answer to end in 9000. Either failure throws a CommandException;
	 * on success, only the returned response's status is set, to OK.
	 */
	public CommandResponse selectApplication() throws CommandException {
		CommandResponse response = new CommandResponse();

		final Apdu selectApplicationApduCommand = new Apdu("00", "A4", "04", "00", "0A", "A0000000744A504E0010");
		Log.d("MyKadTerminal", "command|selectApplicationApduCommand|" + selectApplicationApduCommand.getCommand());
		String selectApplicationApduresult = transceive(selectApplicationApduCommand.getCommand());

		if (!selectApplicationApduresult.endsWith("6105")) {
			throw new CommandException("Error in selecting JPN application");
		}

		final Apdu getResponseApduCommand = new Apdu("00", "C0", "00", "00", "05", "");
		Log.d("MyKadTerminal", "command|getResponseApduCommand|" + getResponseApduCommand.getCommand());
		String getResponseResult = transceive(getResponseApduCommand.getCommand());
		if (!getResponseResult.endsWith("9000")) {
			throw new CommandException("Error in get application response");
		}

		response.setStatus(CommandStatus.OK);

		return response;
	}

}
