/*
 * Reads a MyKad through an audio-jack smart card reader and reports the outcome to an
 * IAudioMyKadListener. readMyKad starts the reader's audio streams and asks for a reset. The card
 * work then runs inside the reset-complete callback: it powers the card, checks the select and
 * get-response exchanges, and reads the personal page, the address page and, if asked, the photo
 * through readPageData. The callback then delivers either a MyKadInfo or a numbered error. The
 * single AudioJackReader field is shared by every step, and the callback's finally block stops it,
 * so a read that reaches the callback ends with the reader stopped.
 */
package com.zalrorel.smartcard.mykad;

import android.media.AudioManager;
import android.util.Log;

import com.obvario.audiojack.AudioJackReader;
import com.obvario.audiojack.CardTimeoutException;
import com.obvario.audiojack.CommunicationErrorException;
import com.obvario.audiojack.CommunicationTimeoutException;
import com.obvario.audiojack.InvalidDeviceStateException;
import com.obvario.audiojack.RemovedCardException;
import com.obvario.audiojack.RequestQueueFullException;
import com.sylelix.mykad.HexConvert;
import com.sylelix.mykad.MYKAD_JPN_DATA;
import com.sylelix.mykad.MYKAD_JPN_PAGE;
import com.sylelix.mykad.MyKadGetResponseCommand;
import com.sylelix.mykad.MyKadInfo;
import com.sylelix.mykad.MyKadReadReadInfoCommand;
import com.sylelix.mykad.MyKadReadSelectInfoCommand;
import com.sylelix.mykad.MyKadReadSetLengthCommand;
import com.sylelix.mykad.MyKadSelectApplicationCommand;
import com.zalrorel.common.CommonUtils;

public class AudioMyKadTerminal {

    /**
     * Log tag used for every message in this class.
     */
    static String TAG = "AudioMyKadTerminal";
    /**
     * Receives the card data or an error code, and is only called from inside the reset callback.
     */
    IAudioMyKadListener listener;
    /**
     * Created once in the constructor and reused for every read; startReader and releaseReader
     * start and stop it around each read.
     */
    AudioJackReader reader;

    /**
     * Failure kinds reported to the listener; only the int from getErrorCode is passed on, so
     * listener code sees the numbers 1 to 5 rather than the enum.
     */
    public enum ERROR {
        POWER_ERROR(1), INVALID_MYKAD(2), READ_MYKAD_ERROR(3), NO_MYKAD_DETECTED(4), NO_READER_DETECTED(5);

        private int errorCode;

