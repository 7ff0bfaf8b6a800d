package sr.daiv.alls.fr;

/**
 * Switches for promotions and ads.
 */
public class AppConfig {

	/** Shows the action bar's promotion item. */
	public static boolean promoEnabled = true;
	/** The key of the ad service (a stand-in, see README). */
	public static String mogoAppKey = "alls";
	/** The apps that the promotions point at. */
	public static String[] promotedPackages = { "com.example.frenchverbs", "com.example.frenchgrammar" };
	/** On while a promotion is out. */
	public static boolean promoting = false;
	/** 0 no interstitial, 1 one on resume, 2 also one after a promotion. */
	public static int adLevel = 1;
}
