/*
 * Reads one page of a channel's feed and upserts its videos, keyed by channel id and video id,
 * each stamped with the time of the read. The page is fully parsed into a list before any write,
 * so a failed request or unreadable XML stores nothing. The channel's next_page keeps the page's
 * rel="next" link for a later NEXT_PAGE request, and a per-channel start time in shared
 * preferences lets pruning span every page of one refresh.
 */
package com.mivorio.dev212145.app300248;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fetches one page of a channel's YouTube Atom feed and stores its videos for the channel.
 * Extras: URL (the feed), CHANNEL_ID, NEXT_PAGE (read the rel="next" link that the channel's last
 * page gave instead of the feed) and REMOVE_ITEMS_NOT_IN_FEED (drop the channel's videos not seen
 * since the refresh started). Broadcasts FEED_STARTING, then FEED_PROCESSED whether the page was
 * read or not.
 */
public class YouTubeService extends IntentService
{
	private static final String ACTION_PREFIX = "com.mivorio.dev212145.app300248.intent.action.";

	public YouTubeService()
	{
		super("YouTubeService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String url = intent.getStringExtra("URL");
		long channelId = intent.getLongExtra("CHANNEL_ID", -1);
		boolean nextPage = intent.getBooleanExtra("NEXT_PAGE", false);
		broadcast("FEED_STARTING", url, true);

		ContentResolver resolver = getContentResolver();
		Uri channelUri = Uri.withAppendedPath(FeedContract.Channels.CONTENT_URI, Long.toString(channelId));
		SharedPreferences refreshDates = getSharedPreferences("com.mivorio.dev212145.app300248.YouTubeRefreshDates",
			MODE_PRIVATE);
		String channelKey = Long.toString(channelId);
		// A first page starts a new refresh at the current time; a following page reuses that
		// refresh's stored start. A refresh begun at 10:00 stamps page one at about 10:00 and page
		// two at 10:05, and a prune before 10:00 keeps both.
		String refreshStart = nextPage ? refreshDates.getString(channelKey, null) : DateUtils.getNowString();
		try
		{
			String pageUrl = nextPage ? readNextPage(resolver, channelUri) : url;
			// Past the last page there is nothing more to read
			if (pageUrl != null && !pageUrl.isEmpty())
			{
				List<ContentValues> videos = new ArrayList<>();
				// Throws before any database write, so the catch below leaves the tables
				// untouched.
				String next = readPage(pageUrl, videos);

				// One stamp for the whole page, taken after refreshStart, so videos just read
				// never fall under the prune below.
				String now = DateUtils.getNowString();
				for (ContentValues video : videos)
				{
					video.put("channel_id", channelId);
					video.put("last_update", now);
					// Update first and insert only when no row of this channel has the video id,
					// so a video read again keeps its row and _id.
					if (resolver.update(FeedContract.Videos.CONTENT_URI, video, "channel_id=? AND video_id=?",
						new String[] {channelKey, video.getAsString("video_id")}) == 0)
					{
						resolver.insert(FeedContract.Videos.CONTENT_URI, video);
					}
				}
				ContentValues channel = new ContentValues();
				// null on the last page, so a later NEXT_PAGE request reads nothing.
				channel.put("next_page", next);
				resolver.update(channelUri, channel, null, null);

				if (!nextPage)
				{
					// Saved only after a first page was read and stored, so a failed refresh
					// leaves the previous start in place.
					refreshDates.edit().putString(channelKey, refreshStart).commit();
				}
				// With NEXT_PAGE and no stored start, refreshStart is null and nothing is pruned.
				if (intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false) && refreshStart != null)
				{
					resolver.delete(FeedContract.Videos.CONTENT_URI, "channel_id=? AND last_update<?",
						new String[] {channelKey, refreshStart});
				}
			}
		}
		catch (IOException | XmlPullParserException e)
		{
			Log.w("YouTubeService", "feed not read: " + url, e);
		}
		// Also sent after a network or parse failure, so listeners can stop their progress.
		broadcast("FEED_PROCESSED", url, false);
	}

	private void broadcast(String action, String url, boolean starting)
	{
		Intent status = new Intent(ACTION_PREFIX + action);
		status.addCategory(Intent.CATEGORY_DEFAULT);
		status.putExtra("URL", url);
		status.putExtra("STARTING", starting);
		sendBroadcast(status);
	}

	private static String readNextPage(ContentResolver resolver, Uri channelUri)
	{
		Cursor cursor = resolver.query(channelUri, new String[] {"next_page"}, null, null, null);
		try
		{
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * Reads one feed page into videos and returns its rel="next" link, or null on the last page
	 */
	private static String readPage(String pageUrl, List<ContentValues> videos)
		throws IOException, XmlPullParserException
	{
		HttpURLConnection connection = (HttpURLConnection)new URL(pageUrl).openConnection();
		try
		{
			// Any status other than 200 counts as a failed read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream())
			{
				return parse(in, videos);
			}
		}
		finally
		{
			connection.disconnect();
		}
	}

	private static String parse(InputStream in, List<ContentValues> videos)
		throws IOException, XmlPullParserException
	{
		XmlPullParser parser = Xml.newPullParser();
		// Elements are matched by their names as the feed writes them, such as yt:videoId
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(in, null);
		String next = null;
		ContentValues video = null;
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
		{
			// An entry is complete at its end tag; this is checked before the START_TAG filter
			// below, which skips every other event.
			if (event == XmlPullParser.END_TAG && parser.getName().equals("entry"))
			{
				videos.add(video);
				video = null;
			}
			if (event != XmlPullParser.START_TAG)
			{
				continue;
			}
			String name = parser.getName();
			if (name.equals("entry"))
			{
				video = new ContentValues();
			}
			else if (name.equals("link") && video == null && "next".equals(parser.getAttributeValue(null, "rel")))
			{
				// Only a next link outside any entry is kept; links inside entries are ignored.
				next = parser.getAttributeValue(null, "href");
			}
			else if (video != null)
			{
				switch (name)
				{
					case "yt:videoId":
						// nextText reads the element's text and throws if the element holds child
						// elements.
						video.put("video_id", parser.nextText());
						break;
					case "title":
						video.put("title", parser.nextText());
						break;
					case "published":
						video.put("pubdate", parsePublished(parser.nextText()));
						break;
					case "media:description":
						video.put("description", parser.nextText());
						break;
					case "media:thumbnail":
						video.put("thumb", parser.getAttributeValue(null, "url"));
						break;
					default:
				}
			}
		}
		return next;
	}

	/**
	 * Turns an Atom date such as 2024-05-01T10:00:00+00:00 into the database's date text
	 */
	private static String parsePublished(String published) throws XmlPullParserException
	{
		SimpleDateFormat atom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		try
		{
			// SimpleDateFormat's Z pattern takes +0000 but not a bare Z or +02:00, so a time
			// ending in +02:00 becomes +0200 and 10:00 there is stored as 08:00 UTC.
			String offset = published.trim().replaceFirst("Z$", "+0000");
			Date date = atom.parse(offset.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2"));
			return DateUtils.format(date);
		}
		catch (ParseException e)
		{
			// A bad date fails the whole page like malformed XML.
			throw new XmlPullParserException("Bad date " + published);
		}
	}
}
