/*
 * Exercises feed loading end to end under Robolectric: each test writes feed pages into a
 * temporary folder with FeedTestSupport, opens the Youtube122986 screen, runs the services the
 * screen started and checks the provider's rows or the titles the list shows. The tests cover the
 * first load, the five-minute freshness rule, forced loads from the menu and a top pull, paging by
 * a bottom pull, pruning of videos gone from the feed, failed reads and the DateUtils format.
 */
package com.mivorio.dev212145.app300248;

import static com.mivorio.dev212145.app300248.FeedTestSupport.FEED_URL;
import static com.mivorio.dev212145.app300248.FeedTestSupport.context;
import static com.mivorio.dev212145.app300248.FeedTestSupport.runStartedServices;
import static com.mivorio.dev212145.app300248.FeedTestSupport.shownTitles;
import static com.mivorio.dev212145.app300248.FeedTestSupport.writeFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toolbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FeedLoadingTest
{
	private static final String QUERY = "channel_id=UCplaceholder122986";

	@Rule
	public TemporaryFolder feedFolder = new TemporaryFolder();

	private static Activity open()
	{
		// setup runs create, start and resume, so any load the screen starts on opening is already
		// queued.
		return Robolectric.buildActivity(Youtube122986.class).setup().get();
	}

	private static String lastUpdate()
	{
		// Assumes the screen has stored its channel; with no row, getString throws.
		Cursor channel = context().getContentResolver().query(FeedContract.Channels.CONTENT_URI,
			new String[] {"last_update"}, "link=?", new String[] {FEED_URL}, null);
		channel.moveToFirst();
		String lastUpdate = channel.getString(0);
		channel.close();
		return lastUpdate;
	}

	private static boolean progressShows(Activity activity)
	{
		// Either kind of progress counts: the top pull spinner or the refresh item's expanded
		// action view.
		return ((SwipeRefreshLayout)activity.findViewById(R.id.swipe_container)).isRefreshing()
			|| ((Toolbar)activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh).isActionViewExpanded();
	}

	@Test
	public void openingAScreenLoadsItsFeed() throws Exception
	{
		writeFeed(feedFolder.getRoot(), QUERY, null, "a", "b");
		Activity activity = open();
		assertEquals(1, runStartedServices());

		assertEquals(Arrays.asList("Title b", "Title a"), shownTitles(activity, 2));
		assertFalse(progressShows(activity));
		// The channel's last_update must be stored in DateUtils' format.
		assertNotNull(DateUtils.parseDate(lastUpdate()));
	}

	@Test
	public void aFeedIsLoadedAgainOnlyFiveMinutesAfterItsLastUpdate() throws Exception
	{
		writeFeed(feedFolder.getRoot(), QUERY, null, "a");
		ActivityController<Youtube122986> first = Robolectric.buildActivity(Youtube122986.class).setup();
		assertEquals(1, runStartedServices());
		first.pause().stop().destroy();
		open();
		// Opened again right after a load, the feed is still fresh and no service starts.
		assertEquals(0, runStartedServices());

		long now = System.currentTimeMillis();
		ContentValues stamp = new ContentValues();
		// 290 seconds ago is inside five minutes, so no load; 310 seconds is past it, so one load.
		// The update has no selection and stamps every channel.
		stamp.put("last_update", DateUtils.format(new Date(now - Duration.ofSeconds(290).toMillis())));
		context().getContentResolver().update(FeedContract.Channels.CONTENT_URI, stamp, null, null);
		open();
		assertEquals(0, runStartedServices());

		stamp.put("last_update", DateUtils.format(new Date(now - Duration.ofSeconds(310).toMillis())));
		context().getContentResolver().update(FeedContract.Channels.CONTENT_URI, stamp, null, null);
		open();
		assertEquals(1, runStartedServices());
	}

	@Test
	public void aScreenResumedAfterAnotherOpenedLoadsItsOwnFeed() throws Exception
	{
		ActivityController<Youtube122986> first = Robolectric.buildActivity(Youtube122986.class).setup();
		first.pause();
		Robolectric.buildActivity(Youtube122987.class).setup();
		// Drops the services both screens started, so only what the resume starts is seen.
		shadowOf(first.get().getApplication()).clearStartedServices();
		first.resume();
		// The resumed screen asks for its own feed, not for the feed of the screen opened after
		// it.
		assertEquals(FEED_URL, shadowOf(first.get().getApplication()).getNextStartedService().getStringExtra("URL"));
	}

	@Test
	public void theRefreshItemAndATopPullLoadTheFeedWhateverItsAge() throws Exception
	{
		writeFeed(feedFolder.getRoot(), QUERY, null, "a");
		Activity activity = open();
		runStartedServices();
		shownTitles(activity, 1);

		writeFeed(feedFolder.getRoot(), QUERY, null, "a", "b");
		// The feed was just loaded, yet the menu item still starts a load.
		shadowOf(activity).clickMenuItem(R.id.refresh);
		assertEquals(1, runStartedServices());
		assertEquals(2, shownTitles(activity, 2).size());

		writeFeed(feedFolder.getRoot(), QUERY, null, "a", "b", "c");
		// A downward drag from near the top; the progress shows until the service has run.
		FeedTestSupport.pull(activity.findViewById(R.id.swipe_container), 20, 300);
		assertTrue(progressShows(activity));
		assertEquals(1, runStartedServices());
		assertEquals(3, shownTitles(activity, 3).size());
		assertFalse(progressShows(activity));
	}

	@Test
	public void aBottomPullLoadsTheNextPageUntilTheLast() throws Exception
	{
		// The first page links to a second one, which has no next link.
		writeFeed(feedFolder.getRoot(), QUERY, QUERY + "&page=2", "a", "b");
		writeFeed(feedFolder.getRoot(), QUERY + "&page=2", null, "c");
		Activity activity = open();
		runStartedServices();
		shownTitles(activity, 2);
		BottomSwipeRefreshLayout bottom = (BottomSwipeRefreshLayout)activity.findViewById(R.id.bottom_swipe_container);

		// An upward drag from near the bottom asks for the next page; peek leaves the intent in
		// place for runStartedServices.
		FeedTestSupport.pull(activity.findViewById(R.id.swipe_container), 300, 20);
		assertTrue(bottom.refreshing);
		Intent nextPage = shadowOf(activity.getApplication()).peekNextStartedService();
		assertTrue(nextPage.getBooleanExtra("NEXT_PAGE", false));
		runStartedServices();
		assertEquals(Arrays.asList("Title c", "Title b", "Title a"), shownTitles(activity, 3));
		// The bottom spinner is expected to stop within 350 ms once the page is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertFalse(bottom.refreshing);

		// Past the last page a service still starts, reads nothing and leaves the three titles.
		FeedTestSupport.pull(activity.findViewById(R.id.swipe_container), 300, 20);
		assertEquals(1, runStartedServices());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertFalse(bottom.refreshing);
		assertEquals(3, shownTitles(activity, 3).size());
	}

	@Test
	public void aVideoGoneFromTheFeedIsGoneFromTheListAfterARefresh() throws Exception
	{
		writeFeed(feedFolder.getRoot(), QUERY, null, "a", "b");
		Activity activity = open();
		runStartedServices();
		shownTitles(activity, 2);

		// The refreshed feed lacks a, which the list must no longer show.
		writeFeed(feedFolder.getRoot(), QUERY, null, "b");
		((YouTubeActivityBase)activity).refresh();
		runStartedServices();
		assertEquals(Collections.singletonList("Title b"), shownTitles(activity, 1));
	}

	@Test
	public void aFailedOrUnreadableFeedStoresNothingAndStopsTheProgress() throws Exception
	{
		// The screen's feed page isn't written, so its request fails; the progress must stop
		// anyway.
		FeedTestSupport.writeFile(feedFolder.getRoot(), "www.youtube.com/feeds/other", "");
		Activity activity = open();
		runStartedServices();
		assertFalse(progressShows(activity));

		// Truncated XML fails in the parser before YouTubeService writes anything, so no video
		// rows exist.
		FeedTestSupport.writeFile(feedFolder.getRoot(), "www.youtube.com/feeds/videos.xml/" + QUERY,
			"<feed><entry><yt:videoId>a</yt:videoId><title>Half</title>");
		((YouTubeActivityBase)activity).refresh();
		runStartedServices();
		assertFalse(progressShows(activity));
		Cursor videos = context().getContentResolver().query(FeedContract.Videos.CONTENT_URI, null, null, null, null);
		assertEquals(0, videos.getCount());
		videos.close();
	}

	@Test
	public void theListShowsOnlyVideosStampedSinceTheLastRefreshStart() throws Exception
	{
		// A last_update of now keeps the screen from starting a load.
		long channelId = FeedTestSupport.insertChannel(DateUtils.getNowString());
		String refreshStart = "2026-02-01 00:00:00.000";
		// The same preferences file YouTubeService keeps refresh starts in.
		context().getSharedPreferences("com.mivorio.dev212145.app300248.YouTubeRefreshDates", 0).edit()
			.putString(Long.toString(channelId), refreshStart).commit();
		// One video is stamped a millisecond before the refresh start and one exactly at it; only
		// the second shows, so the bound is inclusive.
		for (String stamp : new String[] {"2026-01-31 23:59:59.999", refreshStart})
		{
			ContentValues video = new ContentValues();
			video.put("channel_id", channelId);
			video.put("title", stamp);
			video.put("last_update", stamp);
			context().getContentResolver().insert(FeedContract.Videos.CONTENT_URI, video);
		}
		assertEquals(Collections.singletonList(refreshStart), shownTitles(open(), 1));
	}

	@Test
	public void parseDateReadsItsOwnFormatOnly()
	{
		String now = DateUtils.getNowString();
		assertEquals(now, DateUtils.format(DateUtils.parseDate(now)));
		assertNull(DateUtils.parseDate("yesterday"));
		// Month 13 is rejected because the format isn't lenient.
		assertNull(DateUtils.parseDate("2026-13-01 10:00:00.000"));
	}
}
