package com.mivorio.dev212145.app300248;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A screen whose layout holds a RecyclerView (id recycler_view). The layout hooks choose its grid
 * and decoration, createAdapter its adapter, and swapCursor hands the adapter its rows.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity
{
	protected RecyclerView recyclerView;

	protected abstract int getLayoutStyle();

	protected abstract int getLayoutMinSpans();

	/** The widest span in dp, or 0 for no bound */
	protected abstract float getLayoutMaxSpanSize();

	protected abstract int getLayoutMaxSpansLandscape();

	protected abstract int getLayoutMaxSpansPortrait();

	/** The narrowest span in dp */
	protected abstract float getLayoutMinSpanSize();

	/** True to fit spans to the screen's width, false for getLayoutColumns() spans */
	protected abstract boolean getLayoutMatchNaturalSpanSize();

	protected abstract int getLayoutColumns();

	protected abstract int getDecorationType();

	protected abstract float getDecorationSize();

	protected abstract RecyclerView.Adapter createAdapter();

	public abstract ItemBindingsProvider getItemBindingUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		recyclerView = findViewById(R.id.recycler_view);
		// Style 0 is the grid
		if (getLayoutStyle() == 0)
		{
			recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
		}
		// Type 1 is an even space round each item
		if (getDecorationType() == 1)
		{
			final int space = DensityUtils.dpToPx(this, getDecorationSize());
			recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
			{
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
				{
					outRect.set(space, space, space, space);
				}
			});
		}
		recyclerView.setAdapter(createAdapter());
	}

	private int getSpanCount()
	{
		if (!getLayoutMatchNaturalSpanSize())
		{
			return getLayoutColumns();
		}
		Configuration configuration = getResources().getConfiguration();
		float widthDp = configuration.screenWidthDp;
		int spans = (int)(widthDp / getLayoutMinSpanSize());
		if (getLayoutMaxSpanSize() > 0)
		{
			spans = Math.max(spans, (int)Math.ceil(widthDp / getLayoutMaxSpanSize()));
		}
		int maxSpans = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
			? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
		return Math.max(getLayoutMinSpans(), Math.min(spans, maxSpans));
	}

	/**
	 * Hands the cursor to the adapter; null empties the list
	 */
	public void swapCursor(Cursor cursor)
	{
		((AspectRatioAdapter)recyclerView.getAdapter()).swapCursor(cursor);
	}
}
