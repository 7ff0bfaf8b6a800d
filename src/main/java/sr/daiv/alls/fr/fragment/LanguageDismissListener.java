package sr.daiv.alls.fr.fragment;

import android.content.DialogInterface;

/** Shows the texts as chosen once the 双语设置 dialog closes. */
public class LanguageDismissListener implements DialogInterface.OnDismissListener {

	private FragmentLeftMenu fragment;

	public LanguageDismissListener(FragmentLeftMenu fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.refreshSquare();
	}
}
