/*
 * Wires the layout's R.id.toolbar: its navigation icon finishes the screen, and its title can be
 * set.
 */
package sr.daiv.alls.activity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import sr.daiv.alls.R;

/**
 * A plain screen under a toolbar (R.id.toolbar) whose navigation icon closes it.
 */
public class BaseActitivy extends Activity {

	/**
	 * Call after setContentView with a layout that holds R.id.toolbar, or the lookup returns null.
	 */
	protected void initToolbar(int navigationIcon) {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(navigationIcon);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void setTitleText(String title) {
		((Toolbar) findViewById(R.id.toolbar)).setTitle(title);
	}
}
