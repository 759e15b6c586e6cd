/*
 * Runs a single-screen file manager over external storage. loadGridView lists the folder in
 * globleVarables.StrPath, folders first, and hands the paths to ImageAdapter; taps, context
 * actions, the toolbar menu and the drawer mostly end by calling it again. A long press records
 * longPressedPath and opens a context menu whose actions read that field, while the toolbar's
 * select mode works on the path list in globleVarables.list. Copy, move, zip and unzip run in
 * LongOperation, an AsyncTask steered by boolean fields that callers set before execute and that
 * onPostExecute or onCancelled reset. Menu visibility goes through menu1, which is null until the
 * options menu is created.
 */
package com.valmevia.filemanager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@SuppressLint("NewApi")
public class ContentFragment extends AppCompatActivity {
	private static final String TAG = "ContentFragment.java";
	private DrawerLayout mDrawerLayout;
	/**
	 * Path of the list item last long-pressed, read from its label view; the context menu, most
	 * context actions, the archive jobs in LongOperation and generateZipEntry all read it.
	 */
	static String longPressedPath;
	/**
	 * Full listing of the current folder, hidden entries included, refreshed by each loadGridView
	 * that finds a listing.
	 */
	static File[] pathOfAllFiles;
	/**
	 * Destination of the running copy or move; paste handlers and doInBackground set it,
	 * CopyFileExist may swap it for a renamed path, and onCancelled uses it to undo.
	 */
	static File targetLocation;
	LinearLayout layout;
	File folder;
	File startFolder = Environment.getExternalStorageDirectory();// listed first
	String startFolderParent = startFolder.getParent();// now not used
	File path = Environment.getExternalStorageDirectory();// path : This the
															// base path upon
															// app will be
															// launched
															// mean where user
															// can not back.
	String storagePath = Environment.getExternalStorageDirectory().toString();
	int selectCount = 0;
	AdView mAdView;
	boolean commingFromSelect = false;
	/**
	 * When true, listings install myLongListner so a long press opens the context menu; paste mode
	 * sets it false so long presses are swallowed. Most handlers pass it straight to loadGridView.
	 */
	boolean longPress = true;
	static int tappedPosition;
	Button paste, cancel;
	InterstitialAd mInterstitialAd;
	ListView mListView;
	public Menu menu1;
	/**
	 * Running counters that Folders and Files raise through recursion; DetailInfo zeroes each
	 * before its walk.
	 */
	int folders = 0, files = 0;
	private static final int SEARCH_REQUEST = 10; // Request Code
	/**
	 * Last folder opened through OpenFolder, read back from the DIR_PATH preference in
	 * onBackPressed; null until a non-empty value is read.
	 */
	String previousPath = null;
	boolean yesDialog = false;
	/**
	 * Job flags for LongOperation: copy and move mean one long-pressed item, moveCompleted a bulk
	 * move of globleVarables.list. They are set before execute and cleared in onPostExecute or
	 * onCancelled.
	 */
	boolean copy = false, move = false, moveCompleted = false;
	/**
	 * Replaced by a fresh instance before each run because an AsyncTask can execute only once; the
	 * progress dialog's Cancel button cancels whichever instance this holds.
	 */
	LongOperation longoperation = new LongOperation();
	/**
	 * Source of a single copy or move from the context menu; rename updates it, and doInBackground
	 * reuses it as the loop variable for bulk jobs.
	 */
	File sourceLocation;
	ProgressDialog progressBar;
	/**
	 * Every path gathered by searchListHistory at launch; the search dialog matches only against
	 * this list, so items made later are not found.
	 */
	List<String> searchList = new ArrayList<String>();
	/**
	 * Paths shown in the current listing, folders first then files; launchNormal and
	 * searchListHistory test its length before reading it.
	 */
	String[] combineArray = null;
	int longPressedPosition;
	int selectedIndex = 0;
	/**
	 * Set when doInBackground skips an item whose name already exists at the destination, or by
	 * selectedCopyExist's buttons; onPostExecute shows the skipped toast and clears it.
	 */
	boolean copyExist = false;
	/**
	 * Marks a bulk copy of globleVarables.list for doInBackground, which checks it only when
	 * moveCompleted is false.
	 */
	public boolean copyCompleted = false;
	/**
	 * When true, loadGridView renames every dot-prefixed entry of the listed folder to its name
	 * without the dot; the Hide action sets it back to false.
	 */
	boolean showFiles = false;
	/**
	 * Archive job flags for doInBackground, tested in the order zipFile, zipFolder, unZip, so only
	 * the first one set runs.
	 */
	boolean zipFile = false;
	boolean zipFolder = false;
	boolean unZip = false;
	/**
	 * Decides whether onBackPressed shows the show-hidden menu item; every options selection
	 * clears it, and the cancel, paste and delete paths set it again.
	 */
	boolean showHiddenOption = true;
	String sdCardPath;

	/**
	 * Zip entry names collected by generateFileList for CompressFolder; cleared before each use
	 * because the field outlives the call.
	 */
	List<String> fileList = new ArrayList<String>();
	Boolean sdfound = false;
	int counter = 0;

	/**
	 * Acts on the search screen's return whatever its result code; globleVarables.StrPath then
	 * holds the last match set by the search dialog, or whatever path Search left there.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SEARCH_REQUEST started Search. If the path left behind is a file, its parent folder is
		// listed.
		if (requestCode == SEARCH_REQUEST) {
			// A path that no longer exists is neither file nor folder, so it is passed on
			// unchanged and loadGridView, finding no listing, leaves the screen as it was.
			File file = new File(globleVarables.StrPath);
			try {
				if (file.isFile()) {
					globleVarables.StrPath = file.getParent();
					loadGridView(false, globleVarables.StrPath, false, true);
				} else
					loadGridView(false, globleVarables.StrPath, false, true);

			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Log.e("ANF exc activityresult", e.toString());
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// StrPath is set before any listing so every later loadGridView call and onBackPressed
		// comparison starts from the storage root.
		globleVarables.StrPath = startFolder.toString();
		setContentView(R.layout.activity_main);

		// On Android 6 and later the storage permission is requested at runtime with request code
		// 1; launchNormal is not called in that branch, and onRequestPermissionsResult restarts
		// through SplashActivity once it is granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						1);

			} else {
				try {
					launchNormal();
					Log.e("launch normal", "done");

				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		} else
			launchNormal();
	}

	/**
	 * Builds the toolbar, ads and drawer, binds the list and paste bar views, then shows the
	 * storage root and indexes it for search. The views must be bound before loadGridView, which
	 * does nothing while mListView is null.
	 */
	void launchNormal(){
		// Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionbar = getSupportActionBar();
		actionbar.setHomeAsUpIndicator(R.drawable.ic_menu);
		actionbar.setDisplayHomeAsUpEnabled(true);

		// The initialization callback is empty; the ad requests below are made without waiting for
		// it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_stitail_ad_unit_id));
		// A shown interstitial cannot be shown a second time, so closing one loads the next right
		// away.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("")
				.build();
		mAdView.loadAd(adRequest);

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle ties the toolbar's home button to the drawer; its overridden callbacks only
		// call super.
		ActionBarDrawerToggle actionbardrawertoggle = new ActionBarDrawerToggle(
				this, mDrawerLayout, toolbar, R.string.openDrawer,
				R.string.closeDrawer) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};
		mDrawerLayout.addDrawerListener(actionbardrawertoggle);
		actionbardrawertoggle.syncState();

		NavigationView navigationview = (NavigationView) findViewById(R.id.nav_view);
		// setupDrawerContent is skipped when the layout has no nav_view.
		if (navigationview != null) {
			setupDrawerContent(navigationview);
		}

		mListView = (ListView) findViewById(R.id.list1);
		paste = (Button) findViewById(R.id.pasteBtn);
		cancel = (Button) findViewById(R.id.cancelBtn);
		layout = (LinearLayout) findViewById(R.id.copyPastLayout);

		// The first listing must run here because the lines after it read the combineArray it
		// fills.
		loadGridView(false,globleVarables.StrPath, false, true);
		// Folders are listed first, so this is the first folder if there is one; searchListHistory
		// starts walking from it. An empty listing has none, and nothing is indexed.
		if (combineArray.length != 0)
			folder = new File(combineArray[selectedIndex]);

