package com.welvera.welvera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvera.stub.FormsApi;
import com.welvera.stub.StubServer;
import com.welvera.welvera.activities.forms.DraftFormsActivity;
import com.welvera.welvera.activities.forms.FormsActivity;
import com.welvera.welvera.activities.security.LoginActivity;
import com.welvera.welvera.forms.model.FormBuilderModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.fragments.forms.DraftFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filling, submitting and drafting an entry of the stand-in's "Customer Visit" form (stubs/server/data/forms.json). */
@RunWith(RobolectricTestRunner.class)
public class FormEntryTest {

    // Rows of the entry screen: the form's components with a view, in order.
    private static final int NAME = 1, EMAIL = 2, QUANTITY = 4, DATE = 7, INTERESTS = 8, REGION = 9, GENDER = 10, SUBSCRIBE = 11;

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // The device's networks (Robolectric's defaults: mobile, connected) carry the type names Android gives them.
        for (NetworkInfo network : ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextInputLayout) login.findViewById(R.id.deviceName)).getEditText().setText("amir");
        ((TextInputLayout) login.findViewById(R.id.edt_password)).getEditText().setText("secret123");
        login.findViewById(R.id.login).performClick();
        await(() -> shadowOf(login).getNextStartedActivity());
        storeForms(true);
    }

    @After
    public void stop() {
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        server.stop();
    }

    /** Stores the published forms as the forms list does; fullNameRequired=false stands for an older definition. */
    private void storeForms(boolean fullNameRequired) throws Exception {
        JsonArray forms = StubServer.data("forms.json").getAsJsonArray();
        forms.get(0).getAsJsonObject().getAsJsonArray("components").get(1).getAsJsonObject().addProperty("required", fullNameRequired); // c1
        List<FormBuilderModel> list = new Gson().fromJson(forms, new TypeToken<List<FormBuilderModel>>() {}.getType());
        new FormBuilderModel().save(list);
    }

    private static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static DraftFormsActivity open(long draftId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DraftFormsActivity.class).putExtra("id", "form-001");
        if (draftId > 0) intent.putExtra("draftId", draftId);
        return Robolectric.buildActivity(DraftFormsActivity.class, intent).setup().get();
    }

    private static View row(DraftFormsActivity entry, int index) {
        return ((ViewGroup) entry.findViewById(R.id.content)).getChildAt(index);
    }

    private static EditText field(DraftFormsActivity entry, int index) {
        return (EditText) row(entry, index).findViewById(R.id.textfiled);
    }

    private static void fill(DraftFormsActivity entry, String name, String email) {
        field(entry, NAME).setText(name);
        field(entry, EMAIL).setText(email);
        field(entry, QUANTITY).setText("3");
        field(entry, DATE).setText("12 Dec 2026");
        ((CheckBox) row(entry, INTERESTS).findViewById(R.id.checkbox)).setChecked(true);
        ((Spinner) row(entry, REGION).findViewById(R.id.spinner)).setSelection(1);
        ((RadioButton) ((RadioGroup) row(entry, GENDER).findViewById(R.id.radioGroup)).getChildAt(1)).setChecked(true);
        ((Switch) row(entry, SUBSCRIBE).findViewById(R.id.yesno)).setChecked(true);
    }

    /** Presses a button of the alert dialog that shows now (waiting for it). */
    private static AlertDialog press(final Dialog notThis, int which) throws Exception {
        AlertDialog dialog = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d != notThis && d.isShowing() ? (AlertDialog) d : null;
        });
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String toWhere(DraftFormsActivity entry) {
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getResultIntent().getStringExtra("toWhere");
    }

    /** All texts on the screen, the message bar included. */
    private static String screen(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(screen(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    private static String value(JsonObject entry, String componentId) {
        for (JsonElement c : entry.getAsJsonArray("content"))
            if (c.getAsJsonObject().get("id").getAsString().equals(componentId))
                return c.getAsJsonObject().getAsJsonArray("valueList").get(0).getAsJsonObject().get("value").getAsString();
        return null;
    }

    @Test
    public void newEntryIsSubmittedWithItsValues() throws Exception {
        DraftFormsActivity entry = open(0);
        assertEquals("Customer Visit", entry.getTitle().toString());
        fill(entry, "Bob Tan", "bob@example.com");
        shadowOf(entry).clickMenuItem(R.id.action_submit);
        Dialog confirm = press(null, DialogInterface.BUTTON_POSITIVE);
        await(() -> !FormsApi.entries(server).isEmpty());
        press(confirm, DialogInterface.BUTTON_POSITIVE);

        assertEquals("post", toWhere(entry));
        JsonObject posted = FormsApi.entries(server).get(0);
        assertEquals("amir", posted.get("submittedBy").getAsString());
        assertEquals("Bob Tan", value(posted, "c1"));
        assertEquals("Apples", value(posted, "c7"));
        assertEquals("South", value(posted, "c8"));
        assertEquals("Female", value(posted, "c9"));
        assertEquals("On", value(posted, "c10"));
    }

    @Test
    public void submitChecksRequiredFieldsAndEmail() throws Exception {
        DraftFormsActivity entry = open(0);
        fill(entry, "", "bob@example.com");
        shadowOf(entry).clickMenuItem(R.id.action_submit);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(entry.getWindow().getDecorView()).contains("Full name is required"));

        field(entry, NAME).setText("Bob Tan");
        field(entry, EMAIL).setText("bob-at-example");
        shadowOf(entry).clickMenuItem(R.id.action_submit);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(entry.getWindow().getDecorView()).contains("is not a valid e-mail address in Email"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(entry.isFinishing());
    }

    @Test
    public void refusedSubmissionCanBeKeptAsDraft() throws Exception {
        storeForms(false);
        DraftFormsActivity entry = open(0);
        fill(entry, "", "");
        shadowOf(entry).clickMenuItem(R.id.action_submit);
        Dialog confirm = press(null, DialogInterface.BUTTON_POSITIVE);
        AlertDialog warning = press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen(warning.getWindow().getDecorView()).contains("Full name is required"));

        assertEquals("draft", toWhere(entry));
        assertTrue(FormsApi.entries(server).isEmpty());
        assertEquals(1, new FormDataListModel().getDraftByFormId("form-001").size());
    }

    @Test
    public void savedDraftReopensWithItsValues() throws Exception {
        DraftFormsActivity entry = open(0);
        fill(entry, "Alice", "alice@example.com");
        shadowOf(entry).clickMenuItem(R.id.action_save_draft);
        assertEquals("draft", toWhere(entry));

        List<FormDataListModel> drafts = new FormDataListModel().getDraftByFormId("form-001");
        assertEquals(1, drafts.size());
        DraftFormsActivity reopened = open(drafts.get(0).getId());
        assertEquals("Alice", field(reopened, NAME).getText().toString());
        assertTrue(((CheckBox) row(reopened, INTERESTS).findViewById(R.id.checkbox)).isChecked());
        assertEquals(1, ((Spinner) row(reopened, REGION).findViewById(R.id.spinner)).getSelectedItemPosition());
        assertTrue(((RadioButton) ((RadioGroup) row(reopened, GENDER).findViewById(R.id.radioGroup)).getChildAt(1)).isChecked());
        assertTrue(((Switch) row(reopened, SUBSCRIBE).findViewById(R.id.yesno)).isChecked());
    }

    @Test
    public void draftIsDeletedFromTheDraftsTab() throws Exception {
        DraftFormsActivity entry = open(0);
        fill(entry, "Alice", "");
        shadowOf(entry).clickMenuItem(R.id.action_save_draft);

        FormsActivity hub = Robolectric.buildActivity(FormsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FormsActivity.class).putExtra("id", "form-001")).setup().get();
        ((TabLayout) hub.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView drafts = await(() -> {
            for (Fragment f : hub.getSupportFragmentManager().getFragments())
                if (f instanceof DraftFragment && f.getView() != null && screen(f.getView()).contains("Alice")) return (RecyclerView) f.getView();
            return null;
        });
        View card = drafts.findViewHolderForAdapterPosition(0).itemView;
        card.performLongClick();
        card.findViewById(R.id.iv_delete).performClick();
        press(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new FormDataListModel().getDraftByFormId("form-001").isEmpty());
    }
}
