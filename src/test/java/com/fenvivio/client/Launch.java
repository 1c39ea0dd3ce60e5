package com.fenvivio.client;

import android.content.Intent;
import android.widget.ListView;

import com.fenvivio.client.model.AppInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app (not one of the tests): the stub article server on this machine, SplashActivity,
 * the hand-over after 3 s, then prints what MainActivity's list shows.
 * Run with: mvn -q test -Dtest=Launch
 */
public class Launch extends AppTestCase {

	@Test
	public void start() {
		System.out.println("article server: " + com.fenvivio.client.util.ApiConstants.BASE_URL);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash hands over after 3 s, so the clock must move past that before the next
		// started activity is the main screen.
		idleFor(3);
		Intent intent = nextStarted();
		System.out.println("splash started " + intent.getComponent().getShortClassName());
		MainActivity main = open(MainActivity.class, intent);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
		// The list fills from the article server in the background, so wait for rows to appear
		// before printing them.
		waitFor(() -> !rows(list).isEmpty());
		System.out.println("main list:");
		for (Object row : rows(list)) {
			AppInfo article = (AppInfo) row;
			System.out.println("  " + article.getTitle() + "  (" + article.getAuthor() + ", " + article.getPubDate() + ")");
		}
	}
}
