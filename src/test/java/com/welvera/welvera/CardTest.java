/*
 * Tests the MyKad component of form-001's entry screen with USB and audio-jack card readers that
 * Robolectric shadows replace, and tests the typing screen used when no reader is plugged in.
 * setUp starts the stub server, signs in, stores the forms and fills in a MyKadCard. Each test
 * plugs in a reader built around that card, or none, then opens an entry and taps the card button
 * through tapMyKad. It then waits for the field to fill or for an error text. One test also
 * submits the entry and checks that the posted JSON carries the card's data.
 */
package com.welvera.welvera;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvera.stub.FormsApi;
import com.welvera.stub.StubServer;
import com.welvera.stub.devices.AudioJackCardReader;
import com.welvera.stub.devices.MyKadCard;
import com.welvera.stub.devices.ShadowAudioJackTrack;
import com.welvera.stub.devices.ShadowUsbReaderConnection;
import com.welvera.stub.devices.ShadowUsbReaderManager;
import com.welvera.stub.devices.UsbCardReader;
import com.welvera.welvera.activities.forms.DraftFormsActivity;
import com.welvera.welvera.activities.forms.PassportKadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welvera.welvera.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/** The MyKad field of an entry (form-001's "IC"), read by the USB and the audio-jack reader stand-ins, or typed in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowUsbReaderManager.class, ShadowUsbReaderConnection.class, ShadowAudioJackTrack.class})
public class CardTest {

    // Started in setUp and stopped in tearDown; one test reads the posted entries from it.
    private StubServer server;
    // A fresh card for each test instance, filled in setUp; a test may change it, such as
    // readStatus, before plugging in a reader.
    private final MyKadCard card = new MyKadCard();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
        signIn();
        saveForms(StubServer.data("forms.json"));
        // The double space is collapsed on screen: the tests expect the shown name with a single
        // space.
        card.name = "SITI  AMINAH BINTI AHMAD";
        card.icNumber = "900101145678";
        card.address1 = "12 JALAN MAWAR";
        card.postcode = "50480";
        card.city = "KUALA LUMPUR";
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Opens a new entry and taps the MyKad button. */
    private static DraftFormsActivity tapMyKad() {
        DraftFormsActivity entry = entry();
        // The card button sits on the entry screen itself, not inside a component row.
        entry.findViewById(R.id.kad).performClick();
        return entry;
    }

    private static EditText row(Activity kadScreen, int index) {
        // The EditText of one row of the PassportKadActivity's content list; rows 0 and 2 take the
        // name and the IC number.
        return (EditText) ((ViewGroup) kadScreen.findViewById(R.id.content)).getChildAt(index).findViewById(R.id.textfiled);
    }

    @Test
    public void usbReaderWithFingerprintFillsTheFieldAndTheEntry() throws Exception {
        // The reader accepts this finger, while "right index" in the mismatch test makes the read
        // fail.
        new UsbCardReader(card, true).plugIn().finger = "left thumb";
        DraftFormsActivity entry = tapMyKad();
        // Waits for the second value view to show the IC number; the name then shows in the first
        // value view.
        await(() -> text(entry, R.id.kadValue2).equals("900101145678"));
        assertEquals("SITI AMINAH BINTI AHMAD", text(entry, R.id.kadValue));

        // The form's other required fields, then submit: the posted entry carries the card rows.
        ViewGroup rows = (ViewGroup) entry.findViewById(R.id.content);
        ((EditText) rows.getChildAt(1).findViewById(R.id.textfiled)).setText("Siti");
        ((EditText) rows.getChildAt(4).findViewById(R.id.textfiled)).setText("1");
        ((CheckBox) rows.getChildAt(8).findViewById(R.id.checkbox)).setChecked(true);
        ((RadioButton) ((RadioGroup) rows.getChildAt(10).findViewById(R.id.radioGroup)).getChildAt(1)).setChecked(true);
        // The rows filled above (1, 4, 8, 10) are the form's other required fields; without them
        // the submission would stop on the required-field check.
        shadowOf(entry).clickMenuItem(R.id.action_submit);
        press(null, DialogInterface.BUTTON_POSITIVE);
        // await returns the first posted entry as text once the server has one.
        String posted = await(() -> FormsApi.entries(server).isEmpty() ? null : FormsApi.entries(server).get(0).toString());
        // On failure the message is the whole posted entry.
        assertTrue(posted, posted.contains("900101145678") && posted.contains("12 JALAN MAWAR") && posted.contains("50480"));
    }

    @Test
    public void fingerprintMismatchStopsTheRead() throws Exception {
        new UsbCardReader(card, true).plugIn().finger = "right index";
        DraftFormsActivity entry = tapMyKad();
        await(() -> screen(entry).contains("The fingerprint check did not succeed"));
        // After a failed fingerprint check the card details view stays GONE.
        assertEquals(View.GONE, entry.findViewById(R.id.kadDetails).getVisibility());
    }

    @Test
    public void cardThatDoesNotAnswerGivesAnError() throws Exception {
        // A reader without a card, so the read gets no answer.
        new UsbCardReader(null, false).plugIn();
        DraftFormsActivity entry = tapMyKad();
        await(() -> screen(entry).contains("Could not read the card"));
    }

    @Test
    public void wornCardGivesAnErrorOnEitherReader() throws Exception {
        // With this readStatus both readers report an error, each with its own message.
        card.readStatus = 0x6281;
        new AudioJackCardReader(card).plugIn();
        DraftFormsActivity audio = tapMyKad();
        await(() -> screen(audio).contains("Error in reading MyKad data"));
        // A second reader is plugged in and a fresh entry opened, so the USB path is checked
        // against the same card.
        new UsbCardReader(card, false).plugIn();
        DraftFormsActivity usb = tapMyKad();
        await(() -> screen(usb).contains("Could not read the card"));
    }

    @Test
    public void audioJackReaderFillsTheField() throws Exception {
        new AudioJackCardReader(card).plugIn();
        DraftFormsActivity entry = tapMyKad();
        await(() -> text(entry, R.id.kadValue2).equals("900101145678"));
        assertEquals("SITI AMINAH BINTI AHMAD", text(entry, R.id.kadValue));
    }

    @Test
    public void withoutReaderRowsAreTypedInAndShownReadOnly() throws Exception {
        DraftFormsActivity entry = tapMyKad();
        // With no reader plugged in, the tap starts PassportKadActivity for a result, where the
        // values are typed in.
        ShadowActivity.IntentForResult typing = shadowOf(entry).getNextStartedActivityForResult();
        Activity form = open(PassportKadActivity.class, typing.intent);
        row(form, 0).setText("ALI BIN ABU");
        row(form, 2).setText("850505105555");
        form.findViewById(R.id.save).performClick();
        // The typing screen's result code and intent are handed back to the entry by hand, since
        // Robolectric does not deliver them itself.
        shadowOf(entry).receiveResult(typing.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("ALI BIN ABU", text(entry, R.id.kadValue));

        // Tapping the details opens the same screen again, now showing the saved values read-only:
        // the row is disabled and Save is hidden.
        entry.findViewById(R.id.kadDetails).performClick();
        Activity view = open(PassportKadActivity.class, shadowOf(entry).getNextStartedActivity());
        assertEquals("850505105555", row(view, 2).getText().toString());
        assertFalse(row(view, 2).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.save).getVisibility());
    }
}
