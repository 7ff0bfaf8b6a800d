/*
 * Base screen that keeps the sliding-menu setup from BaseFragmentActivity but inflates the base
 * menu instead of the main one and treats the action bar home button as a back action. Its
 * onCreate runs the parent setup first, then opens the preferences file again, creates another
 * DataHelper and reapplies the stored music volume, replacing the objects the parent just
 * assigned.
 */
package sr.daiv.alls.fr;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import sr.daiv.alls.R;
import sr.daiv.alls.data.DataHelper;

public class BaseActivity extends BaseFragmentActivity{

	public BaseActivity(int titleRes) {
		super(titleRes);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		editor = prefs.edit();
		dataHelper = new DataHelper(this);

		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The saved "currentVolume" value wins; when nothing has been stored the music stream is
		// set to its maximum, for example 15 on a device whose music stream tops out at 15.
		int volume = prefs.getInt("currentVolume", maxVolume);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.base, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
	        // The parent opens the sliding menu on home; here home closes the screen instead.
	        finish();
	        return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
