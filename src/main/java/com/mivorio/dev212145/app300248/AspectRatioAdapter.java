/*
 * Lists a cursor's rows in a RecyclerView: each item is inflated from youtube_item, its thumbnail
 * view gets the adapter's width-to-height ratio, and filling the item from the row is left to the
 * hosting activity's item binder. The context passed in must be a MivorioRecyclerActivity, and
 * rows appear only after swapCursor.
 */
package com.mivorio.dev212145.app300248;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows a cursor's rows as items whose thumbnail keeps the given width:height ratio, such as "16:9".
 * Each row is bound by the activity's getItemBindingUtils().
 */
public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.ViewHolder>
{
	/**
	 * An ImageView whose height follows its width by the adapter's ratio
	 */
	public static class ThumbView extends ImageView
	{
		private float ratio = 1f;

		public ThumbView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Height follows width and the height spec is ignored: with "16:9" the ratio is about
			// 1.78, so a 320 px wide thumbnail measures 180 px tall.
			setMeasuredDimension(width, Math.round(width / ratio));
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder
	{
		ViewHolder(View itemView)
		{
			super(itemView);
		}
	}

	private final MivorioRecyclerActivity activity;
	private final float ratio;
	private Cursor cursor;

	public AspectRatioAdapter(Context context, String ratio)
	{
		activity = (MivorioRecyclerActivity)context;
		String[] sides = ratio.split(":");
		// A string without a colon, or with a side that isn't a number, throws here.
		this.ratio = Float.parseFloat(sides[0]) / Float.parseFloat(sides[1]);
	}

	public void swapCursor(Cursor cursor)
	{
		this.cursor = cursor;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_item, parent, false);
		((ThumbView)itemView.findViewById(R.id.thumb)).ratio = ratio;
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		// The binder reads the cursor's current row, so the cursor must be moved first.
		cursor.moveToPosition(position);
		activity.getItemBindingUtils().bindItem(holder.itemView, cursor);
	}

	@Override
	public int getItemCount()
	{
		return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
	}
}
