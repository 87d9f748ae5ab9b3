/*
 * A settings screen for a live wallpaper: it builds its preference list from an XML resource,
 * shows a banner ad, and preloads a full-screen ad that is offered when the user presses back.
 * onCreate finds each preference by key and fills the two multi-select lists with entries that
 * pair a picture with text, using getDrawable on this class to supply the pictures. It then sets
 * every summary once through the update helpers, and onSharedPreferenceChanged calls the same
 * helpers when a key changes. The change listener is registered in onCreate and removed in
 * onDestroy. Clicking the background-image preference opens an image picker, and onActivityResult
 * stores the chosen file path under "bgImagePref".
 */
package black.orange.my.photo.live.wallpaper.corner;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;

import app.leaf.wallpaper.ExitAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint({ "InlinedApi", "NewApi" })
public class LeafSettings_Main extends PreferenceActivity
implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, Html.ImageGetter {

	
    // Created and loaded in onCreate and read in onBackPressed, so back handling relies on
    // onCreate having run.
    public InterstitialAd interstitialAd;
    
    // Filled in onCreate with six entries each, an "All" entry followed by Fish1 to Fish5, and
    // passed to the matching multi-select preference.
    public Spanned [] rightEntries;
    public Spanned [] leftEntries;
    
    // Each preference field is set in onCreate by findPreference with a fixed key, and the cast
    // assumes the XML declares that key with that type.
    public ListPreference backgroundPref;
    public ListPreference fishDirectionPref;
    public ListPreference bubbleDirectionPref;
    public ListPreference bubbleSelectionPref;
    public MultiSelectListPreference selectedLeftPref;
    public MultiSelectListPreference selectedRightPref;
    // Seek-bar values are stored as ints, so their summaries are built from getInt rather than
    // getString.
    public SeekBarPreference fishNumberPref ;
    public SeekBarPreference fishSpeedPref ;
    public SeekBarPreference fishRatePref;
    public SeekBarPreference bubbleRatePref;
    public SeekBarPreference bubbleNumberPref;
    public SeekBarPreference fishSizePref;
    public SeekBarPreference bubbleSizePref;
    // The default shared preferences; onSharedPreferenceChanged reads int values from this field,
    // not from its own parameter.
    public SharedPreferences preferences;
    
	@SuppressWarnings("deprecation")

    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findPreference calls below, because findPreference gives null for
        // keys that are not yet in the hierarchy.
        addPreferencesFromResource(R.xml.wallpaper_setting);
        
        // The layout must contain the google_ad_banner view, which is looked up straight after.
        setContentView(R.layout.preference_main);
 	    AdView adView = (AdView) findViewById(R.id.google_ad_banner);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        // Create an interstitial ad and load it
        
        interstitialAd = new InterstitialAd(LeafSettings_Main.this);
        // The ad unit id comes from a string resource; loading now gives the ad time to be ready
        // before the user presses back.
        interstitialAd.setAdUnitId(getString(R.string.google_full_id));
        interstitialAd.setAdListener(new ExitAdListener(LeafSettings_Main.this));
        AdRequest requestfull =
        		new AdRequest.Builder().build();
        interstitialAd.loadAd(requestfull);
        
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and removed in onDestroy, so summaries track changes for as long as the
        // activity exists.
        preferences.registerOnSharedPreferenceChangeListener(this);
        backgroundPref = (ListPreference)findPreference("back_ground");
        fishDirectionPref = (ListPreference)findPreference("fish_direction");
        bubbleDirectionPref = (ListPreference)findPreference("bubble_direction");
        selectedLeftPref = (MultiSelectListPreference) findPreference("selectedleft");
        selectedRightPref = (MultiSelectListPreference) findPreference("selectedright");
        bubbleSelectionPref = (ListPreference) findPreference("bubble_selection");
        fishNumberPref = (SeekBarPreference) findPreference("fishnumber");
        fishSpeedPref = (SeekBarPreference) findPreference("fishspeed");
        fishRatePref = (SeekBarPreference) findPreference("fishrate");
        bubbleRatePref = (SeekBarPreference) findPreference("bubblerate");
        bubbleNumberPref = (SeekBarPreference) findPreference("bubblenumber");
        fishSizePref = (SeekBarPreference) findPreference("fishsize");
        bubbleSizePref = (SeekBarPreference) findPreference("bubblesize");
        
