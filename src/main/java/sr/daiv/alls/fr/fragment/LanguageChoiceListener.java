package sr.daiv.alls.fr.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import sr.daiv.alls.fr.Constants;

/**
 * The 双语设置 choice: keeps it under "langsetting" and sets the display mode it names.
 */
public class LanguageChoiceListener implements DialogInterface.OnClickListener {

	/** The display mode of each choice: both texts, the Chinese only, the French only. */
	private static final int[] DISPLAY_MODES = { 0, 2, 1 };

	private FragmentLeftMenu fragment;
	private SharedPreferences.Editor editor;

	public LanguageChoiceListener(FragmentLeftMenu fragment, SharedPreferences.Editor editor) {
		this.fragment = fragment;
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		editor.putInt("langsetting", which);
		editor.commit();
		Constants.displayMode = DISPLAY_MODES[which];
		dialog.dismiss();
	}
}
