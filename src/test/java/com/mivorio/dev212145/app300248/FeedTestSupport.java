package com.mivorio.dev212145.app300248;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import feedhost.YouTubeFeedHost;

/** Drives the app as the system and a user would, with its feeds served by the feed host stand-in */
final class FeedTestSupport
{
	static final String FEED_URL = "https://www.youtube.com/feeds/videos.xml?channel_id=UCplaceholder122986";

	private FeedTestSupport()
	{
	}

	static Context context()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** Serves folder and writes the launcher screen's feed page (query as given) into it */
	static void writeFeed(File folder, String query, String nextQuery, String... videoIds) throws IOException
	{
		StringBuilder xml = new StringBuilder("<feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\""
			+ " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns=\"http://www.w3.org/2005/Atom\"><title>Channel</title>");
		if (nextQuery != null)
		{
			xml.append("<link rel=\"next\" href=\"https://www.youtube.com/feeds/videos.xml?").append(nextQuery.replace("&", "&amp;")).append("\"/>");
		}
		// A video's date follows its id: "a" is the 10th of January, "b" the 11th
		for (String id : videoIds)
		{
			xml.append("<entry><yt:videoId>").append(id).append("</yt:videoId><title>Title ")
				.append(id).append("</title><published>2026-01-").append(10 + id.charAt(0) - 'a')
				.append("T10:00:00+00:00</published><media:group><media:thumbnail url=\"https://i.ytimg.com/vi/")
				.append(id).append("/hqdefault.jpg\"/><media:description>About ").append(id)
				.append("</media:description></media:group></entry>");
		}
		writeFile(folder, "www.youtube.com/feeds/videos.xml/" + query, xml.append("</feed>").toString());
	}

	static void writeFile(File folder, String path, String content) throws IOException
	{
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		YouTubeFeedHost.serve(folder);
	}

	/** Runs every service that the app started, as the system would, and lets the screen settle */
	static int runStartedServices()
	{
		int count = 0;
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
		{
			Robolectric.buildService(YouTubeService.class, service).create().get().onHandleIntent(service);
			count++;
		}
		shadowOf(Looper.getMainLooper()).idle();
		return count;
	}

	static void idleUntil(BooleanSupplier condition) throws InterruptedException
	{
		for (int wait = 0; wait < 200 && !condition.getAsBoolean(); wait++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** The titles that the screen's list shows, once it shows count of them */
	static List<String> shownTitles(Activity activity, int count) throws InterruptedException
	{
		final RecyclerView list = (RecyclerView)activity.findViewById(R.id.recycler_view);
		idleUntil(() -> list.getChildCount() == count);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			titles.add(((TextView)list.getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	static long insertChannel(String lastUpdate)
	{
		ContentValues channel = new ContentValues();
		channel.put("link", FEED_URL);
		channel.put("last_update", lastUpdate);
		Uri uri = context().getContentResolver().insert(FeedContract.Channels.CONTENT_URI, channel);
		return Long.parseLong(uri.getLastPathSegment());
	}

	/** A finger pulled from fromY to toY on the view */
	static void pull(View view, float fromY, float toY)
	{
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
