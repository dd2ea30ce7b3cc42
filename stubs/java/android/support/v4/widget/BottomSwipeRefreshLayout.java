// Stand-in for the app's bottom pull-to-refresh layout: an upward pull, released while its content
// is at the bottom, calls the OnBottomRefreshListener and shows a progress bar; refreshing is true
// while that progress shows.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BottomSwipeRefreshLayout extends SwipeRefreshLayout
{
	public interface OnBottomRefreshListener
	{
		void onBottomRefresh();
	}

	public boolean refreshing;

	private OnBottomRefreshListener listener;

	public BottomSwipeRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnBottomRefreshListener(OnBottomRefreshListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void setRefreshing(boolean refreshing)
	{
		super.setRefreshing(refreshing);
		this.refreshing = refreshing;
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
			listener.onBottomRefresh();
		}
	}
}
