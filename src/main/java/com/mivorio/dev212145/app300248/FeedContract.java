package com.mivorio.dev212145.app300248;

import android.net.Uri;

/**
 * The content URIs of the feed database that FeedProvider serves
 */
public final class FeedContract
{
	public static final String AUTHORITY = "com.mivorio.dev212145.app300248.feed";

	private FeedContract()
	{
	}

	/**
	 * Columns _id, title, link (unique), last_update, next_page (the rel="next" link of the last
	 * page read)
	 */
	public static final class Channels
	{
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/channels");

		private Channels()
		{
		}
	}

	/**
	 * Columns _id, channel_id, video_id, title, description, pubdate, thumb, last_update
	 */
	public static final class Videos
	{
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/videos");

		private Videos()
		{
		}
	}
}
