/*
 * Runs under Robolectric with native graphics so the screen can be drawn to a bitmap. The test
 * walks a chain of at most ten started activities and keeps the last one that did not finish. It
 * then dumps that screen's visible texts and writes a PNG. The finally block tears down the image
 * loader and the server even when a step throws.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvera.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Starts the REST server stand-in (which sets api.url),
 * launches the manifest's launcher activity as Android would, follows the activities it starts,
 * prints the screen that shows and saves a picture of it as target/start.png.
 * Run with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the try, so finally only stops a server that exists.
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = null;
            // The cap of ten ends a chain of screens that keep starting others; a null next intent
            // ends the walk early.
            for (int i = 0; intent != null && i < 10; i++) {
                // The class is loaded by name from the intent's component, so an intent without
                // one fails here with a NullPointerException.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() runs create, start, resume and visible, as Android does when it shows
                // the screen.
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Idling the main looper runs posted work, such as delayed starts, before the next
                // started activity is read.
                shadowOf(Looper.getMainLooper()).idle();
                // A screen that finished itself is not the one left showing.
                if (!activity.isFinishing()) shown = activity;
                // Each pass takes the next start not yet consumed, so the walk follows one step at
                // a time.
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Fails when every started activity finished itself or none started.
            if (shown == null) throw new AssertionError("no activity stayed on screen");
            System.out.println("Showing: " + shown.getClass().getName());
            print(shown.getWindow().getDecorView());
            save(shown.getWindow().getDecorView(), new File("target/start.png"));
        } finally {
            // ImageLoader is a process-wide singleton; destroying it keeps its state from leaking
            // into later tests in the same JVM.
            if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
            server.stop();
        }
    }

    /** The texts on screen: titles, labels, buttons, typed text and field hints. */
    private static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // The floating hint can sit on the TextInputLayout, so it is read there as well as on the
        // EditText.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null)
            System.out.println("  hint:   " + ((TextInputLayout) view).getHint());
        // EditText is tested before TextView because it is a TextView subclass; otherwise typed
        // text would print as plain text and its hint would be lost.
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            if (edit.getHint() != null) System.out.println("  hint:   " + edit.getHint());
            if (edit.length() > 0) System.out.println("  field:  " + edit.getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  text:   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }

    private static void save(View root, File file) throws Exception {
        // The bitmap matches the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder is made first because FileOutputStream does not create directories.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
