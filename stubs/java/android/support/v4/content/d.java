// Stand-in for the support library's CursorLoader (kept under its obfuscated name): queries off the
// main thread, delivers the cursor on it, and queries again whenever its uri's content changes.
package android.support.v4.content;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class d extends e<Cursor>
{
	private final Context context;
	private final Uri uri;
	private final String[] projection;
	private final String selection;
	private final String[] selectionArgs;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// One thread, so loads finish in the order they were asked for
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final ContentObserver observer = new ContentObserver(handler)
	{
		@Override
		public void onChange(boolean selfChange)
		{
			load();
		}
	};
	private final AtomicBoolean loadQueued = new AtomicBoolean();
	private Cursor cursor;

	public d(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs)
	{
		this.context = context.getApplicationContext();
		this.uri = uri;
		this.projection = projection;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
	}

	@Override
	protected void onStartLoading()
	{
		context.getContentResolver().registerContentObserver(uri, true, observer);
		load();
	}

	private void load()
	{
		// Changes that arrive before a queued load starts are read by that load
		if (!loadQueued.compareAndSet(false, true))
		{
			return;
		}
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				loadQueued.set(false);
				final Cursor loaded = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
				if (loaded != null)
				{
					// Fills the cursor's window here, off the main thread
					loaded.getCount();
				}
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						deliver(loaded);
					}
				});
			}
		});
	}

	private void deliver(Cursor loaded)
	{
		if (!isStarted())
		{
			if (loaded != null)
			{
				loaded.close();
			}
			return;
		}
		Cursor old = cursor;
		cursor = loaded;
		deliverResult(loaded);
		if (old != null && old != loaded)
		{
			old.close();
		}
	}

	@Override
	protected void onReset()
	{
		context.getContentResolver().unregisterContentObserver(observer);
		executor.shutdown();
		if (cursor != null)
		{
			cursor.close();
			cursor = null;
		}
	}
}
