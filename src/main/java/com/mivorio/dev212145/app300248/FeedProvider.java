/*
 * Stores feed channels and their videos in two SQLite tables and serves them through content URIs,
 * where a table URI addresses all rows and a trailing number addresses one row by _id. Each
 * operation maps the URI to its table, narrows an item URI's selection to its id and runs the
 * statement. After any write that changed rows it notifies the table's URI, and query registers
 * each cursor on the URI it was asked for. Unknown URIs throw IllegalArgumentException.
 */
package com.mivorio.dev212145.app300248;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the channels and videos of FeedContract from SQLite. Inserting a channel whose link is
 * already stored returns that channel's uri; videos come newest first unless another order is
 * asked for.
 */
public class FeedProvider extends ContentProvider
{
	private static final int CHANNELS = 1;
	private static final int CHANNEL = 2;
	private static final int VIDEOS = 3;
	private static final int VIDEO = 4;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static
	{
		MATCHER.addURI(FeedContract.AUTHORITY, "channels", CHANNELS);
		MATCHER.addURI(FeedContract.AUTHORITY, "channels/#", CHANNEL);
		MATCHER.addURI(FeedContract.AUTHORITY, "videos", VIDEOS);
		MATCHER.addURI(FeedContract.AUTHORITY, "videos/#", VIDEO);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, "feed.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
				+ " link TEXT UNIQUE, last_update TEXT, next_page TEXT)");
			db.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
				+ " video_id TEXT, title TEXT, description TEXT, pubdate TEXT, thumb TEXT, last_update TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}

	private DatabaseHelper helper;

	@Override
	public boolean onCreate()
	{
		helper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * The list form and the item form of a URI map to the same table; anything the matcher rejects
	 * throws.
	 */
	private static String table(Uri uri)
	{
		switch (MATCHER.match(uri))
		{
			case CHANNELS:
			case CHANNEL:
				return "channels";
			case VIDEOS:
			case VIDEO:
				return "videos";
			default:
				throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	private static Uri tableUri(Uri uri)
	{
		return "channels".equals(table(uri)) ? FeedContract.Channels.CONTENT_URI : FeedContract.Videos.CONTENT_URI;
	}

	/**
	 * Adds the row's id to the selection of an item uri
	 */
	private static String selection(Uri uri, String selection)
	{
		int match = MATCHER.match(uri);
		// For videos/5 with selection "channel_id=?" and args ["3"], the where becomes
		// (channel_id=?) AND (_id=?) and the args ["3","5"]; the id placeholder comes last and its
		// argument is appended last.
		return match == CHANNEL || match == VIDEO ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
	}

	private static String[] selectionArgs(Uri uri, String[] selectionArgs)
	{
		int match = MATCHER.match(uri);
		return match == CHANNEL || match == VIDEO
			? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()}) : selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String table = table(uri);
		// pubdate is stored as DateUtils text, whose order as text is the dates' order, so this
		// default puts the newest first.
		if (sortOrder == null && table.equals("videos"))
		{
			sortOrder = "pubdate DESC";
		}
		Cursor cursor = helper.getReadableDatabase().query(table, projection, selection(uri, selection),
			selectionArgs(uri, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		String table = table(uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		// A channel is unique by link: inserting a known link returns the stored row's URI, writes
		// nothing and sends no change notice.
		if (table.equals("channels") && values.containsKey("link"))
		{
			Cursor existing = db.query("channels", new String[] {"_id"}, "link=?",
				new String[] {values.getAsString("link")}, null, null, null);
			try
			{
				if (existing.moveToFirst())
				{
					return ContentUris.withAppendedId(FeedContract.Channels.CONTENT_URI, existing.getLong(0));
				}
			}
			finally
			{
				existing.close();
			}
		}
		long id = db.insert(table, null, values);
		// SQLite's insert returns -1 on failure, which reaches the caller as a null URI.
		if (id < 0)
		{
			return null;
		}
		Uri tableUri = tableUri(uri);
		getContext().getContentResolver().notifyChange(tableUri, null);
		return ContentUris.withAppendedId(tableUri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int count = helper.getWritableDatabase().update(table(uri), values, selection(uri, selection),
			selectionArgs(uri, selectionArgs));
		// No notice when nothing matched, so an update or delete that touches no rows doesn't make
		// observers requery.
		if (count > 0)
		{
			getContext().getContentResolver().notifyChange(tableUri(uri), null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int count = helper.getWritableDatabase().delete(table(uri), selection(uri, selection),
			selectionArgs(uri, selectionArgs));
		if (count > 0)
		{
			getContext().getContentResolver().notifyChange(tableUri(uri), null);
		}
		return count;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
