/*
 * Drives the stub server's Customer Visit form (form-001) through its hub, FormsActivity, and its
 * entry screen, DraftFormsActivity, and checks both the posted JSON and what the hub then lists.
 * setUp starts the server, turns the network on, signs in and stores the forms with Full name
 * required. The row constants index the entry screen's component rows, and fill sets a valid value
 * in each. Results of a finished entry do not flow back on their own, so backToHub hands them to
 * the hub. The hub then switches to the Submitted or Drafts tab according to the entry's toWhere
 * extra.
 */
package com.welvera.welvera;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvera.stub.FormsApi;
import com.welvera.stub.StubServer;
import com.welvera.welvera.activities.forms.DraftFormsActivity;
import com.welvera.welvera.activities.forms.FormsActivity;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.fragments.forms.DraftFragment;
import com.welvera.welvera.fragments.forms.SubmittedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welvera.welvera.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/** Filling, submitting and drafting an entry of the stand-in's "Customer Visit" form (stubs/server/data/forms.json). */
@RunWith(RobolectricTestRunner.class)
public class FormEntryTest {

    // Rows of the entry screen: the form's components with a view, in order.
    private static final int NAME = 1, EMAIL = 2, QUANTITY = 4, WEBSITE = 6, DATE = 7, INTERESTS = 8, REGION = 9, GENDER = 10, SUBSCRIBE = 11;

    /**
     * Started in setUp and stopped in tearDown; tests read the posted entries from it.
     */
    private StubServer server;
    /**
     * Set by newEntryFromHub; entryTheHubStarted, backToHub and draftCard all require it to be set
     * first.
     */
    private FormsActivity hub;

    @Before
    public void setUp() throws Exception {
        // The network is turned on and the forms stored before any test opens an entry screen.
        server = TestSupport.start();
        network(true);
        signIn();
        storeForms(true);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Stores the published forms as the forms list does; fullNameRequired=false stands for an older definition. */
    private void storeForms(boolean fullNameRequired) throws Exception {
        JsonArray forms = StubServer.data("forms.json").getAsJsonArray();
        // Component index 1 is c1 (Full name); its required flag is overwritten before storing, so
        // the entry screen builds its check from the stored definition.
        forms.get(0).getAsJsonObject().getAsJsonArray("components").get(1).getAsJsonObject().addProperty("required", fullNameRequired); // c1
        saveForms(forms);
    }

    /**
     * The index counts children of the content container, the positions the row constants give.
     */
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
        // The remaining lines give the checkbox, spinner position 1, radio child 1 and the switch
        // values that appear in the posted entry as Apples, South, Female and On.
        field(entry, DATE).setText("12 Dec 2026");
        ((CheckBox) row(entry, INTERESTS).findViewById(R.id.checkbox)).setChecked(true);
        ((Spinner) row(entry, REGION).findViewById(R.id.spinner)).setSelection(1);
        ((RadioButton) ((RadioGroup) row(entry, GENDER).findViewById(R.id.radioGroup)).getChildAt(1)).setChecked(true);
        ((Switch) row(entry, SUBSCRIBE).findViewById(R.id.yesno)).setChecked(true);
    }

    private static String toWhere(DraftFormsActivity entry) {
        // The entry screen must have finished; its result's toWhere extra tells the hub where the
        // entry went, "post" or "draft".
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getResultIntent().getStringExtra("toWhere");
    }

