package com.sylelix.mykad;

import java.util.ArrayList;

/**
 * Verify request (command 0x20) carrying fingerprint templates, built at construction.
 */
public class IlvVerifyRequest extends IlvRequest {
    private ArrayList templates;

    /**
     * The list must hold only FingerprintTemplate objects, or the cast throws ClassCastException.
     */
    public IlvVerifyRequest(ArrayList templates){
        super((byte)0x20);
        this.templates = templates;

        // find the total fingerprint templates length
        int totalTemplateLength = 0;
        for(int i = 0; i < this.templates.size(); i++){
            FingerprintTemplate tpl = (FingerprintTemplate)this.templates.get(i);
            totalTemplateLength += tpl.getLength();
        }

        // setup the payload byte array:
        //      2 byte fingerprint group id (value 0x2710)
        //      2 byte number of fingerprints(value 0x0005)
        //      1 byte fingerprint timeout (value 0x00)
        //      3 byte header for each of two templates
        payload = new byte[2 + 2 + 1 + 3 + 3 + totalTemplateLength];

        // 0x2710 written little endian.
        byte[] fingerPrintGroupId = new byte[]{(byte)0x10,(byte)0x27};
        byte[] numberOfFingerPrints = new byte[]{(byte)0x05,(byte)0x00};
        byte[] fingerPrintTimeOut = new byte[]{(byte)0x00};
        // The same 3-byte header is written before every template, whatever its real length.
        byte[] eachTemplateLength = new byte[]{
                (byte)0x35,(byte)0x00,(byte)0x02
        };

        // write the payload byte array:
        //      2 byte fingerprint group id (value 0x2710)
        //      2 byte number of fingerprints(value 0x0005)
        //      1 byte fingerprint timeout (value 0x00)
        int offset = 0;
        System.arraycopy(fingerPrintGroupId, 0, payload, offset, fingerPrintGroupId.length);
        offset += fingerPrintGroupId.length;
        System.arraycopy(numberOfFingerPrints, 0, payload, offset, numberOfFingerPrints.length);
        offset += numberOfFingerPrints.length;
        System.arraycopy(fingerPrintTimeOut, 0, payload, offset, fingerPrintTimeOut.length);
        offset += fingerPrintTimeOut.length;

        // write each individual template
        //      3 byte template header
        //      the fingerprint data of the template
        for(int i = 0; i < templates.size(); i++){
            FingerprintTemplate tpl = (FingerprintTemplate)templates.get(i);
            byte[] data = tpl.getData();

            // Null templates get no header, so with fewer than two non-null templates the payload
            // ends with unused zero bytes.
            if (data != null){
                // write the template header
                System.arraycopy(eachTemplateLength, 0, payload, offset, eachTemplateLength.length);
                offset += eachTemplateLength.length;

                // write the fingerprint template content
                System.arraycopy(data, 0, payload, offset, data.length);
                offset += data.length;
            }
        }

        // build packet
        super.build();
    }
}
