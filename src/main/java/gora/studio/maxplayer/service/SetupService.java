package gora.studio.maxplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import gora.studio.maxplayer.util.MediaUtils;

/**
 * Started by the main screen: applies the stored settings, then stops itself.
 */
public class SetupService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MediaUtils.applySettings(this);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
