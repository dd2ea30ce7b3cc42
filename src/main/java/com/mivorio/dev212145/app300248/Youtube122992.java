/*
 * Configures one video feed list screen on top of YouTubeActivityBase: string resources supply its
 * feed URL and title, fixed values shape the grid, and two swipe gestures are wired. A pull at the
 * top calls refresh() and a pull at the bottom calls loadFeed(true, true), while onRefreshStarted
 * and onRefreshFinished turn the matching indicators on and off. Either swipe view may be absent
 * from the layout, so its field can remain null and every use checks it first.
 */
package com.mivorio.dev212145.app300248;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube122992 extends YouTubeActivityBase {

	/**
	 * Static, so a single helper serves all instances of this class; isParentReachable passes it
	 * this activity and the fixed key "material".
	 */
	private static MivorioActivity.ThemeHelper parentChecker = new MivorioActivity.ThemeHelper();
	/**
	 * Static and null until the first getItemBindingUtils call builds it; every later call and
	 * every other instance of this class receives the same object.
	 */
	private static ItemBindingUtils itemBindingUtils = null;
	/**
	 * Assigned in onCreate and left null when the layout has no swipe_container, so each method
	 * tests it before use.
	 */
	private SwipeRefreshLayout swipeRefresh;
	private BottomSwipeRefreshLayout bottomSwipeRefresh;

    /**
     * The address comes from a string resource named after this class, so each of these screens
     * reads its own feed.
     */
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube122992_youtube_feed_url);
    }

    /**
     * The top spinner is cleared immediately; the bottom one is cleared 350 ms later through the
     * list's message queue, along with a downward scroll of 64 dp converted to pixels.
     */
    @Override
    protected final void onRefreshFinished() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (bottomSwipeRefresh != null) {
            // The bottom indicator is hidden only when refreshing is set and the list is present.
            // Otherwise nothing changes.
            if ((bottomSwipeRefresh.refreshing) && (recyclerView != null)) {
                // Hide the bottom indicator and scroll to show the newly loaded items.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        bottomSwipeRefresh.setRefreshing(false);
                        recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube122992.this, 64.0f));
                    }
                }, 350L);
            }
        }
    }

    @Override
    protected final void onRefreshStarted() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    /**
     * Every call builds a new adapter and hands it the ratio as the text "16:9".
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AspectRatioAdapter(this, "16:9");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube122992_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public ItemBindingsProvider getItemBindingUtils() {
        if (Youtube122992.itemBindingUtils == null) {
            Youtube122992.itemBindingUtils = new ItemBindingUtils();
        }

        return Youtube122992.itemBindingUtils;
    }

    /**
     * All grid settings are constants: 4 columns, at least 4 spans, at most 4 in portrait and 5 in
     * landscape, a minimum span size of 180 and a maximum of 0.
     */
    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0.0f;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180.0f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return Youtube122992.parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * super.onCreate runs before the view lookups; a swipe view that is not found leaves its field
     * null and gets no listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube122992_activity_title);
        this.swipeRefresh = findViewById(R.id.swipe_container);
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    Youtube122992.this.refresh();
                }
            });
        }
        this.bottomSwipeRefresh = findViewById(R.id.bottom_swipe_container);
        if (this.bottomSwipeRefresh != null) {
            this.bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public final void onBottomRefresh() {
                    // A bottom pull loads with both flags true; its indicator is cleared later in
                    // onRefreshFinished, and only while its refreshing flag is still set.
                    Youtube122992.this.loadFeed(true, true);
                }
            });
        }
    }

    /**
     * The screen's own items are inflated first, and whether the menu is shown is left to the
     * superclass's return value.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This override and the two after it only forward to the superclass and add no behaviour.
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
    protected void setContentView() {
        setContentView(R.layout.youtube_main);
    }
}
