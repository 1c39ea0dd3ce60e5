package com.fenvivio.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvivio.client.util.ApiConstants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import articleserver.ArticleServer;

/** One shared setup: the stub server on this machine, fresh app state, looper waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected ArticleServer server;

	/**
	 * ApiConstants fields are static and outlive a test, so each test resets them and points
	 * BASE_URL at its own server.
	 */
	@Before
	public void startServer() throws Exception {
		server = new ArticleServer();
		ApiConstants.BASE_URL = server.start();
		ApiConstants.articles = new ArrayList();
		ApiConstants.isOnlineVersion = true;
		ApiConstants.adEnabled = true;
		ApiConstants.clientId = "test-client";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** runs the main looper until the condition holds (background threads and tasks go on meanwhile) */
	public static void waitFor(BooleanSupplier condition) {
		// Idles the main looper every 20 ms until the condition holds, and fails after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met in 10 s");
	}

	/** lets every AsyncTask queued so far finish, with its onPostExecute */
	public static void drainTasks() {
		// A marker run on SERIAL_EXECUTOR finishes only after every task queued before it. Idling
		// between rounds delivers onPostExecute, which may queue more tasks, so three rounds cover
		// that chain two levels deep.
		for (int round = 0; round < 3; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			FutureTask<Object> marker = new FutureTask<Object>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(marker);
			try {
				marker.get(10, TimeUnit.SECONDS);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a pull on the list from one end, through the refresh listener the activity set */
	public static void pull(PullToRefreshBase list, PullToRefreshBase.Mode from) {
		// The mode is set directly so the listener reads the chosen end. The listener is then
		// called as a pull would call it.
		ReflectionHelpers.setField(list, "mCurrentMode", from);
		((PullToRefreshBase.OnRefreshListener) ReflectionHelpers.getField(list, "mOnRefreshListener")).onRefresh(list);
		drainTasks();
	}

	public static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** the next activity started, or null */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup takes the activity through create, start, resume and visible.
		return controller.setup().get();
	}

	/** the rows a list shows (its adapter's items, header rows aside) */
	public static List<Object> rows(ListView list) {
		List<Object> items = new ArrayList<Object>();
		ListAdapter adapter = list.getAdapter();
		// Header and footer rows are skipped, so index 0 is the first data row.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}
}
