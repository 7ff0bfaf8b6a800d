/*
 * Runs a four-choice quiz for TestActivity.currentSentence. Once the activity exists, it loads the
 * sentence by TestActivity.sid and takes its choices from DataHelper.getOptions. Tapping a choice
 * stars the right option, marks the others, and removes the sentence from the SentenceListLoader
 * list on a right answer or adds it on a wrong one. The toggle button swaps whether the
 * translation is asked with sentences offered, or the reverse. The play button plays the sentence
 * audio and swaps to an animated icon through the PlaybackListener callbacks.
 */
package sr.daiv.alls.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.listener.PlaybackListener;
import sr.daiv.alls.db.SentenceListLoader;
import sr.daiv.alls.model.Sentence;
import sr.daiv.alls.util.AudioPlayer;
import sr.daiv.alls.util.Logger;

public class TitlesFragment extends Fragment implements OnClickListener, PlaybackListener {
	/**
	 * True: the prompt is the translation and the options are sentences. False: the reverse.
	 */
	private boolean translationFirst = true;
	private TextView titleText;
	private ImageButton playButton;
	private TextView optionOne;
	private TextView optionTwo;
	private TextView optionThree;
	private TextView optionFour;
	/**
	 * The order matters. highlightOption numbers the views from 1 in this order to match their
	 * tags 1 to 4.
	 */
	private ArrayList optionViews;
	private Button toggleButton;
	ArrayList questions;
	Context hostContext;
	SentenceListLoader sentenceListLoader;
	
	private ImageView playingIcon;

	/**将法语句子和翻译放到对应的位置上，并修改开关按钮的图标*/	
	private void updateOptionLabels() {
		// Needs questions to hold at least four entries; options are filled in list order.
		if (translationFirst) {
			toggleButton.setBackgroundResource(R.drawable.btn_en_cn);
			titleText.setText(TestActivity.currentSentence.getTranslation());
			optionOne.setText(((Sentence) questions.get(0)).getSentence());
			optionTwo.setText(((Sentence) questions.get(1)).getSentence());
			optionThree.setText(((Sentence) questions.get(2)).getSentence());
			optionFour.setText(((Sentence) questions.get(3)).getSentence());
		}
		else {
			toggleButton.setBackgroundResource(R.drawable.btn_cn_en);
			titleText.setText(TestActivity.currentSentence.getSentence());
			optionOne.setText(((Sentence) questions.get(0)).getTranslation());
			optionTwo.setText(((Sentence) questions.get(1)).getTranslation());
			optionThree.setText(((Sentence) questions.get(2)).getTranslation());
			optionFour.setText(((Sentence) questions.get(3)).getTranslation());
		}
	}

	/**标记正确选项，-1 时清除所有标记*/	
	private void highlightOption(int optionId) {
		// A star marks the right answer and a plain marker goes on every other option. Bounds are
		// set because setCompoundDrawables draws nothing without them.
		Drawable markerTrue = getResources().getDrawable(
				R.drawable.ic_star);
		Drawable markerFalse = getResources().getDrawable(
				R.drawable.ic_marker_normal);
		markerTrue.setBounds(0, 0, markerTrue.getMinimumWidth(),
				markerTrue.getMinimumHeight());
		markerFalse.setBounds(0, 0, markerFalse.getMinimumWidth(),
				markerFalse.getMinimumHeight());
		if (optionId == -1) {
			for (TextView tv : (ArrayList<TextView>) optionViews) {
				tv.setCompoundDrawables(null, null, null, null);
			}
		} else {
			// Example: optionId 3 gives options 1, 2 and 4 the plain marker and option 3 the star.
			int currentId = 1;
			for (TextView tv : (ArrayList<TextView>) optionViews) {
				if (currentId != optionId)
					tv.setCompoundDrawables(null, null, markerFalse, null);
				else
					tv.setCompoundDrawables(null, null, markerTrue, null);
				currentId++;
			}
		}
	}
	
	/** 检查选定答案是否正确*/
	private void checkAnswer(View view) {
		TextView tv = (TextView) view;
		int rightAnswerId = -1;
		// The right option is found by matching each option's text against the current sentence in
		// the asked direction. The last match wins.
		for (TextView option : (ArrayList<TextView>) optionViews) {
			if (translationFirst) {
				if (option.getText().equals(TestActivity.currentSentence.getSentence()))
					rightAnswerId = (Integer) option.getTag();
			}
			else {
				if (option.getText().equals(TestActivity.currentSentence.getTranslation()))
					rightAnswerId = (Integer) option.getTag();
			}
		}
		// If no option matches, the markers are cleared and rightAnswerId stays -1. No tag equals
		// -1, so the answer counts as wrong.
		highlightOption(rightAnswerId);
		if (rightAnswerId == (Integer) tv.getTag()) {
			showToast("正确~");
			// A right answer removes the sentence from the list; a wrong one adds it only if it is
			// absent, so the list holds no duplicates.
			if(sentenceListLoader.contains(TestActivity.currentSentence.getId()))
				sentenceListLoader.remove(TestActivity.currentSentence.getId());			
		}
		else{
			showToast("错误~");
			if(!sentenceListLoader.contains(TestActivity.currentSentence.getId()))
				sentenceListLoader.add(TestActivity.currentSentence);		
		}
		
	}

