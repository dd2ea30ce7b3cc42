// Stand-in for the support library's GridLayoutManager: the span count that RecyclerView lays its
// rows out by.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager
{
	private final int spanCount;

	public GridLayoutManager(Context context, int spanCount)
	{
		super(context);
		this.spanCount = spanCount;
	}

	public int getSpanCount()
	{
		return spanCount;
	}
}
