package com.welvera.welvera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.welvera.welvera.activities.security.LoginActivity;
import com.welvera.welvera.forms.model.FormBuilderModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The MyKad field of an entry (form-001's "IC"), read by the USB and the audio-jack reader stand-ins, or typed in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowUsbReaderManager.class, ShadowUsbReaderConnection.class, ShadowAudioJackTrack.class})
public class CardTest {

    private StubServer server;
    private final MyKadCard card = new MyKadCard();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextInputLayout) login.findViewById(R.id.deviceName)).getEditText().setText("amir");
        ((TextInputLayout) login.findViewById(R.id.edt_password)).getEditText().setText("secret123");
        login.findViewById(R.id.login).performClick();
        await(() -> shadowOf(login).getNextStartedActivity());
        List<FormBuilderModel> forms = new Gson().fromJson(StubServer.data("forms.json"), new TypeToken<List<FormBuilderModel>>() {}.getType());
        new FormBuilderModel().save(forms);
        card.name = "SITI  AMINAH BINTI AHMAD";
        card.icNumber = "900101145678";
        card.address1 = "12 JALAN MAWAR";
        card.postcode = "50480";
        card.city = "KUALA LUMPUR";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Opens a new entry and taps the MyKad button. */
    private static DraftFormsActivity tapMyKad() {
        DraftFormsActivity entry = Robolectric.buildActivity(DraftFormsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DraftFormsActivity.class).putExtra("id", "form-001")).setup().get();
        entry.findViewById(R.id.kad).performClick();
        return entry;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String screen(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(screen(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    private static EditText row(Activity kadScreen, int index) {
        return (EditText) ((ViewGroup) kadScreen.findViewById(R.id.content)).getChildAt(index).findViewById(R.id.textfiled);
    }

    @Test
    public void usbReaderWithFingerprintFillsTheFieldAndTheEntry() throws Exception {
        new UsbCardReader(card, true).plugIn().finger = "left thumb";
        DraftFormsActivity entry = tapMyKad();
        await(() -> text(entry, R.id.kadValue2).equals("900101145678"));
        assertEquals("SITI AMINAH BINTI AHMAD", text(entry, R.id.kadValue));

        // The form's other required fields, then submit: the posted entry carries the card rows.
        ViewGroup rows = (ViewGroup) entry.findViewById(R.id.content);
        ((EditText) rows.getChildAt(1).findViewById(R.id.textfiled)).setText("Siti");
        ((EditText) rows.getChildAt(4).findViewById(R.id.textfiled)).setText("1");
        ((CheckBox) rows.getChildAt(8).findViewById(R.id.checkbox)).setChecked(true);
        ((RadioButton) ((RadioGroup) rows.getChildAt(10).findViewById(R.id.radioGroup)).getChildAt(1)).setChecked(true);
        shadowOf(entry).clickMenuItem(R.id.action_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String posted = await(() -> FormsApi.entries(server).isEmpty() ? null : FormsApi.entries(server).get(0).toString());
        assertTrue(posted, posted.contains("900101145678") && posted.contains("12 JALAN MAWAR") && posted.contains("50480"));
    }

    @Test
    public void fingerprintMismatchStopsTheRead() throws Exception {
        new UsbCardReader(card, true).plugIn().finger = "right index";
        DraftFormsActivity entry = tapMyKad();
        await(() -> screen(entry.getWindow().getDecorView()).contains("The fingerprint check did not succeed"));
        assertEquals(View.GONE, entry.findViewById(R.id.kadDetails).getVisibility());
    }

    @Test
    public void cardThatDoesNotAnswerGivesAnError() throws Exception {
        new UsbCardReader(null, false).plugIn();
        DraftFormsActivity entry = tapMyKad();
        await(() -> screen(entry.getWindow().getDecorView()).contains("Could not read the card"));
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
        ShadowActivity.IntentForResult typing = shadowOf(entry).getNextStartedActivityForResult();
        Activity form = Robolectric.buildActivity(PassportKadActivity.class, typing.intent).setup().get();
        row(form, 0).setText("ALI BIN ABU");
        row(form, 2).setText("850505105555");
        form.findViewById(R.id.save).performClick();
        shadowOf(entry).receiveResult(typing.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("ALI BIN ABU", text(entry, R.id.kadValue));

        entry.findViewById(R.id.kadDetails).performClick();
        Activity view = Robolectric.buildActivity(PassportKadActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        assertEquals("850505105555", row(view, 2).getText().toString());
        assertFalse(row(view, 2).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.save).getVisibility());
    }
}