        // Each src name must match a branch in getDrawable, which Html.fromHtml calls once per img
        // tag to get that entry's picture.
        leftEntries = new Spanned[] { 
        		  Html.fromHtml("<img src=\"ic_left_all.jpg\">&nbsp &nbsp &nbsp All", this, null),
        		  Html.fromHtml("<img src=\"ic_left1.jpg\">&nbsp &nbsp &nbsp Fish1", this, null),
        		  Html.fromHtml("<img src=\"ic_left2.jpg\">&nbsp &nbsp &nbsp Fish2", this, null),
        		  Html.fromHtml("<img src=\"ic_left3.jpg\">&nbsp &nbsp &nbsp Fish3", this, null),
        		  Html.fromHtml("<img src=\"ic_left4.jpg\">&nbsp &nbsp &nbsp Fish4", this, null),
        		  Html.fromHtml("<img src=\"ic_left5.jpg\">&nbsp &nbsp &nbsp Fish5", this, null)
        		  
        };
        
        rightEntries = new Spanned[] { 
      		  Html.fromHtml("<img src=\"ic_right_all.jpg\">&nbsp &nbsp &nbsp All", this, null),
      		  Html.fromHtml("<img src=\"ic_right1.jpg\">&nbsp &nbsp &nbsp Fish1", this, null),
      		  Html.fromHtml("<img src=\"ic_right2.jpg\">&nbsp &nbsp &nbsp Fish2", this, null),
      		  Html.fromHtml("<img src=\"ic_right3.jpg\">&nbsp &nbsp &nbsp Fish3", this, null),
      		  Html.fromHtml("<img src=\"ic_right4.jpg\">&nbsp &nbsp &nbsp Fish4", this, null),
      		  Html.fromHtml("<img src=\"ic_right5.jpg\">&nbsp &nbsp &nbsp Fish5", this, null)
      		
      };


        
        // The entry labels set in code replace any labels given in XML.
        selectedLeftPref.setEntries(leftEntries);
        selectedRightPref.setEntries(rightEntries);
        
        // The fallback of "0" matches the first case in updateBackground, so with nothing stored
        // the summary shows the bg_1 label.
        String bg = preferences.getString("back_ground", "0");
        updateBackground(bg);
        
    	// Seek-bar summaries show the raw number, for example 50 when "bubblenumber" has never
    	// been stored; these defaults are repeated in onSharedPreferenceChanged and must stay the
    	// same there.
    	String bubbleNumber = Integer.toString(preferences.getInt("bubblenumber", 50));
    	bubbleNumberPref.setSummary(bubbleNumber);
    	
    	String fishDirection = preferences.getString("fish_direction", "2");
        updateFishDirection(fishDirection);

    	String fishNumber = Integer.toString(preferences.getInt("fishnumber", 30));
    	fishNumberPref.setSummary(fishNumber);
    	
    	String fishSpeed = Integer.toString(preferences.getInt("fishspeed", 20));
    	fishSpeedPref.setSummary(fishSpeed);
    	
    	String fishRate = Integer.toString(preferences.getInt("fishrate", 255));
    	fishRatePref.setSummary(fishRate);
    	
    	String bubbleRate = Integer.toString(preferences.getInt("bubblerate", 255));
    	bubbleRatePref.setSummary(bubbleRate);
    	
    	// Size is stored as an int but matched as text, so a stored 2 becomes "2" and selects the
    	// medium label in updateFishSize.
    	String fishSize = Integer.toString(preferences.getInt("fishsize", 0));
    	updateFishSize(fishSize);
    	
