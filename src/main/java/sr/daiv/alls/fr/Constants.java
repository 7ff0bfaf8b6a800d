package sr.daiv.alls.fr;

import sr.daiv.alls.R;

public class Constants {

	/** The main screen's shortcuts, four a page. */
	public static String[] gridTitles = { "分享应用", "已学句子", "我的收藏", "错题练习", "中法双语", "只显示法语", "只显示中文", "帮助" };
	public static int[] gridIcons = { R.drawable.ic_share, R.drawable.ic_cat_all, R.drawable.ic_cat_love,
			R.drawable.ic_cat_report, R.drawable.ic_book, R.drawable.ic_item_count, R.drawable.ic_time,
			R.drawable.ic_help_32 };
	/** Shows the left menu's more-apps grid instead of its 更多应用 entry. */
	public static boolean moreAppsEnabled = false;
	/** 0 both texts, 1 the sentence only, 2 the translation only. */
	public static int displayMode = 0;
}
