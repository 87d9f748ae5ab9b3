/*
 * Main screen of a live wallpaper app. Its buttons open the settings screen, the system
 * live-wallpaper chooser preset to LeafFallingService, and this app's store page. From Android M
 * onward, the settings and set-as buttons first need read and write external storage permission,
 * requested through checkStoragePermission and answered in onRequestPermissionsResult. When a
 * network is up, onCreate starts LoadAppsTask, which posts this package name to serverUrl off the
 * main thread, fills allApps from the JSON reply, picks up to three featuredApps at random and
 * messages handler. The handler then shows those apps in a grid, with icons loaded by Glide and
 * taps handled by PlayStoreOpener.
 */
package black.orange.my.photo.live.wallpaper.corner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.leaf.wallpaper.MainAdListener;
import app.leaf.wallpaper.PlayStoreOpener;
import app.leaf.wallpaper.StoreItem;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainAcitivity extends Activity {
	/**
	 * Set to this activity in onCreate before LoadAppsTask can start; handler uses it for the
	 * inflater and the adapter.
	 */
	public Context context;

	/**
	 * One holder is shared by all grid rows; AppAdapter.getView reassigns it on every call before
	 * using it.
	 */
	public ViewHolder holder;
	/**
	 * response holds the raw body of the last server reply, written by fetchAppList; packageName
	 * holds this app's trimmed package name, used to drop this app from the list.
	 */
	public String response, packageName;
	public String serverUrl = "http://www.appfront.example/BlackOrangeCorner/OrangeAppfront/orangeappfront.php";
	/**
	 * Only ever appended to by fetchAppList, so each call adds to what earlier calls left.
	 */
	public ArrayList<StoreItem> allApps = new ArrayList<StoreItem>();
	public InterstitialAd interstitialAd;

	public Button settingsButton;
	public Button rateButton;
	
	/**
	 * Indices into allApps already picked, so the random draw never picks one app twice.
	 */
	public ArrayList<Integer> selectedIndices;

	/**
	 * Replaced by a new list on the background thread and read by handler on the main thread after
	 * message 0.
	 */
	public ArrayList<StoreItem> featuredApps = new ArrayList<StoreItem>();

	public Button setAsButton;

	/**
	 * Posts this app's package name to the server and collects the other apps
	 * it returns.
	 */
	public static void fetchAppList(MainAcitivity context) {

		// Sends a form POST whose only field is packagename set to this app's package name.
		DefaultHttpClient client = new DefaultHttpClient();

		HttpPost post = new HttpPost(context.serverUrl);

		List<NameValuePair> data;
		try {
			data = new ArrayList<NameValuePair>(3);
			data.add(new BasicNameValuePair("packagename", context.context
					.getPackageName()));
			// UrlEncodedFormEntity can throw UnsupportedEncodingException, an IOException, which
			// the outer catch turns into a return with nothing added.
			post.setEntity(new UrlEncodedFormEntity(data));

			HttpResponse response;

			HttpEntity entity;
			// A network failure is caught and ignored here, so the parsing below runs on whatever
			// response already held.
			try {
				response = client.execute(post);
				entity = response.getEntity();
				context.response = EntityUtils.toString(entity);
			} catch (Exception e) {

				e.toString();

			}

			try {
				Log.i("Response : ", context.response);
				// The reply must be an object with a "data" array whose entries hold AppName,
				// PkgName and AppIcon strings; a missing key throws JSONException, which returns
				// and keeps the entries already added.
				JSONObject object = new JSONObject(context.response);
				JSONArray jsonarray = object.getJSONArray("data");
				int length = jsonarray.length();
				for (int index = 0; index < length; index++) {
					JSONObject jsonobject = jsonarray.getJSONObject(index);

					String appName = jsonobject.getString("AppName");
					String pkgName = jsonobject.getString("PkgName");
					String appIcon = jsonobject.getString("AppIcon");

					context.packageName = context.getApplicationContext()
							.getPackageName().trim();

					// An entry naming this app is skipped, so the app never features itself.
					if (!pkgName.equals(context.packageName)) {
						StoreItem tmpItem = new StoreItem();
						tmpItem.title = appName;
						tmpItem.packageName = pkgName;
						// note carries the icon URL, which AppAdapter later loads into the row
						// image.
						tmpItem.note = appIcon;

						context.allApps.add(tmpItem);

					}
				}

			} catch (JSONException e) {

				return;
			}

		} catch (IOException e1) {

			return;
		}
	}
	
	/**
	 * Results reach the UI only through handler messages; onPreExecute and onPostExecute add
	 * nothing beyond their super calls.
	 */
	public class LoadAppsTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		public Void doInBackground(Void... params) {
			
			try {
				fetchAppList(MainAcitivity.this);

				// With an empty list nothing is picked, but message 0 is still sent and the
				// handler then shows nothing.
				if (allApps.size() > 0) {

					Random rnd = new Random();
					 
					featuredApps = new ArrayList<StoreItem>(3);
					
					selectedIndices = new ArrayList<Integer>(3);

					// picks up to three distinct apps at random
					for (int i = 0; i < 3 && i < allApps.size();) {

						// The loop stops at three picks or at allApps.size(), so two apps yield
						// both; i advances only on a new index. With five apps, draws 3, 3, 1, 4
						// give indices [3, 1, 4].
						int index = rnd.nextInt(allApps.size());

						boolean selected = selectedIndices
								.contains(index);

						if (!selected) {
							selectedIndices.add(index);	

							StoreItem item = allApps.get(index);

							featuredApps.add(item);

							i++;
						} 
						else
						{
							selected = selectedIndices.contains(index);
						}
					}
				}

				// Message 0 means the fetch finished; handler shows the grid only if featuredApps
				// is not empty.
				handler.sendMessage(handler.obtainMessage(0));
			}
			catch (Exception me)
			{
				// Any exception, including one passed up from fetchAppList, sends 99, which
				// handler ignores.
				handler.sendMessage(handler.obtainMessage(99));		
			}
			
			return null;
		}

		@Override
		public void onPreExecute() {
		    super.onPreExecute();

		}

		@Override
		public void onPostExecute( Void result) {
		    super.onPostExecute(result);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		settingsButton = (Button) findViewById(R.id.settings);
		rateButton = (Button) findViewById(R.id.rate);
		
		settingsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Below M, no runtime permission is needed; in both branches a loaded interstitial
				// is shown instead of starting settings.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					} else {
						startActivity(new Intent(MainAcitivity.this,
						LeafSettings_Main.class));
					}
				}
				else
				{
					// If a permission is missing, a request has just been made asynchronously, so
					// the click ends and the user has to tap again once it is granted.
					if(!checkStoragePermission())
						return;
					
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					} else {
						startActivity(new Intent(MainAcitivity.this,
						LeafSettings_Main.class));
					}
				}
			}
		});

		rateButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The market scheme opens a store app; if none handles it,
				// ActivityNotFoundException falls back to the store web page.
				Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		        try {
		            startActivity(myAppLinkToMarket);
		        } catch (ActivityNotFoundException e) {
		         
		            startActivity(new Intent(Intent.ACTION_VIEW,
		                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
		        }
			}
		});
		
		setAsButton = (Button)findViewById(R.id.setas);
		
		
		setAsButton.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				ComponentName componentName = null;
				Intent intent = new Intent();

				// Both branches build the same chooser intent; they differ only in the storage
				// permission check from M onward.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

					String action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER;

					intent.setAction(action);
					// ComponentName takes the application package first, so this relies on the
					// service's Java package matching the app's package name.
					componentName = new ComponentName(LeafFallingService.class
							.getPackage().getName(),
							LeafFallingService.class.getCanonicalName());
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							componentName);
					
					startActivityForResult(intent, 0);
				}
				else
				{
					if(!checkStoragePermission())
						return;
					
					String action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER;
					
					intent.setAction(action);
					componentName = new ComponentName(LeafFallingService.class
							.getPackage().getName(),
							LeafFallingService.class.getCanonicalName());
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							componentName);
					
					startActivityForResult(intent, 0);
				}
			}
		});
		
		// Must be set here, before LoadAppsTask is started below, because handler uses it.
		context = MainAcitivity.this;
		
		AdView adView =  (AdView)findViewById(R.id.google_ad_banner);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);

		// Loaded once here, so the isLoaded checks in the click listeners succeed once the ad has
		// arrived.
		interstitialAd = new InterstitialAd(MainAcitivity.this);
		interstitialAd
				.setAdUnitId(getString(R.string.google_full_id));

		interstitialAd.setAdListener(new MainAdListener(MainAcitivity.this));

		adRequest = new AdRequest.Builder()
				.build();

		interstitialAd.loadAd(adRequest);
		
		ConnectivityManager cm =
		        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Without a connection LoadAppsTask never runs, so the featured-apps layout is never made
		// visible.
		boolean isConnected = activeNetwork != null &&
		                      activeNetwork.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable()&& cm.getActiveNetworkInfo().isConnected();
		
		if(isConnected)
		new LoadAppsTask().execute();
		

	}

	/**
	 * Handler that shows the featured apps once they have been loaded.
	 **/
	public Handler handler = new Handler() {

		// Handler was created on the main thread, so this runs there and may change views.
		public void handleMessage(Message msg) {
			if (msg.what == 0 && featuredApps.size() > 0) {

				RelativeLayout rl = (RelativeLayout) findViewById(R.id.orange_link_layout);

				rl.setVisibility(View.VISIBLE);

				ArrayList<StoreItem> bottomItems = featuredApps;

				if (bottomItems.size() < 0) {
					return;
				}

				LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflated without a parent and then added to rl, so every message 0 that passes
				// the check adds another grid view.
				View view = layoutInflater.inflate(
						R.layout.orange_front_link_layout, null);

				rl.addView(view);
				GridView gv = (GridView) view
						.findViewById(R.id.bottom_gridview);

				AppAdapter appAdapter = new AppAdapter(context,
						R.layout.orange_front_listitem, bottomItems);
				gv.setAdapter(appAdapter);

				// The listener gets the same list as the adapter, so a clicked position maps to
				// the same StoreItem.
				gv.setOnItemClickListener(new PlayStoreOpener(
						MainAcitivity.this, bottomItems));
			}
		}
	};

	/**
	 * Binds each StoreItem to a row showing its name and its icon loaded from note.
	 */
	public class AppAdapter extends ArrayAdapter<StoreItem> {

		public ArrayList<StoreItem> apps = new ArrayList<StoreItem>();
		public int layoutResId;
		public Context context;

		public AppAdapter(Context context, int layoutResId,
				ArrayList<StoreItem> apps) {
			super(context, layoutResId, apps);
			this.layoutResId = layoutResId;
			this.context = context;
			this.apps = apps;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {

			// A new row is inflated once and tagged with its holder; a recycled row reuses that
			// tag and skips the lookups.
			if (row == null) {

				// The cast holds because the adapter is always built with this activity as its
				// context.
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResId, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) row.findViewById(R.id.bottom_icon);
				holder.name = (TextView) row.findViewById(R.id.bottom_name);
				row.setTag(holder);
			} else {

				holder = (ViewHolder) row.getTag();
			}

			StoreItem app = apps.get(position);

			MainAcitivity activity = MainAcitivity.this;
			String iconUrl = app.note;
			// loads the app icon from its URL into the row
			Glide.with(activity).load(iconUrl).into(holder.icon);

			holder.name.setText(app.title);
			// The rotate animation restarts each time a row is bound.
			holder.icon.startAnimation(AnimationUtils.loadAnimation(MainAcitivity.this, R.anim.rotate_indefinitely));
			return row;

		}
	}

	public static class ViewHolder {
		public ImageView icon;
		public TextView name;
	}

	 /**
	  * Links the requestPermissions call in checkStoragePermission to its answer in
	  * onRequestPermissionsResult.
	  */
	 private static final int REQUEST_CODE_WRITE_READ = 102;
	 
	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	  if (requestCode == REQUEST_CODE_WRITE_READ) {
	   // Both entries start as granted, so a permission missing from the results counts as
	   // granted. If the results deny only READ, WRITE stays granted and the denied path runs.
	   Map<String, Integer> perms = new HashMap<String, Integer>();
	   boolean fileAccepted = false, fileDenied = false;
	   // Initial
	   perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
	   perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

	   // Fill with the results
	   if (grantResults.length > 0) {
	    // permissions and grantResults are read by the same index; empty results, as when the
	    // request is interrupted, change nothing.
	    for (int i = 0; i < permissions.length; i++)
	     perms.put(permissions[i], grantResults[i]);
	    // Check for permissions

	    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
	      && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED  ) {
	     // All Permissions Granted
	     fileAccepted = true;
	    } else {
	     // Permission Denied
	     fileDenied = true;
	    }
	    // Once access is granted nothing happens here; the user taps the button again.
	    if (fileAccepted) {
	    } else {
	     // A true rationale gets an explanation dialog; false after a denial leads to the toast.
	     // Below M the ternary falls back to fileAccepted, which is false here.
	     if (shouldShowRequestPermissionRationale(
	       Manifest.permission.WRITE_EXTERNAL_STORAGE)
	       || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE):fileAccepted)
	       ) {
	      // Show permission explanation dialog

	      DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
	   @Override
	   public void onClick(DialogInterface dialog, int which) {
	    switch (which) {
	    case Dialog.BUTTON_POSITIVE:
	     // OK asks again through checkStoragePermission, which reopens the system permission
	     // prompt.
	     checkStoragePermission();
	     break;
	    case Dialog.BUTTON_NEGATIVE: {
	     break;
	    }

	    }
	   }
	  };
	 
	      android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
	        this).setMessage("Permission required for this app")
	        .setPositiveButton("OK", btnListener)
	        .setNegativeButton("Cancel", btnListener).create();
	      alertDialog.show();
	     } else {
	      // storage permission never-ask-again
	      Toast.makeText(this,
	        "Go to settings and enable permissions",
	        Toast.LENGTH_LONG).show();
	     }
	    }
	   }
	  }
	 }
	 
	 /**
	  * Returns true only when both permissions are already held; otherwise it requests the missing
	  * ones and returns false, with the answer arriving in onRequestPermissionsResult. The click
	  * listeners call it only from M onward, where checkSelfPermission and requestPermissions
	  * exist.
	  */
	 public boolean checkStoragePermission() {
	  int writePermissionCheck = checkSelfPermission(
	    Manifest.permission.WRITE_EXTERNAL_STORAGE);
	  int readPermissionCheck = checkSelfPermission(
	    Manifest.permission.READ_EXTERNAL_STORAGE);
	  ArrayList<String> permissions = new ArrayList<>();
	  if (writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
	   permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	  }
	  if (readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
	   permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
	  }

	  if (!permissions.isEmpty()) {
	   String[] params = permissions.toArray(new String[permissions.size()]);
	   requestPermissions(params, REQUEST_CODE_WRITE_READ);
	  } else {
	   return true;
	  }
	  return false;
	 }
	 @Override
	    public void onBackPressed() {
	    	// Starts ExitActivity as this screen closes, rather than just returning to the
	    	// previous screen.
	    	super.onBackPressed();

	    	startActivity(new Intent(MainAcitivity.this,ExitActivity.class));
	    	finish();
	    }
}
