/*
 * Lists the package names in AppConfig.promotedPackages and, on a tap, hands the row's position to
 * AppHelper.open.
 */
package sr.daiv.alls.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import sr.daiv.alls.R;
import sr.daiv.alls.fr.AppConfig;
import sr.daiv.alls.fr.BaseActivity;
import sr.daiv.alls.util.AppHelper;

/**
 * The promoted apps; a click opens the app's market page.
 */
public class PromotionAppActivity extends BaseActivity {

	public PromotionAppActivity() {
		// The title string resource goes to BaseActivity's constructor.
		super(R.string.activity_title_promotion);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is built in code, with no layout file, and becomes the whole content view.
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, AppConfig.promotedPackages));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the position is passed, so the rows must keep promotedPackages' order.
				AppHelper.open(PromotionAppActivity.this, position);
			}
		});
		setContentView(list);
	}
}
