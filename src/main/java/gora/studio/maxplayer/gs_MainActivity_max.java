/*
 * Hosts the main screen: a toolbar, a navigation drawer whose picks arrive in selectItem, and a
 * container holding one content page at a time, starting with SortFragment titled All Video. When
 * AppConfig.showAds is set, it adds a banner and prepares an interstitial. Picking All Video,
 * Folder or Search while an interstitial is loaded shows the ad first, and onAdClosed then opens
 * the page stored in selectedPosition. On API levels above 21 it asks for storage and camera
 * permissions when either is missing, and it starts SetupService on every create.
 */
package gora.studio.maxplayer;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import gifts.helsy.new_adspage2.AdsMainActivity;

import gora.studio.maxplayer.app.SettingsActivity;
import gora.studio.maxplayer.fragments.CategoriesFragment;
import gora.studio.maxplayer.fragments.SearchFragment;
import gora.studio.maxplayer.fragments.SortFragment;
import gora.studio.maxplayer.model.PrefKeys;
import gora.studio.maxplayer.service.SetupService;
import gora.studio.maxplayer.util.MediaUtils;

import java.util.ArrayList;

public class gs_MainActivity_max extends AppCompatActivity implements MenuSelectListener {

	/**
	 * Checked only in onCreate, so a change affects activities created afterwards.
	 */
	public static volatile boolean keepScreenOn = false;
	private Toolbar toolbar;
	Fragment currentFragment = null;
	/**
	 * Index of the last drawer pick. It is saved under PrefKeys.lastOpenedPageKey after each
	 * selectItem call.
	 */
	private int currentMenuItem;
	private gs_NavigationDrawerFragment_max drawerFragment;
	private Context activityContext;
	private Activity activity;

	private static final int REQUEST_MULTIPLE_PERMISSION = 1;
	private static final int REQUEST_OVERLAY_PERMISSION = 1;

	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	/**
	 * The page to open once the interstitial closes: 0 is All Video, 1 is Folder and 4 is Search.
	 * onBackPressed sets 10, which matches none of them.
	 */
	int selectedPosition;

	com.a.a.b billingHelper;
	private com.a.a.a purchaseChecker;
	/**
	 * Starts false on each create and becomes true only through the purchase callback below.
	 * selectItem(4) branches on it.
	 */
	private boolean hasPurchase;
	private Handler handler = new Handler();

	private boolean adsEnabled = true;

	 /**
	  * Loads a fresh ad into interstitialAd, which must already be created. An interstitial can be
	  * shown only once, so this is called again after each close.
	  */
	 private void requestAd() {		 
		 com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
		 .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		 interstitialAd.loadAd(adRequest);
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_activity_main_topdrawer_max);

		hasPurchase = false;
		billingHelper = new com.a.a.b(getApplicationContext());
		purchaseChecker = new com.a.a.a(this);
		
		if (AppConfig.showAds) {
			billingHelper
				.a(new com.a.a.b.a() {

					@Override
					public void a(String message) {

					}

					@Override
					public void b(String message) {

					}

					@Override
					public void a(ArrayList<com.a.a.c> purchases) {
						// Any non-empty list counts as a purchase. An empty list leaves the flag
						// false.
						if (!purchases.isEmpty()) {
							hasPurchase = true;
						}
					}
				});

		billingHelper.a(getApplicationContext(), "gora.studio.maxplayer");
		purchaseChecker
				.a(new com.a.a.a.a_2() {

					@Override
					public void a(String str) {
						startActivity(new Intent(gs_MainActivity_max.this,
								SettingsActivity.class));
						billingHelper.a(getApplicationContext(),
								"gora.studio.maxplayer");
					}
				});
		}
		
		// Both fields must be set before hasPermissions and requestRequiredPermissions run just
		// below, because those use them.
		activityContext = this;
		activity = this;
		// The comparison is strict, so API 21 itself skips the permission check.
		if (Build.VERSION.SDK_INT > 21) {
			if (!hasPermissions()) {
				requestRequiredPermissions();
			}
		}

		// Created even when ads are off, so selectItem can always call isLoaded(). Without a load
		// it is never loaded, so pages open directly.
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		
		startService(new Intent(this, SetupService.class));
		toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		currentMenuItem = 0 ;
		currentFragment = new SortFragment();
		getSupportActionBar().setTitle("All Video");

