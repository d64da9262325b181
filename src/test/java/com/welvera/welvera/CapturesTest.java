/*
 * Tests the location, photo and signature components of a new form entry under Robolectric,
 * checking both what the entry screen shows and what reaches the stub server. Before each test,
 * setUp starts the server, signs in, stores the forms definition and opens an entry screen, and
 * tearDown stops the server. The private helpers drive the screen. field finds a component row by
 * its label. takePhoto answers the camera request by writing a JPEG at the URI the app asked for.
 * sign draws one stroke on the signature pad and saves it. submit fills the required fields,
 * confirms, waits for the server to record an entry and returns one component of the posted JSON.
 */
package com.welvera.welvera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvera.stub.FormsApi;
import com.welvera.stub.StubServer;
import com.welvera.stub.devices.MediaScanner;
import com.welvera.welvera.activities.forms.DraftFormsActivity;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.global.adapter.DataAttachmentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.welvera.welvera.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/** Location, photo and signature fields of an entry, from the tap to the submitted entry at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CapturesTest {

    /**
     * Started in setUp and stopped in tearDown; submit reads the posted entries from it.
     */
    private StubServer server;
    /**
     * The entry screen that field and submit act on; the draft test reassigns it to the reopened
     * draft so later lookups target that screen.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
        // signIn and saveForms run before entry() so the entry screen opens with a signed-in user
        // and stored forms.
        signIn();
        saveForms(StubServer.data("forms.json"));
        activity = entry();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void locationShowsCoordinatesAndIsSubmitted() throws Exception {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider enabled, the click waits for a fix; with it disabled the field
        // shows the "GPS not enabled" message instead, as the next test checks.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(3.25);
        fix.setLongitude(101.5);
        fix.setAccuracy(8);
        // Wall-clock time and elapsed-realtime are set to the current clocks so the simulated fix
        // carries a current timestamp.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        field("Location").findViewById(R.id.location).performClick();
        idle();
        // The click comes first, then the fix, so the fix reaches whatever listener the click
        // registered.
        shadowOf(manager).simulateLocation(fix);
        idle();
        idleFor(1000);
        // A second fix with latitude 4.5 arrives a second later, yet the assertions still expect
        // 3.25, so the field keeps the first fix it received.
        fix.setLatitude(4.5);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        idle();
        assertEquals("Latitude ( 3.25) & Longitude ( 101.5 ) in Accuracy of ( 8 )",
                ((TextView) field("Location").findViewById(R.id.data)).getText().toString());
        // GeoJSON-style order: the posted coordinates are longitude then latitude, here
        // [101.5,3.25].
        assertEquals("[101.5,3.25]", submit("c11").getAsJsonObject("point").get("coordinates").toString());
    }

    @Test
    public void locationWithGpsOffTellsSo() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        field("Location").findViewById(R.id.location).performClick();
        idle();
        assertTrue(screen(activity).contains("GPS not enabled"));
        // With no fix taken, the coordinates view stays GONE.
        assertEquals(View.GONE, field("Location").findViewById(R.id.data).getVisibility());
    }

    @Test
    public void photoFromTheCameraShowsAndIsSubmittedAsBase64() throws Exception {
        File picture = takePhoto();
        RecyclerView attacher = (RecyclerView) field("Photos").findViewById(R.id.attacher);
        assertEquals(View.VISIBLE, attacher.getVisibility());
        // The adapter holds the stored attachment paths; exactly one photo was added.
        List<String> attachments = ((DataAttachmentAdapter) attacher.getAdapter()).getAttachments();
        assertEquals(1, attachments.size());
        assertTrue(new File(attachments.get(0)).isFile());
        // The attachment exists under its own path while the file the camera wrote is gone, so the
        // picture was moved away from the camera's output location.
        assertFalse(picture.exists());
        assertNotNull(((ImageView) attacher.getChildAt(0).findViewById(R.id.simple_image)).getDrawable());
        // The photo component's first value is the standard Base64 of the stored attachment's
        // bytes, compared byte for byte on the next line.
        String sent = submit("c12").getAsJsonArray("valueList").get(0).getAsJsonObject().get("value").getAsString();
        assertEquals(new String(java.util.Base64.getEncoder().encode(java.nio.file.Files.readAllBytes(new File(attachments.get(0)).toPath()))), sent);
    }

    @Test
    public void longPressDeletesAPhoto() throws Exception {
        takePhoto();
        RecyclerView attacher = (RecyclerView) field("Photos").findViewById(R.id.attacher);
        String path = ((DataAttachmentAdapter) attacher.getAdapter()).getAttachments().get(0);
        // A long press on the first thumbnail asks for confirmation; the positive button deletes
        // the file, empties the adapter and hides the list.
        attacher.getChildAt(0).performLongClick();
        press(null, AlertDialog.BUTTON_POSITIVE);
        idle();
        assertFalse(new File(path).exists());
        assertEquals(0, attacher.getAdapter().getItemCount());
        assertEquals(View.GONE, attacher.getVisibility());
    }

    @Test
    public void signatureShowsAndIsSubmitted() throws Exception {
        android.app.Dialog popup = sign();
        ImageView sign = (ImageView) field("Signature").findViewById(R.id.sign_view);
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertNotNull(sign.getDrawable());
        // Saving on the pad closes its popup and shows the drawn signature in the field.
        assertFalse(popup.isShowing());
        // Only the posted value's length is checked (more than 100 characters), not its content.
        assertTrue(submit("c13").getAsJsonArray("valueList").get(0).getAsJsonObject().get("value").getAsString().length() > 100);
    }

    @Test
    public void signatureDeletedFromAReopenedDraftIsNotSubmitted() throws Exception {
        sign();
        // Saving as a draft stores the signature; the draft's id is then read back from the stored
        // drafts of form-001 to reopen it.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_draft));
        activity = open(DraftFormsActivity.class, new Intent(activity, DraftFormsActivity.class).putExtra("id", "form-001")
                .putExtra("draftId", new FormDataListModel().getDraftByFormId("form-001").get(0).getId()));
        final View sign = field("Signature").findViewById(R.id.sign_view);
        // Waits for the restored signature to show before long-pressing it, as a hidden view would
        // not offer the delete prompt.
        await(() -> sign.getVisibility() == View.VISIBLE);
        sign.performLongClick();
        press(null, AlertDialog.BUTTON_POSITIVE);
        // After the deletion is confirmed, the signature component is posted with an empty
        // valueList.
        assertEquals(0, submit("c13").getAsJsonArray("valueList").size());
    }

    /** Draws a stroke on the signature pad and saves it; returns the pad's popup. */
    private android.app.Dialog sign() {
        field("Signature").findViewById(R.id.sign).performClick();
        idle();
        // The most recent dialog is the signature pad popup opened by the click.
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        // Touch events go to the pad container's first child, the drawing view itself.
        View pad = ((ViewGroup) popup.findViewById(R.id.signature_pad)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // One down-move-up gesture through (10,10), (80,40) and (120,60), with event times 0, 50
        // and 90 ms after the down time t.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 120, 60, 0));
        popup.findViewById(R.id.signature_save).performClick();
        idle();
        return popup;
    }

    /** Taps attach, writes the picture a camera would at the asked file and returns to the entry with it. */
    private File takePhoto() throws Exception {
        // Registers the MediaScanner provider under the MediaStore authority so the app's
        // media-store calls resolve inside Robolectric.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        field("Photos").findViewById(R.id.attach).performClick();
        // Robolectric records the camera intent instead of launching it, so the test plays the
        // camera's part.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The request code the entry screen started the camera with; the result is delivered under
        // the same intent below.
        assertEquals(1004, camera.requestCode);
        // The app chose the output file and passed it as EXTRA_OUTPUT; the picture must be written
        // exactly there.
        File picture = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 64x48 RGB image saved as JPEG, as a camera app would leave it.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // RESULT_OK with no data intent, so the app must read the picture from the path it chose.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Polls, idling each round, until the list has a row whose thumbnail has been loaded.
        await(() -> {
            idle();
            RecyclerView attacher = (RecyclerView) field("Photos").findViewById(R.id.attacher);
            return attacher.getChildCount() > 0 && ((ImageView) attacher.getChildAt(0).findViewById(R.id.simple_image)).getDrawable() != null;
        });
        return picture;
    }

    /** Fills the form's required fields, submits it and returns the posted component with the given id. */
    private JsonObject submit(String componentId) throws Exception {
        ((EditText) field("Full name").findViewById(R.id.textfiled)).setText("Ann Lee");
        ((EditText) field("Quantity").findViewById(R.id.textfiled)).setText("3");
        ((CheckBox) field("Interests").findViewById(R.id.checkbox)).setChecked(true);
        ((RadioButton) ((RadioGroup) field("Gender").findViewById(R.id.radioGroup)).getChildAt(0)).setChecked(true);
        // Submit from the options menu, then confirm with the dialog's positive button.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        press(null, AlertDialog.BUTTON_POSITIVE);
        // Posting is asynchronous; waits until the server has recorded at least one entry.
        await(() -> !FormsApi.entries(server).isEmpty());
        idle();
        // Scans the content array of the first posted entry; the first component with a matching
        // id wins.
        for (JsonElement c : FormsApi.entries(server).get(0).getAsJsonArray("content"))
            if (componentId.equals(c.getAsJsonObject().get("id").getAsString())) return c.getAsJsonObject();
        // Fails the test when no posted component has the id.
        throw new AssertionError("not submitted: " + componentId);
    }

    /** The view of the entry's field with this label. */
    private View field(String label) {
        // The content container has one row per component; rows without a label view are skipped
        // and the first label that matches exactly is returned.
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView text = (TextView) content.getChildAt(i).findViewById(R.id.label);
            if (text != null && label.equals(text.getText().toString())) return content.getChildAt(i);
        }
        throw new AssertionError("no field " + label);
    }

    /**
     * Runs the scheduler for 100 ms so pending UI work completes.
     */
    private static void idle() {
        idleFor(100);
    }
}
