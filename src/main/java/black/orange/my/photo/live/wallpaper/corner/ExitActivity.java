/*
 * Exit screen that, when a network is available, downloads a list of other apps on a background
 * task, shuffles it and shows each app's icon and title in a list. fetchApps fills fetchedApps,
 * the task turns it into shuffledApps, and uiHandler then binds shuffledApps to the ListView on
 * the main thread after message 0. Without a network a non-cancelable alert is shown instead of
 * the list. The Yes button and the Back key both end the whole process rather than just closing
 * this screen.
 */
package black.orange.my.photo.live.wallpaper.corner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.leaf.wallpaper.DismissDialogListener;
import app.leaf.wallpaper.StoreItem;
import app.leaf.wallpaper.StoreLinkClickListener;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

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
public class ExitActivity extends Activity {
    public Button yesButton;

    public String packageName;
    public ListView appList;

    public String response;
    /**
     * The form request is posted to this address; fetchApps skips the request entirely when it is
     * empty.
     */
    public String serverUrl = "https://www.appcatalog.example/exit/applist.php";
    /**
     * Appended to by fetchApps and never cleared, so it only holds the results of fetches made by
     * this instance.
     */
    public ArrayList<StoreItem> fetchedApps = new ArrayList<>();
    public ViewHolder holder;
    public Context context;
    /**
     * Indexes already drawn during the shuffle, used to reject repeats.
     */
    public ArrayList<Integer> shuffledIndexes;
    public ArrayList<StoreItem> shuffledApps = new ArrayList<>();
    /**
     * Created as the activity is constructed, so it runs on the main thread; the background task
     * posts here so views are only touched on that thread.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only message 0 is acted on; an empty shuffledApps, from no server entries or only
            // this app's own entry, leaves the list without an adapter.
            if (message.what == 0) {
                if (shuffledApps.size() > 0) {
                    ArrayList<StoreItem> apps = shuffledApps;
                    if (apps.size() >= 0) {
                        appList = (ListView) findViewById(R.id.listView_exit);
                        // Adapter and click listener receive the same list object, so a tapped
                        // position maps to the same StoreItem in both.
                        AppListAdapter appListAdapter = new AppListAdapter(ExitActivity.this, R.layout.exit_listview_listitem, apps);
                        appList.setAdapter(appListAdapter);
                        appList.setOnItemClickListener(new StoreLinkClickListener(ExitActivity.this, apps));
                    }

                }
            }
        }
    };

    /**
     * Runs the blocking fetch off the main thread, then builds shuffledApps as a random
     * permutation of fetchedApps.
     */
    public class FetchAppsTask extends AsyncTask<Void, Void, Void> {
        private FetchAppsTask() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                fetchApps(ExitActivity.this);
                if (fetchedApps.size() > 0) {
                    StoreItem storeItem;
                    Random random = new Random();
                    shuffledApps = new ArrayList<>(fetchedApps.size());
                    shuffledIndexes = new ArrayList<>(fetchedApps.size());
                    int i = 0;
                    // Draws random indexes and keeps only unseen ones until each of the n indexes
                    // is used once. Example with 3 apps and draws 2, 2, 0, 1: the second 2 is
                    // skipped, giving items 2, 0, 1 in that order.
                    while (i < fetchedApps.size()) {
                        int nextInt = random.nextInt(fetchedApps.size());
                        if (shuffledIndexes.contains(nextInt)) {
                            shuffledIndexes.contains(nextInt);
                        } else {
                            shuffledIndexes.add(nextInt);
                            storeItem = fetchedApps.get(nextInt);
                            shuffledApps.add(storeItem);
                            i++;
                        }
                    }
                }

                // Sent even when nothing was fetched; the handler then finds shuffledApps empty
                // and does nothing.
                uiHandler.sendMessage(uiHandler.obtainMessage(0));
            } catch (Exception e) {
                // Any exception from the fetch or shuffle sends 99, which the handler ignores, so
                // no list is shown.
                uiHandler.sendMessage(uiHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
        }
    }

    /**
     * Binds each StoreItem to a row with an icon loaded from a URL and a title, animating every
     * row as it is bound.
     */
    public class AppListAdapter extends ArrayAdapter<StoreItem> {
        public Context context;
        /**
         * Ends up holding the animation resource id chosen in getView; lastPosition keeps the
         * previously bound row so scroll direction can be told.
         */
        public int currentPosition;
        public int lastPosition;
        public int layoutId;
        public ArrayList<StoreItem> items = new ArrayList<>();

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            this.currentPosition = position;
            StoreItem storeItem;
            this.currentPosition = position + 1;
            if (view == null) {
                view = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, viewGroup, false);
                // New holders are kept in the view's tag, so a recycled view gets its own back;
                // the activity's holder field is overwritten on each call.
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.exit_page_appicon);
                holder.label = (TextView) view.findViewById(R.id.exit_page_appname);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            storeItem = this.items.get(position);

