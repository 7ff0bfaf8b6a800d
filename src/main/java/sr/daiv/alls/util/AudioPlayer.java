package sr.daiv.alls.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

import sr.daiv.alls.activity.listener.PlaybackListener;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.model.Sentence;

/**
 * Speaks a sentence in French with the platform's TextToSpeech; no audio files ship. One instance
 * a process. The listener hears, on the main thread, when speech starts and stops.
 */
public class AudioPlayer extends UtteranceProgressListener implements TextToSpeech.OnInitListener {

	private static AudioPlayer instance;

	private DataHelper dataHelper;
	private TextToSpeech textToSpeech;
	private Handler handler = new Handler(Looper.getMainLooper());
	private PlaybackListener playbackListener;

	private AudioPlayer(Context context) {
		dataHelper = new DataHelper(context.getApplicationContext());
		textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
		textToSpeech.setOnUtteranceProgressListener(this);
	}

	public static synchronized AudioPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayer(context);
		}
		return instance;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			textToSpeech.setLanguage(Locale.FRENCH);
		}
	}

	/** Speaks the French text of the sentence with that id. */
	public void play(int id) {
		Sentence sentence = dataHelper.getSentence(id);
		if (sentence != null) {
			textToSpeech.speak(sentence.getSentence(), TextToSpeech.QUEUE_FLUSH, null, String.valueOf(id));
		}
	}

	public void stop() {
		textToSpeech.stop();
	}

	public void setPlaybackListener(PlaybackListener playbackListener) {
		this.playbackListener = playbackListener;
	}

	@Override
	public void onStart(String utteranceId) {
		report(utteranceId, true);
	}

	@Override
	public void onDone(String utteranceId) {
		report(utteranceId, false);
	}

	@Override
	public void onError(String utteranceId) {
		report(utteranceId, false);
	}

	private void report(final String utteranceId, final boolean started) {
		handler.post(new Runnable() {
			public void run() {
				if (playbackListener == null) {
					return;
				}
				int id = Integer.parseInt(utteranceId);
				if (started) {
					playbackListener.onPlaybackStart(id);
				} else {
					playbackListener.onPlaybackStop(id);
				}
			}
		});
	}
}
