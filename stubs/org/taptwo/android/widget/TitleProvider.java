package org.taptwo.android.widget;

/**
 * Stand-in for the ViewFlow library (not served): gives the title of each page.
 */
public interface TitleProvider {

	String getTitle(int position);
}
