// Stand-in for the app's bottom pull-to-refresh layout (kept under its obfuscated names): an upward
// pull, released while its content is at the bottom, calls a.a() and shows a progress bar; b is
// true while that progress shows.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BottomSwipeRefreshLayout extends SwipeRefreshLayout
{
	public interface a
	{
		void a();
	}

	public boolean b;

	private a listener;

	public BottomSwipeRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnBottomRefreshListener(a listener)
	{
		this.listener = listener;
	}

	@Override
	public void setRefreshing(boolean refreshing)
	{
		super.setRefreshing(refreshing);
		b = refreshing;
	}

	@Override
	protected boolean pullsUp()
	{
		return true;
	}

	@Override
	protected void onPulled()
	{
		if (listener != null)
		{
			listener.a();
		}
	}
}