        ERROR(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * No card or audio work happens here: the reader is only built over the AudioManager, and its
     * streams start when readMyKad runs.
     */
    public AudioMyKadTerminal(IAudioMyKadListener listener, AudioManager audioManager) {
        this.listener = listener;
        this.reader = new AudioJackReader(audioManager);
    }

    /**
     * Returns at once, and the card work happens later in the reset callback. Failures in
     * power-up, select or get-response are mapped by exception type: a removed card gives
     * NO_MYKAD_DETECTED, a communication timeout gives NO_READER_DETECTED and anything else gives
     * POWER_ERROR. Failures while reading pages are caught by the inner try and reported as
     * READ_MYKAD_ERROR instead, so those three mappings never apply to them.
     */
    public void readMyKad(final boolean isPhotoRequired) {
        // Starts the audio streams first: the reset tone and all card traffic go through them.
        startReader();
        reader.reset(new AudioJackReader.OnResetCompleteListener() {

            @Override
            public void onResetComplete(AudioJackReader jackReader) {
                try {

                    Log.d(TAG, "onResetComplete|power|start");
                    // The card must be powered before any APDU is sent; the power-up answer is
                    // only logged, not checked.
                    byte[] data = reader.powerIcc(0, 2, 20 * 1000);
                    Log.d(TAG, "onResetComplete|power|end");

                    String response = HexConvert.toHexString(data);
                    Log.d(TAG, "onResetComplete|power|response|" + response);

                    MyKadSelectApplicationCommand selectApplicationApduCommand = new MyKadSelectApplicationCommand();
                    Log.d(TAG, "onResetComplete|selectApplication|start");
                    response = HexConvert.toHexString(reader.transceiveApdu(0,
                        HexConvert.fromHexString(selectApplicationApduCommand.getCommand()), 10 * 1000));
                    Log.d(TAG, "onResetComplete|selectApplication|end|response|" + response);

                    // A failed select check stops the reader and reports INVALID_MYKAD without
                    // reading any page.
                    if (!selectApplicationApduCommand.isSelectSuccess(response)) {
                        releaseReader();
                        listener.onError(ERROR.INVALID_MYKAD.getErrorCode(),
                            "Not able to read MyKad or Invalid/Spoil MyKad");
                        return;
                    }

                    MyKadGetResponseCommand getResponseApduCommand = new MyKadGetResponseCommand();
                    Log.d(TAG, "onResetComplete|getResponse|start");
                    response = HexConvert.toHexString(reader.transceiveApdu(0,
                        HexConvert.fromHexString(getResponseApduCommand.getCommand()), 10 * 1000));
                    Log.d(TAG, "onResetComplete|getResponse|end|response|" + response);

                    // A failed get-response check is reported exactly like a failed select, so the
                    // listener cannot tell the two apart.
                    if (!getResponseApduCommand.isGetResponseSuccess(response)) {
                        releaseReader();
                        listener.onError(ERROR.INVALID_MYKAD.getErrorCode(),
                            "Not able to read MyKad or Invalid/Spoil MyKad");
                        return;
                    }

                    // The inner try gives page-read failures their own READ_MYKAD_ERROR code; if
                    // onMyKadInfo itself throws, the listener receives that error as well.
                    try {
                        MyKadInfo mykadInfo = readMyKadInfo(isPhotoRequired);
                        listener.onMyKadInfo(mykadInfo);
                    } catch (Exception ex) {
                        Log.e(TAG, "Error in reading MyKad Infor", ex);
                        listener.onError(ERROR.READ_MYKAD_ERROR.getErrorCode(), "Error in reading MyKad data");
                    }
                } catch (RemovedCardException ex) {
                    Log.e(TAG, "No MyKad detected", ex);
                    listener.onError(ERROR.NO_MYKAD_DETECTED.getErrorCode(), "Please insert MyKad into the reader");
                    return;
                } catch (CommunicationTimeoutException ex) {
                    Log.e(TAG, "No reader detected", ex);
                    listener.onError(ERROR.NO_READER_DETECTED.getErrorCode(),
                        "Please plug in the audio jack smarcard reader");
                    return;
                } catch (Exception ex) {
                    Log.e(TAG, "Error in powerup", ex);
                    listener.onError(ERROR.POWER_ERROR.getErrorCode(), "Error in powering the device");
                    return;
                } finally {
                    // Runs on every path, including the early returns after a failed select or
                    // get-response, so the audio streams are stopped whenever the callback ends.
                    releaseReader();
                }
            }
        });
    }

    /**
     * Fields are taken at fixed offsets in each page.
     */
    protected MyKadInfo readMyKadInfo(boolean isPhotoRequired) throws CardTimeoutException, CommunicationErrorException,
                                                                  CommunicationTimeoutException,
                                                                  InvalidDeviceStateException, RemovedCardException,
                                                                  RequestQueueFullException {
        // Pages are read in order: personal, then address, then photo. Any exception from
        // readPageData propagates and abandons the whole result, while an empty page array only
        // leaves that page's fields unset.
        MyKadInfo info = new MyKadInfo();
        byte[] page1Data = readPage1();

        if (page1Data.length > 0) {
            // After readTrimmedString, runs of whitespace inside the name collapse to single
            // spaces, so "ALI  BIN   ABU" becomes "ALI BIN ABU".
            info.setName(CommonUtils
                .readTrimmedString(page1Data, MYKAD_JPN_DATA.GMPC_NAME.getOffset(), MYKAD_JPN_DATA.GMPC_NAME.getLength())
                .replaceAll("\\s+", " "));
            // Any '*' characters are removed from the ID number wherever they occur.
            info.setIdNumber(CommonUtils.readTrimmedString(page1Data, MYKAD_JPN_DATA.ID_NUM.getOffset(),
                MYKAD_JPN_DATA.ID_NUM.getLength()).replace("*", ""));

            info.setOldIdNumber(CommonUtils.readTrimmedString(page1Data, MYKAD_JPN_DATA.OLD_ID_NUM.getOffset(),
                MYKAD_JPN_DATA.OLD_ID_NUM.getLength()));
            info.setGender(CommonUtils.readTrimmedString(page1Data, MYKAD_JPN_DATA.GENDER.getOffset(),
                MYKAD_JPN_DATA.GENDER.getLength()));

            // Replace '-' with blank
            info.setBirthDate(CommonUtils.bcdToDate(CommonUtils.copyRange(page1Data,
                MYKAD_JPN_DATA.BIRTH_DATE.getOffset(), MYKAD_JPN_DATA.BIRTH_DATE.getLength())).replace("-", ""));

            info.setBirthPlace(CommonUtils.readTrimmedString(page1Data, MYKAD_JPN_DATA.BIRTH_PLACE.getOffset(),
                MYKAD_JPN_DATA.BIRTH_PLACE.getLength()));
            info.setRace(CommonUtils.readTrimmedString(page1Data, MYKAD_JPN_DATA.RACE.getOffset(),
                MYKAD_JPN_DATA.RACE.getLength()));
            info.setReligion(CommonUtils.readTrimmedString(page1Data, MYKAD_JPN_DATA.RELIGION.getOffset(),
                MYKAD_JPN_DATA.RELIGION.getLength()));
            info.setCitizenship(CommonUtils.readTrimmedString(page1Data, MYKAD_JPN_DATA.CITIZENSHIP.getOffset(),
                MYKAD_JPN_DATA.CITIZENSHIP.getLength()));
            info.setEastMalaysia(CommonUtils.readTrimmedString(page1Data, MYKAD_JPN_DATA.EAST_MALAYSIA.getOffset(),
                MYKAD_JPN_DATA.EAST_MALAYSIA.getLength()));

            // Replace '-' with blank
            info.setDateIssued(CommonUtils.bcdToDate(CommonUtils.copyRange(page1Data,
                MYKAD_JPN_DATA.DATE_ISSUED.getOffset(), MYKAD_JPN_DATA.DATE_ISSUED.getLength())).replace("-", ""));
        }

        byte[] addressPageData = readAddressPage();

        if (addressPageData.length > 0) {
            info.setAddress1(CommonUtils.readTrimmedString(addressPageData, MYKAD_JPN_DATA.ADDRESS_1.getOffset(),
                MYKAD_JPN_DATA.ADDRESS_1.getLength()));
            info.setAddress2(CommonUtils.readTrimmedString(addressPageData, MYKAD_JPN_DATA.ADDRESS_2.getOffset(),
                MYKAD_JPN_DATA.ADDRESS_2.getLength()));
            info.setAddress3(CommonUtils.readTrimmedString(addressPageData, MYKAD_JPN_DATA.ADDRESS_3.getOffset(),
                MYKAD_JPN_DATA.ADDRESS_3.getLength()));
            // The postcode bytes are kept as their hex digits rather than decoded as text, then
            // passed through CommonUtils.truncate.
            info.setPostcode(CommonUtils.truncate(HexConvert.toHexString(CommonUtils.copyRange(addressPageData,
                MYKAD_JPN_DATA.POSTCODE.getOffset(), MYKAD_JPN_DATA.POSTCODE.getLength()))));
            info.setCity(CommonUtils.readTrimmedString(addressPageData, MYKAD_JPN_DATA.CITY.getOffset(),
                MYKAD_JPN_DATA.CITY.getLength()));
            info.setState(CommonUtils.readTrimmedString(addressPageData, MYKAD_JPN_DATA.STATE.getOffset(),
                MYKAD_JPN_DATA.STATE.getLength()));
        }

        // The photo has its own page and is fetched only on request, so a read without it needs
        // fewer card exchanges.
        if (isPhotoRequired) {
            info.setPhoto(readPhotoPage());
        }
        return info;
    }

    /**
     * Reads the whole personal page, from offset 0 for the page's total data length.
     */
    protected byte[] readPage1() throws CardTimeoutException, CommunicationErrorException,
                                 CommunicationTimeoutException, InvalidDeviceStateException, RemovedCardException,
                                 RequestQueueFullException {

        byte[] page1Data = readPageData(MYKAD_JPN_PAGE.JPN_PAGE_1.getPage(), (short) 0,
            MYKAD_JPN_PAGE.JPN_PAGE_1.getTotalDataLength());
        return page1Data;
    }

    /**
     * Reads only the photo range of page 2, starting at the PHOTO offset, rather than the full
     * page.
     */
    protected byte[] readPhotoPage() throws CardTimeoutException, CommunicationErrorException,
                                     CommunicationTimeoutException, InvalidDeviceStateException, RemovedCardException,
                                     RequestQueueFullException {
        byte[] photoData = readPageData(MYKAD_JPN_PAGE.JPN_PAGE_2.getPage(), MYKAD_JPN_DATA.PHOTO.getOffset(),
            MYKAD_JPN_DATA.PHOTO.getLength());
        return photoData;
    }

    /**
     * Reads the whole address page, from offset 0 for its total data length.
     */
    protected byte[] readAddressPage() throws CardTimeoutException, CommunicationErrorException,
                                       CommunicationTimeoutException, InvalidDeviceStateException,
                                       RemovedCardException, RequestQueueFullException {
        byte[] addressPageData = readPageData(MYKAD_JPN_PAGE.JPN_PAGE_4.getPage(), (short) 0,
            MYKAD_JPN_PAGE.JPN_PAGE_4.getTotalDataLength());
        return addressPageData;
    }

    /**
     * Reads dataLength bytes of a page from offset by repeating one round of three commands: set
     * length, select page with offset and length, then read. Each round asks for at most 200
     * bytes, and offset and lengthToRead advance by what the card actually returned, so a short
     * answer just causes another round. For example, 450 bytes from offset 0 take rounds at
     * offsets 0, 200 and 400 asking for 200, 200 and 50 bytes, when each answer is complete.
     */
    private byte[] readPageData(String pageNo, short offset, short dataLength) throws CardTimeoutException,
                                                                               CommunicationErrorException,
                                                                               CommunicationTimeoutException,
                                                                               InvalidDeviceStateException,
                                                                               RemovedCardException,
                                                                               RequestQueueFullException {

        short lengthToRead = dataLength;
        String outResult = "";

        while (lengthToRead > 0) {
            byte[] locLenByte = HexConvert.shortToBytes(lengthToRead);
            String locLenHex = HexConvert.toHexString(locLenByte);

            // At most 200 bytes are read per round
            if (lengthToRead > 200) {
                // Only the first two hex digits of this value reach the read command, and for this
                // cap they are C8, the 200 named above.
                locLenHex = "C800";
            }

            MyKadReadSetLengthCommand readLength = new MyKadReadSetLengthCommand(locLenHex);
            Log.d(TAG, "command|setLength|" + readLength.getCommand());
            byte[] data = reader.transceiveApdu(0, HexConvert.fromHexString(readLength.getCommand()), 10 * 1000);
            String response = HexConvert.toHexString(data);

            Log.d(TAG, "command|setLength|response|" + response);

            byte[] offsetByte = HexConvert.shortToBytes(offset);
            String strOffset = HexConvert.toHexString(offsetByte);

            // The select data is the page number followed by the offset and length hex, so the
            // offset is re-encoded every round after it advances.
            MyKadReadSelectInfoCommand selectInfo = new MyKadReadSelectInfoCommand(pageNo + strOffset + locLenHex);
            Log.d(TAG, "command|selectInfo|" + selectInfo.getCommand());
            data = reader.transceiveApdu(0, HexConvert.fromHexString(selectInfo.getCommand()), 10 * 1000);
            response = HexConvert.toHexString(data);

            Log.d(TAG, "command|selectInfo|response|" + response);

            // Only the first byte of the length hex is passed as the read length.
            MyKadReadReadInfoCommand readInfo = new MyKadReadReadInfoCommand(locLenHex.substring(0, 2));
            Log.d(TAG, "command|readInfo|" + readInfo.getCommand());
            data = reader.transceiveApdu(0, HexConvert.fromHexString(readInfo.getCommand()), 10 * 1000);
            response = HexConvert.toHexString(data);

            Log.d(TAG, "command|readInfo|response|" + response);
            // Response data is followed by a 2-byte status word
            int hexDataLength = response.length() - 4;

            // A reply carrying only a status word ends the read with null and discards any chunks
            // gathered in earlier rounds, so callers get null rather than an empty array.
            if (hexDataLength <= 0) {
                return null;
            }

            // A response that does not end in 9000 fails the whole read.
            if (response.endsWith("9000")) {
                String outData = response.substring(0, hexDataLength);
                // The offset moves in bytes: 400 hex digits of data move it by 200 and reduce
                // lengthToRead by the same 200.
                offset += (hexDataLength / 2);
                lengthToRead -= outData.length() / 2;
                outResult += outData;
            } else {
                throw new CommunicationErrorException("Invalid response from read info command");
            }
        }
        return HexConvert.fromHexString(outResult.trim());
    }

    /**
     * Must run before the reset and any transfer; readMyKad calls it itself.
     */
    public void startReader() {
        if (this.reader != null) {
            this.reader.start();
        }
    }

    /**
     * Stops the audio streams; the reset callback calls it after every read.
     */
    public void releaseReader() {
        if (this.reader != null) {
            this.reader.stop();
        }
    }
}