	private void showToast(String msg) {
		Toast.makeText(hostContext, msg, Toast.LENGTH_SHORT).show();
	}

	public ArrayList loadQuestions(Sentence answer) {
		int groupId = answer.getGroupId();
		int sentenceId = answer.getId();
		// The result replaces questions and is relabelled right away with the current direction.
		questions = TestActivity.sentenceDatabase.getOptions(groupId,sentenceId);
		for (Sentence s : (ArrayList<Sentence>) questions)
			Logger.log(s.getSentence());
		updateOptionLabels();
		return questions;
	}

	/**重载播放监听器方法*/
	@Override
	public void onPlaybackStart(int id) {
		playButton.setVisibility(View.GONE);
			playingIcon.setVisibility(View.VISIBLE);
	}
		
	@Override
	public void onPlaybackStop(int id) {
		playButton.setVisibility(View.VISIBLE);
			playingIcon.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after TestActivity.onCreate has set sid and sentenceDatabase, and stores the loaded
		// sentence where the activity's menu and this fragment read it.
		TestActivity.currentSentence = TestActivity.sentenceDatabase
		.getSentence(TestActivity.sid);
		loadQuestions(TestActivity.currentSentence);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.playTitle:
			playAudio();
			break;
			
		case R.id.optionOne:
			checkAnswer(view);
			break;

		case R.id.optionTwo:
			checkAnswer(view);
			break;

		case R.id.optionThree:
			checkAnswer(view);
			break;

		case R.id.optionFour:
			checkAnswer(view);
			break;
		case R.id.toggle_button:
			// Only the labels change; any markers from an earlier answer stay where they are.
			translationFirst = !translationFirst;
			updateOptionLabels();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity is kept as the context for toasts, SentenceListLoader and AudioPlayer.
		hostContext = this.getActivity();
		sentenceListLoader = new SentenceListLoader(hostContext);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_titles, container,
				false);

		titleText = (TextView) rootView.findViewById(R.id.testTitle);
		playButton = (ImageButton)rootView. findViewById(R.id.playTitle);
		
		optionOne = (TextView) rootView.findViewById(R.id.optionOne);
		optionTwo = (TextView) rootView.findViewById(R.id.optionTwo);
		optionThree = (TextView) rootView.findViewById(R.id.optionThree);
		optionFour = (TextView) rootView.findViewById(R.id.optionFour);
		// Tags 1 to 4 are the ids that checkAnswer and highlightOption compare.
		optionOne.setTag(Integer.valueOf(1));
		optionTwo.setTag(Integer.valueOf(2));
		optionThree.setTag(Integer.valueOf(3));
		optionFour.setTag(Integer.valueOf(4));

		optionViews = new ArrayList();
		optionViews.add(optionOne);
		optionViews.add(optionTwo);
		optionViews.add(optionThree);
		optionViews.add(optionFour);

		// Options start with no markers.
		highlightOption(-1);

		toggleButton = (Button) rootView.findViewById(R.id.toggle_button);
		playButton = (ImageButton)rootView. findViewById(R.id.playTitle);
		playingIcon =(ImageView)rootView.findViewById(R.id.playingIcon);
		playingIcon.setBackgroundResource(R.anim.play_audio);
		
		toggleButton.setOnClickListener(this);
		optionOne.setOnClickListener(this);
		optionTwo.setOnClickListener(this);
		optionThree.setOnClickListener(this);
		optionFour.setOnClickListener(this);
		playButton.setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops any playback when paused and restores the play controls directly.
		AudioPlayer.getInstance(this.getActivity()).stop();
		onPlaybackStop(-1);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**播放当前答题句子*/
	public void playAudio() {	
		// Plays the current sentence's audio and registers this fragment for the start and stop
		// callbacks.
		AudioPlayer.getInstance(hostContext).play(TestActivity.currentSentence.getId());

		AudioPlayer.getInstance(hostContext).setPlaybackListener(this);
	}


	
}
