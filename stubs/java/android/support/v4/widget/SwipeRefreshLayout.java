// Stand-in for the support library's SwipeRefreshLayout: a downward pull, released while its content
// is at the top, calls the listener and shows a progress bar until setRefreshing(false).
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout
{
	public interface OnRefreshListener
	{
		void onRefresh();
	}

	private final ProgressBar progress;
	private final int pullDistance;
	private OnRefreshListener listener;
	private float downY;

	public SwipeRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		progress = new ProgressBar(context);
		progress.setVisibility(GONE);
		pullDistance = (int)(64 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Added after the content, so it shows above it
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
			Gravity.CENTER_HORIZONTAL | (pullsUp() ? Gravity.BOTTOM : Gravity.TOP)));
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing)
	{
		progress.setVisibility(refreshing ? VISIBLE : GONE);
	}

	public boolean isRefreshing()
	{
		return progress.getVisibility() == VISIBLE;
	}

	/** True when the pull that refreshes is upward, at the bottom of the content */
	protected boolean pullsUp()
	{
		return false;
	}

	protected void onPulled()
	{
		if (listener != null)
		{
			listener.onRefresh();
		}
	}

	/** The content reports its own scrolling, so an outer layout sees through this one */
	@Override
	public boolean canScrollVertically(int direction)
	{
		View content = getChildAt(0);
		return content != progress && content != null && content.canScrollVertically(direction);
	}

	private boolean isPulled(float y)
	{
		float distance = pullsUp() ? downY - y : y - downY;
		return distance > pullDistance && !canScrollVertically(pullsUp() ? 1 : -1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			downY = event.getY();
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && isPulled(event.getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			downY = event.getY();
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_UP && isPulled(event.getY()) && !isRefreshing())
		{
			setRefreshing(true);
			onPulled();
		}
		return true;
	}
}
