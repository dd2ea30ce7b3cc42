/*
 * Robolectric tests that open the app's screens and check what each one shows: toolbar title,
 * grid, video items, sidebar and refresh progress. Screens are opened by class name through open,
 * and toolbar reaches the toolbar every screen carries. FeedTestSupport provides the application
 * context, content-resolver inserts, looper waits and the running of started services.
 * YouTubeFeedHost answers the app's https requests from a chosen folder, so each test decides
 * which feed and thumbnail files exist.
 */
package com.mivorio.dev212145.app300248;

import static com.mivorio.dev212145.app300248.FeedTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;

import feedhost.YouTubeFeedHost;

@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest
{
	@Rule
	public TemporaryFolder feedFolder = new TemporaryFolder();

	/**
	 * The name is taken relative to the app's package; asSubclass throws ClassCastException when
	 * the class is not an Activity, and setup() takes the built activity through creation until it
	 * is resumed and visible.
	 */
	private static Activity open(String className) throws ClassNotFoundException
	{
		return Robolectric.buildActivity(Class.forName(context().getPackageName() + "." + className)
			.asSubclass(Activity.class)).setup().get();
	}

	private static Toolbar toolbar(Activity activity)
	{
		return (Toolbar)activity.findViewById(R.id.toolbar);
	}

	@Test
	public void eachScreenOpensWithItsTitleAndGrid() throws Exception
	{
		// Each listed class needs a string resource named after it plus "_activity_title";
		// getIdentifier returns 0 when none exists, and getString(0) then throws
		// Resources.NotFoundException.
		for (String className : context().getResources().getStringArray(R.array.activity_000_classes))
		{
			Activity activity = open(className);
			int titleId = context().getResources().getIdentifier(className + "_activity_title", "string",
				context().getPackageName());
			assertEquals(context().getString(titleId), toolbar(activity).getTitle().toString());
			RecyclerView list = (RecyclerView)activity.findViewById(R.id.recycler_view);
			// At the default test qualifiers every screen is expected to lay its grid out in four
			// columns.
			assertEquals(4, ((GridLayoutManager)list.getLayoutManager()).getSpanCount());
			assertTrue(list.getAdapter() instanceof AspectRatioAdapter);
		}
	}

	@Test
	public void showsTheChannelsVideosNewestFirst() throws Exception
	{
		// With this folder served, the thumbnail URL below is answered from
		// stubs/sample-feed/i.ytimg.com/vi/sampleVid01/hqdefault.jpg.
		YouTubeFeedHost.serve(new File("stubs/sample-feed"));
		// The channel's id is the last path segment of the URI that the insert returns.
		long channelId = FeedTestSupport.insertChannel(DateUtils.getNowString());
		// Days are inserted out of order, so the expected order 03, 02, 01 can only come from
		// sorting by pubdate, not from insertion order.
		for (String day : new String[] {"01", "03", "02"})
		{
			ContentValues video = new ContentValues();
			video.put("channel_id", channelId);
			video.put("title", "Video " + day);
			video.put("description", "About " + day);
			video.put("pubdate", "2026-03-" + day + " 10:00:00.000");
			video.put("thumb", "https://i.ytimg.com/vi/sampleVid01/hqdefault.jpg");
			context().getContentResolver().insert(FeedContract.Videos.CONTENT_URI, video);
		}
		Activity activity = open("Youtube122986");

		// shownTitles waits until exactly three items are laid out before reading them.
		assertEquals(Arrays.asList("Video 03", "Video 02", "Video 01"), FeedTestSupport.shownTitles(activity, 3));
		View item = ((RecyclerView)activity.findViewById(R.id.recycler_view)).getChildAt(0);
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(DateUtils.parseDate("2026-03-03 10:00:00.000")),
			((TextView)item.findViewById(R.id.date)).getText().toString());
		assertEquals("About 03", ((TextView)item.findViewById(R.id.description)).getText().toString());
		ImageView thumb = (ImageView)item.findViewById(R.id.thumb);
		assertTrue(thumb.getWidth() > 0);
		// The thumbnail keeps a 16:9 shape from its width: a width of 320 gives round(320 * 9 /
		// 16f) = 180.
		assertEquals(Math.round(thumb.getWidth() * 9 / 16f), thumb.getHeight());
		// Polls up to 200 times, idling the main looper and sleeping 10 ms each time, until the
		// served image has been decoded into a bitmap 480 pixels wide.
		FeedTestSupport.idleUntil(() -> thumb.getDrawable() instanceof BitmapDrawable
			&& ((BitmapDrawable)thumb.getDrawable()).getBitmap().getWidth() == 480);
	}

	@Test
	public void theSidebarListsTheScreensAndOpensTheChosenOne() throws Exception
	{
		Activity activity = open("Youtube122991");
		Toolbar toolbar = toolbar(activity);
		// Every ImageButton in the toolbar is clicked; the sidebar dialog that one of them opens
		// is then the latest dialog.
		for (int i = 0; i < toolbar.getChildCount(); i++)
		{
			if (toolbar.getChildAt(i) instanceof ImageButton)
			{
				toolbar.getChildAt(i).performClick();
			}
		}
		AlertDialog sidebar = (AlertDialog)ShadowDialog.getLatestDialog();
		ListView screens = sidebar.getListView();
		// The sidebar lists 13 screens, the first being Youtube122986, and checks position 5 for
		// the screen that is open.
		assertEquals(13, screens.getAdapter().getCount());
		assertEquals(context().getString(R.string.Youtube122986_activity_title), screens.getAdapter().getItem(0).toString());
		assertEquals(5, screens.getCheckedItemPosition());

		// Clicking the last entry (position 12) must start Youtube136294 and close the dialog.
		screens.performItemClick(screens.getAdapter().getView(12, null, screens), 12, 12);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Youtube136294.class.getName(), opened.getComponent().getClassName());
		assertFalse(sidebar.isShowing());
	}

	@Test
	public void theRefreshItemShowsProgressWhileALoadRuns() throws Exception
	{
		Activity activity = open("Youtube122986");
		MenuItem refresh = toolbar(activity).getMenu().findItem(R.id.refresh);
		assertFalse(refresh.isActionViewExpanded());

		// The broadcast is only handled once the main looper runs, so the action view expands
		// after the idle below.
		context().sendBroadcast(new Intent("com.mivorio.dev212145.app300248.intent.action.FEED_STARTING")
			.putExtra("URL", FeedTestSupport.FEED_URL));
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(refresh.isActionViewExpanded());
		assertNotNull(refresh.getActionView());

		// The temporary folder is empty, so the feed request gets a 404; once the started services
		// have run and the looper has settled, the progress view must collapse even after this
		// failed load.
		YouTubeFeedHost.serve(feedFolder.getRoot());
		FeedTestSupport.runStartedServices();
		assertFalse(refresh.isActionViewExpanded());
	}

	@Test
	public void theSpanCountStaysBetweenItsBounds() throws Exception
	{
		// Qualifiers apply to activities opened afterwards: a 480dp-wide landscape screen still
		// gets 4 columns, and a 1280dp-wide one gets 5.
		RuntimeEnvironment.setQualifiers("w480dp-h320dp-land");
		RecyclerView narrow = (RecyclerView)open("Youtube122994").findViewById(R.id.recycler_view);
		assertEquals(4, ((GridLayoutManager)narrow.getLayoutManager()).getSpanCount());

		RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land");
		RecyclerView wide = (RecyclerView)open("Youtube122994").findViewById(R.id.recycler_view);
		assertEquals(5, ((GridLayoutManager)wide.getLayoutManager()).getSpanCount());
	}
}
