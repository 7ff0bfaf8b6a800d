/*
 * Dispatches taps on the left menu's list by position to the fragment or to a volume dialog;
 * positions 0 to 5 each map to one action, and any other does nothing.
 */
package sr.daiv.alls.fr.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.SeekBar;

import sr.daiv.alls.util.AppHelper;

/**
 * The left menu's entries, by place: 五星一下, 测试中心, 音量设置, 双语设置, 分享应用, 更多应用.
 */
public class ListItemClickListener implements OnItemClickListener {

	private FragmentLeftMenu fragment;

	public ListItemClickListener(FragmentLeftMenu fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = fragment.getActivity();
		switch (position) {
		case 0:
			// Opens the market page built by AppHelper.marketIntent for this app's own package.
			activity.startActivity(AppHelper.marketIntent(activity.getPackageName()));
			break;
		case 1:
			fragment.openTestCenter(view);
			break;
		case 2:
			showVolumeDialog(activity);
			break;
		case 3:
			fragment.showLanguageDialog(view);
			break;
		case 4:
			fragment.shareApp();
			break;
		case 5:
			fragment.showAboutDialog(view);
			break;
		default:
			break;
		}
	}

	/** Sets the music volume, kept under "currentVolume" for every screen to apply. */
	private void showVolumeDialog(final Activity activity) {
		final AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		SeekBar seekBar = new SeekBar(activity);
		// The bar's range is the music stream's own 0-to-max scale, so progress is a volume index.
		seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The listener is set after setProgress, so opening the dialog does not itself write a
		// volume.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Flags 0 sets the volume without showing the system volume panel; every change,
				// not only the final one, is applied and committed synchronously.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
						.putInt("currentVolume", progress).commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// OK has no listener and just closes the dialog; the volume is already set.
		new AlertDialog.Builder(activity).setTitle("音量设置").setView(seekBar).setPositiveButton("OK", null).show();
	}
}
