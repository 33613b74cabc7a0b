/*
 * Static helpers that style a PagerTabStrip, found by id in a controller's view, in four color
 * schemes. Each one draws the full underline, sets the indicator color, the background drawable
 * and the text color, and shows inactive tab titles at half opacity. The variants differ only in
 * those three resources and colors. The cast expects the view with that id to be a PagerTabStrip.
 */
package cs.rcherz.view.main;

import android.graphics.Color;

import androidx.viewpager.widget.PagerTabStrip;

import cs.android.viewbase.CSViewController;
import cs.rcherz.R;

public class UI {

	public static void stylePagerTabStrip(CSViewController c, int id) {
		PagerTabStrip tabs = (PagerTabStrip) c.findView(id);
		tabs.setDrawFullUnderline(true);
		tabs.setTabIndicatorColorResource(R.color.red_border);
		tabs.setBackgroundResource(R.drawable.semi_white_background_with_border);
		tabs.setTextColor(Color.BLACK);
		// An alpha of 0.5 dims the titles of the tabs beside the current one, so the selected tab
		// stands out at full opacity.
		tabs.setNonPrimaryAlpha(0.5f);
	}

	public static void stylePagerTabStripBlue(CSViewController c, int id) {
		PagerTabStrip tabs = (PagerTabStrip) c.findView(id);
		tabs.setDrawFullUnderline(true);
		tabs.setTabIndicatorColorResource(R.color.white);
		tabs.setBackgroundResource(R.drawable.tabs_blue_back);
		tabs.setTextColor(Color.WHITE);
		tabs.setNonPrimaryAlpha(0.5f);
	}

	public static void stylePagerTabStripRed(CSViewController c, int id) {
		PagerTabStrip tabs = (PagerTabStrip) c.findView(id);
		tabs.setDrawFullUnderline(true);
		tabs.setTabIndicatorColorResource(R.color.black);
		tabs.setBackgroundResource(R.drawable.tabs_red_back);
		tabs.setTextColor(Color.WHITE);
		tabs.setNonPrimaryAlpha(0.5f);
	}

	public static void stylePagerTabStripBlack(CSViewController c, int id) {
		PagerTabStrip tabs = (PagerTabStrip) c.findView(id);
		tabs.setDrawFullUnderline(true);
		tabs.setTabIndicatorColorResource(R.color.red_border);
		tabs.setBackgroundResource(R.drawable.nav_bar_new);
		tabs.setTextColor(Color.WHITE);
		tabs.setNonPrimaryAlpha(0.5f);
	}
}