            ExitActivity activity = ExitActivity.this;
            // note carries the icon URL stored by fetchApps.
            String iconUrl = storeItem.note;
            Glide.with(activity).load(iconUrl).into(holder.icon);
            holder.label.setText(storeItem.title);
            holder.label.setTextSize(18.0f);
            // A row past the last one bound slides up from the bottom, any other slides down from
            // the top. lastPosition starts at -1, so row 0 on first layout uses up_from_bottom,
            // while scrolling back from row 7 to row 6 picks down_from_top.
            this.currentPosition = position > this.lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top;
            this.lastPosition = position;
            Animation anim = AnimationUtils.loadAnimation(ExitActivity.this.getApplicationContext(), this.currentPosition);
            view.startAnimation(anim);
            return view;
        }

        public AppListAdapter(Context context, int layoutId, ArrayList<StoreItem> items) {
            super(context, layoutId, items);
            this.layoutId = layoutId;
            this.context = context;
            this.items = items;
            this.currentPosition = 1;
            this.lastPosition = -1;
        }
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

    /**
     * Blocking call that posts this app's package name as the form field packagename and appends
     * the parsed entries to fetchedApps. Network, encoding and JSON errors are caught, leaving
     * fetchedApps unchanged or filled only up to the failing entry.
     */
    public static void fetchApps(ExitActivity activity) {
        if (!activity.serverUrl.equals("")) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            HttpPost httpPost = new HttpPost(activity.serverUrl);
            try {
                ArrayList<NameValuePair> data = new ArrayList<>(3);
                data.add(new BasicNameValuePair("packagename", activity.context.getPackageName()));
                httpPost.setEntity(new UrlEncodedFormEntity(data));
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    activity.response = EntityUtils.toString(httpResponse.getEntity());
                } catch (Exception exception) {
                    exception.toString();
                }
                try {
                    // Expects an object whose data array holds objects with AppName, PkgName and
                    // AppIcon strings; a missing key throws JSONException and ends the loop at
                    // that entry.
                    JSONArray apps = new JSONObject(activity.response).getJSONArray("data");
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        String appName = app.getString("AppName");
                        String pkgName = app.getString("PkgName");
                        String appIcon = app.getString("AppIcon");
                        activity.packageName = activity.getApplicationContext().getPackageName();
                        activity.packageName = activity.packageName.trim();
                        // An entry whose package matches this app's own trimmed package name is
                        // skipped, so the running app is never listed.
                        if (!pkgName.equals(activity.packageName)) {
                            StoreItem storeItem = new StoreItem();
                            storeItem.title = appName;
                            storeItem.packageName = pkgName;
                            storeItem.note = appIcon;
                            activity.fetchedApps.add(storeItem);
                        }
                    }
                } catch (JSONException exception2) {
                    exception2.toString();
                }
            } catch (IOException e2) {
                e2.toString();
            }
        }
    }

    /**
     * context is set before the fetch starts because fetchApps reads the package name through
     * activity.context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.exit_link_layout);
        context = ExitActivity.this;
        yesButton = (Button) findViewById(R.id.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the task to the background and then kills this app's own process instead
                // of returning to an earlier screen.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                finish();
            }
        });
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = false;
        if (activeNetworkInfo != null) {
            // All three checks must pass; a null active network counts as offline.
            if (activeNetworkInfo.isConnectedOrConnecting()
                    && connectivityManager.getActiveNetworkInfo().isAvailable()
                    && connectivityManager.getActiveNetworkInfo().isConnected()) {
                isConnected = true;
            }
        }
        if (isConnected) {
            // One fetch per onCreate; its results reach the list only through uiHandler.
            new FetchAppsTask().execute();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(ExitActivity.this).create();
            dialog.setTitle("Alert !");
            dialog.setMessage("Please Connect Internet !!!!");
            dialog.setCancelable(false);
            dialog.setButton("OK", new DismissDialogListener(ExitActivity.this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts like the Yes button, killing the whole process rather than only finishing this
        // screen.
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        finish();
    }
}