    	String bubbleDirection = preferences.getString("bubble_direction", "2");
        updateBubbleDirection(bubbleDirection);
    	
    	String bubbleSize = Integer.toString(preferences.getInt("bubblesize", 0 ));
        updateBubbleSize(bubbleSize);
    	
    	String bubbleSelection = preferences.getString("bubble_selection", "0");
        updateBubbleSelection(bubbleSelection);
        
        // Only this preference gets the click listener, so onPreferenceClick is not triggered by
        // any other preference.
        findPreference("bgImagePref").setOnPreferenceClickListener(this);
      
}

	@Override
    public void onResume(){
       super.onResume();
    }
    
	@Override
    public void onDestroy() {
		// Fetches the same default preferences that onCreate registered on, so the unregister
		// matches that registration.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    preferences.unregisterOnSharedPreferenceChangeListener(this);
       super.onDestroy();
    }
    
	@Override
	public void	onPause(){
    	 super.onPause();
         
    }
	
    @SuppressLint("NewApi")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		 // Dispatches on the changed key. List keys take their new value from the preference
		 // object, int keys read it again from preferences with the same defaults as onCreate, and
		 // a key matching no branch, such as "bgImagePref", changes nothing.
		 if (key.equals("back_ground")) {
			 updateBackground(backgroundPref.getValue());
		 } else if (key.equals("fish_direction")) {
			 updateFishDirection(fishDirectionPref.getValue());
			} else if (key.equals("fishsize")) {
				String fishSize = Integer.toString(preferences.getInt("fishsize", 0));
		        updateFishSize(fishSize);	
			} else if (key.equals("bubblesize")) {
				String bubbleSize = Integer.toString(preferences.getInt("bubblesize", 0));
				updateBubbleSize(bubbleSize);	
			} else if (key.equals("bubble_direction")) {
				updateBubbleDirection(bubbleDirectionPref.getValue());
			}  else if (key.equals("fishnumber")) {
		    	String fishNumber = Integer.toString(preferences.getInt("fishnumber", 30));
		    	fishNumberPref.setSummary(fishNumber);	
			} else if (key.equals("fishspeed")) {
				String fishSpeed = Integer.toString(preferences.getInt("fishspeed", 20));
				fishSpeedPref.setSummary(fishSpeed);	
			} else if (key.equals("fishrate")) {
		    	String fishRate = Integer.toString(preferences.getInt("fishrate", 255));
		    	fishRatePref.setSummary(fishRate);
			} else if (key.equals("bubblerate")) {
		    	String bubbleRate = Integer.toString(preferences.getInt("bubblerate", 255));
		    	bubbleRatePref.setSummary(bubbleRate);
			} else if (key.equals("bubblenumber")) {
		    	String bubbleNumber = Integer.toString(preferences.getInt("bubblenumber", 50));
		    	bubbleNumberPref.setSummary(bubbleNumber);	
			}
			
			  else if (key.equals("selectedleft")) {
		    	
				  // The returned set is not used, so a change to either multi-select key updates
				  // no summary.
				  selectedLeftPref.getValues();
				 
			} else if (key.equals("selectedright")) {
				
				  selectedRightPref.getValues();
				
			}  else if (key.equals("bubble_selection")) {
				 updateBubbleSelection (bubbleSelectionPref.getValue());
			}
	
		}
	
    	
	   // Maps the text values "0" to "12" to the labels bg_1 to bg_13, so value n uses bg_(n+1);
	   // for example "12" gives bg_13. Any other value leaves the label empty, and the summary
	   // ends with the prefix and ": ".
	   public final void updateBackground(String bgValue) {
		   String bgLabel = "";
		   if (bgValue.equals("0")) {
			   bgLabel = getString(R.string.bg_1);
			} else if (bgValue.equals("1")) {
				bgLabel = getString(R.string.bg_2);
			} else if (bgValue.equals("2")) {
				bgLabel = getString(R.string.bg_3);
			} else if (bgValue.equals("3")) {
				bgLabel = getString(R.string.bg_4);
			} else if (bgValue.equals("4")) {
				bgLabel = getString(R.string.bg_5);
			} else if (bgValue.equals("5")) {
				bgLabel = getString(R.string.bg_6);
			} else if (bgValue.equals("6")) {
				bgLabel = getString(R.string.bg_7);
			} else if (bgValue.equals("7")) {
				bgLabel = getString(R.string.bg_8);
			} else if (bgValue.equals("8")) {
				bgLabel = getString(R.string.bg_9);
			} else if (bgValue.equals("9")) {
				bgLabel = getString(R.string.bg_10);
			} else if (bgValue.equals("10")) {
				bgLabel = getString(R.string.bg_11);
			} else if (bgValue.equals("11")) {
				bgLabel = getString(R.string.bg_12);
			} else if (bgValue.equals("12")) {
				bgLabel = getString(R.string.bg_13);
			}
	
		    backgroundPref.setSummary( getString(R.string.bg_summary_prefix) + ": " + bgLabel);
		
		
	      }
	   // "0" shows left, "1" right and "2" both; any other value gives an empty label after the
	   // prefix.
	   public final void updateFishDirection(String direction) {
		   String fishDirectionLabel = "";
		   if (direction.equals("0")) {
			   fishDirectionLabel = getString(R.string.black_fish_direction_left);
			} else if (direction.equals("1")) {
				fishDirectionLabel = getString(R.string.black_fish_direction_right);
			} else if (direction.equals("2")) {
				fishDirectionLabel = getString(R.string.black_fish_direction_both);
			}
	
		   fishDirectionPref.setSummary( getString(R.string.black_fish_direction_summary_prefix) + ": " + fishDirectionLabel);
		
		
	      }
	   // "0", "1" and "2" select the one, two and three labels; anything else leaves the label
	   // empty after the prefix.
	   public final void updateBubbleSelection(String bubbleSelection) {
		   String bubbleSelectionLabel = "";
		   if (bubbleSelection.equals("0")) {
			   bubbleSelectionLabel = getString(R.string.black_bubble_selection_one);
			} else if (bubbleSelection.equals("1")) {
				bubbleSelectionLabel = getString(R.string.black_bubble_selection_two);
			} else if (bubbleSelection.equals("2")) {
				bubbleSelectionLabel = getString(R.string.black_bubble_selection_three);
			}
	
		   bubbleSelectionPref.setSummary( getString(R.string.black_bubble_selection_summary_prefix) + ": " + bubbleSelectionLabel);
		
		
	      }
	   // Same mapping pattern, with "2" meaning bottom. This is the only summary wrapped in a
	   // yellow font tag, so it is set as a styled Spanned rather than plain text.
	   public final void updateBubbleDirection(String bubbleDirection) {
		   String bubbleDirectionLabel = "";
		   if (bubbleDirection.equals("0")) {
			   bubbleDirectionLabel = getString(R.string.black_bubble_direction_left);
			} else if (bubbleDirection.equals("1")) {
				bubbleDirectionLabel = getString(R.string.black_bubble_direction_right);
			} else if (bubbleDirection.equals("2")) {
				bubbleDirectionLabel = getString(R.string.black_bubble_direction_bottom);
			}
	
		   bubbleDirectionPref.setSummary( Html.fromHtml( "<font color='yellow'>" 
				   + getString(R.string.black_bubble_direction_summary_prefix) + ": " + bubbleDirectionLabel + "</font>"));
		
		
	      }
	   
	   // "0" uses the bubble-specific random label, but "1" to "3" reuse the fish size strings.
	   // The summary is the label alone, with no prefix, and is empty for any other value.
	   public final void updateBubbleSize(String bubbleSize) {
		   String bubbleSizeLabel = "";
		   if (bubbleSize.equals("0")) {
			   bubbleSizeLabel = getString(R.string.black_bubble_size_random);
			} else if (bubbleSize.equals("1")) {
				bubbleSizeLabel = getString(R.string.black_fish_size_small);
			} else if (bubbleSize.equals("2")) {
				bubbleSizeLabel = getString(R.string.black_fish_size_medium);
			}  else if (bubbleSize.equals("3")) {
				bubbleSizeLabel = getString(R.string.black_fish_size_big);
			}
			bubbleSizePref.setSummary( bubbleSizeLabel);
		
		}
	   
	   
	   // Turns 0 to 3 into random, small, medium and big labels; the summary has no prefix and is
	   // empty for any other value.
	   public final void updateFishSize(String fishSize) {
		   String fishSizeLabel = "";
		   if (fishSize.equals("0")) {
			   fishSizeLabel = getString(R.string.black_fish_size_random);
			} else if (fishSize.equals("1")) {
				fishSizeLabel = getString(R.string.black_fish_size_small);
			} else if (fishSize.equals("2")) {
				fishSizeLabel = getString(R.string.black_fish_size_medium);
			}  else if (fishSize.equals("3")) {
				fishSizeLabel = getString(R.string.black_fish_size_big);
			}
	
		    fishSizePref.setSummary( fishSizeLabel);
		
		
	      }
          
    
     

	// Called by Html.fromHtml for each img tag built in onCreate, and maps every known src name to
	// a drawable resource. Both "All" names use fish_random, and each other name uses the
	// fish_left_N or fish_right_N drawable with the same number.
	@Override
	public Drawable getDrawable(String source) {
		if (source.equals("ic_left_all.jpg")) {
			// A single item is added for level 0, which is the default level, so that picture is
			// the one shown.
			LevelListDrawable d = new LevelListDrawable();
	        Drawable emptyall = getResources().getDrawable(R.drawable.fish_random);
	        d.addLevel(0, 0, emptyall);
	        // The bounds decide the size at which the picture is drawn in the text; without them
	        // it would have no size. Here they are set to the picture's own width and height.
	        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
	        return d;
	       
		   }
		else if (source.equals("ic_left1.jpg")) {
			   	LevelListDrawable d = new LevelListDrawable();
		        Drawable emptyall = getResources().getDrawable(R.drawable.fish_left_1);
		        d.addLevel(0, 0, emptyall);
		        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
		        return d;
		       
		}
		
		else if (source.equals("ic_left2.jpg")) {
			   	LevelListDrawable d = new LevelListDrawable();
		        Drawable emptyall = getResources().getDrawable(R.drawable.fish_left_2);
		        d.addLevel(0, 0, emptyall);
		        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
		        return d;
		       
		}
		
		else if (source.equals("ic_left3.jpg")) {
			   	LevelListDrawable d = new LevelListDrawable();
		        Drawable emptyall = getResources().getDrawable(R.drawable.fish_left_3);
		        d.addLevel(0, 0, emptyall);
		        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
		        return d;
		       
		}
		
		else if (source.equals("ic_left4.jpg")) {
			   	LevelListDrawable d = new LevelListDrawable();
		        Drawable emptyall = getResources().getDrawable(R.drawable.fish_left_4);
		        d.addLevel(0, 0, emptyall);
		        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
		        return d;
		       
		}
		
		else if (source.equals("ic_left5.jpg")) {
			   	LevelListDrawable d = new LevelListDrawable();
		        Drawable emptyall = getResources().getDrawable(R.drawable.fish_left_5);
		        d.addLevel(0, 0, emptyall);
		        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
		        return d;
		       
		}
		
		else if (source.equals("ic_right_all.jpg")) {
			LevelListDrawable d = new LevelListDrawable();
	        Drawable emptyall = getResources().getDrawable(R.drawable.fish_random);
	        d.addLevel(0, 0, emptyall);
	        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
	        return d;
	       
		   }
	
		
		
		else if (source.equals("ic_right1.jpg")) {
			   	LevelListDrawable d = new LevelListDrawable();
		        Drawable emptyall = getResources().getDrawable(R.drawable.fish_right_1);
		        d.addLevel(0, 0, emptyall);
		        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
		        return d;
		       
		}
		
		else if (source.equals("ic_right2.jpg")) {
			   	LevelListDrawable d = new LevelListDrawable();
		        Drawable emptyall = getResources().getDrawable(R.drawable.fish_right_2);
		        d.addLevel(0, 0, emptyall);
		        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
		        return d;
		       
		}
		
		else if (source.equals("ic_right3.jpg")) {
			   	LevelListDrawable d = new LevelListDrawable();
		        Drawable emptyall = getResources().getDrawable(R.drawable.fish_right_3);
		        d.addLevel(0, 0, emptyall);
		        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
		        return d;
		       
		}
		
		else if (source.equals("ic_right4.jpg")) {
			   	LevelListDrawable d = new LevelListDrawable();
		        Drawable emptyall = getResources().getDrawable(R.drawable.fish_right_4);
		        d.addLevel(0, 0, emptyall);
		        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
		        return d;
		       
		}
		
		else if (source.equals("ic_right5.jpg")) {
			   	LevelListDrawable d = new LevelListDrawable();
		        Drawable emptyall = getResources().getDrawable(R.drawable.fish_right_5);
		        d.addLevel(0, 0, emptyall);
		        d.setBounds(0, 0, emptyall.getIntrinsicWidth(), emptyall.getIntrinsicHeight());
		        return d;
		       
		}
		
		// An unmatched src name gets no drawable from this method.
		return null;
	}
	
	// Back does not call the super method. When the full-screen ad has loaded it is shown and the
	// activity is not finished here, so what follows depends on the listener set in onCreate;
	// otherwise the activity closes.
	@Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
          
            finish();
        }
    }
	
	// Accepts only this class's own name and rejects every other fragment name. Since Android 4.4,
	// PreferenceActivity checks fragment names through this method.
	@Override
	public boolean isValidFragment(String fragmentName) {
	        if (LeafSettings_Main.class.getName().equals(fragmentName))
	                return true;
	        return false;
	    }
	 // Opens a picker over external images. The request code is 1 only for "bgImagePref" and stays
	 // 0 for anything else, which onActivityResult ignores.
	 @Override
	public boolean onPreferenceClick(Preference preference) {
	        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        int action = 0;
	        if (preference.getKey().equals("bgImagePref")) {
	            intent.setType("image/*");
	            action = 1;
	        }
	        // With no app able to handle the pick intent, the exception is swallowed and the click
	        // simply does nothing; returning true marks the click as handled.
	        try {
	            startActivityForResult(intent, action);
	        } catch (ActivityNotFoundException e) {
	           
	        }
	        return true;
	    }
	 
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// Only a successful result for request code 1, the background picker, is handled.
	    	if (resultCode == RESULT_OK && requestCode == 1) {
	    		if (data != null) {
		    		String[] proj = { MediaStore.Images.Media.DATA };
		    		// Asks the content resolver for the DATA column of the picked image's uri and
		    		// reads only the first row.
		    		Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);            
		    		String path = null;
		    		if (cursor != null) {
		    			int column_index = cursor.getColumnIndex(proj[0]);
		    			if (cursor.moveToFirst() && column_index >= 0)
		    				path = cursor.getString(column_index);
		    			cursor.close();
		    		}
		    		// A null path (no cursor, no row or no DATA column) is skipped, so the previous
		    		// background path stays stored.
		    		if (path != null) {
		    			// commit writes the value at once, and the resulting change event reaches
		    			// onSharedPreferenceChanged with a key it does not handle.
		    			findPreference("bgImagePref").getEditor().putString("bgImagePref",path).commit();
		    		}
	    		}
	    	}
	    }

}
