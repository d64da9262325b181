/*
 * Robolectric tests of the home screen, each run against a stub server with the network reported
 * up. They sign in, open HomeActivity and wait on the brochure list or the stored models before
 * asserting. Small helpers find the brochure RecyclerView, read card titles and pick the visible
 * fragment of a pager. homeWithBrochures is the common start: it waits until the first 15
 * brochures are bound. The detail and gallery tests replay each intent a screen records into the
 * next open call, so every screen gets exactly the intent the one before it started.
 */
package com.welvera.welvera;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.stub.StubServer;
import com.welvera.welvera.activities.ContentActivity;
import com.welvera.welvera.activities.GalleryActivity;
import com.welvera.welvera.activities.HomeActivity;
import com.welvera.welvera.forms.model.FormBuilderModel;
import com.welvera.welvera.fragments.BrochureFragment;
import com.welvera.welvera.global.adapter.BrochureAdapter;
import com.welvera.welvera.global.model.BrochureModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welvera.welvera.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set anew in every setUp and stopped in tearDown, so received() lists only the current test's
     * requests.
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

    private static RecyclerView brochureList(FragmentActivity home) {
        // Goes through the BrochureFragment's view, so the fragment must already be attached with
        // its view created.
        return (RecyclerView) fragment(home, BrochureFragment.class).getView().findViewById(R.id.recycler);
    }

    private static String titleAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers wait or scroll until that position is bound.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.brochure_title)).getText().toString();
    }

    /** The pager page (fragment) that shows now. */
    private static Fragment currentPage(FragmentManager fragments) {
        // getFragments can hold null slots and pages that are not inflated; the page shown is the
        // one whose user-visible hint is set and whose view exists.
        for (Fragment f : fragments.getFragments())
            if (f != null && f.getUserVisibleHint() && f.getView() != null) return f;
        // Reached when no fragment is both visible and inflated.
        throw new AssertionError("no current page");
    }

    private HomeActivity homeWithBrochures() throws Exception {
        HomeActivity home = open(HomeActivity.class, signIn());
        final RecyclerView list = brochureList(home);
        // Waits for the first page of 15 items and for a bound holder at position 0, so
        // titleAt(list, 0) can be called right after it returns.
        await(() -> list.getAdapter().getItemCount() == 15 && list.findViewHolderForAdapterPosition(0) != null);
        return home;
    }

    @Test
    public void homeShowsTwoTabsWithTitles() throws Exception {
        HomeActivity home = open(HomeActivity.class, signIn());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // The activity title follows the selected tab: Brochures on tab 0 and Forms once tab 1 is
        // selected.
        assertEquals("Brochures", home.getTitle().toString());
        tabs.getTabAt(1).select();
        // Lets the main looper run the tab-selection callbacks before the title is read.
        idle();
        assertEquals("Forms", home.getTitle().toString());
    }

    @Test
    public void brochuresLoadPageByPageAndAreStored() throws Exception {
        HomeActivity home = homeWithBrochures();
        final RecyclerView list = brochureList(home);
        assertEquals("Home insurance", titleAt(list, 0));
        // A fresh BrochureModel reads what was stored, which shows the first page was persisted
        // and not only held by the adapter.
        assertEquals(15, new BrochureModel().getBrochures().size());
        // The first card's cover becomes visible only when its image load completes, so this waits
        // instead of asserting at once.
        await(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.brochure_image).getVisibility() == View.VISIBLE);

        // Scrolling far past the end asks for the next page; the count grows from 15 to 17 when
        // page 1 arrives.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 17);
        // A second scroll to the end after the last page must not ask again: the server log has to
        // show page 0, then page 1, and nothing more.
        list.scrollBy(0, 100000);
        idle();
        List<String> pages = new ArrayList<>();
        for (StubServer.Request r : server.received("/v1/brochures/")) pages.add(r.query.get("page"));
        assertEquals(Arrays.asList("0", "1"), pages);
        assertEquals(17, new BrochureModel().getBrochures().size());
    }

    /** Car insurance's cover is not at the server and Critical illness has none: recycled cards show neither
     *  another brochure's cover nor its retry. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recycledCardsShowOnlyTheirOwnCover() throws Exception {
        final RecyclerView list = brochureList(homeWithBrochures());
        // Position 1 is the card whose cover cannot be fetched; waiting for its retry view puts a
        // failed load in place before holders get recycled.
        await(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        List<BrochureModel> brochures = ((BrochureAdapter) list.getAdapter()).getBrochures();
        // 30 steps of 150 pixels, 4500 pixels in all, with an idle after each step so binds and
        // image callbacks run before every check.
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 150);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                int position = list.getChildAdapterPosition(card);
                // Only position 1 may show a retry; a retry on any other card would have come from
                // a recycled holder.
                assertTrue(position == 1 || card.findViewById(R.id.retry).getVisibility() != View.VISIBLE);
                // A brochure with an empty cover URL must show no drawable at all, not one left
                // over from an earlier bind.
                if (brochures.get(position).getCoverImageUrl().isEmpty())
                    assertNull(((ImageView) card.findViewById(R.id.brochure_image)).getDrawable());
            }
        }
    }

    @Test
    public void offlineTheStoredBrochuresShow() throws Exception {
        homeWithBrochures();
        // With the network off after the first run, the second HomeActivity can fill its list only
        // from storage.
        network(false);
        HomeActivity offline = open(HomeActivity.class, null);
        RecyclerView list = brochureList(offline);
        idle();
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("Home insurance", titleAt(list, 0));
        // One request in total means the offline run never called the brochure endpoint.
        assertEquals(1, server.received("/v1/brochures/").size());
    }

    @Test
    public void offlineWithoutStoredBrochuresShowsThePlaceholder() throws Exception {
        Intent intent = signIn();
        // The network goes off only after signIn, so Home starts with nothing stored and no way to
        // fetch.
        network(false);
        RecyclerView list = brochureList(open(HomeActivity.class, intent));
        idle();
        // The placeholder text is read from the list's first child.
        assertEquals("No brochures yet", ((TextView) list.getChildAt(0).findViewById(R.id.emptyText)).getText().toString());
    }

    @Test
    public void formsThatArriveAfterHomeIsLeftAreStillStored() throws Exception {
        // Built through a controller so the activity can be driven to destroy while the forms
        // request may still be pending.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, signIn()).setup();
        ((TabLayout) home.get().findViewById(R.id.tabs)).getTabAt(1).select();
        home.pause().stop().destroy();
        // A fresh FormBuilderModel must see the forms even though the activity that asked for them
        // is gone.
        await(() -> !new FormBuilderModel().getForms().isEmpty());
    }

    /** Taps the third brochure card and opens the detail screen it asks for. */
    private ContentActivity openThirdBrochure() throws Exception {
        HomeActivity home = homeWithBrochures();
        // Position 2 is the card whose detail the tests below expect to be titled Travel cover.
        brochureList(home).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Robolectric records the started intent without launching it; passing it to open gives
        // ContentActivity exactly what the card sent.
        Intent detail = shadowOf(home).getNextStartedActivity();
        ContentActivity content = open(ContentActivity.class, detail);
        idle();
        return content;
    }

    @Test
    public void detailShowsTheTappedBrochure() throws Exception {
        ContentActivity content = openThirdBrochure();
        // The detail views live in the visible fragment of ContentActivity, which currentPage
        // finds.
        View page = currentPage(content.getSupportFragmentManager()).getView();
        assertEquals("Travel cover", ((TextView) page.findViewById(R.id.appTitle)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.web);
        // The WebView shadow keeps the last loadDataWithBaseURL call, so the body is checked as
        // the HTML passed in, without rendering.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("What the travel cover covers"));
    }

    @Test
    public void galleryOpensAtTheTappedImageAndDoubleTapTogglesTheToolbar() throws Exception {
        ContentActivity content = openThirdBrochure();
        Fragment page = currentPage(content.getSupportFragmentManager());
        ((ViewPager) page.getView().findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        // The image page is a child fragment of the detail page, so the detail page's child
        // manager is searched.
        currentPage(page.getChildFragmentManager()).getView().findViewById(R.id.simpleImage).performClick();

        Intent intent = shadowOf(content).getNextStartedActivity();
        GalleryActivity gallery = open(GalleryActivity.class, intent);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        // The gallery opens at index 1, the image that was tapped, out of the two passed in the
        // list extra.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("/img/cover.png", "/img/page1.png"), intent.getStringArrayListExtra("list"));

        View zoom = currentPage(gallery.getSupportFragmentManager()).getView();
        View toolbar = gallery.findViewById(R.id.toolbar);
        // The first double tap hides the toolbar by moving it up by its full height; the second
        // brings it back to zero.
        doubleTap(zoom);
        // A positive height is needed, since with height zero a translation of minus height would
        // equal zero and the check would pass without any hiding.
        assertTrue(toolbar.getHeight() > 0);
        assertEquals(-toolbar.getHeight(), toolbar.getTranslationY(), 0.5f);
        doubleTap(zoom);
        assertEquals(0f, toolbar.getTranslationY(), 0.5f);
    }

    private static void doubleTap(View view) {
        // Events are stamped from the current uptime so the gesture detector sees them as fresh.
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each lasting 10 ms, well within Android's standard double-tap
        // timeout.
        long[] times = {t, t + 10, t + 100, t + 110};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(times[i & ~1], times[i], actions[i], 50, 50, 0));
        // Advances a second so the work the taps posted, such as the toolbar animation, has run
        // before the translation is read.
        idleFor(1000);
    }
}
