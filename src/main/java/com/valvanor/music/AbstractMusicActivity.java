/*
 * Shows a layout with a banner ad and a spinner whose entries open links. onCreate loads the ad
 * with a ReloadAdOnFailure listener, which sets the shared inited flag once an ad arrives. A
 * background thread waits for that flag or a time cap, then fills the spinner and attaches its
 * listener on the UI thread. Choosing spinner position N opens the URL in the string resource
 * named link_N, which is found by reflection on R.string. The options menu offers a market search
 * and an exit, told apart by title.
 */
package com.valvanor.music;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.valvanor.davematthewsband.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.lang.reflect.Field;

/**
 * This is particular but should be over-ridden for other bands
 * 
 */
public abstract class AbstractMusicActivity extends Activity {

    /**
     * Wait cap and step in milliseconds, so the background thread makes at most ten counted sleeps
     * before filling the spinner.
     */
    private static final int MAX_SLEEP_TIME = 1000;
    private static final int SLEEP_INTERVAL = 100;
    private static final String LINK_PREFIX = "link_";
    /**
     * Written through setInited by the ad listener and read by the waiting thread; volatile makes
     * each write visible to that loop.
     */
    private volatile boolean inited;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        
        AdView adView = (AdView) findViewById(R.id.adView);
        
        adView.loadAd(createAdRequest());
        
        adView.setAdListener(new ReloadAdOnFailure(adView, this));
        
        /** Quickly wait up to 1 second to view the advertisement */
        new Thread(new Runnable() {
            @Override
            public void run() {
                int sleptTime = 0;
                // Sleeps off the UI thread, so the screen shows and onReceiveAd can run, for at
                // most 1000 ms in 100 ms steps. The loop ends early once inited is set, e.g. by
                // onReceiveAd. An interrupt skips the increment, so interrupts can stretch the wait.
                while(sleptTime < MAX_SLEEP_TIME && !inited) {
                	try {
                		Thread.sleep(SLEEP_INTERVAL);
                		sleptTime += SLEEP_INTERVAL;
                	} catch (InterruptedException e){
                	}
                }
                // Views may only be touched on the UI thread, so the spinner is filled there once
                // the wait ends.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /** This is a popup spinner */
                        Spinner spinner = (Spinner)findViewById(R.id.spinner);
                        
                        addSpinnerChoices(spinner);
                        addSpinnerListener(spinner);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        ((AdView) findViewById(R.id.adView)).destroy();
        super.onDestroy();
    }

    /**
     * Create a request object to send to getAd
     */
    public static AdRequest createAdRequest() {
        return new AdRequest();
    }
    
    /**
     * Create the actual menu
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(R.string.search_text)
				.setIcon(R.drawable.icon_search);
    	menu.add(R.string.exit_text)
				.setIcon(R.drawable.icon_exit);
    	return true;
    }
    
    /**
     * When a menu item was selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	// Both items were added by title resource alone, so the title string is what tells them
    	// apart.
    	if (getString(R.string.search_text).equals(item.getTitle())) {
		    Intent intent = new Intent(Intent.ACTION_VIEW,
		      Uri.parse("market://search?q=pub:Sample%20Studio"));
    		startActivity(intent);
    	} else if (getString(R.string.exit_text).equals(item.getTitle())) {
    		System.exit(0);
    	}
    	
    	return true;
    }

    private void addSpinnerChoices(Spinner spinner) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.labels, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
    
    private void addSpinnerListener(Spinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	
            	// Position 0 opens nothing, so the first entry, which the spinner reports as
            	// selected when it is first shown, does not launch a link.
            	if (pos != 0) {
        			Field linkField = findCorrespondingLinkField(pos);
        			if (linkField != null) {
    					try {
    						// R.string fields are static ints, so the argument to get is ignored
    						// and the boxed value is a resource id. For example, pos 3 reads
    						// R.string.link_3 and opens its text as a URI unless that text is
    						// empty.
    						String link = getString((Integer) linkField.get(R.string.class));
    						if (link != null && !"".equals(link)) {
    						    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    						    startActivity(intent);
    						}
    					} catch (IllegalArgumentException e) {
    						Log.e(AbstractMusicActivity.class.getSimpleName(), e.getMessage(), e);
    					} catch (IllegalAccessException e) {
    						Log.e(AbstractMusicActivity.class.getSimpleName(), e.getMessage(), e);
    					}
        			}
        		}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Scans the public fields of R.string for the name link_ plus the number and returns null when
     * none matches, so a position without such a resource does nothing.
     */
    private Field findCorrespondingLinkField(int linkNumber) {
    	String linkName = LINK_PREFIX + linkNumber;
    	Field[] allFields = R.string.class.getFields();
    	if (allFields != null && allFields.length > 0) {
    		for (Field field  : allFields) {
    			if (field.getName().equals(linkName)) {
    				return field;
    			}
    		}
    	}
		return null;
	}

	/**
	 * Set to true by ReloadAdOnFailure.onReceiveAd, which ends the spinner wait early.
	 */
	public void setInited(boolean inited) {
		this.inited = inited;
	}

	public boolean isInited() {
		return inited;
	}
}
