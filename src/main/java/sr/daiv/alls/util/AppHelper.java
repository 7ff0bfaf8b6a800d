package sr.daiv.alls.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import sr.daiv.alls.R;
import sr.daiv.alls.fr.AppConfig;

/**
 * Sharing the app, the promoted apps' market pages and the promotion notification (id 1024). A
 * promoted app counts as promoted once "<package>.isPromoted" is set: when it is installed, or its
 * page was opened.
 */
public class AppHelper {

	public static final int PROMOTION_NOTIFICATION = 1024;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	public static Intent marketIntent(String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	}

	/** Marks the promoted apps that are installed already. */
	public static void init(Activity activity) {
		SharedPreferences.Editor editor = prefs(activity).edit();
		for (String p : AppConfig.promotedPackages) {
			try {
				activity.getPackageManager().getPackageInfo(p, 0);
				editor.putBoolean(p + ".isPromoted", true);
			} catch (PackageManager.NameNotFoundException e) {
				// not installed: still to promote
			}
		}
		editor.commit();
	}

	public static void share(Activity activity, String url) {
		String name = activity.getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, name).putExtra(Intent.EXTRA_TEXT, name + " " + url);
		activity.startActivity(Intent.createChooser(intent, "分享应用"));
	}

	/** Opens the market page of the promoted app at that position. */
	public static void open(Activity activity, int position) {
		String p = AppConfig.promotedPackages[position];
		prefs(activity).edit().putBoolean(p + ".isPromoted", true).commit();
		activity.startActivity(marketIntent(p));
	}

	/** Posts the promotion of the first promoted app not promoted yet, and turns promoting on. */
	public static void showPromotions(Activity activity) {
		for (String p : AppConfig.promotedPackages) {
			if (!prefs(activity).getBoolean(p + ".isPromoted", false)) {
				AppConfig.promoting = true;
				NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.notify(PROMOTION_NOTIFICATION, ButtonSentenceSender.builder(activity)
						.setContentTitle(activity.getString(R.string.activity_title_promotion)).setContentText(p)
						.setContentIntent(PendingIntent.getActivity(activity, PROMOTION_NOTIFICATION,
								marketIntent(p), ButtonSentenceSender.FLAGS))
						.setAutoCancel(true).build());
				return;
			}
		}
	}
}