		showFragment(currentFragment);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		if (keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ActionBar actionBar = getActionBar();
		if (actionBar != null)
			actionBar.hide();

		// The drawer is a framework fragment, so it is found through getFragmentManager and not
		// the support manager used for content pages. It must be set up here before onBackPressed
		// asks whether it is open.
		drawerFragment = (gs_NavigationDrawerFragment_max) getFragmentManager()
				.findFragmentById(R.id.fragment_drawer);
		drawerFragment.setup(R.id.fragment_drawer,
				(DrawerLayout) findViewById(R.id.drawer), toolbar);
		drawerFragment.closeDrawer();

		if (AppConfig.showAds) {
			AdView adView = new AdView(this);
			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			adView.setAdUnitId(getResources().getString(R.string.admob_banner));
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
			layout.addView(adView);

			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			adView.loadAd(adRequest);

			try {

				// Replaces the instance made above with one that has a unit id and the listener,
				// so isLoaded() can become true.
				interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

				interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

				// Maps selectedPosition to a page and shows it: 0 is All Video, 1 is Folder and 4 is
				// Search. Any other value only triggers another request.
				interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
					@Override
					public void onAdClosed() {
						if (selectedPosition == 4) {
							currentFragment = new SearchFragment();
							toolbar.setTitle("Search");							
							showFragment(currentFragment);
							requestAd();
						}
						if (selectedPosition == 0) {
							currentFragment = new SortFragment();
							toolbar.setTitle("All Video");							
							showFragment(currentFragment);
							requestAd();
						}
						if (selectedPosition == 1) {
							currentFragment = new CategoriesFragment();
							toolbar.setTitle("Folder");							
							showFragment(currentFragment);
							requestAd();
						}					
						requestAd();
					}
				});
				requestAd();
			} catch (Exception e) {
				
			}

		}
	}

	/**
	 * menuItem is the drawer position. Items 0, 1 and 3 pick a content page, 2 opens
	 * AdsMainActivity, and 4 opens SettingsActivity or, when hasPurchase is set, calls
	 * purchaseChecker. When an ad is shown, currentFragment is left unchanged, so the final
	 * showFragment re-commits the current page and onAdClosed does the switch. Example: menuItem 1
	 * with no ad loaded sets CategoriesFragment and the title Folder, and both show at the end.
	 */
	@Override
	public void selectItem(int menuItem) {
		// update the main content by replacing fragments

		if (menuItem == 0) {
			currentMenuItem = menuItem;
			selectedPosition = 0;

			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				currentFragment = new SortFragment();
				toolbar.setTitle("All Video");
			}
		} else if (menuItem == 1) {
			currentMenuItem = menuItem;
			selectedPosition = 1;

			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				currentFragment = new CategoriesFragment();
				toolbar.setTitle("Folder");
			}
		} else if (menuItem == 2) {
			currentMenuItem = menuItem;

			Intent intent = new Intent(getApplicationContext(),
					AdsMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			overridePendingTransition(0, 0);
			startActivity(intent);

		} else if (menuItem == 3) {
			currentMenuItem = menuItem;
			// Drawer item 3 is recorded as 4, the value onAdClosed checks for Search.
			selectedPosition = 4;

			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				currentFragment = new SearchFragment();
				toolbar.setTitle("Search");
			}
		} else if (menuItem == 4) {
			currentMenuItem = menuItem;
			if (hasPurchase) {
				purchaseChecker.a();
			} else {
				startActivity(
						new Intent(this, SettingsActivity.class));
			}
		}

		// Saved for every call. For a value outside 0 to 4, currentMenuItem keeps its previous
		// value, and that value is stored.
		MediaUtils
				.saveInt(this, PrefKeys.lastOpenedPageKey, currentMenuItem);

		Log.i("onClick ", "menu");
		// For items 2 and 4 currentFragment is unchanged, so this commits the page that is already
		// shown.
		showFragment(currentFragment);
	}

	/**
	 * Replaces whatever is in R.id.container. A null fragment is ignored.
	 */
	protected void showFragment(Fragment fragment) {
		if (fragment != null)
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public void onBackPressed() {

		// An open drawer takes the back press without leaving the screen.
		if (drawerFragment.isDrawerOpen()) {
			drawerFragment.closeDrawer();
			return;
		} else {
			super.onBackPressed();
		}

		// Reached only when the drawer was closed and the default back handling has run.
		selectedPosition = 10;
		finish();
	}

	/**
	 * Uses activityContext, so onCreate assigns it before calling this.
	 */
	private boolean hasPermissions() {

		int storagePermission = android.support.v4.content.ContextCompat.checkSelfPermission(activityContext,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int cameraPermission = android.support.v4.content.ContextCompat.checkSelfPermission(activityContext,
				Manifest.permission.CAMERA);

		// Returns true only when both permissions are granted.
		if ((storagePermission == PackageManager.PERMISSION_GRANTED)
				&& (cameraPermission == PackageManager.PERMISSION_GRANTED)) {
			return true;
		} else {
			return false;
		}
	}

	private void requestRequiredPermissions() {

		String[] permissions = new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA};

		// The user's answers arrive in onRequestPermissionsResult under
		// REQUEST_MULTIPLE_PERMISSION.
		android.support.v4.app.ActivityCompat.requestPermissions(activity, permissions, REQUEST_MULTIPLE_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_MULTIPLE_PERMISSION:

				if (grantResults.length > 0) {
					// grantResults follows the order of the requested array, so index 0 is storage
					// and index 1 is camera.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

					} else {

					}
				}

				break;

			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands fragment results (SearchFragment's voice search) on to the fragment.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_OVERLAY_PERMISSION) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(this)) {
					return;
				}
			}
		}
	}

}
