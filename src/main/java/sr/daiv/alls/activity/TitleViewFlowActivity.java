/*
 * Shows the sentences of one category as swipeable pages, with a title indicator fed by the same
 * adapter, built from the "classify" and "classifyString" intent extras. An AdsMogo banner shows
 * unless the "hasRemoved" flag in "MyPrefsFile" is set. initAds registers the listener in
 * onCreate, hideAdsIfRemoved runs on each resume, and destroyAds runs on destroy. Sentence audio
 * stops whenever the activity pauses.
 */
package sr.daiv.alls.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.slidingmenu.lib.SlidingMenu;

import org.taptwo.android.widget.TitleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

import sr.daiv.alls.R;
import sr.daiv.alls.adapter.SentencePagerAdapter;
import sr.daiv.alls.fr.BaseFragmentActivity;
import sr.daiv.alls.util.AudioPlayer;

public class TitleViewFlowActivity extends BaseFragmentActivity implements
        AdsMogoListener {

    /**
     * Supplies both the pages and their titles to the indicator.
     */
    SentencePagerAdapter adapter;
    private ViewFlow viewFlow;
    TitleFlowIndicator indicator;

    public TitleViewFlowActivity() {
        super(R.string.activity_title_sentence);
    }

    /**
     * Hides the ad layout once the "hasRemoved" preference is set. initAds skips the lookup
     * in that case, so the view is found here if needed.
     */
    private void hideAdsIfRemoved() {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean hasRemoved = settings.getBoolean("hasRemoved", false);
        if (hasRemoved) {
            if (adLayout == null) {
                adLayout = (AdsMogoLayout) findViewById(R.id.adsmogo_layout_at);

            }
            adLayout.setVisibility(View.GONE);
        }

    }

    private void destroyAds() {
        // adLayout stays null when ads were removed before creation and no resume has looked the
        // view up yet.
        if (adLayout != null) {
            adLayout.clearThread();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the pages on each return so data changed elsewhere shows.
        adapter.notifyDataSetChanged();
        hideAdsIfRemoved();
    }

    protected void initAds() {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean hasRemoved = settings.getBoolean("hasRemoved", false);
        // Looks up the layout and registers this activity as its listener only when ads are still
        // on.
        if (!hasRemoved) {
            adLayout = (AdsMogoLayout) findViewById(R.id.adsmogo_layout_at);
            adLayout.setAdsMogoListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewflowindic);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        int classify = intent.getIntExtra("classify", 0);
        setTitle(intent.getStringExtra("classifyString"));
        adapter = new SentencePagerAdapter(this, classify);
        viewFlow.setAdapter(adapter, 0);
        indicator = (TitleFlowIndicator) findViewById(R.id.viewflowindic);
        indicator.setTitleProvider(adapter);
        // The indicator takes titles from the adapter, and viewFlow is given the indicator.
        viewFlow.setFlowIndicator(indicator);
        // 禁止手势滑出菜单
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        initAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.sentence_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This uses the imported MenuItem from ActionBarSherlock
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;

        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the ViewFlow gets the change as well as the activity.
        viewFlow.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super; back alone finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any sentence audio still playing when the activity leaves the screen.
        AudioPlayer.getInstance(this).stop();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy while adLayout is still set.
        destroyAds();
        super.onDestroy();
    }

    @Override
    public Class getCustomEvemtPlatformAdapterClass(
            AdsMogoCustomEventPlatformEnum platform) {
        // Null: no custom event platform adapter is provided.
        return null;
    }

    @Override
    public void onClickAd(String adName) {

    }

    @Override
    public boolean onCloseAd() {
        showToast("Tip:已隐藏广告,花费200积分可永久去除广告");
        // Returns false after showing the tip that the ad was hidden.
        return false;
    }

    @Override
    public void onCloseMogoDialog() {

    }

    @Override
    public void onFailedReceiveAd() {

    }

    @Override
    public void onInitFinish() {

    }

    @Override
    public void onReceiveAd(ViewGroup adView, String adName) {

    }

    @Override
    public void onRequestAd(String adName) {

    }

    @Override
    public void onRealClickAd() {

    }
}
