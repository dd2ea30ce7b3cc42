/*
 * Activity that shows a YouTube feed list through YouTubeActivityBase, supplying fixed settings:
 * this activity's feed address and title strings, a 16:9 adapter and constant layout and
 * decoration values. onCreate connects a top pull to refresh() and a bottom pull to loadFeed(true,
 * true). onRefreshStarted and onRefreshFinished show and hide the indicators. The static binding
 * and theme helpers are shared across all instances of this class.
 */
package com.mivorio.dev212145.app300248;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube122998 extends YouTubeActivityBase {
    /**
     * Stays null if the layout lacks this view, which is why each use is guarded.
     */
    private SwipeRefreshLayout swipeContainer;
	private BottomSwipeRefreshLayout bottomSwipeContainer;
    @Override
    protected final void onRefreshFinished() {
        if(swipeContainer != null) {
			// Every finished refresh hides the top indicator, including one started from the
			// bottom.
			swipeContainer.setRefreshing(false);
		}
		// The bottom indicator is cleared only when its refreshing flag is set and the list exists.
		// Clearing and scrolling are posted 350 ms later, so they run after this callback returns.
		if(bottomSwipeContainer != null && bottomSwipeContainer.refreshing && recyclerView != null) {
			recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					bottomSwipeContainer.setRefreshing(false);
					// 64 dp is converted to pixels, keeping the scroll distance physically
					// consistent across densities.
					int pixelOffset = DensityUtils.dpToPx(Youtube122998.this, 64.0f);
					recyclerView.smoothScrollBy(0, pixelOffset);
				}
			}, 350);
		}
    }
    @Override
    protected final void onRefreshStarted() {
        if(swipeContainer != null) {
            // Only the top indicator is set here; the bottom one keeps its own refreshing flag.
            swipeContainer.setRefreshing(true);
        }
    }
	@Override
	protected final String getFeedUrl() {
			// The feed address resource is specific to this activity.
			return getString(R.string.Youtube122998_youtube_feed_url);
	}
    @Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	/**
	 * Static: it is built lazily on the first call and then shared by every instance.
	 */
	private static ItemBindingUtils bindingUtils;
	@Override
	public ItemBindingsProvider getItemBindingUtils() {
		if(bindingUtils == null) {
			bindingUtils = new ItemBindingUtils();
		}
		return bindingUtils;
	}
	@Override
	protected RecyclerView.Adapter createAdapter() {
		// The aspect ratio is given as the text "16:9".
		return new AspectRatioAdapter(this, "16:9");
	}

	/**
	 * A single helper is shared by all instances.
	 */
	private static MivorioActivity.ThemeHelper materialChecker = new MivorioActivity.ThemeHelper();
	@Override
	protected boolean isParentReachable() {
		return materialChecker.isParentReachable(this, "material");
	}
	@Override
	protected float getDecorationSize() {
        return 4.0f;
    }
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Youtube122998_activity_title);
	}
	@Override
	protected String getActivityTypeForAnalytics() {
		return "YouTube";
	}
	/**
	 * These lifecycle overrides just call through to super.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected int getDecorationType() {
		// The remaining configuration getters return constants, so each change stays local to this
		// activity.
		return 1;
	}
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	@Override
	protected int getLayoutColumns() {
		return 4;
	}
	@Override
	protected int getLayoutMaxSpansPortrait() {
		return 4;
	}
	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}
	@Override
	protected float getLayoutMaxSpanSize() {
		return 0;
	}
	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
	}
	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}
	@Override
	protected float getLayoutMinSpanSize() {
		return 180;
	}
	@Override
	protected int getLayoutStyle() {
		return 0;
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	@Override
	protected void setContentView() {
		// For both refresh gestures the layout needs swipe_container and bottom_swipe_container;
		// missing views leave that gesture off.
		setContentView(R.layout.youtube_main);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Youtube122998_activity_title);

		// The view lookups run after super.onCreate; a null result means no listener is attached.
		swipeContainer = findViewById(R.id.swipe_container);
		if(swipeContainer != null) {
			swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The top pull reloads via refresh().
					refresh();
				}
			});
		}
		bottomSwipeContainer = findViewById(R.id.bottom_swipe_container);
		if(bottomSwipeContainer != null) {
			bottomSwipeContainer.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
				@Override
				public void onBottomRefresh() {
					// The bottom pull calls loadFeed with both flags true, and onRefreshFinished
					// later hides the bottom indicator after a delay.
					loadFeed(true, true);
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
		// The base class result is returned unchanged.
		return super.onCreateOptionsMenu(menu);
	}

}
