/*
 * Runs a sentence quiz. ChooseFragment offers three buttons, and each one swaps in a
 * TitlesFragment that loads sentences for a mode, shows a translation with four options, checks
 * the pick and plays audio. The fragments and the activity share static state: fragmentManager,
 * store, menu, currentSentence and showCollect. ChooseFragment sets showCollect to false when it
 * resumes and to true when it is clicked, and that flag decides whether the favorite menu item
 * shows and what back does. The favorite icon and toggle always act on whichever sentence
 * TitlesFragment last made current.
 */
package sr.daiv.alls.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Iterator;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.listener.PlaybackListener;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.db.SentenceListLoader;
import sr.daiv.alls.fr.BaseFragmentActivity;
import sr.daiv.alls.model.Sentence;
import sr.daiv.alls.util.AudioPlayer;
import sr.daiv.alls.util.Logger;

public class TestCenterActivity extends BaseFragmentActivity {

	/**
	 * Static so the static showFragment helpers can reach it; it is set in onCreate, so those
	 * helpers must not run before that.
	 */
	public static FragmentManager fragmentManager;
	private ChooseFragment chooseFragment;
	/**
	 * True while a TitlesFragment is on screen and false while the chooser is, which controls the
	 * favorite item's visibility and the back key.
	 */
	static boolean showCollect;
	/**
	 * Kept from onCreateOptionsMenu so the fragments can refresh the favorite icon; it is null
	 * until the menu is first created.
	 */
	static Menu menu;
	/**
	 * The sentence TitlesFragment shows now, read by the favorite icon and toggle, checkAnswer and
	 * playAudio.
	 */
	static Sentence currentSentence;
	/**
	 * Shared by both fragments for sentences, options, favorite flags and study state.
	 */
	static DataHelper store;
	private static boolean favorited;
	/**
	 * Compared with HONEYCOMB (API 11) because invalidateOptionsMenu exists only from that level
	 * on.
	 */
	static int sdkVersion =Build.VERSION.SDK_INT;



	public TestCenterActivity() {
		super(R.string.activity_title_training);
	}

	public static void showFragment(Fragment fragment) {
		replaceFragment(fragment, false);
	}

	/**
	 * Replaces whatever fills R.id.content; when dontAddToBackstack is false the replacement goes
	 * on the back stack so back undoes it.
	 */
	private static void replaceFragment(Fragment fragment, boolean dontAddToBackstack) {
		FragmentTransaction trans = fragmentManager
				.beginTransaction();
		trans.replace(R.id.content, fragment);
		if (!dontAddToBackstack) {
			trans.addToBackStack(null);
		}
		trans.commit();
	}

	/**
	 * Does nothing until the menu exists; otherwise it sets the item's visibility and, once a
	 * sentence is current, matches its icon to the store.
	 */
	public static void updateCollectMenu(boolean visible) {
		if(menu!=null){
			MenuItem mi = menu.findItem(R.id.news_activity_menu_collection);
			if(mi!=null){
				mi.setVisible(visible);
			}
			if(currentSentence!=null){
				updateFavoriteIcon(menu);
			}
		}

	}
	public static void showFragmentWithoutBackStack(Fragment fragment){
		replaceFragment(fragment, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// TitlesFragment.onCreate reads store, and a restored TitlesFragment is created inside
		// super.onCreate, so store is assigned first.
		store=new DataHelper(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.combined);
		TestCenterActivity.fragmentManager = getSupportFragmentManager();
		chooseFragment=new ChooseFragment();
		// A restored activity keeps the page it had.
		if (savedInstanceState == null)
			showFragmentWithoutBackStack(chooseFragment);
		// 禁止手势滑出菜单
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.sentence_center_menu, menu);
		// Kept in the static field so the fragments and updateCollectMenu can reach the item
		// later.
		TestCenterActivity.menu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		case R.id.news_activity_menu_collection:
			toggleFavorite(menu);
			handled = true;
			break;
		}

		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Needs a non-null menu that contains the collection item, and currentSentence must be set,
	 * because both are dereferenced unchecked.
	 */
	static void updateFavoriteIcon(Menu menu) {
		MenuItem mi = menu.findItem(R.id.news_activity_menu_collection);
		favorited = store.isFavorite(currentSentence);

		if (favorited) {
			mi.setIcon(R.drawable.achievement_favorite);
		} else {
			mi.setIcon(R.drawable.achievement_unfavorite);
		}
	}


