package sr.daiv.alls.fr.fragment;

/** An entry of the left menu's list. */
public class MenuEntry {

	String text;
	int icon;

	public MenuEntry(FragmentLeftMenu fragment, String text, int icon) {
		this.text = text;
		this.icon = icon;
	}
}
