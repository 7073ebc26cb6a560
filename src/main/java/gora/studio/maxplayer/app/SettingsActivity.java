/*
 * Preferences screen for the player. The activity styles its action bar and puts SettingsFragment
 * in place of its content. The fragment loads R.xml.settings and writes each toggle straight into
 * the static AppSettings fields. Layout changes always set the shared settingsChanged flag, and
 * sleep-mode and portrait-mode changes set it only when the value really changes. When the
 * activity is destroyed with that flag set, MediaUtils.applySettings is called. Two entries, share
 * and rate, launch intents that point to the app's store listing.
 */
package gora.studio.maxplayer.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import gora.studio.maxplayer.AppSettings;
import gora.studio.maxplayer.R;
import gora.studio.maxplayer.util.MediaUtils;

/**
 * Represents the settings screen.
 *
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * Static so that listeners inside the static nested fragment can set it and onDestroy can read
     * it.
     */
    private static boolean settingsChanged = false;

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* Make the action bar transparent */
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Styling is best-effort: the title view lookup can fail, and any exception here is
            // caught and dropped without stopping onCreate.
            try {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                // getIdentifier returns 0 when no such id exists, in which case findViewById
                // returns null and setTextColor throws into the catch.
                int id = getResources().getIdentifier("action_bar_title", "id", "android");
                TextView title = (TextView) findViewById(id);
                // The alpha byte of 0xf2f2f2 is zero, so this background is fully transparent.
                actionBar.setBackgroundDrawable(new ColorDrawable(0xf2f2f2));
                title.setTextColor(Color.BLACK);
            } catch (Exception e) {
            }
        }
        super.onCreate(savedInstanceState);
        // Replaces the activity's root content with the preference fragment rather than adding it
        // on top.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (settingsChanged) {
            // Runs only if a listener flagged a change during this visit.
            MediaUtils.applySettings(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                // The action bar's up arrow simply closes the screen.
                this.finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @SuppressWarnings("deprecation")
    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            final String[] entries = getResources().getStringArray(R.array.entries_layout);
            final ListPreference layoutPreference = (ListPreference) findPreference("layout");
            // Assumes the stored value is a numeric string that indexes entries; for example "1"
            // shows entries[1] as the summary.
            layoutPreference.setSummary(entries[Integer.valueOf(layoutPreference.getValue())]);

            layoutPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final Integer selectedValue = Integer.valueOf(newValue.toString());
                    // Set on every change, even when the same layout is chosen again.
                    settingsChanged = true;
                    AppSettings.layoutType = selectedValue;
                    layoutPreference.setSummary(entries[selectedValue]);
                    // Returning true lets the preference save the new value.
                    return true;
                }
            });

            CheckBoxPreference sleepOffPreference = (CheckBoxPreference) findPreference("sleep_mode_off");

            sleepOffPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final boolean sleepOff = (Boolean) newValue;

                    // The flag is raised only when the value actually differs from the current
                    // setting.
                    if (AppSettings.sleepModeOff != sleepOff) {

                        settingsChanged = true;
                    }

                    AppSettings.sleepModeOff = sleepOff;
                    return true;
                }
            });

            CheckBoxPreference nextVideoPreference = (CheckBoxPreference) findPreference("switch_to_next_video");
            nextVideoPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final boolean nextVideo = (Boolean) newValue;
                    // Neither this toggle nor the video-viewer toggle sets settingsChanged, so
                    // onDestroy does not call applySettings for them alone.
                    AppSettings.switchToNextVideo = nextVideo;
                    return true;
                }
            });


            CheckBoxPreference portraitModePref = (CheckBoxPreference) findPreference("portrait_mode_off");
            portraitModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final boolean pmMode = (Boolean) newValue;

                    if (AppSettings.portraitModeOff != pmMode) {

                        settingsChanged = true;
                    }

                    AppSettings.portraitModeOff = pmMode;
                    return true;
                }
            });

            final CheckBoxPreference customPlayerPreference = (CheckBoxPreference) findPreference("main_video_viewer");
            customPlayerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final boolean customPlayer = (Boolean) newValue;
                    AppSettings.useVideoViewer = customPlayer;
                    return true;
                }
            });

            final Spannable s = new SpannableString(getString(R.string.settings_video_viewer_summary));
            // Colors the whole summary text white, from index 0 to its length.
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);

            customPlayerPreference.setSummary(s);

            Preference shareApp = findPreference("share_app");

            shareApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_share_app_summary));
                    // The store link is built from the running package name, so it follows
                    // whatever package id the app is installed under.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id=" + getActivity().getPackageName());
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.settings_share_app)));

                    // Returning false means the click is not reported as handled.
                    return false;
                }
            });

            Preference rateApp = findPreference("rate_app");

            rateApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Uses the same package-based store link as the share entry, but opens it
                    // directly with ACTION_VIEW.
                    String playStoreUri = "https://market.android.com/details?id=" + getActivity().getPackageName();
                    Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUri));
                    startActivity(rateAppIntent);
                    return false;
                }
            });
        }
    }
}
