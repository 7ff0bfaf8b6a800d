package sr.daiv.alls.activity.listener;

/**
 * Hears when AudioPlayer starts and stops speaking a sentence.
 */
public interface PlaybackListener {

	void onPlaybackStart(int id);

	void onPlaybackStop(int id);
}