	/**
	 * The icon and toast show the new state, but updateFavorite receives the state read just before
	 * the toggle: false when the sentence was not collected, true when it was.
	 */
	private void toggleFavorite(Menu menu) {
		MenuItem mi = menu.findItem(R.id.news_activity_menu_collection);
		favorited = store.isFavorite(currentSentence);

		if (!favorited) {
			mi.setIcon(R.drawable.achievement_favorite);
			store.updateFavorite(currentSentence.getId(), false);
			showToast("收藏成功~");
		} else {
			mi.setIcon(R.drawable.achievement_unfavorite);
			store.updateFavorite(currentSentence.getId(), true);
			showToast("取消收藏~");
		}
	}

	/**
	 * Pops one fragment if any is stacked; with an empty stack nothing happens.
	 */
	public void backFragment(View view) {
		if(fragmentManager.getBackStackEntryCount()>0){
			fragmentManager.popBackStack();
		}

	}

	@Override
	public void onBackPressed() {
		// On a quiz page back pops to the chooser; if the stack is already empty, back does
		// nothing.
		if (showCollect) {
			if(fragmentManager.getBackStackEntryCount()>0){
				fragmentManager.popBackStack();
			}
		}else{
			finish();
			super.onBackPressed();
		}
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		System.out.println("showCollect is ------------------  "+showCollect);
		// Every invalidateOptionsMenu call from ChooseFragment ends here, so the new showCollect
		// value reaches the favorite item.
		updateCollectMenu(showCollect);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The start page: each of its three buttons opens a TitlesFragment whose mode comes from the
	 * button's id.
	 */
	@SuppressLint("NewApi") public static class ChooseFragment extends Fragment implements View.OnClickListener {
		/**
		 * Filled in onCreate, which runs before any click can reach onClick.
		 */
		FragmentManager fragmentManager;

		/**
		 * The fragment switch is added to the back stack so back returns to this list.
		 * showCollect is set before the menu is invalidated so onPrepareOptionsMenu sees the new
		 * value.
		 */
		@Override
		public void onClick(View v) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			TitlesFragment titlesFragment = new TitlesFragment(v.getId());
			ft.replace(R.id.content, titlesFragment);
			ft.addToBackStack(null);
					// Apply animation
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();

			TestCenterActivity.showCollect=true;
			if(TestCenterActivity.sdkVersion>=Build.VERSION_CODES.HONEYCOMB){
				//当安卓版本号不小于11时
				getActivity().invalidateOptionsMenu();
			}
		}

		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			fragmentManager =  getFragmentManager();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View view = inflater.inflate(R.layout.choose_fragment, container,false);
			view.findViewById(R.id.random).setOnClickListener(this);
			view.findViewById(R.id.collection).setOnClickListener(this);
			view.findViewById(R.id.formula).setOnClickListener(this);

			return view;
		}
		@Override
		public void onResume() {
			super.onResume();
			// Also runs when back returns here from a quiz page, so the favorite item hides again
			// and the next back finishes the activity.
			TestCenterActivity.showCollect=false;
			if(TestCenterActivity.sdkVersion>=Build.VERSION_CODES.HONEYCOMB){
				//当安卓版本号不小于11时
				getActivity().invalidateOptionsMenu();
			}
		}


	}

	/**
	 * A quiz page that steps through one list of sentences, shows the current one's translation
	 * with four options and records wrong answers.
	 */
	@SuppressLint("ValidFragment") public static class TitlesFragment extends Fragment implements View.OnClickListener, PlaybackListener {
		Context context;

		/**
		 * 0 for random, 1 for collection, 2 for formula; saved in onSaveInstanceState so a
		 * recreated fragment reloads the same list.
		 */
		int startMode;
		/**
		 * Sentence objects from store.getSentences(startMode), reloaded by the advance button.
		 */
		private ArrayList sentences;
		private TextView sentenceView;
		/**
		 * Position of currentSentence within sentences, reset to 0 each time the view is built.
		 */
		int index;
		SentenceListLoader sentenceListLoader;
		private ImageButton playButton;
		private ImageView playIcon;
		private ImageButton prevButton;
		private ImageButton nextButton;
		private TextView option1;
		private TextView option2;
		private TextView option3;
		private TextView option4;
		/**
		 * The four option views in order, so position i matches tag i+1 in highlightOption.
		 */
		private ArrayList optionViews;
		private TextView hintView;
		private Button advanceButton;
		private RelativeLayout contentLayout;
		private TextView emptyView;

		public TitlesFragment() {
			// 此处没有任何功能
		}

		/**
		 * Maps the clicked button to the mode passed to getSentences: random 0, collection 1,
		 * formula 2, anything else 0. A fragment recreated by the system uses the empty
		 * constructor and takes startMode back from its saved state.
		 */
		public TitlesFragment(int id) {
			this();
			switch (id) {
			case R.id.random:
				startMode = 0;
				break;
			case R.id.collection:
				startMode = 1;
				break;
			case R.id.formula:
				startMode = 2;
				break;
			default:
				startMode = 0;
				break;
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (savedInstanceState != null)
				startMode = savedInstanceState.getInt("startMode");
			// Runs after startMode is restored, so the same mode gives the same list again.
			sentences = TestCenterActivity.store.getSentences(startMode);
			context = getActivity();


			// Collects the sentences answered wrongly in checkAnswer.
			sentenceListLoader=new SentenceListLoader(context);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View view = inflater.inflate(R.layout.sentence_with_test,
					container, false);
			// Dress up content view (fill in views, add listeners, etc.)
			sentenceView = (TextView) view.findViewById(R.id.sentence_text);
			playButton = (ImageButton) view.findViewById(R.id.play_button);
			nextButton = (ImageButton) view.findViewById(R.id.next_button);
			prevButton = (ImageButton) view.findViewById(R.id.prev_button);
			
			option1=(TextView) view.findViewById(R.id.option_1);
			option2=(TextView) view.findViewById(R.id.option_2);
			option3=(TextView) view.findViewById(R.id.option_3);
			option4=(TextView) view.findViewById(R.id.option_4);
			hintView = (TextView) view.findViewById(R.id.hint_text);
			advanceButton=(Button) view.findViewById(R.id.advance_button);
			
			
			playButton=(ImageButton) view.findViewById(R.id.play_button);
			playIcon=(ImageView)view.findViewById(R.id.play_icon);
			playIcon.setBackgroundResource(R.anim.anim_playing);

			advanceButton.setOnClickListener(this);
			option1.setOnClickListener(this);
			option2.setOnClickListener(this);
			option3.setOnClickListener(this);
			option4.setOnClickListener(this);
			
			// Tags 1 to 4 are the values checkAnswer compares and highlightOption matches by
			// position.
			option1.setTag(1);
			option2.setTag(2);
			option3.setTag(3);
			option4.setTag(4);

			optionViews=new ArrayList();
			optionViews.add(option1);
			optionViews.add(option2);
			optionViews.add(option3);
			optionViews.add(option4);
			
			// Starts with no marker drawable on any option.
			highlightOption(-1);
			

			playButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			prevButton.setOnClickListener(this);
			contentLayout = (RelativeLayout) view.findViewById(R.id.sentence);
			// An empty list hides the quiz and shows the empty text; currentSentence keeps
			// whatever it held before.
			if(sentences.isEmpty()){
				contentLayout.setVisibility(View.GONE);
				emptyView = (TextView) view.findViewById(R.id.empty_text);
				emptyView.setVisibility(View.VISIBLE);
			}else{
				TestCenterActivity.currentSentence =(Sentence) sentences.get(0);
				sentenceView.setText(TestCenterActivity.currentSentence.getTranslation());
				loadOptions(TestCenterActivity.currentSentence);
			}
			
			// Matches the sentences.get(0) shown above.
			index = 0;
			
			return view;
		}

		/**
		 * Needs index to lie within sentences; it also hides the hint left by the last sentence.
		 */
		private void showCurrentSentence(){
			TestCenterActivity.currentSentence=(Sentence) sentences.get(index);
			sentenceView.setText(TestCenterActivity.currentSentence.getTranslation());
			loadOptions(TestCenterActivity.currentSentence);
			hintView.setVisibility(View.GONE);
		}
		
		/**
		 * Tag -1 strips the right-hand drawable from all four options. A tag from 1 to 4 marks
		 * that option selected and the rest normal: tag 3 marks option 3 selected and options 1, 2
		 * and 4 normal. Any other value marks all four normal.
		 */
		private void highlightOption(int optionTag){
			Drawable rightPic = getResources().getDrawable(R.drawable.option_selected);
			Drawable normalPic = getResources().getDrawable(R.drawable.option_normal);
			/**
			 * 这一步必须要做,否则不会显示.
			 */
			rightPic.setBounds(0, 0, rightPic.getMinimumWidth(), rightPic.getMinimumHeight());
			normalPic.setBounds(0, 0, normalPic.getMinimumWidth(), normalPic.getMinimumHeight());
			if(optionTag==-1){
				Iterator option = optionViews.iterator();
				
				while (option.hasNext()) {
					((TextView) option.next()).setCompoundDrawables(null, null, null, null); 
				}

				return ;
			}
			// Counts 1-based positions in step with the iterator so they can be compared with the
			// tag.
			int i=1;
			Iterator option = optionViews.iterator();
			
			while (option.hasNext()) {
				
				if(i!=optionTag){
					((TextView) option.next()).setCompoundDrawables(null, null, normalPic, null); 
					
				}else{
					((TextView) option.next()).setCompoundDrawables(null, null, rightPic, null); 
				}
				i++;
			}
		}

		/**
		 * The correct option is the one whose text equals the current sentence, and that one is
		 * highlighted whatever was clicked. If none match, answerTag stays -1, all markers clear
		 * and every pick counts as wrong. If several match, the last one wins.
		 */
		private void checkAnswer(View v){
			TextView tv=(TextView) v;
			int answerTag=-1;
			Iterator option = optionViews.iterator();
			while (option.hasNext()) {
				
				TextView optionView=(TextView) option.next();
				if(optionView.getText().equals(TestCenterActivity.currentSentence.getSentence())){
					answerTag=(Integer) optionView.getTag();
				}
			}
			
			highlightOption(answerTag);
			// Both sides unbox to int, so the comparison is by value: clicking option 2 when the
			// answer tag is 2 shows the correct toast.
			if(answerTag==(Integer) (tv.getTag())){
				showToast("正确~");
			}else{
				showToast("错误~");
				// The id check keeps a sentence from being stored twice after repeated wrong
				// picks.
				if(!sentenceListLoader.contains(TestCenterActivity.currentSentence.getId())){
					sentenceListLoader.add(TestCenterActivity.currentSentence);
				}
				
			}
			
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.play_button:
				playAudio();
				break;
			// Marks the current sentence with setStudyState(-1, id) and reloads the list, then shows
			// whatever now sits at the unchanged index. The bound check uses the size of the list
			// from before the reload.
			case R.id.advance_button:		
				if (index < sentences.size() - 1) {
					TestCenterActivity.store.setStudyState(-1,TestCenterActivity.currentSentence.getId());
					sentences = TestCenterActivity.store.getSentences(startMode);
					showCurrentSentence();
				} else {
					showToast("当前为最后一句");
				}
				highlightOption(-1);
				// Refreshes the icon for whatever sentence is now current; the menu must already
				// exist.
				TestCenterActivity.updateFavoriteIcon(TestCenterActivity.menu);
				break;
			case R.id.next_button:
				// With 5 sentences, index moves up only while it is below 4; at 4 only the toast
				// shows.
				if (index < sentences.size() - 1) {
					index++;
					showCurrentSentence();
				} else {
					showToast("当前为最后一句");
				}
				highlightOption(-1);
				TestCenterActivity.updateFavoriteIcon(TestCenterActivity.menu);
				break;
			case R.id.prev_button:
				// Stops at index 0 with a toast instead of stepping below the start.
				if (index >= 1) {
					index--;
					showCurrentSentence();
				} else {
					showToast("当前为第一句");
				}
				highlightOption(-1);
				TestCenterActivity.updateFavoriteIcon(TestCenterActivity.menu);
				break;
			
			case R.id.option_1:
			case R.id.option_2:
			case R.id.option_3:
			case R.id.option_4:
				checkAnswer(v);
				break;
			
			}
		}

		private void showToast(String msg){
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt("startMode", startMode);
		}
		
		@Override
		public void onPause() {
			super.onPause();
			AudioPlayer.getInstance(getActivity()).stop();
			// Resets the play button directly, since stop may not deliver a callback; the -1 is
			// ignored by onPlaybackStop.
			onPlaybackStop(-1);
		}

		/**
		 * 播放句子的声音
		 */
		public void playAudio() {
			AudioPlayer.getInstance(context).play(TestCenterActivity.currentSentence.getId());
			// The listener is what swaps the button for the playing animation through
			// onPlaybackStart and back through onPlaybackStop.
			AudioPlayer.getInstance(context).setPlaybackListener(this);

		}
		@Override
		public void onPlaybackStart(int sentenceId) {
			playButton.setVisibility(View.GONE);
			playIcon.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPlaybackStop(int sentenceId) {
			playButton.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);
		}
		/**
		 * getOptions receives the group id and the sentence id. The result needs at least
		 * four entries, otherwise list.get throws IndexOutOfBoundsException.
		 */
		public ArrayList loadOptions(Sentence sentence) {
			ArrayList list;
			int sentenceId=sentence.getId();
			int groupId=sentence.getGroupId();
			

			list = TestCenterActivity.store.getOptions(groupId, sentenceId);
			Iterator options = list.iterator();
			while (options.hasNext()) {
				Logger.log(((Sentence) options.next()).getSentence());
			}
			// Options fill in list order; checkAnswer later finds the right one by matching text,
			// not by position.
			option1.setText(((Sentence)list.get(0)).getSentence());
			option2.setText(((Sentence)list.get(1)).getSentence());
			option3.setText(((Sentence)list.get(2)).getSentence());
			option4.setText(((Sentence)list.get(3)).getSentence());


			return list;
		}
	}
}
