package com.welvera.welvera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welvera.welvera.activities.ContentActivity;
import com.welvera.welvera.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScratchTest extends HomeTest {
    static void save(android.app.Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        java.lang.reflect.Method m = HomeTest.class.getDeclaredMethod("homeWithBrochures"); m.setAccessible(true);
        HomeActivity home = (HomeActivity) m.invoke(this);
        Thread.sleep(1500); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        save(home, "home");
        m = HomeTest.class.getDeclaredMethod("openThirdBrochure"); m.setAccessible(true);
        ContentActivity c = (ContentActivity) m.invoke(this);
        Thread.sleep(1500); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        save(c, "detail");
        View page = ((android.support.v4.app.Fragment) getClass().getSuperclass().getDeclaredMethod("currentPage", android.support.v4.app.FragmentManager.class).invoke(null, c.getSupportFragmentManager())).getView();
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1, false);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        page.findViewById(R.id.pager).findViewById(R.id.simpleImage);
        android.content.Intent i = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.Fragment) getClass().getSuperclass().getDeclaredMethod("currentPage", android.support.v4.app.FragmentManager.class).invoke(null, c.getSupportFragmentManager())).getChildFragmentManager().getFragments())
            if (f != null && f.getUserVisibleHint()) f.getView().findViewById(R.id.simpleImage).performClick();
        i = org.robolectric.Shadows.shadowOf(c).getNextStartedActivity();
        android.app.Activity g = org.robolectric.Robolectric.buildActivity(com.welvera.welvera.activities.GalleryActivity.class, i).setup().get();
        for (int k = 0; k < 30; k++) { Thread.sleep(100); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); }
        save(g, "gallery");
    }
}
