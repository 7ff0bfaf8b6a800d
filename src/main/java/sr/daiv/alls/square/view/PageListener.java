package sr.daiv.alls.square.view;

/** Hears which page a SquareScrollLayout turned to. */
public interface PageListener {

	void onPageSelected(int pageNum);
}
