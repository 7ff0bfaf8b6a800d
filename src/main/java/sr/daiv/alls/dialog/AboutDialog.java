package sr.daiv.alls.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import sr.daiv.alls.R;

/** The app's name, version and what it is for. */
public class AboutDialog extends AlertDialog {

	public AboutDialog(Context context) {
		super(context);
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always there
		}
		setTitle(context.getString(R.string.app_name) + " " + version);
		setMessage("每天一句法语日常用语，附中文翻译：学习、收藏、测试、复习错题。");
		setButton(BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
	}
}
