package gora.studio.maxplayer.start;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore.Video.Media;
import android.support.v7.widget.Toolbar;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Callable;

import gora.studio.maxplayer.R;
import gora.studio.maxplayer.gs_MainActivity_max;
import gora.studio.maxplayer.service.SetupService;
import media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part under Robolectric and no more. It registers the media store
 * stand-in and fills it from a data file (stubs/videos.tsv, or -Dvideos=FILE: one video a line,
 * tab-separated: title, path, folder, duration in ms, date added in seconds, width, height),
 * starts MyApp and gs_MainActivity_max as the manifest declares them, runs the service that main
 * starts, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Registers the media store stand-in and puts each line of the data file into it. */
    public static void fillMediaStore(String dataFile) throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty())
                    continue;
                String[] f = line.split("\t");
                ContentValues values = new ContentValues();
                values.put(Media.TITLE, f[0]);
                values.put(Media.DATA, f[1]);
                values.put(Media.BUCKET_DISPLAY_NAME, f[2]);
                values.put(Media.DURATION, Long.parseLong(f[3].trim()));
                values.put(Media.DATE_ADDED, Long.parseLong(f[4].trim()));
                values.put(Media.WIDTH, Integer.parseInt(f[5].trim()));
                values.put(Media.HEIGHT, Integer.parseInt(f[6].trim()));
                context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    /** Runs the main looper until the condition holds; loaders work on background threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("the screen did not settle");
    }

    /** Runs the services that the app has asked to start. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (SetupService.class.getName().equals(intent.getComponent().getClassName()))
                Robolectric.buildService(SetupService.class, intent).create().startCommand(0, 1);
        }
    }

    @Test
    public void start() throws Exception {
        String dataFile = System.getProperty("videos", "");
        fillMediaStore(dataFile.isEmpty() ? "stubs/videos.tsv" : dataFile);

        final gs_MainActivity_max activity = Robolectric.buildActivity(gs_MainActivity_max.class).setup().get();
        runStartedServices();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
                return list != null && list.getAdapter() != null && !list.getAdapter().isEmpty();
            }
        });

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_actionbar);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
        System.out.println(toolbar.getTitle());
        System.out.println("[" + spinner.getSelectedItem() + "]");
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder line = new StringBuilder();
            for (int id : new int[] { R.id.title, R.id.time, R.id.titlePublishedAt }) {
                TextView text = (TextView) row.findViewById(id);
                if (text != null)
                    line.append(line.length() > 0 ? " | " : "").append(text.getText());
            }
            System.out.println(line);
        }
    }
}
