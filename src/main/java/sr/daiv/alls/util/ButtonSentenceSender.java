package sr.daiv.alls.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import sr.daiv.alls.R;

/**
 * Posts the notification of a sentence to review: a tap opens the given intent, and its 下一句
 * button broadcasts ACTION_BUTTON with "ButtonId" 1, which brings another sentence.
 */
public class ButtonSentenceSender {

	public static final String ACTION_BUTTON = "sr.daiv.alls.ACTION_BUTTON";
	static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

	private Context context;

	public ButtonSentenceSender(Context context) {
		this.context = context;
	}

	/** A notification builder on the app's channel, with the app's icon. */
	static Notification.Builder builder(Context context) {
		if (Build.VERSION.SDK_INT < 26) {
			return new Notification.Builder(context).setSmallIcon(R.drawable.logo);
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("alls", context.getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT));
		return new Notification.Builder(context, "alls").setSmallIcon(R.drawable.logo);
	}

	public void show(Intent tap, String title, String text, int id) {
		Intent next = new Intent(ACTION_BUTTON).setPackage(context.getPackageName()).putExtra("ButtonId", 1);
		Notification notification = builder(context).setContentTitle(title).setContentText(text)
				.setContentIntent(PendingIntent.getActivity(context, id, tap, FLAGS))
				.addAction(0, "下一句", PendingIntent.getBroadcast(context, 0, next, FLAGS)).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
