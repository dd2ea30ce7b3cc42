/*
 * Fills a video item from the cursor's current row, showing the publication date in the default
 * locale's medium style, or the stored text when it doesn't parse. The thumbnail is downloaded and
 * decoded on a two-thread pool, then set on the main thread through a handler, but only if the
 * view still waits for that URL.
 */
package com.mivorio.dev212145.app300248;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds a video row to its item view: title, publication date, description, and the thumbnail,
 * which is fetched from its URL off the main thread.
 */
public class ItemBindingUtils implements ItemBindingsProvider
{
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService thumbLoader = Executors.newFixedThreadPool(2);

	@Override
	public void bindItem(View itemView, Cursor cursor)
	{
		((TextView)itemView.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
		String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
		Date date = pubdate != null ? DateUtils.parseDate(pubdate) : null;
		((TextView)itemView.findViewById(R.id.date)).setText(date != null
			? DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) : pubdate);
		((TextView)itemView.findViewById(R.id.description)).setText(
			cursor.getString(cursor.getColumnIndexOrThrow("description")));

		final ImageView thumb = itemView.findViewById(R.id.thumb);
		final String thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
		// The tag records which URL this view now waits for; a recycled view is tagged anew, so a
		// late download for its previous row is dropped.
		thumb.setTag(thumbUrl);
		// Cleared so a recycled view doesn't keep showing the previous row's image while loading,
		// or when the new row has no thumbnail.
		thumb.setImageDrawable(null);
		if (thumbUrl == null || thumbUrl.isEmpty())
		{
			return;
		}
		thumbLoader.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try (InputStream in = new URL(thumbUrl).openStream())
				{
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// The view may have been bound to another row meanwhile
							if (thumbUrl.equals(thumb.getTag()))
							{
								thumb.setImageBitmap(bitmap);
							}
						}
					});
				}
				catch (IOException e)
				{
					// On failure the thumbnail stays empty.
					Log.w("ItemBindingUtils", "thumbnail not loaded: " + thumbUrl, e);
				}
			}
		});
	}
}
