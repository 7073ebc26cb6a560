/*
 * Robolectric tests for the settings path. Values committed to the default shared preferences are
 * read into AppSettings' static fields when the application is created, and preference clicks in
 * SettingsActivity change those fields. The keep-screen-on state of gs_MainActivity_max follows
 * the sleep setting. The tests drive real preference and view clicks, then read the static fields,
 * windows and Robolectric shadows, so the order of click, dismiss and looper idling matters. The
 * last two tests check the share and rate intents and the result the playlist-name activity
 * returns.
 */
package gora.studio.maxplayer.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import gora.studio.maxplayer.AppSettings;
import gora.studio.maxplayer.R;
import gora.studio.maxplayer.gs_MainActivity_max;
import gora.studio.maxplayer.gs_MakePlaylistActivity_max;
import gora.studio.maxplayer.start.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * keepScreenOn is a static field and tests in one class share the JVM, so a test that turns it
     * on would carry into the next; it is reset after every test.
     */
    @After
    public void screenMaySleepAgain() {
        gs_MainActivity_max.keepScreenOn = false;
    }

    @Test
    public void storedSettingsAreReadAtStartAndAppliedByTheSetupService() throws Exception {
        // The values are committed before the application's onCreate runs again below, because
        // that call is what copies them into AppSettings. The layout is stored as the string "1"
        // and must come back as the int 1.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("layout", "1").putBoolean("main_video_viewer", false).putBoolean("switch_to_next_video", false)
                .putBoolean("portrait_mode_off", true).putBoolean("sleep_mode_off", true).putInt("PREF_SEARCH_ORDERS", 2).commit();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, AppSettings.layoutType);
        assertFalse(AppSettings.useVideoViewer);
        assertFalse(AppSettings.switchToNextVideo);
        assertTrue(AppSettings.portraitModeOff);
        assertTrue(AppSettings.sleepModeOff);
        assertEquals(2, AppSettings.searchOrder);

        // The main screen needs videos to list, so the media store is filled from the
        // tab-separated file before it is built.
        Start.fillMediaStore("stubs/videos.tsv");
        Robolectric.buildActivity(gs_MainActivity_max.class).setup();
        // Setting up the main screen alone leaves keepScreenOn false; it turns true only after
        // Start.runStartedServices runs.
        assertFalse(gs_MainActivity_max.keepScreenOn);
        Start.runStartedServices();
        assertTrue(gs_MainActivity_max.keepScreenOn);
        // A main screen built after that has FLAG_KEEP_SCREEN_ON on its window, and layout 1 gives
        // a grid of 2 columns.
        gs_MainActivity_max main = Robolectric.buildActivity(gs_MainActivity_max.class).setup().get();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(2, ((GridView) main.findViewById(R.id.grid)).getNumColumns());
    }

    @Test
    public void preferencesChangeTheSettingsAtOnceOrWhenLeft() {
        // setup() runs create through resume, so the preference fragment is already attached under
        // android.R.id.content when it is looked up.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragment settings = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(7, settings.getPreferenceScreen().getPreferenceCount());
        assertEquals("Play videos in this app's own player", settings.findPreference("main_video_viewer").getSummary().toString());

        ListPreference layout = (ListPreference) settings.findPreference("layout");
        // With nothing stored the layout summary reads "List"; choosing item 2 turns it into "Grid
        // 3" and sets AppSettings.layoutType to 2 without leaving the screen.
        assertEquals("List", layout.getSummary());
        layout.performClick(settings.getPreferenceScreen());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // The preference posts the dismiss to the dialog's view, which Robolectric never attaches.
        ShadowDialog.getLatestDialog().dismiss();
        // Runs what the click and the dismiss posted to the main looper before the new summary is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Grid 3", layout.getSummary());
        assertEquals(2, AppSettings.layoutType);

        ((CheckBoxPreference) settings.findPreference("main_video_viewer")).performClick(settings.getPreferenceScreen());
        ((CheckBoxPreference) settings.findPreference("switch_to_next_video")).performClick(settings.getPreferenceScreen());
        // Both checkboxes start checked, so one click each clears them, and the static fields
        // change at once rather than when the screen is left.
        assertFalse(AppSettings.useVideoViewer);
        assertFalse(AppSettings.switchToNextVideo);

        ((CheckBoxPreference) settings.findPreference("sleep_mode_off")).performClick(settings.getPreferenceScreen());
        // sleepModeOff changes at once, but keepScreenOn stays false until the activity is paused,
        // stopped and destroyed. After that, the layout chosen earlier is found stored as the
        // string "2".
        assertTrue(AppSettings.sleepModeOff);
        assertFalse(gs_MainActivity_max.keepScreenOn);
        controller.pause().stop().destroy();
        assertTrue(gs_MainActivity_max.keepScreenOn);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("layout", null));
    }

    @Test
    public void shareAndRateOpenTheStoreLink() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // The store link for this package that both preferences below must carry.
        String link = "https://market.android.com/details?id=gora.studio.maxplayer";

        // Share wraps an ACTION_SEND with the link as its text inside a chooser, so the inner
        // intent is read from EXTRA_INTENT; rate sends an ACTION_VIEW with the link as its data.
        settings.findPreference("share_app").performClick(settings.getPreferenceScreen());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findPreference("rate_app").performClick(settings.getPreferenceScreen());
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());
    }

    @Test
    public void playlistDialogReturnsTheTypedName() {
        gs_MakePlaylistActivity_max dialog = Robolectric.buildActivity(gs_MakePlaylistActivity_max.class).setup().get();
        // Create with an empty name is refused with a toast and the activity stays open.
        dialog.findViewById(R.id.create).performClick();
        assertEquals("Please type a name", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());

        ((EditText) dialog.findViewById(R.id.playlist)).setText("Road trip");
        dialog.findViewById(R.id.create).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("Road trip", shadowOf(dialog).getResultIntent().getStringExtra("EXTRA_ALBUM_TITLE"));

        // A fresh activity is built for the cancel case because the first one is already
        // finishing.
        dialog = Robolectric.buildActivity(gs_MakePlaylistActivity_max.class).setup().get();
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }
}
