// Stand-in for the support library's LinearLayoutManager: its two orientations; RecyclerView lays a
// plain one out as a single column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager
{
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public LinearLayoutManager(Context context)
	{
	}
}
