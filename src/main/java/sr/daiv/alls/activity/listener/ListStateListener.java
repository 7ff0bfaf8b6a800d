package sr.daiv.alls.activity.listener;

/**
 * Told by a list adapter whether its list has turned empty or holds rows again.
 */
public interface ListStateListener {

	/** The list turned empty. */
	void onListEmpty();

	/** The list holds rows. */
	void onListNotEmpty();
}
