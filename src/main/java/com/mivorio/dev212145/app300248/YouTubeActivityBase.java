package com.mivorio.dev212145.app300248;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Calendar;
import java.util.Date;

/**
 * A simple activity for implementing a YouTube feed. Subclasses implement the getFeedUrl() method and
 * the onRefreshStarted() and onRefreshFinished() methods to update the UI appropriately.
 */
public abstract class YouTubeActivityBase extends MivorioRecyclerActivity
	implements LoaderManager.LoaderCallbacks<Cursor>
{
	/**
	 * Receive broadcasts from YouTubeService about the processing of the feed
	 */
	public class YouTubeResponseReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String url = intent.getStringExtra("URL");
			boolean starting = intent.getBooleanExtra("STARTING", false);
			// A FEED_STARTING broadcast shows progress for any URL. Every other action must carry
			// this activity's feedUrl.
			if (!intent.getAction().equals("com.mivorio.dev212145.app300248.intent.action.FEED_STARTING"))
			{
				if (url == null || !url.equals(feedUrl))
				{
					return;
				}
				// A matching processed broadcast with STARTING false ends the refresh and stamps
				// last_update. A non-forced load within five minutes of that stamp is skipped.
				if (!starting)
				{
					stopRefreshing();
					unregisterResponseReceiver();

					// Record the time of this update for the channel
					String now = DateUtils.getNowString();
					ContentResolver c = getContentResolver();
					ContentValues contentValues = new ContentValues();
					contentValues.put("last_update", now);
					// channelId is passed as a text selection argument.
					c.update(FeedContract.Channels.CONTENT_URI, contentValues, "_id=?", new String[] {"" + channelId});
					return;
				}
			}
			// The feed started processing - so display progress
			startRefreshing();
		}
	}

	/**
	 * Receive broadcasts indicating we need to start the refresh progress indicator
	 */
	public class YouTubeStartReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String url = intent.getStringExtra("URL");
			// Start broadcasts for other feeds are ignored.
			if (url != null && url.equals(feedUrl))
			{
				startRefreshing();
			}
		}
	}

	// This is used to identify the currently active activity in menus
	int activityIndex = -1;

	// The feed url
	private String feedUrl;

	// The receivers used with the YouTube service
	private YouTubeResponseReceiver responseReceiver;
	private YouTubeStartReceiver startReceiver;

	// The id of the channel being processed
	private long channelId = -1;

	// The refresh menu item in the action bar
	private MenuItem refreshItem;

	// If true, we have tried to start the refresh animation, but the refresh item was null. When that goes
	// non null, we will refresh it.
	private boolean refreshPending;

	/**
	 * Function returns the refresh url that will be loaded. Subclass must override this.
	 */
	protected abstract String getFeedUrl();

	/**
	 * Loads the feed using the YouTubeService
	 *
	 * @param forceUpdate If true, always refresh, otherwise only refresh if feed is old enough
	 * @param nextPage    Passed on to the service to request the next page of the feed
	 */
	public final void loadFeed(boolean forceUpdate, boolean nextPage)
	{
		// Check to see if we need to refresh or we have recently done it
		if (responseReceiver == null && feedUrl != null && !feedUrl.equals(""))
		{
			// Register a new channel to use
			ContentResolver c = getContentResolver();
			// A non-null responseReceiver means a refresh is in flight, so the guard above makes
			// further calls no-ops until it ends.
			ContentValues contentValues = new ContentValues();
			contentValues.put("title", feedUrl);
			contentValues.put("link", feedUrl);
			// The channel row is inserted and then read back through the returned uri. channelId
			// changes only when that row is found.
			Uri uri = c.insert(FeedContract.Channels.CONTENT_URI, contentValues);

			// Return if not old enough since last update already
			String now = DateUtils.getNowString();
			boolean refresh;
			Cursor cursor = c.query(uri, null, null, null, null);
			// If the row can't be read, nothing is refreshed and channelId keeps its previous
			// value.
			if (cursor != null && cursor.moveToFirst())
			{
				channelId = ContentUris.parseId(uri);
				refresh = true;

				// If older than 5 minutes, then do refresh
				if (!forceUpdate)
				{
					int lastUpdateColumn = cursor.getColumnIndexOrThrow("last_update");
					String lastUpdate = cursor.getString(lastUpdateColumn);
					// An empty last_update, written when a refresh starts, or an unparsable date
					// leaves refresh true.
					if (lastUpdate != null && !lastUpdate.equals(""))
					{
						Date last = DateUtils.parseDate(lastUpdate);
						if (last != null)
						{
							// Get the time five minutes after the last update
							Calendar cal = Calendar.getInstance();
							cal.setTime(last);
							cal.add(Calendar.MINUTE, 5);
							Date fiveMinutesLater = cal.getTime();
							Date current = DateUtils.parseDate(now);
							// Example: last update 10:00 gives 10:05. At 10:04 the comparison is
							// not negative, so no refresh; at 10:06 it refreshes. If either date
							// fails to parse, the result is -1 and it refreshes.
							int comparison = fiveMinutesLater != null && current != null
								? fiveMinutesLater.compareTo(current) : -1;
							refresh = comparison < 0;
						}
					}
				}
				cursor.close();
			}
			else
			{
				refresh = false;
			}

			if (!refresh)
			{
				unregisterResponseReceiver();
				return;
			}

			// Forced refreshes don't call onRefreshStarted here.
			if (!forceUpdate) onRefreshStarted(); // Makes it look better - just force refresh indicator after a delay
			IntentFilter statusIntentFilter = new IntentFilter("com.mivorio.dev212145.app300248.intent.action.FEED_PROCESSED");
			statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			responseReceiver = new YouTubeResponseReceiver();

			// Register the response receiver to listen for progress messages
			registerReceiver(responseReceiver, statusIntentFilter);

			// Clear the last update value
			ContentValues clearValues = new ContentValues();
			clearValues.put("last_update", "");
			// last_update is cleared before the service starts. A refresh that never reports
			// completion leaves the channel due on the next load.
			c.update(FeedContract.Channels.CONTENT_URI, clearValues, "_id=?", new String[] {"" + channelId});

			Intent refreshIntent = new Intent(this, YouTubeService.class);
			refreshIntent.putExtra("URL", feedUrl);
			refreshIntent.putExtra("CHANNEL_ID", channelId);
			refreshIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
			refreshIntent.putExtra("NEXT_PAGE", nextPage);
			startService(refreshIntent);
		}
	}

	/**
	 * Subclass should override these and change progress indicator etc
	 */
	protected abstract void onRefreshFinished();

	protected abstract void onRefreshStarted();

	/**
	 * Unregisters the response receiver so we won't see any more responses
	 */
	protected final void unregisterResponseReceiver()
	{
		// The null check allows repeated calls. Clearing the field lets the next loadFeed register
		// a new receiver.
		if (responseReceiver != null)
		{
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	public final void refresh()
	{
		loadFeed(true, false);
	}

	/**
	 * Starts the refresh progress indicator
	 */
	protected final void startRefreshing()
	{
		if (refreshItem != null)
		{
			MenuItemCompat.expandActionView(refreshItem);
			refreshPending = false;
		}
		else
		{
			// With no menu item yet, the request is kept and replayed from onCreateOptionsMenu.
			refreshPending = true;
		}
	}

	/**
	 * Stops the refresh progress indicator
	 */
	protected final void stopRefreshing()
	{
		if (refreshItem != null)
		{
			MenuItemCompat.collapseActionView(refreshItem);
		}
		// onRefreshFinished runs even without a menu item, so subclasses always see the finish.
		onRefreshFinished();
		refreshPending = false;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Store url here so broadcast receiver can access it
		feedUrl = getFeedUrl();

		// Determine the index of the currently active activity for the sidebar menu
		if (activityIndex == -1)
		{
			// Compares this class's full name with the package plus each array entry.
			// activityIndex stays -1 when none matches.
			String[] activityClasses = getResources().getStringArray(R.array.activity_000_classes);
			String fullActivityClass = getClass().getName();
			String activityPackage = getPackageName() + ".";
			activityIndex = -1;
			for (int index = 0; index < activityClasses.length; index++)
			{
				if (fullActivityClass.equals(activityPackage + activityClasses[index]))
				{
					activityIndex = index;
					break;
				}
			}
		}

		// Registered before loadFeed so a start broadcast for this feed is received.
		registerStartReceiver();

		// Refresh the feed if it is old enough
		loadFeed(false, false);

		// If we have a Url, then get data from the database
		if (feedUrl != null && !feedUrl.equals(""))
		{
			// Loader id 1 is the only id onLoadFinished passes to swapCursor.
			getSupportLoaderManager().initLoader(1, null, this);
		}

		AdLoader.loadContentAd(this,
			findViewById(R.id.contentAdLayout));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		// Select based on channel id
		String[] projection = new String[] {
			"_id",
			"title",
			"video_id",
			"description",
			"pubdate",
			"thumb"
		};
		// Uses channelId as it is when the loader is created; it is -1 until loadFeed reads the
		// channel row.
		String specificChannel = Long.toString(channelId);
		String selection = "channel_id = ?";
		String[] selectionArgs = {specificChannel};

		SharedPreferences settings = getSharedPreferences("com.mivorio.dev212145.app300248.YouTubeRefreshDates",
			Context.MODE_PRIVATE);
		// The preference key is the channel id as text. When it holds a refresh start, only videos
		// with last_update at or after it are selected.
		String refreshStart = settings != null ? settings.getString(specificChannel, null) : null;
		if (refreshStart != null)
		{
			selection += " AND last_update >= ?";
			selectionArgs = new String[] {specificChannel, refreshStart};
		}
		return new CursorLoader(this,
			FeedContract.Videos.CONTENT_URI, projection, selection, selectionArgs, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		refreshItem = menu.findItem(R.id.refresh);
		// Replays a startRefreshing that arrived before the menu existed.
		if (refreshPending) startRefreshing();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadContentAd(this,
			findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();

		if (itemId == R.id.refresh)
		{
			loadFeed(true, false);
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		switch (loader.getId())
		{
			case 1:
				swapCursor(data);
				break;
			default:
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Both receivers are dropped here. onResume registers the start receiver again, and
		// loadFeed re-registers the response receiver only if a refresh is due.
		if (startReceiver != null)
		{
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}
		unregisterResponseReceiver();

		// Stop the refresh animation
		stopRefreshing();

		// Stop the YouTubeService from running
		Intent service = new Intent(this, YouTubeService.class);
		// Stopping the service mid-refresh leaves last_update empty, so the next onResume load
		// refreshes again.
		stopService(service);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		registerStartReceiver();
		loadFeed(false, false);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	private void registerStartReceiver()
	{
		// Register a broadcast receiver for notifications about the feed starting
		if (startReceiver == null)
		{
			IntentFilter statusIntentFilter = new IntentFilter("com.mivorio.dev212145.app300248.intent.action.FEED_STARTING");
			statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new YouTubeStartReceiver();
			registerReceiver(startReceiver, statusIntentFilter);
		}
	}
}
