/*
 * Drives gs_MainActivity_max and the screens it opens under Robolectric, using the video rows that
 * Start reads from stubs/videos.tsv. Before each test, fill grants both permissions and fills the
 * media store, and every test then starts its own main activity. The helpers wait until the list's
 * adapter reaches a given row count, then inflate rows to read their text. The tests cover the
 * default sort, sort and folder choices and how shared preferences restore them, text and voice
 * search, row layouts, opening the player or a folder, the drawer, and the More Apps and Settings
 * entries.
 */
package gora.studio.maxplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.RecognizerIntent;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.android.gms.ads.AdView;

import gifts.helsy.new_adspage2.AdsMainActivity;
import gora.studio.maxplayer.app.MyApp;
import gora.studio.maxplayer.app.SettingsActivity;
import gora.studio.maxplayer.model.PrefKeys;
import gora.studio.maxplayer.model.VideoItem;
import gora.studio.maxplayer.player_video.VideoPlayerActivity;
import gora.studio.maxplayer.start.Start;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void fill() throws Exception {
        // Both permissions are granted so that startMain has nothing to ask for;
        // asksForBothPermissionsWhenOneIsMissing revokes CAMERA to see the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Every test reads the same data file, so the expected titles, folders and durations below
        // all come from it.
        Start.fillMediaStore("stubs/videos.tsv");
    }

    static gs_MainActivity_max startMain() {
        // setup() runs create, start, postCreate, resume and visible in turn, so the returned
        // activity has built its views.
        return Robolectric.buildActivity(gs_MainActivity_max.class).setup().get();
    }

    /** Waits for the list to show the given number of rows and returns their titles. */
    static List<String> titles(final Activity activity, final int count) throws Exception {
        // The cursor loads on a background thread, so this polls through Start.waitFor, which
        // idles the main looper between checks. An exact count lets the filtered results of one or
        // two rows be awaited.
        Start.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < count; i++)
            titles.add(text(row(list, i), R.id.title));
        return titles;
    }

    static View row(AbsListView list, int position) {
        // Passing null as the recycled view makes the adapter inflate a new row, so any position
        // can be read whether or not the list has laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        // Throws NullPointerException when the view has no child with that id; the grid test
        // checks such an id with findViewById instead.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startListsEveryVideoNewestFirst() throws Exception {
        gs_MainActivity_max main = startMain();
        // The first page is All Video sorted by Date, so the four rows come newest added first.
        assertEquals("All Video", ((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getTitle());
        assertEquals("Date", ((Spinner) main.findViewById(R.id.spinner)).getSelectedItem());
        List<String> titles = titles(main, 4);
        assertEquals(Arrays.asList("Trailer", "Birthday cake", "Beach day", "Concert encore"), titles);
        // A positive height shows that the page container has actually been measured and laid out.
        assertTrue(main.findViewById(R.id.container).getHeight() > 0);
        // With both permissions granted in fill, no request is made.
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void asksForBothPermissionsWhenOneIsMissing() {
        // Only CAMERA is revoked, yet the request lists both permissions in that order.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(startMain()).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(asked.requestedPermissions));
    }

    @Test
    public void sortChoiceReordersTheListAndIsRestored() throws Exception {
        gs_MainActivity_max main = startMain();
        titles(main, 4);
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        // Spinner position 1 sorts by title, A to Z.
        assertEquals(Arrays.asList("Beach day", "Birthday cake", "Concert encore", "Trailer"), titles(main, 4));
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(2);
        // Spinner position 2 sorts by duration, longest first.
        assertEquals(Arrays.asList("Birthday cake", "Concert encore", "Trailer", "Beach day"), titles(main, 4));

        // A new activity reads the saved sort position back, so it opens on Duration.
        gs_MainActivity_max again = startMain();
        assertEquals("Duration", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());

        // A stored position of 7, beyond the three choices, falls back to Date; commit writes
        // synchronously, so the value is in place before the next startMain.
        prefs().edit().putInt("SPINNER_POSITION_SORT", 7).commit();
        assertEquals("Date", ((Spinner) startMain().findViewById(R.id.spinner)).getSelectedItem());
    }

    @Test
    public void folderPageListsTheChosenFolderAndRestoresIt() throws Exception {
        final gs_MainActivity_max main = startMain();
        // Drawer position 1 opens the Folder page, and the page number is stored under
        // lastOpenedPageKey.
        main.selectItem(1);
        // Idling the main looper runs the work the page swap queued before the toolbar title is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Folder", ((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getTitle());
        assertEquals(1, prefs().getInt(PrefKeys.lastOpenedPageKey, -1));
        final Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        // Waits until the folder spinner's adapter holds its four entries, All first.
        Start.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4;
            }
        });
        assertEquals("All", spinner.getItemAtPosition(0));
        assertEquals(4, titles(main, 4).size());
        // Camera's position is looked up rather than hard-coded.
        int camera = -1;
        for (int i = 0; i < 4; i++)
            if ("Camera".equals(spinner.getItemAtPosition(i)))
                camera = i;
        spinner.setSelection(camera);
        assertEquals(Arrays.asList("Beach day", "Birthday cake"), titles(main, 2));
        // Choosing a folder saves its spinner position, and the activity built below reopens on
        // that folder.
        assertEquals(camera, prefs().getInt("SPINNER_POSITION_CATEGORIES", -1));

        gs_MainActivity_max again = startMain();
        again.selectItem(1);
        // Opening the Folder page again brings back Camera and its two videos without a new
        // choice.
        assertEquals(Arrays.asList("Beach day", "Birthday cake"), titles(again, 2));
        assertEquals("Camera", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
    }

    @Test
    public void searchListsMatchingTitlesAndSuggestsThem() throws Exception {
        final gs_MainActivity_max main = startMain();
        // Drawer position 3 opens Search.
        main.selectItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals("Search", ((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getTitle());
        final AutoCompleteTextView input = (AutoCompleteTextView) main.findViewById(R.id.autocomplete);
        // Upper-case input still suggests Birthday cake, so the match ignores case.
        input.setText("CAKE");
        Start.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // AutoCompleteTextView filters on a worker thread, hence the wait until exactly
                // one suggestion is present.
                return input.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Birthday cake", text(((CursorAdapter) input.getAdapter()).getDropDownView(0, null, null), R.id.title));

        // The search button lists only the videos whose titles match the typed text.
        main.findViewById(R.id.searchButton).performClick();
        assertEquals(Arrays.asList("Birthday cake"), titles(main, 1));

        // An empty query sent with the Done action lists every video again.
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(4, titles(main, 4).size());
    }

    @Test
    public void voiceSearchOffersThePhrasesAndSearchesThePickedOne() throws Exception {
        gs_MainActivity_max main = startMain();
        main.selectItem(3);
        ShadowLooper.idleMainLooper();
        // The voice button asks for speech recognition with a result; the test then hands back two
        // phrases itself.
        main.findViewById(R.id.voiceButton).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());

        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("trailer", "tray"))));
        // The phrases appear in a dialog, and its list is found by walking the dialog's view tree.
        ListView phrases = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, phrases.getAdapter().getCount());
        // Picking the first phrase, trailer, searches for it; since case is ignored, only Trailer
        // matches.
        phrases.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Trailer"), titles(main, 1));

        main.findViewById(R.id.voiceButton).performClick();
        asked = shadowOf(main).getNextStartedActivityForResult();
        // An empty result list leads to the Nothing found toast.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>()));
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first ListView at or under the view; returns null when there is
     * none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void rowsShowDurationAndDateInTheChosenLayout() throws Exception {
        gs_MainActivity_max main = startMain();
        titles(main, 4);
        AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        // The default layoutType of 0 gives a plain ListView.
        assertTrue(list instanceof ListView);
        View row = row(list, 1);
        // Row 1 in date order is Birthday cake, and 3725 seconds shows as 1:02:05.
        assertEquals("Duratation: 1:02:05", text(row, R.id.time));
        assertEquals("Date: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1765900000000L)), text(row, R.id.titlePublishedAt));

        // layoutType 3 is the four-column grid; the static setting takes effect when the next
        // activity builds its list.
        AppSettings.layoutType = 3;
        main = startMain();
        titles(main, 4);
        list = (AbsListView) main.findViewById(R.id.grid);
        assertEquals(4, ((GridView) list).getNumColumns());
        row = row(list, 2);
        // Row 2 lasts 95 whole seconds, shown as 1:35.
        assertEquals("Duratation: 1:35", text(row, R.id.time));
        // The grid row has no date view at all.
        assertNull(row.findViewById(R.id.titlePublishedAt));
    }

    @Test
    public void tapOpensThePlayerWithTheWholeList() throws Exception {
        gs_MainActivity_max main = startMain();
        titles(main, 4);
        AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        // Tapping position 1 sends the player that position along with all four videos, not only
        // the tapped one.
        list.performItemClick(row(list, 1), 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("EXTRA_POSITION", -1));
        ArrayList<VideoItem> videos = intent.getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals(4, videos.size());
        assertEquals("Birthday cake", videos.get(1).getTitle());
        assertEquals("1:02:05", videos.get(1).getDuration());
        // The opened video is also kept in MyApp's cache of opened videos.
        assertTrue(MyApp.getInstance().containsItem(videos.get(1)));
        // A player built from the same intent shows the tapped video's title and plays its file
        // path.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("Birthday cake", text(player.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("/sdcard/DCIM/Camera/birthday_cake.mp4", shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoURIString());

        AppSettings.useVideoViewer = false;
        list.performItemClick(row(list, 2), 2, 0);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals("/sdcard/DCIM/Camera/beach_day.mp4", intent.getData().getPath());
    }

    @Test
    public void rowMenuOpensTheVideosFolder() throws Exception {
        gs_MainActivity_max main = startMain();
        titles(main, 4);
        AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        // A row's menu button opens the options dialog for that row's video.
        row(list, 1).findViewById(R.id.menuButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(gs_MenuActivitymain_max.class.getName(), intent.getComponent().getClassName());

        gs_MenuActivitymain_max menu = Robolectric.buildActivity(gs_MenuActivitymain_max.class, intent).setup().get();
        assertEquals("Birthday cake", text(menu.getWindow().getDecorView(), R.id.title));
        // Open folder starts the category screen and finishes the dialog.
        menu.findViewById(R.id.open_folder).performClick();
        assertTrue(menu.isFinishing());
        intent = shadowOf(menu).getNextStartedActivity();

        gs_CategoryActivity_max folder = Robolectric.buildActivity(gs_CategoryActivity_max.class, intent).setup().get();
        // The category screen titles itself with the folder name, Camera, and lists only that
        // folder's videos.
        assertEquals("Camera", text(folder.getWindow().getDecorView(), R.id.title));
        assertEquals(Arrays.asList("Beach day", "Birthday cake"), titles(folder, 2));
        folder.findViewById(R.id.titleImage).performClick();
        assertTrue(folder.isFinishing());

        // The dialog is rebuilt from the category intent, whose EXTRA_TRACK now holds the folder
        // item; Cancel only finishes and starts nothing.
        menu = Robolectric.buildActivity(gs_MenuActivitymain_max.class, intent).setup().get();
        menu.findViewById(R.id.cancel).performClick();
        assertTrue(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void drawerListsFiveEntriesSwapsThePageAndClosesOnBack() throws Exception {
        gs_MainActivity_max main = startMain();
        // The drawer fragment's root view is the ListView itself, so the fragment's id finds the
        // list.
        ListView drawer = (ListView) main.findViewById(R.id.fragment_drawer);
        List<Object> entries = new ArrayList<Object>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            entries.add(drawer.getAdapter().getItem(i));
        assertEquals(Arrays.<Object>asList("All Video", "Folder", "More Apps", "Search", "Settings"), entries);

        DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer);
        // Opened without animation, so the drawer counts as open at once.
        layout.openDrawer(drawer, false);
        // A tap at position 1 reaches selectItem through MenuSelectListener, which swaps the page,
        // and then closes the drawer.
        drawer.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("Folder", ((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getTitle());
        assertEquals(1, prefs().getInt(PrefKeys.lastOpenedPageKey, -1));

        layout.openDrawer(drawer, false);
        assertTrue(layout.isDrawerOpen(drawer));
        // Back with the drawer open closes the drawer instead of finishing the activity.
        main.onBackPressed();
        for (int frame = 0; frame < 60; frame++) {
            // Robolectric draws nothing, so the drawer's slide is stepped here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
        assertFalse(layout.isDrawerOpen(drawer));
        assertFalse(main.isFinishing());
    }

    @Test
    public void adsAndBillingStandInsLetEveryPageOpenDirectly() {
        gs_MainActivity_max main = startMain();
        // The banner container gets an AdView as its first child.
        assertTrue(((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        // Position 2, More Apps, starts AdsMainActivity, whose page shows a More Apps heading.
        main.selectItem(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AdsMainActivity.class.getName(), intent.getComponent().getClassName());
        ViewGroup adsPage = (ViewGroup) Robolectric.buildActivity(AdsMainActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        assertEquals("More Apps", ((TextView) adsPage.getChildAt(0)).getText().toString());
        // Position 4, Settings, starts SettingsActivity and is still stored as the last opened
        // page.
        main.selectItem(4);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, prefs().getInt(PrefKeys.lastOpenedPageKey, -1));
    }

    /**
     * The default shared preferences, which hold the sort, folder and page choices checked above.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
