/*
 * Activity base that builds each screen around a left sliding menu. onCreate makes the window
 * fullscreen, sets the title from the resource id given to the constructor, puts a
 * FragmentLeftMenu into the behind view, styles the sliding menu and action bar, then opens the
 * preferences file, DataHelper, audio and notification services. Subclasses use the public prefs,
 * editor, dataHelper and notificationManager fields, so those are only set once onCreate has run.
 * The options menu sends home to the sliding menu toggle and three actions to other activities,
 * and onPause/onResume report the lifecycle to MobclickAgent analytics.
 */
package sr.daiv.alls.fr;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.adsmogo.adview.AdsMogoLayout;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.PracticeWrongActivity;
import sr.daiv.alls.activity.PromotionAppActivity;
import sr.daiv.alls.activity.SearchActivity;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.fr.fragment.FragmentLeftMenu;

public class BaseFragmentActivity extends SlidingFragmentActivity{
	
	protected AdsMogoLayout adLayout;
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	ActionBar actionBar;
	protected AudioManager audioManager;
	/**
	 * Static, so it holds the music volume read by whichever screen was created most recently, not
	 * a per-instance value.
	 */
	protected static int savedVolume;
	public DataHelper dataHelper;
	protected static int lastSid;
	public NotificationManager notificationManager;
	
	protected Fragment leftMenu;
	private int titleRes;

	public BaseFragmentActivity(int titleRes) {
		super();
		this.titleRes = titleRes;
	}

	 /**
	  * Does nothing when there is no action bar; otherwise it enables the up affordance whose
	  * android.R.id.home click is handled in onOptionsItemSelected, and paints the bar with the
	  * action_bar color.
	  */
	 private void setupActionBar() {
	    	actionBar = getSupportActionBar();
	    	if (actionBar != null) {
		    	actionBar.setDisplayHomeAsUpEnabled(true);
		    	actionBar.setDisplayUseLogoEnabled(true);
		    	actionBar.setLogo(R.drawable.logo);
		    	Resources res = getResources();
				int color = res.getColor(R.color.action_bar);
				ColorDrawable colorDrawable = new ColorDrawable(color);
				actionBar.setBackgroundDrawable(colorDrawable);
	    	}
		}

	    /**
	     * TOUCHMODE_MARGIN lets the menu be dragged open only from the screen edge, so horizontal
	     * swipes inside the content stay with the content.
	     */
	    private void setupSlidingMenu() {
	    	SlidingMenu sm = getSlidingMenu();
	    	sm.setShadowWidthRes(R.dimen.shadow_width);
	        sm.setShadowDrawable(R.drawable.shadow);
	        sm.setBehindOffsetRes(R.dimen.behind_offset);
	        sm.setFadeDegree(0.35f);
	        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	    }
	    
	    private void initNotificationManager(){
	    	notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	    }
	    
	    /**
	     * The promotion item is visible only while AppConfig.promoEnabled is true; subclasses can
	     * override this to build a different menu.
	     */
	    protected void setupOptionsMenu(Menu menu) {
	    	getSupportMenuInflater().inflate(R.menu.main, menu);
	    	MenuItem promotionItem = menu.findItem(R.id.action_promotion);
			if(AppConfig.promoEnabled){
				promotionItem.setVisible(true);
			}else{
				promotionItem.setVisible(false);
			}
	    }
	    
	    public void showToast(String str){
			Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		}
	    
	    /**
	     * Relies on onCreate having set notificationManager.
	     */
	    public void cancelNotification(int id){
	    	notificationManager.cancel(id);
	    }
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Applied right after the base onCreate so the window is fullscreen before any content is
		// shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		
		setTitle(titleRes);
		// The behind view's menu_frame is filled with a new FragmentLeftMenu kept in leftMenu; the
		// commit is asynchronous, so the fragment's views exist only later.
		setBehindContentView(R.layout.menu_frame);
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        leftMenu = new FragmentLeftMenu();
        t.replace(R.id.menu_frame, leftMenu);
        t.commit();
        setupSlidingMenu();
        
        setupActionBar();
        
		prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		editor = prefs.edit();
		dataHelper = new DataHelper(this);
		
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The current music volume is kept in savedVolume before being overwritten with the stored
		// preference or the maximum.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume = prefs.getInt("currentVolume", maxVolume);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		
		initNotificationManager();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setupOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home toggles the sliding menu. The wrong-answer and search cases break and then reach
		// the superclass call, while promotion returns true directly; all three start their
		// activity with no enter animation and slide_out as the exit animation.
		switch (item.getItemId()) {
		case android.R.id.home:
	        toggle();
	        return true;
	    case R.id.action_wrong:
	    	startActivity(new Intent(this, PracticeWrongActivity.class));
			overridePendingTransition(0, R.anim.slide_out);
			break;
		case R.id.action_search:
			startActivity(new Intent(this, SearchActivity.class));
			overridePendingTransition(0, R.anim.slide_out);
			break;
		case R.id.action_promotion:
			startActivity(new Intent(this, PromotionAppActivity.class));
			overridePendingTransition(0, R.anim.slide_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
