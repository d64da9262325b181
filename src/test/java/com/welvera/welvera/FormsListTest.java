/*
 * Tests the forms list on Home's Forms tab, a form's hub and its Submitted tab against the stub
 * server. setUp only starts the server and turns the network on, so each test signs in through
 * homeOnFormsTab. The forms are fetched once, stored through FormBuilderModel and shown again
 * offline from storage. Tapping a tile opens the hub, whose + button starts an entry for that
 * form. An entry the server holds is listed on the Submitted tab, stored locally and opened
 * read-only in DisplayFormActivity.
 */
package com.welvera.welvera;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvera.stub.FormsApi;
import com.welvera.stub.StubServer;
import com.welvera.welvera.activities.HomeActivity;
import com.welvera.welvera.activities.forms.DisplayFormActivity;
import com.welvera.welvera.activities.forms.DraftFormsActivity;
import com.welvera.welvera.activities.forms.FormsActivity;
import com.welvera.welvera.forms.model.FormBuilderModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.fragments.DrawerFragment;
import com.welvera.welvera.fragments.forms.SubmittedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.welvera.welvera.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormsListTest {

    /**
     * Started in setUp and stopped in tearDown; tests add entries to it and read its request log.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
        network(true);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Signs in as a user would and opens Home on its Forms tab. */
    private HomeActivity homeOnFormsTab() throws Exception {
        // signIn returns the intent that opens Home; the Forms tab is then selected as tab 1.
        HomeActivity home = open(HomeActivity.class, signIn());
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        return home;
    }

    private static RecyclerView list(Fragment f) {
        // The fragment's view must exist, so this is called only after its tab has been created.
        return (RecyclerView) f.getView().findViewById(R.id.recycler);
    }

    private static String tileTitle(RecyclerView forms, int position) {
        // The title of the tile bound at this adapter position; position 0 holds the header.
        return ((TextView) forms.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    /** The forms tab after the stand-in's forms arrived: header + 2 tiles. */
    private RecyclerView loadedForms(HomeActivity home) throws Exception {
        final RecyclerView forms = list(fragment(home, DrawerFragment.class));
        // Waits for three items (the header and two form tiles) and for position 2 to be bound, so
        // tileTitle can read it.
        await(() -> forms.getAdapter().getItemCount() == 3 && forms.findViewHolderForAdapterPosition(2) != null);
        return forms;
    }

    /** Taps "Customer Visit" on the Forms tab and opens the hub it asks for. */
    private FormsActivity openHub() throws Exception {
        HomeActivity home = homeOnFormsTab();
        // Position 1 is the first tile, Customer Visit.
        loadedForms(home).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FormsActivity.class.getName(), intent.getComponent().getClassName());
        FormsActivity hub = open(FormsActivity.class, intent);
        idle();
        return hub;
    }

    /** An entry of Customer Visit that the stand-in holds (as posted from some device). */
    private void serverHoldsEntry(String fullName) {
        // An entry JSON with the form's id, code and name and a single c1 component holding the
        // name.
        JsonObject entry = new JsonParser().parse("{\"id\":\"sub-9\",\"formId\":\"form-001\",\"formCode\":\"CV01\","
                + "\"formName\":\"Customer Visit\",\"submittedBy\":\"amir\",\"submittedDate\":1700000000000,\"content\":["
                + "{\"component\":\"textField\",\"id\":\"c1\",\"label\":\"Full name\",\"valueList\":[{\"label\":\"Full name\",\"value\":\"" + fullName + "\"}]}]}")
                .getAsJsonObject();
        // Entries added to this list are what the server returns for the form.
        FormsApi.entries(server).add(entry);
    }

    @Test
    public void formsListLoadsFromTheServerIsStoredAndShowsOffline() throws Exception {
        RecyclerView forms = loadedForms(homeOnFormsTab());
        assertEquals("Customer Visit", tileTitle(forms, 1));
        assertEquals("Feedback", tileTitle(forms, 2));
        // Both fetched forms were stored locally.
        assertEquals(2, new FormBuilderModel().getForms().size());

        network(false);
        // Opened with no intent and the network off, Home must build the list from storage.
        HomeActivity offline = open(HomeActivity.class, null);
        ((TabLayout) offline.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView stored = loadedForms(offline);
        assertEquals("Customer Visit", tileTitle(stored, 1));
        // The publish endpoint was called only once, so the offline Home made no new request.
        assertEquals(1, server.received("/v1/formbuilder/publish/").size());
    }

    @Test
    public void tappingAFormOpensItsHubWithTwoTabs() throws Exception {
        FormsActivity hub = openHub();
        assertEquals("Customer Visit", hub.getTitle().toString());
        TabLayout tabs = (TabLayout) hub.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Submitted", tabs.getTabAt(0).getText().toString());
        assertEquals("Drafts", tabs.getTabAt(1).getText().toString());

        // The + button starts DraftFormsActivity for a result, with the form's id as the "id"
        // extra.
        hub.findViewById(R.id.fab).performClick();
        Intent entry = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(DraftFormsActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("form-001", entry.getStringExtra("id"));
    }

    @Test
    public void submittedTabListsTheServersEntriesAndOpensOneReadOnly() throws Exception {
        serverHoldsEntry("Bob Tan");
        FormsActivity hub = openHub();
        final RecyclerView entries = list(fragment(hub, SubmittedFragment.class));
        // Waits until the first card is bound and shows the name held by the server.
        await(() -> entries.findViewHolderForAdapterPosition(0) != null
                && texts(entries.findViewHolderForAdapterPosition(0).itemView).contains("Bob Tan"));
        assertEquals(1, entries.getAdapter().getItemCount());
        // The listed entry was also stored locally under form-001.
        assertEquals(1, new FormDataListModel().getSubmitted("form-001").size());

        // Tapping the card opens DisplayFormActivity, where the value is shown in a disabled text
        // field.
        entries.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(DisplayFormActivity.class.getName(), intent.getComponent().getClassName());
        DisplayFormActivity display = open(DisplayFormActivity.class, intent);
        assertEquals("Customer Visit", display.getTitle().toString());
        View field = display.findViewById(R.id.textfiled);
        assertEquals("Bob Tan", ((TextView) field).getText().toString());
        assertTrue(!field.isEnabled());
    }
}
