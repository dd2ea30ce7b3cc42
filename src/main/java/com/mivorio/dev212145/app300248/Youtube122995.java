/*
 * Configures one video feed list screen on top of YouTubeActivityBase: its feed URL and title are
 * read from string resources, fixed values set up the grid, and two swipe gestures are wired. A
 * top pull calls refresh() and a bottom pull calls loadFeed(true, true), while onRefreshStarted
 * and onRefreshFinished turn the matching indicators on and off. Either swipe view may be missing
 * from the layout, so its field can stay null and every use checks it first.
 */
package com.mivorio.dev212145.app300248;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube122995 extends YouTubeActivityBase {

	/**
	 * Static, so all instances of this class use one helper; isParentReachable passes it this
	 * activity and the fixed key "material".
	 */
	private static MivorioActivity.ThemeHelper parentChecker = new MivorioActivity.ThemeHelper();
	/**
	 * Static and null until the first getItemBindingUtils call builds it; afterwards every call
	 * and every instance of this class gets the same object.
	 */
	private static ItemBindingUtils itemBindingUtils = null;
	/**
	 * Found in onCreate and left null when the layout has no swipe_container, which is why each
	 * method checks it before use.
	 */
	private SwipeRefreshLayout swipeRefresh;
	private BottomSwipeRefreshLayout bottomSwipeRefresh;

    /**
     * The address is taken from a string resource named after this class, so each of these screens
     * loads its own feed.
     */
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube122995_youtube_feed_url);
    }

    /**
     * The top spinner is cleared at once, and the bottom one 350 ms later through the list's
     * message queue, with a downward scroll of 64 dp converted to pixels.
     */
    @Override
    protected final void onRefreshFinished() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (bottomSwipeRefresh != null) {
            // The bottom indicator is cleared only when refreshing is set and the list exists.
            // Otherwise it is not changed.
            if ((bottomSwipeRefresh.refreshing) && (recyclerView != null)) {
                // Hide the bottom indicator and scroll to show the newly loaded items.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        bottomSwipeRefresh.setRefreshing(false);
                        recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube122995.this, 64.0f));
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
     * Every call constructs a new adapter with the ratio given as the text "16:9".
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AspectRatioAdapter(this, "16:9");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube122995_activity_title);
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
        if (Youtube122995.itemBindingUtils == null) {
            Youtube122995.itemBindingUtils = new ItemBindingUtils();
        }

        return Youtube122995.itemBindingUtils;
    }

    /**
     * The grid is set by constants: 4 columns, at least 4 spans, at most 4 in portrait and 5 in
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
        return Youtube122995.parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The view lookups come after super.onCreate; a swipe view that is missing leaves its field
     * null and gets no listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube122995_activity_title);
        this.swipeRefresh = findViewById(R.id.swipe_container);
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    Youtube122995.this.refresh();
                }
            });
        }
        this.bottomSwipeRefresh = findViewById(R.id.bottom_swipe_container);
        if (this.bottomSwipeRefresh != null) {
            this.bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public final void onBottomRefresh() {
                    // A bottom pull loads with both flags true; its indicator is cleared later by
                    // onRefreshFinished, and only while its refreshing flag is still set.
                    Youtube122995.this.loadFeed(true, true);
                }
            });
        }
    }

    /**
     * This screen's items are inflated first, and whether the menu is shown depends on what the
     * superclass returns.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This override and the two that follow only forward to the superclass and add nothing.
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
