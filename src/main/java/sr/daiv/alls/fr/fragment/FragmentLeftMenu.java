/*
 * Left drawer fragment holding an optional grid of entries from Constants and a list of settings
 * entries. onCreateView inflates the layout and captures the grid, list and bottom bar, and
 * onActivityCreated then fills those views, so it depends on them having been found. The refresh,
 * open and share helpers forward to the host activity only when it is a SquareActivity and do
 * nothing otherwise. Click handling and the language dialog's choice and dismiss effects are
 * delegated to listener classes that receive this fragment.
 */
package sr.daiv.alls.fr.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.SquareActivity;
import sr.daiv.alls.activity.TestCenterActivity;
import sr.daiv.alls.dialog.AboutDialog;
import sr.daiv.alls.fr.Constants;

public class FragmentLeftMenu extends SherlockFragment{
	
	private RelativeLayout bottomBar;
	private ListView listView;
	private GridView gridView;
	private boolean gridEnabled;
	MenuAdapter menuAdapter;
	
	final void refreshSquare(){
		if(getActivity()!=null&&getActivity() instanceof SquareActivity){
			((SquareActivity)getActivity()).updateTextVisibility();
		}
	}
	
	void openMoreApp(int position){
		if(getActivity()!=null&&getActivity() instanceof SquareActivity){
			((SquareActivity)getActivity()).open(position);
		}
	}
	
	final void shareApp(){
		if(getActivity()!=null&&getActivity() instanceof SquareActivity){
			((SquareActivity)getActivity()).share();
		}
	}
	
	int selectedIndex = -1;
	
	/**
	 * The preselected option is the stored "langsetting" index, which is 0 (the bilingual entry)
	 * when unset; the choice listener receives the editor to store a new choice, and the dismiss
	 * listener receives this fragment.
	 */
	public void showLanguageDialog(View view){
		String[] languages = { "显示中法双语", "只显示中文", "只显示法语" };
		
		SharedPreferences prefs = this.getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int langSettings = prefs.getInt("langsetting", 0);
        builder.setTitle("双语设置");
        builder.setSingleChoiceItems(languages, langSettings, new LanguageChoiceListener(this, editor));
        final AlertDialog ad = builder.create();
        
        ad.setOnDismissListener(new LanguageDismissListener(this));
        ad.show();
	}
	
	public void showAboutDialog(View view){
		new AboutDialog(getActivity()).show();
	}
	
	public void openTestCenter(View view){
		startActivity(new Intent(getActivity(), TestCenterActivity.class));
	}
	 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		String[] gridNames = Constants.gridTitles;

		int[] gridIcons = Constants.gridIcons;
		GridMenuAdapter gridAdapter = new GridMenuAdapter(this, gridNames, gridIcons);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));

		// With the grid enabled the last slot stays empty, so the loop below drops it and the list
		// gets five entries; with the grid disabled it becomes the "更多应用" entry with the about
		// icon, giving six, and the grid and bottom bar are hidden.
		int[] icons = { R.drawable.ic_menu_rate, R.drawable.ic_menu_test, R.drawable.ic_menu_volume,
				R.drawable.ic_menu_language, R.drawable.ic_menu_share, R.drawable.ic_menu_more};
		String[] texts = { "五星一下", "测试中心", "音量设置", "双语设置", "分享应用", ""};
		if(!gridEnabled){
			texts[5] = "更多应用";
			icons[5] = R.drawable.ic_menu_about;
			gridView.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
		menuAdapter = new MenuAdapter(this, getActivity());
		// texts and icons are parallel arrays, so index i pairs each label with its icon, and any
		// empty label is skipped.
		for(int i=0; i<texts.length; i++){  
			if(!TextUtils.isEmpty(texts[i])){
				menuAdapter.add(new MenuEntry(this, texts[i], icons[i]));
			}
		}  
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read here so the flag is ready before onActivityCreated decides which views to show.
		gridEnabled = Constants.moreAppsEnabled;
		// Inflated without a parent, so the root's layout_* attributes are not resolved against
		// the drawer container.
		ViewGroup v = (ViewGroup)inflater.inflate(R.layout.fragment_left_menu, null);

        gridView = (GridView) v.findViewById(R.id.menu_grid);
		listView = (ListView) v.findViewById(R.id.menu_list);
		bottomBar = (RelativeLayout) v.findViewById(R.id.menu_bottom_bar);
		return v;
	}
	
}
