/*
 * Tests the wallpaper settings screen: summaries built from stored values and kept current, the
 * label mappings, the SeekBarPreference rows, the frame and fish choosers, picking a photo, and
 * back with an interstitial ad. Each test opens the screen with a full activity setup and reads or
 * writes the default shared preferences directly. Gallery is registered under the media store
 * authority, so the path lookup for a picked image is answered from it.
 */
package black.orange.my.photo.live.wallpaper.corner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import app.leaf.wallpaper.RadioListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class LeafSettingsTest {

    static LeafSettings_Main open() {
        return Robolectric.buildActivity(LeafSettings_Main.class).setup().get();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Taps the settings row at this position, as the user does. */
    static void tapRow(LeafSettings_Main settings, int position) {
        // The click goes through the list's item click with no row view, and the idle lets any
        // dialog or activity the tap opens come up.
        settings.getListView().performItemClick(null, position, position);
        TestHost.idle();
    }

    @Test
    public void summariesShowTheStoredValuesOnOpen() {
        // Stored list values are indexes: back_ground 4 shows Frame 5, and 12 later shows Frame
        // 13. Both directions read 0 as Left and 1 as Right, sizes read 0 as Random size, 1 Small,
        // 2 Medium and 3 Big, and number settings show their number as plain text.
        prefs().edit().putString("back_ground", "4").putString("fish_direction", "0").putString("bubble_selection", "1")
                .putString("bubble_direction", "1").putInt("fishnumber", 12).putInt("fishspeed", 33)
                .putInt("fishrate", 100).putInt("bubblerate", 90).putInt("bubblenumber", 7)
                .putInt("fishsize", 2).putInt("bubblesize", 0).commit();
        LeafSettings_Main settings = open();
        assertEquals("Frame: Frame 5", settings.backgroundPref.getSummary().toString());
        assertEquals("Fish direction: Left", settings.fishDirectionPref.getSummary().toString());
        assertEquals("Bubble: Bubble 2", settings.bubbleSelectionPref.getSummary().toString());
        assertEquals("Bubble direction: Right", settings.bubbleDirectionPref.getSummary().toString());
        assertEquals("12", settings.fishNumberPref.getSummary());
        assertEquals("33", settings.fishSpeedPref.getSummary());
        assertEquals("100", settings.fishRatePref.getSummary());
        assertEquals("90", settings.bubbleRatePref.getSummary());
        assertEquals("7", settings.bubbleNumberPref.getSummary());
        assertEquals("Medium", settings.fishSizePref.getSummary());
        assertEquals("Random size", settings.bubbleSizePref.getSummary());
    }

    @Test
    public void summariesFollowChangesWhileTheScreenIsOpen() {
        LeafSettings_Main settings = open();
        assertEquals("Frame: Frame 1", settings.backgroundPref.getSummary().toString());
        settings.backgroundPref.setValue("12");
        settings.fishDirectionPref.setValue("1");
        settings.bubbleDirectionPref.setValue("0");
        settings.bubbleSelectionPref.setValue("2");
        settings.fishNumberPref.setValue(64);
        settings.bubbleRatePref.setValue(8);
        settings.fishSizePref.setValue(3);
        settings.bubbleSizePref.setValue(1);
        assertEquals("Frame: Frame 13", settings.backgroundPref.getSummary().toString());
        assertEquals("Fish direction: Right", settings.fishDirectionPref.getSummary().toString());
        assertEquals("Bubble direction: Left", settings.bubbleDirectionPref.getSummary().toString());
        assertEquals("Bubble: Bubble 3", settings.bubbleSelectionPref.getSummary().toString());
        assertEquals("64", settings.fishNumberPref.getSummary());
        assertEquals("8", settings.bubbleRatePref.getSummary());
        assertEquals("Big", settings.fishSizePref.getSummary());
        assertEquals("Small", settings.bubbleSizePref.getSummary());
    }

    @Test
    public void labelMappingsLeaveTheLabelEmptyOutsideTheirValues() {
        LeafSettings_Main settings = open();
        // Every value here except bubble size 2 is outside its list, so the label part is left
        // empty, and a fish size of 4 gives an empty summary. Bubble size 2 is inside its list and
        // still reads Medium.
        settings.updateBackground("13");
        settings.updateFishDirection("3");
        settings.updateBubbleSelection("-1");
        settings.updateBubbleDirection("9");
        settings.updateFishSize("4");
        settings.updateBubbleSize("2");
        assertEquals("Frame: ", settings.backgroundPref.getSummary().toString());
        assertEquals("Fish direction: ", settings.fishDirectionPref.getSummary().toString());
        assertEquals("Bubble: ", settings.bubbleSelectionPref.getSummary().toString());
        assertEquals("Bubble direction: ", settings.bubbleDirectionPref.getSummary().toString());
        assertEquals("", settings.fishSizePref.getSummary());
        assertEquals("Medium", settings.bubbleSizePref.getSummary());
    }

    @Test
    public void seekBarStoresThePickedNumberAsAnInt() {
        LeafSettings_Main settings = open();
        // Builds the fish speed row's view to reach its bar by the android.R.id.progress id. The
        // bar shows max 45 and default 20, and moving it to 33 stores 33 at once and updates the
        // summary.
        SeekBar seekBar = (SeekBar) settings.fishSpeedPref.getView(null, settings.getListView()).findViewById(android.R.id.progress);
        assertEquals(45, seekBar.getMax());
        assertEquals(20, seekBar.getProgress());
        seekBar.setProgress(33);
        assertEquals(33, prefs().getInt("fishspeed", 0));
        assertEquals("33", settings.fishSpeedPref.getSummary());
    }

    @Test
    public void frameChooserListsTheFramesWithTheStoredOneCheckedAndStoresATappedRow() {
        prefs().edit().putString("back_ground", "2").commit();
        LeafSettings_Main settings = open();
        assertTrue(settings.backgroundPref instanceof ImageListPreference);
        // Row 0 is the frame chooser. Its dialog lists 13 frames in a RadioListAdapter with the
        // stored index 2 checked, black text on white, and tapping item 7 stores "7", shown as
        // Frame 8.
        tapRow(settings, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter adapter = dialog.getListView().getAdapter();
        assertTrue(adapter instanceof RadioListAdapter);
        assertEquals(13, adapter.getCount());
        for (int i = 0; i < 13; i++) {
            CheckedTextView row = (CheckedTextView) adapter.getView(i, null, dialog.getListView());
            assertEquals("Frame " + (i + 1), row.getText().toString());
            assertEquals(i == 2, row.isChecked());
            assertEquals(Color.BLACK, row.getCurrentTextColor());
            assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        }
        shadowOf(dialog).clickOnItem(7);
        TestHost.idle();
        assertEquals("7", prefs().getString("back_ground", null));
        assertEquals("Frame: Frame 8", settings.backgroundPref.getSummary().toString());
    }

    @Test
    public void fishChoicesShowTheirPicturesAndAreStoredAsAStringSet() {
        LeafSettings_Main settings = open();
        String[] names = { "All", "Fish1", "Fish2", "Fish3", "Fish4", "Fish5" };
        // Both fish lists have six entries, each with text ending in the choice's name and a
        // picture of non-zero size.
        for (CharSequence[] entries : new CharSequence[][] { settings.selectedLeftPref.getEntries(), settings.selectedRightPref.getEntries() }) {
            assertEquals(6, entries.length);
            for (int i = 0; i < 6; i++) {
                Spanned entry = (Spanned) entries[i];
                assertTrue(entry.toString().endsWith(names[i]));
                ImageSpan picture = entry.getSpans(0, entry.length(), ImageSpan.class)[0];
                assertTrue(picture.getDrawable().getBounds().width() > 0 && picture.getDrawable().getBounds().height() > 0);
            }
        }
        // Row 3 opens the left fish chooser; ticking item 3 and confirming is expected to store
        // Fish3 together with All.
        tapRow(settings, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 3, 3);
        TestHost.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(new HashSet<>(Arrays.asList("All", "Fish3")), prefs().getStringSet("selectedleft", null));
    }

    /** The gallery's media provider: an image id is its DATA path, id 0 has none and id 8 no row. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = uri.getLastPathSegment();
            if (!id.equals("8")) cursor.addRow(new Object[] { id.equals("0") ? null : "/sdcard/DCIM/photo" + id + ".jpg" });
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void photoPickStoresThePickedImagesPath() {
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        LeafSettings_Main settings = open();
        // Row 1 is expected to start an image pick for a result with request code 1.
        tapRow(settings, 1);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri photo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals("/sdcard/DCIM/photo7.jpg", prefs().getString("bgImagePref", null));

        // A null path, a missing row and a cancelled result must each leave the stored path at the
        // one from image 7.
        Uri noPath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0");
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(noPath));
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8")));
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_CANCELED,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "9")));
        assertEquals("/sdcard/DCIM/photo7.jpg", prefs().getString("bgImagePref", null));
    }

    @Test
    public void backShowsTheLoadedAdWhoseCloseFinishesOrFinishesAtOnce() {
        LeafSettings_Main settings = open();
        // The ad is expected to be loaded on open. Back shows it, which ends its loaded state, and
        // leaves the activity finishing; with the loaded flag cleared, back finishes at once.
        assertTrue(settings.interstitialAd.isLoaded());
        settings.onBackPressed();
        assertFalse(settings.interstitialAd.isLoaded());
        assertTrue(settings.isFinishing());

        LeafSettings_Main noAd = open();
        noAd.interstitialAd.loaded = false;
        noAd.onBackPressed();
        assertTrue(noAd.isFinishing());
    }
}