		try {
			// Walks the whole storage tree on this thread to fill searchList; a folder that cannot
			// be listed yields a null array, and the NullPointerException ends the walk, keeping
			// the paths found so far.
			searchListHistory(path);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh request each time and loads it into the single interstitial; callers invoke
	 * it after each show and when the ad closes.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("63771E10209F13047397DBF193A80ED8")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Only the first result is read because only one permission is requested. Granting restarts
	 * through SplashActivity with CLEAR_TOP rather than calling launchNormal; refusing shows a
	 * toast and ends the activity.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
			startActivity(new Intent(this,SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}

		else {
			Toast.makeText(this, "Permissions must be allowed to use app. Please launch app again!",
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Back climbs at most one level from the last opened folder, then jumps to the storage root,
	 * and at the root asks to rate or exit.
	 */
	@Override
	public void onBackPressed() {
		try {

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				/**
				 * try to read previous path
				 */

				String pre = PreferenceManager.getDefaultSharedPreferences(this).getString("DIR_PATH", "");
				// An empty preference leaves previousPath as it was, null on a fresh start;
				// equalsIgnoreCase(null) is false, so the final branch then applies.
				if (pre.equalsIgnoreCase("")) {

				} else {
					previousPath = pre;
				}
				String basepath = Environment.getExternalStorageDirectory().toString();

				// For example, with root /storage/emulated/0 and DIR_PATH .../A/B: back from
				// .../A/B lists .../A; back from .../A matches neither root nor DIR_PATH, so the
				// root is listed.
				String curr = globleVarables.StrPath;
				Log.e("path compare", "Base Path: " + basepath + "  Current Path: " + curr + "  Previous Path : " + previousPath);
				// ***********  Main Back  **************
				if (curr.equalsIgnoreCase(basepath)) {
					// At the root the dialog offers rating, cancel or exit; only Exit finishes the
					// activity.
					new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle("Rate App")
							.setMessage("Please rate this app 5 stars or exit")
							.setPositiveButton("Rate",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											// Go to Play Store
											try {
												Intent intent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("market://details?id=com.valmevia.filemanager"));
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(
														ContentFragment.this,
														"No application can handle this request."
																+ " Please install a webbrowser",
														Toast.LENGTH_LONG).show();
												e.printStackTrace();
											}

										}
									}
							)
							.setNeutralButton("Cancel",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();

										}
									}
							)
							.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();

								}
							}
							)
							.show();
					Log.e("condition chk", "Main back");

					//**************  Go to previous Path **************
				} else if (curr.equalsIgnoreCase(previousPath)) {

					// The parent of the last opened folder becomes the current path; the menu is
					// reset before listing because select or paste mode may have changed it.
					File previousPathFile = new File(previousPath);
					Log.e("condition chk", "curr == previous, path current");
					globleVarables.StrPath = previousPathFile.getParent();

					// While menu1 is still null the NullPointerException is swallowed before any
					// listing loads, so only StrPath changes.
					try {
						menu1.findItem(R.id.item_copy).setVisible(false);
						menu1.findItem(R.id.item_delete).setVisible(false);
						menu1.findItem(R.id.item_copy).setVisible(
								false);
						menu1.findItem(R.id.item_move).setVisible(
								false);

						menu1.findItem(R.id.item_folder)
								.setVisible(true);
						menu1.findItem(R.id.item_select)
								.setVisible(true);
						menu1.findItem(R.id.item_search)
								.setVisible(true);

						if (showHiddenOption)
							menu1.findItem(R.id.item_show)
									.setVisible(true);

						else
							menu1.findItem(R.id.item_show)
									.setVisible(false);
						if (longPress) {
							menu1.findItem(R.id.item_select)
									.setVisible(true);
							menu1.findItem(R.id.item_search)
									.setVisible(true);

							loadGridView(false,globleVarables.StrPath, false, true);

						} else {
							menu1.findItem(R.id.item_select)
									.setVisible(false);
							menu1.findItem(R.id.item_search)
									.setVisible(false);

							loadGridView(false,globleVarables.StrPath, false, false);
						}
					} catch (NullPointerException ex) {
					}


				} else {
					// Any folder other than the root and the last opened one returns straight to
					// the storage root.
					globleVarables.StrPath = basepath;
					Log.e("condition chk", "final else, path previous");

					try {
						menu1.findItem(R.id.item_copy).setVisible(false);
						menu1.findItem(R.id.item_delete).setVisible(false);
						menu1.findItem(R.id.item_copy).setVisible(
								false);
						menu1.findItem(R.id.item_move).setVisible(
								false);

						menu1.findItem(R.id.item_folder)
								.setVisible(true);
						menu1.findItem(R.id.item_select)
								.setVisible(true);
						menu1.findItem(R.id.item_search)
								.setVisible(true);

						if (showHiddenOption)
							menu1.findItem(R.id.item_show)
									.setVisible(true);

						else
							menu1.findItem(R.id.item_show)
									.setVisible(false);
						if (longPress) {
							menu1.findItem(R.id.item_select)
									.setVisible(true);
							menu1.findItem(R.id.item_search)
									.setVisible(true);

							loadGridView(false,globleVarables.StrPath, false,
									true);

						} else {
							menu1.findItem(R.id.item_select)
									.setVisible(false);
							menu1.findItem(R.id.item_search)
									.setVisible(false);

							loadGridView(false,globleVarables.StrPath, false,
									false);
						}
					} catch (NullPointerException ex) {
					}
				}

			} else {
				// Without storage permission back just closes the activity.
				finish();
			}

		} catch (Exception e) {
			// Any other exception falls back to the default back handling and then finishes.
			super.onBackPressed();
			finish();
		}
	}

	// end back

	private void setupDrawerContent(NavigationView navigationView) {
		// Each drawer item runs its action, then the item is marked checked and the drawer closed.
		navigationView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {

					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						switch (menuItem.getItemId()) {
							case R.id.email: {
								Intent email = new Intent(Intent.ACTION_SEND);

								/* Fill it with Data */
								email.setType("text/plain");
								email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
								email.putExtra(
										Intent.EXTRA_SUBJECT,
										getResources().getString(
												R.string.app_name)
												+ " Support");
								email.putExtra(
										Intent.EXTRA_TEXT,
										" ");

								/* Send it off to the Activity-Chooser */
								startActivity(Intent.createChooser(email,
										"Send Email"));
								break;
							}
							case R.id.nav_home: {
								mDrawerLayout.openDrawer(Gravity.START);
								String basepath = Environment.getExternalStorageDirectory().toString();
								loadGridView(false,basepath,false, true);
								break;
							}
							case R.id.privacy: {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW)
										.setData(Uri.parse("http://blog.example/p/file-explorer-and-file-manager.html"));
								startActivity(browserIntent);
								break;
							}

							// The root shown is chosen by the first marker the external storage
							// path contains, tested as storage, mnt, removable, data;
							// /storage/emulated/0 gives /storage/. The listing loads with
							// longPress false, so long presses there open no context menu.
							case R.id.sdcard: {
								String state = Environment.getExternalStorageState();
								if (state.equals(Environment.MEDIA_MOUNTED)) {
									File externalPath = Environment.getExternalStorageDirectory();
									if (externalPath.exists()) {
										Log.e("path", externalPath.toString());

										if (externalPath.toString().contains("storage")) {
											loadGridView(true, "/storage/", false, false);

										}
										else if (externalPath.toString().contains("mnt")) {
											loadGridView(true, "/mnt/", false, false);
										}

										else if (externalPath.toString().contains("removable")) {
											loadGridView(true, "/removable/", false, false);
										}

										else if (externalPath.toString().contains("data")) {
											loadGridView(true, "/data/", false, false);

										}
									}
								}

								else {
									Toast.makeText(getApplicationContext(), "No SD card found", Toast.LENGTH_SHORT).show();

								}
								break;
							}
						}
						menuItem.setChecked(true);
						mDrawerLayout.closeDrawers();
						return true;
					}
				});
	}

	/**
	 * Returns the first app external cache directory whose path contains file, cut just after that
	 * text: cache dir /storage/card1/Android/data/pkg/cache with file Android gives
	 * /storage/card1/Android. Null entries, which stand for volumes not available, are skipped;
	 * null is returned when nothing matches.
	 */
	@RequiresApi(Build.VERSION_CODES.KITKAT)
	public static String getPathToNonPrimaryVolume(Context context,
			String file) {
		String extStorage = file;

		File[] results = context.getExternalCacheDirs();

		if (results != null) {
			for (File currentFile : results) {
				if (currentFile != null) {
					String path = currentFile.getAbsolutePath();

					if (path != null) {
						int index = path.indexOf(extStorage);

						if (index != -1) {
							return path.substring(0, index)
									+ extStorage;
						}
					}
				}
			}
		}

		return null;
	}// end getPathToNonPrimaryVolume

	/**
	 * Each menu id is tested in its own if rather than an else chain, and the method always
	 * returns true, so no selection reaches super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String title = item.getTitle() + "";
		// absolutePath joins the current folder with the tapped item's title; select and new
		// folder use only its parent, which is the current folder.
		String absolutePath = globleVarables.StrPath + "/" + title;
		String basepath = Environment.getExternalStorageDirectory().toString();
		String state = Environment.getExternalStorageState();

		// Cleared on every selection; the paths that leave a mode set it true again.
		showHiddenOption = false;
		if (item.getItemId() == R.id.item_home){
			loadGridView(false,basepath,false, true);
		}

		if (item.getItemId() == R.id.item_sdcard) {

			if (state.equals(Environment.MEDIA_MOUNTED)) {
				File externalPath = Environment.getExternalStorageDirectory();
				if (externalPath.exists()) {
					Log.e("path", externalPath.toString());
					if (externalPath.toString().contains("storage")) {
						loadGridView(true, "/storage/", false, false);
					}
					else if (externalPath.toString().contains("mnt")) {

						loadGridView(true, "/mnt/", false, false);
					}
					else if (externalPath.toString().contains("removable")) {
						loadGridView(true, "/removable/", false, false);
					}
					else if (externalPath.toString().contains("data")) {
						loadGridView(true, "/data/", false, false);
					}
				}
			}
		}

		if (item.getItemId() == R.id.item_show){
			showFiles = true;
			// Two loads are needed: the first renames hidden entries but still filters them by
			// their old dotted File objects, and the second lists them under their new names.
			loadGridView(false, globleVarables.StrPath, false, true);
			loadGridView(false, globleVarables.StrPath, false, true);
		}

		if (item.getItemId() == R.id.item_search) {

			final EditText input = new EditText(this);
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(android.R.drawable.ic_menu_search);
			alert.setTitle(getResources().getString(R.string.search));
			alert.setCancelable(true);
			alert.setMessage(getResources().getString(R.string.input));
			alert.setView(input);
			alert.setPositiveButton(getResources().getString(R.string.search),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String searchedItem = input.getText().toString();
							List<String> matches = new ArrayList<String>();
							// Whole names are matched case-insensitively, not substrings:
							// report.pdf finds /a/report.pdf and /b/REPORT.PDF but not
							// report.pdf.bak. Each match overwrites StrPath, so it ends on the
							// last one.
							for (int i = 0; i < searchList.size(); i++) {
								String path = searchList.get(i);
								File file = new File(path);
								if (searchedItem.equalsIgnoreCase(file
										.getName())) {
									globleVarables.searchFound = true;
									globleVarables.StrPath = path;
									matches.add(globleVarables.StrPath);
								}
							}

							// count and searchArray hand the matches to the Search screen; with no
							// match, StrPath and searchFound keep their earlier values.
							globleVarables.count = matches.size();
							globleVarables.searchArray = new String[matches.size()];
							for (int i = 0; i < matches.size(); i++) {
								globleVarables.searchArray[i] = matches.get(i);
							}
							matches.clear();
							Intent intent = new Intent(ContentFragment.this,
									Search.class);
							// Started with SEARCH_REQUEST so onActivityResult reloads the listing on
							// return.
							startActivityForResult(intent, SEARCH_REQUEST);

						}
					}// end of searching oncliclk
			);

			alert.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					}); // end of searching negative button

			alert.create().show();
		}

		// Enters select mode for the current folder; search and show-hidden stay hidden until
		// cancel, paste or delete brings them back.
		if (item.getItemId() == R.id.item_select) {
			File pathFile = new File(absolutePath);
			select(pathFile);
			menu1.findItem(R.id.item_search).setVisible(false);
			menu1.findItem(R.id.item_show).setVisible(false);
			longPress = true;
		}

		// Creates a folder named by the folder string resource in the current folder; if taken,
		// the first free suffix from (1) to (1000) is used. With name and name(1) present, name(2)
		// is made; if all 1000 exist nothing is created.
		if (item.getItemId() == R.id.item_folder) {
			File pathFile = new File(absolutePath);
			String parentPath = pathFile.getParent();
			File folder = new File(parentPath + "/"
					+ getResources().getString(R.string.folder));
			if (folder.exists()) {
				for (int i = 1; i <= 1000; i++) {
					File f = new File(folder + "(" + i + ")");
					if (!f.exists()) {
						f.mkdirs();
						loadGridView(false,globleVarables.StrPath, false, true);
						break;
					}
				}
			} else {
				folder.mkdirs();

				loadGridView(false,globleVarables.StrPath, false, true);
			}
			// Reloads with the current longPress, so long presses stay swallowed while a paste bar
			// is open.
			if (longPress) {

				loadGridView(false,globleVarables.StrPath, false, true);
			} else {

				loadGridView(false,globleVarables.StrPath, false, false);
			}
		}

		// Bulk move of the paths in globleVarables.list: the paste bar appears and the user
		// navigates to the destination, and paste moves each item into whatever folder StrPath
		// names at that moment.
		if (item.getItemId() == R.id.item_move) {
			longPress = false;
			if (globleVarables.list.isEmpty()) {

				Toast.makeText(
						this,
						getResources().getString(R.string.selectItemToMove),
						Toast.LENGTH_SHORT).show();

			} else {

				mListView.setOnItemClickListener(null);
				menu1.findItem(R.id.item_delete).setVisible(false);
				menu1.findItem(R.id.item_copy).setVisible(
						false);
				menu1.findItem(R.id.item_move).setVisible(
						false);

				menu1.findItem(R.id.item_folder)
						.setVisible(true);
				menu1.findItem(R.id.item_select).setVisible(
						false);
				menu1.findItem(R.id.item_search).setVisible(
						false);

				if (longPress) {
					loadGridView(false,globleVarables.StrPath,false, true);
				} else {

					loadGridView(false,globleVarables.StrPath,false, false);
				}
				layout.setVisibility(Button.VISIBLE);

				// Cancel leaves paste mode without touching any file and drops the selection.
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						mListView
								.setOnItemLongClickListener(myLongListner());
						longPress = true;
						menu1.findItem(R.id.item_folder)
								.setVisible(true);
						menu1.findItem(R.id.item_select).setVisible(
								true);

						menu1.findItem(R.id.item_search).setVisible(
								true);
						menu1.findItem(R.id.item_show).setVisible(
								true);
						layout.setVisibility(View.GONE);

						globleVarables.list.clear();
						showHiddenOption = true;
						loadGridView(false, globleVarables.StrPath,false, true);
					}
				});
				paste.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// moveCompleted routes doInBackground to the bulk move loop. The listing
						// reloads at once while the task may still run, and onPostExecute reloads
						// it again when the job ends.
						moveCompleted = true;
						longoperation = new LongOperation();
						longoperation.execute();
						mListView
								.setOnItemLongClickListener(myLongListner());
						menu1.findItem(R.id.item_folder)
								.setVisible(true);
						menu1.findItem(R.id.item_select).setVisible(
								true);

						menu1.findItem(R.id.item_search).setVisible(
								true);
						menu1.findItem(R.id.item_show).setVisible(
								true);
						longPress = true;
						layout.setVisibility(View.GONE);
						showHiddenOption = true;
						loadGridView(false, globleVarables.StrPath,false, true);
						// An interstitial shows only if one has finished loading; either way a new
						// one is requested.
						if (mInterstitialAd != null
								&& mInterstitialAd.isLoaded()) {


							mInterstitialAd.show();
							requestNewInterstitial();

						} else {
							requestNewInterstitial();
						}


					}
				});
			}
		}// end of moving
		/* copy */

		if (item.getItemId() == R.id.item_copy) {
			longPress = false;
			copyCompleted = true;
			if (globleVarables.list.isEmpty()) {

				Toast.makeText(
						this,
						getResources().getString(R.string.selectItemToCopy),
						Toast.LENGTH_SHORT).show();

			} else {

				// Bulk copy follows the same paste-bar flow as bulk move, with copyCompleted
				// already set above to pick the copy loop.
				mListView.setOnItemLongClickListener(null);
				layout.setVisibility(Button.VISIBLE);
				menu1.findItem(R.id.item_delete).setVisible(false);
				menu1.findItem(R.id.item_copy).setVisible(
						false);
				menu1.findItem(R.id.item_move).setVisible(
						false);

				menu1.findItem(R.id.item_folder)
						.setVisible(true);
				menu1.findItem(R.id.item_select).setVisible(
						false);

				menu1.findItem(R.id.item_search).setVisible(
						false);
				if (longPress) {

					loadGridView(false, globleVarables.StrPath,false, true);
				} else {

					loadGridView(false, globleVarables.StrPath,false, false);
				}

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						mListView
								.setOnItemLongClickListener(myLongListner());
						longPress = true;
						menu1.findItem(R.id.item_folder)
								.setVisible(true);
						menu1.findItem(R.id.item_select).setVisible(
								true);

						menu1.findItem(R.id.item_search).setVisible(
								true);
						menu1.findItem(R.id.item_show).setVisible(
								true);

						layout.setVisibility(View.GONE);
						globleVarables.list.clear();
						showHiddenOption = true;
						loadGridView(false, globleVarables.StrPath,false, true);

					}
				});

				paste.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The task copies each selected item into StrPath as it stands when paste
						// is pressed; names already present there are skipped.
						longoperation = new LongOperation();
						longoperation.execute();
						mListView
								.setOnItemLongClickListener(myLongListner());

						longPress = true;
						menu1.findItem(R.id.item_folder)
								.setVisible(true);
						menu1.findItem(R.id.item_select).setVisible(
								true);

						menu1.findItem(R.id.item_search).setVisible(
								true);
						menu1.findItem(R.id.item_show).setVisible(
								true);

						layout.setVisibility(View.GONE);
						showHiddenOption = true;
						loadGridView(false, globleVarables.StrPath,false, true);

						if (mInterstitialAd != null
								&& mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
							requestNewInterstitial();

						} else {
							requestNewInterstitial();
						}
					}
				});
			}
		}// end copy

		/* Delete */
		if (item.getItemId() == R.id.item_delete) {

			if (globleVarables.list.isEmpty()) {
				Toast.makeText(
						this,
						getResources()
								.getString(R.string.selectItemToDelete),
						Toast.LENGTH_SHORT).show();
			} else {

				menu1.findItem(R.id.item_delete).setVisible(false);
				menu1.findItem(R.id.item_copy).setVisible(
						false);
				menu1.findItem(R.id.item_move).setVisible(
						false);

				menu1.findItem(R.id.item_folder)
						.setVisible(true);
				menu1.findItem(R.id.item_select).setVisible(
						true);

				AlertDialog.Builder deleteAlert = new AlertDialog.Builder(this);
				deleteAlert
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(getResources().getString(R.string.delete))
						.setMessage(
								getResources().getString(R.string.deleteWarning))
						.setCancelable(true)
						.setPositiveButton(
								getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Each selected path is removed recursively by
										// deleteDirectory; a path that no longer exists is passed
										// over.
										for (String path : globleVarables.list) {
											File file = new File(path);
											deleteDirectory(file);

										}

										globleVarables.list.clear();
										longPress = true;
										showHiddenOption = true;
										menu1.findItem(R.id.item_show).setVisible(true);
										menu1.findItem(R.id.item_search).setVisible(true);
										loadGridView(false,globleVarables.StrPath, false, true);

										// Display interstitial
										SharedPreferences sharedPref = getSharedPreferences("state",0);
										// The interstitial is skipped when the paid flag in the
										// state preferences is true; an absent flag counts as
										// false.
										boolean status = sharedPref.getBoolean("paid",false);
										if (!status){

											if (mInterstitialAd != null
													&& mInterstitialAd.isLoaded()) {
												mInterstitialAd.show();
												requestNewInterstitial();

											} else {
												requestNewInterstitial();
											}
										}

									}
								})
						.setNegativeButton(
								getResources().getString(
										R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Cancel clears the selection as well, so items must be
										// selected again.
										globleVarables.list.clear();
										showHiddenOption = true;
										menu1.findItem(R.id.item_show).setVisible(true);
										menu1.findItem(R.id.item_search).setVisible(true);
										loadGridView(false,globleVarables.StrPath, false, true);

									}
								});
				AlertDialog alertDialog = deleteAlert.create();
				alertDialog.show();
			}
		}// end delete

		return true;
	}// end onoptionselected

	/**
	 * Loads path with long presses enabled or swallowed according to the longPress field.
	 */
	public void displayFolder(Boolean pressedBack, String path) {

		if (longPress) {

			loadGridView(false,path, false, true);
		} else {
			loadGridView(false,path, false, false);
		}
	}// end displayFolder

	/**
	 * Lists path, stores it in globleVarables.StrPath and rebuilds the adapter and click
	 * listeners. If mListView is unbound or path cannot be listed (missing, not a folder, no
	 * access), nothing changes, StrPath included. pressed goes to ImageAdapter; the longPress
	 * parameter, not the field, picks the long-press listener.
	 */
	void loadGridView(final Boolean pressedBack, String path, boolean pressed,boolean longPress) {
		File directory = new File(path);
		File[] file = directory.listFiles();

		if ((mListView != null && file != null)) {
			globleVarables.StrPath = path;
			// Taken before the unhide renames below, so it still holds the dotted names.
			pathOfAllFiles = directory.listFiles();

			final List<File> listofdirectories = new ArrayList<File>();
			final List<File> listoffiles = new ArrayList<File>();

			if (showFiles) {
				// unhide: strip the leading dot from hidden entries
				for (int i = 0; i < file.length; i++) {
					String name = file[i].getName();
					String parent = file[i].getParent();
					if (name.startsWith(".")) {
						file[i].renameTo(new File(parent + "/" + name.substring(1)));
					}// end if

				}// end for

			}// end if show_files

			// Dot-prefixed entries are left out of both lists, so hidden items never appear; the
			// rest split by isDirectory.
			for (int i = 0; i < file.length; i++) {
				if (file[i].isDirectory() && !file[i].getName().startsWith(".")) {
					listofdirectories.add(file[i]);
				} else if(!file[i].getName().startsWith(".")) {
					listoffiles.add(file[i]);
				}
			}

			// This second pass fills arrays sized by the first, and both passes use the same test,
			// so the counts agree.
			String[] folderPaths = new String[listofdirectories.size()];
			String[] filePaths = new String[listoffiles.size()];
			int y = 0, z = 0;
			for (int i = 0; i < file.length; i++) {

				if (file[i].isDirectory() && !file[i].getName().startsWith(".")) {
					folderPaths[y] = file[i].toString();
					y++;
				}//end if folder
				else if(!file[i].getName().startsWith(".")){
					filePaths[z] = file[i].toString();
					z++;
				}
			}//end for
			// Folders come first, then files, each in listFiles order, which is not sorted:
			// entries b.txt, docs (folder), a (folder) give docs, a, b.txt.
			combineArray = new String[listofdirectories.size()+listoffiles.size()];
			int z1 = 0;
			for (int i = 0; i < folderPaths.length; i++) {
				combineArray[z1] = folderPaths[i];
				z1 = z1 + 1;
			}
			/** putting filePaths items into combineArray */
			for (int i = 0; i < filePaths.length; i++) {
				combineArray[z1] = filePaths[i];
				z1 = z1 + 1;
			}//end for

			// With the parameter false, a listener that returns true consumes the long press, so
			// no context menu appears.
			if (longPress){
				mListView.setOnItemLongClickListener(myLongListner());
			}
			else {
				mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
						return true;
					}// end onitemlongclick
				});//end olilc
			}//end else

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,View view, int position, long id) {

					// The path is read from the row's label view rather than computed from
					// position.
					TextView labeltext = (TextView) view.findViewById(R.id.grid_item_labelHack);
					String folder = labeltext.getText().toString();
					File f = new File(folder);
					String fileName = f.getName();
					// Archive-looking names match by substring anywhere in the name, so a.zip.txt
					// also gets the unzip-to-open toast instead of opening.
					if (!f.isDirectory() && (
							fileName
								.contains("."
									+ getResources().getString(R.string.zip))
							|| fileName.contains(".zip") || fileName.contains("ZIP")
							|| fileName.contains(".7z") || fileName.contains(".iso")
							|| fileName.contains(".z") || fileName.contains(".cab"))
					)
						Toast.makeText(ContentFragment.this,getResources().getString(R.string.unzipToOpen),
										Toast.LENGTH_SHORT).show();

					else {
						globleVarables.StrPath = folder;
						tappedPosition = position;
						// Tapping the storage root's parent, for example /storage/emulated above
						// /storage/emulated/0, lands on the storage root itself.
						if(f.toString().equalsIgnoreCase(Environment.getExternalStorageDirectory().getParent())){
							globleVarables.StrPath = Environment.getExternalStorageDirectory().getPath();
							OpenFolder(new File(globleVarables.StrPath));
							Log.e("sd path",globleVarables.StrPath);
						}
						else
							OpenFolder(new File(globleVarables.StrPath));
					}
				}

			});
			ImageAdapter adapter = new ImageAdapter(this, combineArray,pressed);
			mListView.setAdapter(adapter);

		}// end if non empty
	}// end loadgridview

	/**
	 * Returns a new listener on each call; loadGridView and the cancel and paste handlers install
	 * it to bring back the context menu.
	 */
	private AdapterView.OnItemLongClickListener myLongListner() {

		AdapterView.OnItemLongClickListener adapterViewListener = new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView labeltext = (TextView) view
						.findViewById(R.id.grid_item_labelHack);
				registerForContextMenu(parent);
				longPressedPath = labeltext.getText().toString();
				longPressedPosition = position;
				// Returning false leaves the long press unconsumed, so the framework goes on to
				// show the context menu registered just above. longPressedPath must be set here
				// first because onCreateContextMenu and every context action read it.
				return false;
			}// end onitemlongclick
		};// end olilc
		return adapterViewListener;
	}// end myLongListner

	// ======================================================================

	public void OpenFolder(File file) {

		// A folder is saved as DIR_PATH for onBackPressed and listed; a file is handed to another
		// app with ACTION_VIEW. A path that is neither passes both tests and nothing happens.
		if (file.isDirectory()) {

			try {
				if (longPress) {
					SharedPreferences _prefs = PreferenceManager
							.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = _prefs.edit();
					editor.putString("DIR_PATH", file.toString());
					editor.apply();

					loadGridView(false,file.toString(), false, true);
				} else {
					SharedPreferences _prefs = PreferenceManager
							.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = _prefs.edit();
					editor.putString("DIR_PATH", file.toString());
					editor.apply();
					loadGridView(false,file.toString(), false, false);
				}
			} catch (ActivityNotFoundException e) {

				e.printStackTrace();
			}
		}

		if (file.isFile()) {

			try {
				Uri fileUri = Uri.fromFile(file);
				// the MIME type is picked from the file name
				Intent objIntent = new Intent(android.content.Intent.ACTION_VIEW);

				if (file.toString().contains(".doc")
						|| file.toString().contains(".docx")
						|| file.toString().contains(".DOC")
						|| file.toString().contains(".DOCX")) {
					// Word document
					objIntent.setDataAndType(fileUri, "application/msword");
				} else if (file.toString().contains(".pdf")
						|| file.toString().contains(".PDF")) {
					// PDF file
					objIntent.setDataAndType(fileUri, "application/pdf");
				} else if (file.toString().contains(".ppt")
						|| file.toString().contains(".pptx")
						|| file.toString().contains(".PPT")
						|| file.toString().contains(".PPTX")) {
					// Powerpoint file
					objIntent.setDataAndType(fileUri,
							"application/vnd.ms-powerpoint");
				} else if (file.toString().contains(".xls")
						|| file.toString().contains(".xlsx")
						|| file.toString().contains(".XLS")
						|| file.toString().contains(".XLSX")
						|| file.toString().contains(".csv")
						|| file.toString().contains(".CSV")) {
					// Excel file
					objIntent.setDataAndType(fileUri,
							"application/vnd.ms-excel");
				} else if (file.toString().contains(".rtf")
						|| file.toString().contains(".RTF")) {
					// RTF file
					objIntent.setDataAndType(fileUri, "application/rtf");
				} else if (file.toString().contains(".mp3")
						|| file.toString().contains(".aac")
						|| file.toString().contains(".ogg")
						|| file.toString().contains(".wma")
						|| file.toString().contains(".aiff")
						|| file.toString().contains(".MP3")
						|| file.toString().contains(".AAC")
						|| file.toString().contains(".OGG")
						|| file.toString().contains(".WMA")
						|| file.toString().contains(".AIFF")) {
					// audio file
					objIntent.setDataAndType(fileUri, "audio/*");

				} else if (file.toString().contains(".gif")
						|| file.toString().contains(".GIF")) {
					// GIF file
					objIntent.setDataAndType(fileUri, "image/gif");

				} else if (file.toString().contains("jpeg")
						|| file.toString().contains("jpg")
						|| file.toString().contains("tiff")
						|| file.toString().contains("jpeg")
						|| file.toString().contains("jpg")
						|| file.toString().contains("bmp")
						|| file.toString().contains("eps")
						|| file.toString().contains("raw")
						|| file.toString().contains("svg")
						|| file.toString().contains("JPEG")
						|| file.toString().contains("JPG")
						|| file.toString().contains("TIFF")
						|| file.toString().contains("BMP")
						|| file.toString().contains("EPS")
						|| file.toString().contains("RAW")
						|| file.toString().contains("SVG")) {
					objIntent.setDataAndType(fileUri, "image/*");

				} else if (file.toString().contains("png")
						|| file.toString().contains("PNG")) {
					// PNG file
					objIntent.setDataAndType(fileUri, "image/*");
				} else if (file.toString().contains("wpd")
						|| file.toString().contains("txt")
						|| file.toString().contains("RTF")
						|| file.toString().contains("WPD")) {
					// Text file
					objIntent.setDataAndType(fileUri, "text/plain");
				} else if (file.toString().contains("mp4")
						|| file.toString().contains("3gp")
						|| file.toString().contains("m4a")
						|| file.toString().contains("wmv")
						|| file.toString().contains("avi")
						|| file.toString().contains("flv")
						|| file.toString().contains("avi")
						|| file.toString().contains("webm")
						|| file.toString().contains("mpeg")
						|| file.toString().contains("hdv")
						|| file.toString().contains("vob")
						|| file.toString().contains("wav")
						|| file.toString().contains("mkv")
						|| file.toString().contains("swf")
						|| file.toString().contains("rm")
						|| file.toString().contains("m4v")
						|| file.toString().contains("MP4")
						|| file.toString().contains("3GP")
						|| file.toString().contains("M4A")
						|| file.toString().contains("WMV")
						|| file.toString().contains("AVI")
						|| file.toString().contains("FLV")
						|| file.toString().contains("WEBM")
						|| file.toString().contains("MPEG")
						|| file.toString().contains("HDV")
						|| file.toString().contains("VOB")
						|| file.toString().contains("WAV")
						|| file.toString().contains("MKV")
						|| file.toString().contains("SWF")
						|| file.toString().contains("RM")
						|| file.toString().contains("M4V")) {
					// video file

					objIntent.setDataAndType(fileUri, "video/*");
				} else if (file.toString().contains("html")
						|| file.toString().contains("xml")
						|| file.toString().contains("asp")
						|| file.toString().contains("aspx")
						|| file.toString().contains("htm")
						|| file.toString().contains("rss")
						|| file.toString().contains("HTML")
						|| file.toString().contains("XML")
						|| file.toString().contains("ASP")
						|| file.toString().contains("ASPX")
						|| file.toString().contains("HTM")
						|| file.toString().contains("RSS")) {

					objIntent.setDataAndType(fileUri, "text/html");
				} else if (file.toString().contains(".zip")
						|| file.toString().contains(".rar")
						|| file.toString().contains(".Zip")
						|| file.toString().contains(".ZIP")
						|| file.toString().contains(".RAR")
						|| file.toString().contains(".7z")
						|| file.toString().contains(".7z")
						|| file.toString().contains(".7Z")
						|| file.toString().contains("z")
						|| file.toString().contains("tgz")
						|| file.toString().contains("CAB")
						|| file.toString().contains("ISO")
						|| file.toString().contains("GZ")
						|| file.toString().contains("TBZ")
						|| file.toString().contains("Z")
						|| file.toString().contains("TGZ")
						|| file.toString().contains("cab")) {
					// application/zip
					try {
						objIntent.setDataAndType(fileUri, "application/zip");

					} catch (ActivityNotFoundException e) {
						Uri uri = Uri.parse("market://search?q=application/zip");
						Intent ii = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(ii);
						} catch (ActivityNotFoundException e1) {
							Toast.makeText(
									this,
									"You don't have Google Play installed",
									Toast.LENGTH_SHORT).show();
						}
					}

				}

				else {
					objIntent.setDataAndType(fileUri, "*/*");
				}
				// Request code 100 is not handled in onActivityResult, so the viewer's result is
				// ignored.
				startActivityForResult(objIntent, 100);

			} catch (ActivityNotFoundException e) {
				// With no app able to view the type, the exception is only logged.
				Log.e("activityNotFoundExcept", "catched");

				e.printStackTrace();
			}
		}
	}// end openFolder

	/**
	 * Actions are picked by comparing the tapped title, case-insensitively, with the string
	 * resources onCreateContextMenu added; copy and move return early, the rest fall through to
	 * super.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// A titled item makes longPress false; copy and move keep it so their paste mode swallows
		// long presses, and most other actions set it back to true.
		if (item.toString().isEmpty()) {
			longPress = true;

		} else
			longPress = false;

		// unZip is set as well, but doInBackground tests zipFile and zipFolder first, so an
		// archive is built and nothing is extracted; onPostExecute clears all three.
		if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.zip))
				|| item.getTitle().toString().equalsIgnoreCase("zip")) {
			longPress = true;
			unZip = true;
			// A file gets a one-entry archive through Compress, a folder a recursive one through
			// CompressFolder; both write beside the item.
			File file = new File(longPressedPath);
			if (file.isFile()) {

				zipFile = true;
				longoperation = new LongOperation();
				longoperation.execute();
				// The listing reloads while compression runs; onPostExecute reloads again so the
				// new archive appears.
				loadGridView(false,globleVarables.StrPath, false, true);
			} else {
				zipFolder = true;
				longoperation = new LongOperation();
				longoperation.execute();
				loadGridView(false,globleVarables.StrPath, false, true);
			}

		}
		if (item.getTitle().toString()
				.equalsIgnoreCase(getString(R.string.unzip))) {
			// Extraction goes into a folder beside the archive, named after it; see unZipIt.
			File file = new File(longPressedPath);
			String filename = file.getName();
			if (filename.contains(".zip")) {
				unZip = false;
			}
			longPress = true;
			unZip = true;
			longoperation = new LongOperation();
			longoperation.execute();

			loadGridView(false,globleVarables.StrPath, false, true);

		}

		if (item.getTitle().toString()
				.equalsIgnoreCase(getResources().getString(R.string.selectAll))) {
			// Sets the shared selectall flag and redraws with pressed true, switching the menu to
			// copy, move and delete for globleVarables.list.
			globleVarables.selectall = true;
			longPress = true;
			menu1.findItem(R.id.item_copy)
					.setVisible(true);
			menu1.findItem(R.id.item_move)
					.setVisible(true);
			menu1.findItem(R.id.item_delete)
					.setVisible(true);
			menu1.findItem(R.id.item_select).setVisible(
					false);

			menu1.findItem(R.id.item_folder).setVisible(
					false);
			menu1.findItem(R.id.item_search).setVisible(
					false);
			menu1.findItem(R.id.item_show)
					.setVisible(false);
			loadGridView(false,globleVarables.StrPath, true, true);

		}

		if (item.getTitle()
				.toString()
				.equalsIgnoreCase(getResources().getString(R.string.hide))) {

			// showFiles is cleared first, otherwise the next listing would strip the new dot at
			// once. /s/a.txt becomes /s/.a.txt and drops out of the listing.
			showFiles = false;
			File file = new File(longPressedPath);
			String parent = file.getParent();
			String fileName = file.getName();
			File newFile = new File(parent + "/." + fileName);
			file.renameTo(newFile);
			longPress = true;
			loadGridView(false,globleVarables.StrPath, false, true);

		}

		/* Delete */

		if (item.getTitle().toString()
				.equalsIgnoreCase(getString(R.string.delete))) {

			// The dialog title is the item's name; OK deletes recursively and reloads, Cancel does
			// nothing.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			File f = new File(longPressedPath);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(f.getName());
			builder.setMessage(getResources().getString(R.string.deleteWarning));
			builder.setCancelable(true);

			builder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							try {
								if (longPressedPath != null) {
									deleteDirectory(new File(longPressedPath));
								} else {
									Toast.makeText(
											ContentFragment.this,
											"Please Select File/Folder to Delete",
											Toast.LENGTH_SHORT).show();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							longPress = true;

							loadGridView(false,globleVarables.StrPath, false, true);
							if (mInterstitialAd != null
									&& mInterstitialAd.isLoaded()) {
								mInterstitialAd.show();
								requestNewInterstitial();
							} else {
								requestNewInterstitial();
							}

						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		}// end delete

		if (item.getTitle().toString()
				.equalsIgnoreCase(getString(R.string.copy))) {

			menu1.findItem(R.id.item_select).setVisible(false);
			menu1.findItem(R.id.item_search).setVisible(false);

			// Single copy: the source is fixed now, and the destination is picked by navigating,
			// then pressing paste.
			sourceLocation = new File(longPressedPath);

			layout.setVisibility(Button.VISIBLE);

			if (longPress) {

				loadGridView(false,globleVarables.StrPath, false, true);
			} else {

				loadGridView(false,globleVarables.StrPath, false, false);
			}

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					longPress = true;
					menu1.findItem(R.id.item_select)
							.setVisible(true);

					menu1.findItem(R.id.item_search).setVisible(
							true);
					layout.setVisibility(View.GONE);
					loadGridView(false,globleVarables.StrPath, false, true);
				}
			});
			paste.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menu1.findItem(R.id.item_select)
							.setVisible(true);

					menu1.findItem(R.id.item_search).setVisible(
							true);

					// The destination is the current folder plus the source's last path segment:
					// copying /s/A/pic.jpg while viewing /s/B targets /s/B/pic.jpg.
					String copyingToPathArray[] = longPressedPath.split("/");
					targetLocation = new File(globleVarables.StrPath + "/"
							+ copyingToPathArray[copyingToPathArray.length - 1]);

					copy = true;
					// Created before the existence check because CopyFileExist's OK button
					// executes this same instance once a free name is chosen.
					longoperation = new LongOperation();
					if (targetLocation.exists()) {
						CopyFileExist();
						longPress = true;
					}
					else {

						longoperation.execute();
						longPress = true;
					}
					layout.setVisibility(View.GONE);

					loadGridView(false,globleVarables.StrPath, false, true);
					if (mInterstitialAd != null
							&& mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
						requestNewInterstitial();
					} else {
						requestNewInterstitial();
					}
				}// end onclick

			});

			// Returning here skips the remaining tests and the call to super.
			return true;
		}// end copy and paste

		if (item.getTitle().toString()
				.equalsIgnoreCase(getResources().getString(R.string.move))) {

			// Single move follows the same paste flow with the move flag; cancelling the task
			// renames the target back to sourceLocation.
			mListView.setOnItemClickListener(null);
			menu1.findItem(R.id.item_select).setVisible(false);
			menu1.findItem(R.id.item_search).setVisible(false);

			sourceLocation = new File(longPressedPath);

			if (longPress) {

				loadGridView(false,globleVarables.StrPath, false, true);
			} else {

				loadGridView(false,globleVarables.StrPath, false, false);
			}

			layout.setVisibility(Button.VISIBLE);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					longPress = true;
					menu1.findItem(R.id.item_select)
							.setVisible(true);

					menu1.findItem(R.id.item_search).setVisible(
							true);
					layout.setVisibility(View.GONE);
					loadGridView(false,globleVarables.StrPath, false, true);
				}
			});
			paste.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menu1.findItem(R.id.item_select)
							.setVisible(true);

					menu1.findItem(R.id.item_search).setVisible(
							true);

					String copyingToPathArray[] = longPressedPath.split("/");
					targetLocation = new File(globleVarables.StrPath + "/"
							+ copyingToPathArray[copyingToPathArray.length - 1]);

					move = true;
					longoperation = new LongOperation();
					if (targetLocation.exists()) {
						CopyFileExist();
						longPress = true;
					} else {
						longoperation.execute();
						longPress = true;
					}
					layout.setVisibility(View.GONE);

					loadGridView(false,globleVarables.StrPath, false, true);

					if (mInterstitialAd != null
							&& mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
						requestNewInterstitial();
					} else {
						requestNewInterstitial();
					}
				}// end onclick

			});

			return true;
		}// end move

		/* Rename */
		if (item.getTitle().toString()
				.equalsIgnoreCase(getResources().getString(R.string.rename))) {
			rename(new File(longPressedPath));
		}// end rename

		/* Detail Info */
		if (item.getTitle().toString()
				.equalsIgnoreCase(getResources().getString(R.string.detail))) {
			DetailInfo(new File(longPressedPath));
			longPress = true;
		}// end detailInfo

		/* Send */
		if (item.getTitle().toString()
				.equalsIgnoreCase(getResources().getString(R.string.send))) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("*/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(longPressedPath)));
			startActivity(Intent.createChooser(send,
					getResources().getString(R.string.send)));
			longPress = true;
		}// end send

		return super.onContextItemSelected(item);
	}// end OnContextItemSelected

	/**
	 * Writes a one-entry archive beside the file, named filePath plus a dot plus the zip string
	 * resource, with the entry named after the file alone.
	 */
	public void Compress(String filePath) {
		byte[] buffer = new byte[1024];
		try {

			File file = new File(filePath);
			String fileName = file.getName();

			FileOutputStream fos = new FileOutputStream(filePath + "."
					+ getResources().getString(R.string.zip));
			ZipOutputStream zos = new ZipOutputStream(fos);
			ZipEntry ze = new ZipEntry(fileName);
			zos.putNextEntry(ze);
			FileInputStream in = new FileInputStream(file);

			int len;
			// read returns -1 at end of file, which the > 0 test stops on.
			while ((len = in.read(buffer)) > 0) {
				zos.write(buffer, 0, len);
			}

			in.close();
			zos.closeEntry();
			// remember close it
			zos.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}// end compress

	/**
	 * The archive is written beside the folder, named after it plus a dot and the zip string
	 * resource. Folders get no entries of their own, so an empty folder leaves no trace in it.
	 */
	public void CompressFolder(String path) {
		byte[] buffer = new byte[1024];

		File file = new File(path);
		try {
			FileOutputStream fos = new FileOutputStream(file.toString() + "."
					+ getResources().getString(R.string.zip));
			ZipOutputStream zos = new ZipOutputStream(fos);
			System.out.println("Output to Zip : " + path);

			// One entry per file at any depth, named by its path relative to the folder.
			fileList.clear();
			generateFileList(file);
			for (String filename : fileList) {
				// new File(file, filename) rebuilds the absolute path from the relative entry
				// name.
				String filePath = new File(file, filename).toString();

				System.out.println("File Added : " + filePath);
				ZipEntry ze = new ZipEntry(filename);
				// putNextEntry closes the previous entry, so only the last one needs the
				// closeEntry after the loop.
				zos.putNextEntry(ze);
				FileInputStream in = new FileInputStream(filePath);

				int len;
				while ((len = in.read(buffer)) > 0) {
					zos.write(buffer, 0, len);
				}

				in.close();
			}

			zos.closeEntry();
			zos.close();
			System.out.println("Done");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}// end compress folder


	/**
	 * Depth-first walk appending to fileList; the order node.list returns decides the entry order.
	 */
	public void generateFileList(File node) {

		// add file only
		if (node.isFile()) {
			// Entry names are relative to longPressedPath. Only files are added; folders are walked.
			fileList.add(generateZipEntry(node.getAbsoluteFile().toString()));
		}

		if (node.isDirectory()) {
			String[] subNote = node.list();
			for (String filename : subNote) {
				generateFileList(new File(node, filename));
			}
		}

	}// end generatefilelist

	private String generateZipEntry(String file) {
		// Strips the selected root plus one separator to get a path relative to it. For example,
		// longPressedPath /s/dir and file /s/dir/sub/a.txt give sub/a.txt. The file must lie under
		// longPressedPath.
		return file.substring(longPressedPath.length() + 1, file.length());
	}// end generate zip entry

	/**
	 * Extracts zipFile into a folder beside outputFile named after it minus its extension:
	 * /s/photos.zip gives /s/photos, /s/backup.tar.zip gives /s/backup. mkdir suffices for that
	 * folder because its parent is the archive's own folder.
	 */
	public void unZipIt(String zipFile, String outputFile) {

		byte[] buffer = new byte[1024];

		try {
			File archive = new File(outputFile);
			String baseName = archive.getName();
			// Unzip is offered only for names containing a dotted archive extension, so
			// lastIndexOf finds a dot here.
			baseName = baseName.substring(0, baseName.lastIndexOf("."));
			String archiveFolder = archive.getParent();

			String parent = archiveFolder + "/" + baseName;
			if (baseName.contains(".")) { // a second extension is removed too
				parent = archiveFolder + "/" + baseName.substring(0, baseName.lastIndexOf("."));
			}
			File folder = new File(parent);
			if (!folder.exists()) {
				folder.mkdir();
			}
			// Entries come in stream order; getNextEntry returns null after the last.
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));

			ZipEntry ze = zis.getNextEntry();

			while (ze != null) {

				String fileName = ze.getName();

				File newFile = new File(parent + File.separator + fileName);

				// skip entries that would land outside the output folder
				if (!newFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
					ze = zis.getNextEntry();
					continue;
				}

				System.out.println("file unzip : " + newFile.getAbsoluteFile());

				// create all non exists folders
				// else you will hit FileNotFoundException for compressed folder
				new File(newFile.getParent()).mkdirs();
				// a folder entry is made as a folder, not written as a file
				if (ze.isDirectory()) {
					newFile.mkdirs();
					ze = zis.getNextEntry();
					continue;
				}

				// An existing file of the same name is overwritten.
				FileOutputStream fos = new FileOutputStream(newFile);

				int len;
				// zis.read returns bytes of the current entry only and stops at its end, so each
				// file gets exactly its own data.
				while ((len = zis.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}

				fos.close();
				ze = zis.getNextEntry();
			}

			zis.closeEntry();
			zis.close();

			System.out.println("Done");

		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}// end unzip

	/**
	 * Built from longPressedPath, which the long-press listener sets before the menu is requested.
	 * A folder gets eight items, the seven shared ones plus Zip; a file gets nine, with Unzip
	 * instead of Zip when its name contains .zip, .rar or the zip string resource, plus Send.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		File file = new File(longPressedPath);
		if (file.isDirectory())
			menu.setHeaderIcon(R.drawable.ic_folder);
		menu.setHeaderTitle(file.getName());

		menu.add(getResources().getString(R.string.delete));
		menu.add(getResources().getString(R.string.copy));
		menu.add(getResources().getString(R.string.move));
		menu.add(getResources().getString(R.string.rename));
		menu.add(getResources().getString(R.string.detail));
		menu.add(getResources().getString(R.string.selectAll));
		menu.add(getResources().getString(R.string.hide));

		String fileName = file.getName();
		if (!file.isDirectory()
				&& (fileName.contains("." + getResources().getString(R.string.zip))
				|| fileName.contains(".zip") || fileName.contains(".rar"))) {
			menu.add(getResources().getString(R.string.unzip));
		} else {
			menu.add(getResources().getString(R.string.zip));
		}
		if (!file.isDirectory()) {
			menu.add(getResources().getString(R.string.send));

		}
	}// end context menu

	public void searchListHistory(File path) {

		// launchNormal starts this on the storage root with folder set to the first entry of the
		// root listing, so that entry is added first and the root itself never is; an empty root
		// listing adds nothing.
		if (combineArray.length != 0) {
			if (path.isDirectory()) {
				// The contains check keeps each path once; the launch entry is met again during
				// the walk and is not added twice.
				if (!searchList.contains(folder.toString())) {
					searchList.add(folder.toString());
				}

				File[] listFile = path.listFiles();
				for (File file : listFile) {
					// The recursion works through the folder field rather than its parameter, so
					// folder is set to each child before descending. path decides whether there is
					// a listing and supplies it.
					folder = file;
					searchListHistory(folder);
				}
			} else if (folder.isFile()) {
				// Reached only through recursion, where folder and path are the same child file.
				if (!searchList.contains(folder.toString())) {
					searchList.add(folder.toString());
				}
			}// end else
		}
	}// end searchListHistory

	/**
	 * Asks for another name when the paste target exists. OK targets the typed name in the same
	 * folder and starts the waiting longoperation, or reopens the dialog if that name exists too;
	 * Cancel clears copy and move so the next task does not act on them.
	 */
	public void CopyFileExist() {

		Toast.makeText(ContentFragment.this,
				targetLocation.getName()
						+ getResources().getString(R.string.exists),
				Toast.LENGTH_LONG).show();
		final EditText input = new EditText(ContentFragment.this);
		input.setText(targetLocation.getName()); // set old name

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ContentFragment.this);

		builder.setTitle(getResources().getString(R.string.rename));
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String renameTo = input.getText().toString();
						File target = new File(targetLocation.getParent() + "/"
								+ renameTo);
						if (!target.exists()) {
							targetLocation = target;
							longoperation.execute();

						} else
							CopyFileExist();

						// This reload runs right after the task starts; onPostExecute reloads
						// again when it ends.
						loadGridView(false, globleVarables.StrPath, false, true);

					}
				}); // end okOnClicklistener
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						copy = false;
						move = false;
					}
				});// end cancel on clicklistener

		AlertDialog dialog = builder.create();
		dialog.setView(input);
		dialog.show();

	}// end fileExist

	/**
	 * Children are removed before their folder because File.delete fails on a non-empty directory.
	 * A null or missing path is ignored.
	 */
	public void deleteDirectory(File file) {

		if (file == null) {
			return;
		}
		if (file.exists()) {
			if (file.isDirectory()) {
				for (File f : file.listFiles()) {
					deleteDirectory(f);
				}
				file.delete();
			} else {
				file.delete();
			}
		}

	}// delete folder

	/**
	 * Replace sets copyExist and Skip clears it after a toast; the dialog cannot be dismissed
	 * without choosing.
	 */
	public void selectedCopyExist() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ContentFragment.this);
		builder.setTitle(getResources().getString(R.string.confirmCopy));
		builder.setCancelable(false);
		builder.setMessage(targetLocation.getName()
				+ getResources().getString(R.string.exists));
		builder.setPositiveButton(
				getResources().getString(R.string.replace),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						copyExist = true;
					}
				}); // end positiveButton
		builder.setNeutralButton(getResources().getString(R.string.skip),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(ContentFragment.this, getResources().getString(R.string.filesSkiped),
								Toast.LENGTH_SHORT).show();
						copyExist = false;
					}
				});// end skip on clicklistener

		AlertDialog dialog = builder.create();
		dialog.show();
	}// end selectedCopyExist

	/**
	 * Renames within the same folder. When the typed name exists, a toast shows and the dialog
	 * reopens for the same item; otherwise the item is renamed and sourceLocation follows it.
	 */
	public void rename(final File path) {

		final EditText input = new EditText(ContentFragment.this);

		input.setText(path.getName()); // set old name

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ContentFragment.this);
		builder.setIcon(android.R.drawable.ic_menu_edit);
		builder.setTitle(getResources().getString(R.string.rename));
		builder.setCancelable(true);
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						File source = new File(path.getPath());
						File target = new File(path.getParent() + "/"
								+ input.getText().toString());

						if (!target.exists()) {
							source.renameTo(target);
							sourceLocation = target;
						} else {

							Toast.makeText(
									ContentFragment.this,
									target.getName()
											+ getResources().getString(
													R.string.exists),
									Toast.LENGTH_LONG).show();
							rename(source);
						}

						longPress = true;

						loadGridView(false,globleVarables.StrPath, false, true);
					}

				});

		builder.setNegativeButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {

						longPress = true;
					}
				});// end cancel on clicklistener

		AlertDialog dialog = builder.create();
		dialog.setView(input);
		dialog.show();
	}

	public void CopyFile(File sourcePath, File targetLoc) throws IOException {

		Log.v(TAG, "source: " + sourcePath);
		Log.v(TAG, "target: " + targetLoc);
		// A missing source is skipped; a failure goes to the caller, which shows the error.
		if (sourcePath.exists()) {
			copyFolder(sourcePath, targetLoc);
		}// end if path exist

	}// end copyfile

	/**
	 * Folders are recreated with mkdir, whose parent already exists because it was made one level
	 * up or is the paste folder; files are streamed in 1024-byte chunks. An existing destination
	 * file is overwritten and an existing destination folder is merged into.
	 */
	public static void copyFolder(File src, File dest) throws IOException {

		if (src.isDirectory()) {
			// if directory not exists, create it
			if (!dest.exists()) {
				dest.mkdir();
			}

			// list all the directory contents
			String files[] = src.list();

			for (String file : files) {
				// construct the src and dest file structure
				File srcFile = new File(src, file);
				File destFile = new File(dest, file);
				// recursive copy
				copyFolder(srcFile, destFile);
			}

		} else {
			// try-with-resources closes both streams even when a read or write throws.
			try (InputStream in = new FileInputStream(src);
					OutputStream out = new FileOutputStream(dest)) {

				byte[] buffer = new byte[1024];

				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			}
		}// end else
	}// end copy folder

	/**
	 * A single renameTo, so a folder moves with all its contents and no bytes are copied; the
	 * returned boolean is not read.
	 */
	public void MoveFile(File source, File target) {
		Log.v(TAG, "source: " + source);
		Log.v(TAG, "target: " + target);
		source.renameTo(target);
	}// end move

	/**
	 * The size shows in the largest unit it reaches: 1,572,864 bytes is at least 1 MB (1,048,576)
	 * and below 1 GB, so it shows 1.5 with the MB string. #.## keeps up to two decimals.
	 */
	public void DetailInfo(File file) {
		String fileName = file.getName();
		Float size = getSize(file);
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		String unit = null;
		String convertedSize = null;
		Long kb = 1024l;
		Long mb = kb * kb;
		Long gb = mb * kb;

		// Each test sees the value left by the one before, which stays below 1024 after a
		// division, so only one branch applies.
		if (size < kb) {
			convertedSize = decimalFormat.format(size);
			unit = getResources().getString(R.string.byt);
		}

		if (size >= kb && size < mb) {
			size = size / kb;
			convertedSize = decimalFormat.format(size);
			unit = getResources().getString(R.string.kb);
		}

		if (size >= mb && size < gb) {
			size = size / mb;
			convertedSize = decimalFormat.format(size);
			unit = getResources().getString(R.string.mb);
		}

		if (size >= gb) {
			convertedSize = decimalFormat.format(size / gb);
			unit = getResources().getString(R.string.gb);
		}

		long lastModifiedDate = file.lastModified();

		// hh is the 12-hour hour field.
		SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm:ss");
		String date = formatDate.format(lastModifiedDate);
		String time = formatTime.format(lastModifiedDate);

		// numberOfFolders is captured before files is reset and Files runs, because each method
		// also raises the other counter.
		folders = 0;
		int numberOfFolders = Folders(file);
		files = 0;
		int numberOfFiles = Files(file);

		AlertDialog.Builder detailInfo = new AlertDialog.Builder(this);
		detailInfo.setIcon(android.R.drawable.ic_dialog_info);
		detailInfo.setTitle(getResources().getString(R.string.detailInfo));
		detailInfo.setMessage(getResources().getString(R.string.name)
				+ ":" + "\n\t\t\t\t" + fileName + "\n"
				+ getResources().getString(R.string.size) + ":" + "\n\t\t\t\t"
				+ convertedSize + " " + unit + "\n"
				+ getResources().getString(R.string.lastModified) + ":"
				+ "\n\t\t\t\t" + date + "\n\t\t\t\t" + time + " "
				+ getResources().getString(R.string.gmt) + "\n"
				+ getResources().getString(R.string.contents) + ":" + "\n\t\t\t\t"
				+ getResources().getString(R.string.folders) + ": " + numberOfFolders
				+ " ," + "\t" + getResources().getString(R.string.size) + ": "
				+ numberOfFiles);

		detailInfo.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		detailInfo.create().show();
	}// detail info

	/**
	 * Sums the byte lengths of every file under dir; folders add nothing themselves. Returned as
	 * float for DetailInfo's unit division.
	 */
	public float getSize(File dir) {
		long size = 0;
		if (dir.isDirectory()) {
			for (File file1 : dir.listFiles()) {
				size += getSize(file1);
			}
		} else {
			size = dir.length();
		}
		return size;
	}// end size

	/**
	 * Counts subfolders at every depth into the folders field: a folder holding sub1, which holds
	 * sub2, gives 2. When f itself is a file it raises files instead.
	 */
	public int Folders(File f) {

		if (f.isDirectory()) {

			for (File inFile : f.listFiles()) {

				if (inFile.isDirectory()) {
					folders++;
					Folders(inFile);

				}
			}// end for
		}// end if
		else
			files++;
		return folders;
	}// end folders

	/**
	 * Counts non-folder entries at every depth into the files field: a folder holding sub1 (with
	 * an empty sub2) and a.txt gives 1. It raises folders for every entry visited, which is why
	 * DetailInfo reads numberOfFolders first.
	 */
	public int Files(File f) {
		if (f.isDirectory()) {
			for (File inFile : f.listFiles()) {

				folders++;
				Files(inFile);

			}// end for
		}// end if
		else
			files++;
		return files;
	}// end files

	/**
	 * Enters select mode: f's parent, the current folder when called from the menu, is redrawn
	 * with pressed true and the menu switches to copy, move and delete.
	 */
	public void select(File f) { // f current file position

		selectCount++;
		commingFromSelect = true;

		loadGridView(false,f.getParent(), commingFromSelect, true);

		// Ui stuff inside menu items start < menu >
		MenuItem copy = menu1.findItem(R.id.item_copy);
		copy.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		copy.setVisible(true);

		MenuItem move = menu1.findItem(R.id.item_move);
		move.setVisible(true);
		move.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		MenuItem delete = menu1.findItem(R.id.item_delete);
		delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		delete.setVisible(true);

		MenuItem folder = menu1.findItem(R.id.item_folder);
		folder.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		folder.setVisible(false);

		MenuItem select = menu1.findItem(R.id.item_select);
		select.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		select.setVisible(false);

		loadGridView(false,f.getParent(), commingFromSelect, true);

	}// end select

	/**
	 * Starts an intent for the file as text/plain carrying a title extra; no action is set on it.
	 */
	public void PrintFile(File filePath) {
		Intent intent = new Intent();
		intent.setDataAndType(Uri.fromFile(filePath), "text/plain");
		intent.putExtra("title", "print file");
		startActivity(intent);
	}// end printFile

	/**
	 * Runs one file job per execute on a background thread, picking the job from the outer class's
	 * flags; an instance runs once, so callers create a new one each time.
	 */
	private class LongOperation extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			// The spinner ignores back and outside taps; its Cancel button is the only way to stop
			// a job.
			progressBar = new ProgressDialog(ContentFragment.this);
			progressBar.setCancelable(false);
			progressBar.setTitle(getResources().getString(R.string.processing));
			progressBar.setMessage(getResources().getString(R.string.wait));
			progressBar.setIndeterminate(true);
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Clicking a dialog button also dismisses the dialog. After
							// cancel(true), onCancelled runs instead of onPostExecute and resets
							// the flags itself.
							longoperation.cancel(true);
							loadGridView(false,globleVarables.StrPath, false, true);

						}

					});

			progressBar.show();

		}// end on preExecute

		@Override
		protected void onCancelled() {

			// Undoes a partly finished job using the same flags doInBackground read. A single copy
			// deletes the target and a single move renames the target back, contents and all. A
			// bulk move renames each listed item back, and any other case deletes each listed
			// target in the current folder; skipped items are no longer listed.
			super.onCancelled();
			// targetLocation stays null until some copy or move has set it; returning then also
			// skips the flag resets and reload below.
			if(targetLocation == null)
				return;

			// For bulk jobs targetLocation is the last item the loop reached, so the undo runs
			// only if that item exists.
			if (targetLocation.exists()) {
				// A copied folder's contents go first because delete fails on a non-empty folder.
				if (copy) {
					if (targetLocation.isDirectory()) { // delete only if
														// targetlocation is
														// folder
						for (File f : targetLocation.listFiles())
							deleteDirectory(f);
					}
					targetLocation.delete();

				}// end if copy

				else if (move) {
					targetLocation.renameTo(sourceLocation);

				}// end else if move

				else if (moveCompleted) {
					for (String path : globleVarables.list) {
						sourceLocation = new File(path);
						String strSourcePath = sourceLocation.getName();
						targetLocation = new File(globleVarables.StrPath + "/"
								+ strSourcePath);
						targetLocation.renameTo(sourceLocation);
					}// end for

				}// end else if (move Completed == true)
				else {
					for (String path : globleVarables.list) {
						sourceLocation = new File(path);
						String strSourcePath = sourceLocation.getName();
						targetLocation = new File(globleVarables.StrPath + "/"
								+ strSourcePath);
						if (targetLocation.isDirectory()) { // delete only if
															// targetlocation is
															// folder
							for (File f : targetLocation.listFiles())
								deleteDirectory(f);
						}
						targetLocation.delete();
					}// end for
				}// end copycompleted

			}
			copy = false;
			move = false;
			moveCompleted = false;
			copyCompleted = false;
			globleVarables.list.clear();
			loadGridView(false,globleVarables.StrPath, false, true);

		}
		@Override
		protected String doInBackground(String... params) {

			// Single and bulk jobs use separate flags, so one run may do a single copy or move,
			// then a bulk one, then an archive job, in that order. Any exception, runtime ones
			// included, ends the run with the failure dialog; items already processed stay done.
			try {

				if (copy) {

					CopyFile(sourceLocation, targetLocation);

				} else if (move) {

					MoveFile(sourceLocation, targetLocation);

				}

				if (moveCompleted) {

					// The loop walks a copy because removing from the list being iterated would
					// throw ConcurrentModificationException.
					for (String path : new ArrayList<String>(globleVarables.list)) {
						sourceLocation = new File(path);
						String strSourcePath = sourceLocation.getName();
						targetLocation = new File(globleVarables.StrPath + "/"
								+ strSourcePath);

						// An item whose name already exists in the destination is left alone,
						// flagged and taken off the list, so a cancel's undo doesn't touch it;
						// onPostExecute reports it as skipped.
						if (targetLocation.exists()) {
							copyExist = true;
							globleVarables.list.remove(path);

						} else
							MoveFile(sourceLocation, targetLocation);
					}// end for

				}// end moveCompleted

				else if (copyCompleted) {
					// Same skip rule as the bulk move; CopyFile copies a folder recursively.
					for (String path : new ArrayList<String>(globleVarables.list)) {
						sourceLocation = new File(path);
						String strSourcePath = sourceLocation.getName();
						targetLocation = new File(globleVarables.StrPath + "/"
								+ strSourcePath);
						if (targetLocation.exists()) {
							copyExist = true;
							globleVarables.list.remove(path);

						} else
							CopyFile(sourceLocation, targetLocation);
					}

				}// end copycompleted

				if (zipFile) {

					Compress(longPressedPath);

				} else if (zipFolder) {
					CompressFolder(longPressedPath);

				} else if (unZip) {
					// longPressedPath serves twice: as the archive to read and as the name the
					// output folder is derived from.
					unZipIt(longPressedPath, longPressedPath);
				}
			} catch (Exception e) {

				// The dialog is built and shown on the UI thread; this one has no Looper.
				final AlertDialog.Builder alert = new AlertDialog.Builder(ContentFragment.this);
				alert.setTitle(getResources().getString(R.string.error));
				alert.setMessage(getResources().getString(R.string.failed));
				alert.setCancelable(true);
				alert.setNeutralButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {}
				});
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						alert.create().show();
					}
				});

			}
			return "";

		}

		/**
		 * Runs on the UI thread after a normal finish: clears the job flags except copyCompleted,
		 * reports skipped items, empties the selection, closes the spinner and reloads.
		 */
		@Override
		protected void onPostExecute(String result) {

			copy = false;
			move = false;

			moveCompleted = false;
			zipFile = false;
			zipFolder = false;
			unZip = false;
			if (copyExist)
				Toast.makeText(ContentFragment.this, getResources().getString(R.string.filesSkiped),
						Toast.LENGTH_LONG).show();
			copyExist = false;
			globleVarables.list.clear();

			progressBar.dismiss();

			loadGridView(false,globleVarables.StrPath, false, true);

		}

		/**
		 * Expects values[0] as a decimal integer string.
		 */
		@Override
		protected void onProgressUpdate(String... values) {

			progressBar.setProgress(Integer.parseInt(values[0]));

		}// end on progressUpdate

	}// end long operation Class

	/**
	 * Keeps the inflated menu in menu1 for the visibility changes elsewhere; until this runs menu1
	 * is null, which onBackPressed guards against by catching NullPointerException.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.my_menu, menu);

		menu1 = menu;

		return super.onCreateOptionsMenu(menu);
	}// end on create options menu

}// end main activity
