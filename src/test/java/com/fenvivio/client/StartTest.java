package com.fenvivio.client;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.fenvivio.client.model.AppInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

	@Test
	public void splashHandsOverToTheMainListOfTheServersArticles() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(3);
		Intent intent = nextStarted();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

		MainActivity main = open(MainActivity.class, intent);
		// R.id.listview is a pull-to-refresh wrapper; the rows live in its inner ListView.
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
		// Rows arrive asynchronously from the server; 10 is ArticleServer.PAGE_SIZE, one full
		// first page.
		waitFor(() -> rows(list).size() == 10);
		List<Object> rows = rows(list);
		assertEquals("春天来的时候", ((AppInfo) rows.get(0)).getTitle());
		assertEquals("写给二十岁的自己", ((AppInfo) rows.get(9)).getTitle());
	}
}