    /** Opens the form's hub and the entry screen that its + button starts. */
    private DraftFormsActivity newEntryFromHub() {
        // The hub needs the form id extra; its + button then starts an entry screen for a result.
        hub = open(FormsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FormsActivity.class).putExtra("id", "form-001"));
        hub.findViewById(R.id.fab).performClick();
        return entryTheHubStarted();
    }

    /** The entry screen that the hub started for its result. */
    private DraftFormsActivity entryTheHubStarted() {
        ShadowActivity.IntentForResult start = shadowOf(hub).getNextStartedActivityForResult();
        // The request code both the + button and a tapped draft card use to start the entry
        // screen.
        assertEquals(1001, start.requestCode);
        return open(DraftFormsActivity.class, start.intent);
    }

    /** Hands the finished entry screen's result back to the hub. */
    private void backToHub(DraftFormsActivity entry) {
        // Replays the entry's result into the hub with the entry's own intent, then idles so the
        // hub can switch tabs and reload.
        shadowOf(hub).receiveResult(entry.getIntent(), shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        idle();
    }

    /** The card of the hub's Drafts tab that shows this text. */
    private View draftCard(String text) throws Exception {
        // After a draft result the hub must be on the Drafts tab (index 1).
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem());
        // Polls the hub's fragments for a DraftFragment whose view shows the text; that fragment's
        // view is the RecyclerView itself, and its first card is returned.
        RecyclerView drafts = await(() -> {
            for (Fragment f : hub.getSupportFragmentManager().getFragments())
                if (f instanceof DraftFragment && f.getView() != null && texts(f.getView()).contains(text)) return (RecyclerView) f.getView();
            return null;
        });
        return drafts.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String value(JsonObject entry, String componentId) {
        // Returns the first value of the first component with this id, or null when the entry has
        // no such component.
        for (JsonElement c : entry.getAsJsonArray("content"))
            if (c.getAsJsonObject().get("id").getAsString().equals(componentId))
                return c.getAsJsonObject().getAsJsonArray("valueList").get(0).getAsJsonObject().get("value").getAsString();
        return null;
    }

    @Test
    public void newEntryIsSubmittedWithItsValues() throws Exception {
        DraftFormsActivity entry = newEntryFromHub();
        assertEquals("Customer Visit", entry.getTitle().toString());
        fill(entry, "Bob Tan", "bob@example.com");
        shadowOf(entry).clickMenuItem(R.id.action_submit);
        // The first press confirms the submission and returns a dialog; once the server has the
        // entry that dialog's positive button finishes the entry screen with toWhere "post".
        Dialog confirm = press(null, DialogInterface.BUTTON_POSITIVE);
        await(() -> !FormsApi.entries(server).isEmpty());
        press(confirm, DialogInterface.BUTTON_POSITIVE);

        assertEquals("post", toWhere(entry));
        JsonObject posted = FormsApi.entries(server).get(0);
        assertEquals("amir", posted.get("submittedBy").getAsString());
        assertEquals("Bob Tan", value(posted, "c1"));
        // fill's choices as posted: the checked box gives Apples, spinner position 1 gives South,
        // radio child 1 gives Female and the switch gives On.
        assertEquals("Apples", value(posted, "c7"));
        assertEquals("South", value(posted, "c8"));
        assertEquals("Female", value(posted, "c9"));
        assertEquals("On", value(posted, "c10"));

        backToHub(entry);
        // A "post" result makes the hub show its Submitted tab (index 0), whose first card comes
        // to show the new name.
        assertEquals(0, ((ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView submitted = (RecyclerView) fragment(hub, SubmittedFragment.class).getView().findViewById(R.id.recycler);
        await(() -> submitted.findViewHolderForAdapterPosition(0) != null
                && texts(submitted.findViewHolderForAdapterPosition(0).itemView).contains("Bob Tan"));
    }

    @Test
    public void submitChecksRequiredFieldsAndEmail() throws Exception {
        DraftFormsActivity entry = entry();
        // The website component's input type combines the text class with the URI variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, field(entry, WEBSITE).getInputType());
        // With an empty name, submitting shows the required-field message and opens no
        // confirmation.
        fill(entry, "", "bob@example.com");
        shadowOf(entry).clickMenuItem(R.id.action_submit);
        idle();
        assertTrue(screen(entry).contains("Full name is required"));

        field(entry, NAME).setText("Bob Tan");
        // An invalid e-mail is reported in the screen text, no AlertDialog is opened and the entry
        // stays open.
        field(entry, EMAIL).setText("bob-at-example");
        shadowOf(entry).clickMenuItem(R.id.action_submit);
        await(() -> screen(entry).contains("is not a valid e-mail address in Email"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(entry.isFinishing());
    }

    @Test
    public void prefilledRadioAndSwitchWithEmptyEntriesShow() throws Exception {
        JsonArray forms = StubServer.data("forms.json").getAsJsonArray();
        JsonArray components = forms.get(0).getAsJsonObject().getAsJsonArray("components");
        JsonObject gender = components.get(GENDER).getAsJsonObject();
        // The options source is removed and a valueList is given instead, with a null first item
        // and then one labelled option.
        gender.remove("optionSource");
        gender.remove("optionsData");
        gender.add("valueList", new JsonParser().parse("[null, {\"label\": \"F\", \"value\": \"Female\"}]"));
        // The switch gets a valueList item with a label but no value.
        components.get(SUBSCRIBE).getAsJsonObject().add("valueList", new JsonParser().parse("[{\"label\": \"Subscribe\"}]"));
        saveForms(forms);
        DraftFormsActivity entry = entry();
        // The null item makes no button, so the only radio button, child 0, is the Female option
        // and comes checked; the switch stays off.
        RadioButton female = (RadioButton) ((RadioGroup) row(entry, GENDER).findViewById(R.id.radioGroup)).getChildAt(0);
        assertEquals("Female", female.getText().toString());
        assertTrue(female.isChecked());
        assertFalse(((Switch) row(entry, SUBSCRIBE).findViewById(R.id.yesno)).isChecked());
    }

    @Test
    public void refusedSubmissionCanBeKeptAsDraft() throws Exception {
        // Full name is not required in the stored definition, so the entry's own check lets the
        // empty name through to the confirmation.
        storeForms(false);
        DraftFormsActivity entry = entry();
        fill(entry, "", "");
        shadowOf(entry).clickMenuItem(R.id.action_submit);
        Dialog confirm = press(null, DialogInterface.BUTTON_POSITIVE);
        // The second press returns a warning that still names Full name as required; the entry
        // then finishes as a draft, nothing is posted and one draft is stored.
        AlertDialog warning = press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertTrue(texts(warning.getWindow().getDecorView()).contains("Full name is required"));

        assertEquals("draft", toWhere(entry));
        assertTrue(FormsApi.entries(server).isEmpty());
        assertEquals(1, new FormDataListModel().getDraftByFormId("form-001").size());
    }

    @Test
    public void savedDraftReopensWithItsValues() throws Exception {
        DraftFormsActivity entry = newEntryFromHub();
        fill(entry, "Alice", "alice@example.com");
        // Saving a draft finishes the entry screen at once with toWhere "draft".
        shadowOf(entry).clickMenuItem(R.id.action_save_draft);
        assertEquals("draft", toWhere(entry));
        backToHub(entry);

        // Tapping the draft card makes the hub start the entry screen again under the same request
        // code, filled from the draft.
        draftCard("Alice").performClick();
        DraftFormsActivity reopened = entryTheHubStarted();
        assertEquals("Alice", field(reopened, NAME).getText().toString());
        assertTrue(((CheckBox) row(reopened, INTERESTS).findViewById(R.id.checkbox)).isChecked());
        // The spinner, radio and switch selections made by fill are restored from the draft.
        assertEquals(1, ((Spinner) row(reopened, REGION).findViewById(R.id.spinner)).getSelectedItemPosition());
        assertTrue(((RadioButton) ((RadioGroup) row(reopened, GENDER).findViewById(R.id.radioGroup)).getChildAt(1)).isChecked());
        assertTrue(((Switch) row(reopened, SUBSCRIBE).findViewById(R.id.yesno)).isChecked());
    }

    @Test
    public void draftIsDeletedFromTheDraftsTab() throws Exception {
        DraftFormsActivity entry = newEntryFromHub();
        fill(entry, "Alice", "");
        shadowOf(entry).clickMenuItem(R.id.action_save_draft);
        backToHub(entry);

        View card = draftCard("Alice");
        // A long press shows the card's delete icon; the confirmation then removes the stored
        // draft.
        card.performLongClick();
        card.findViewById(R.id.iv_delete).performClick();
        press(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new FormDataListModel().getDraftByFormId("form-001").isEmpty());
    }
}
