/*
 * Configures one video feed list screen on top of YouTubeActivityBase: string resources provide
 * its feed URL and title, fixed values define the grid, and two swipe gestures are wired. Pulling
 * at the top calls refresh() and pulling at the bottom calls loadFeed(true, true), while
 * onRefreshStarted and onRefreshFinished switch the matching indicators. Either swipe view may be
 * absent from the layout, so its field can stay null and each use checks it first.
 */
package com.mivorio.dev212145.app300248;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube122994 extends YouTubeActivityBase {

	/**
	 * Static, so every instance of this class shares one helper; isParentReachable hands it this
	 * activity and the fixed key "material".
	 */
	private static MivorioActivity.ThemeHelper parentChecker = new MivorioActivity.ThemeHelper();
	/**
	 * Static and null until the first getItemBindingUtils call creates it; all later calls and all
	 * instances of this class then share that object.
	 */
	private static ItemBindingUtils itemBindingUtils = null;
	/**
	 * Looked up in onCreate and left null when the layout has no swipe_container, so each method
	 * checks it before use.
	 */
	private SwipeRefreshLayout swipeRefresh;
	private BottomSwipeRefreshLayout bottomSwipeRefresh;

    /**
     * The address lives in a string resource named after this class, so each of these screens
     * reads its own feed.
     */
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube122994_youtube_feed_url);
    }

    /**
     * The top spinner is cleared straight away; the bottom one is cleared 350 ms later through the
     * list's message queue, together with a downward scroll of 64 dp converted to pixels.
     */
    @Override
    protected final void onRefreshFinished() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (bottomSwipeRefresh != null) {
            // The bottom indicator is hidden only when refreshing is set and the list is non-null.
            // Otherwise it is left alone.
            if ((bottomSwipeRefresh.refreshing) && (recyclerView != null)) {
                // Hide the bottom indicator and scroll to show the newly loaded items.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        bottomSwipeRefresh.setRefreshing(false);
                        recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube122994.this, 64.0f));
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
     * A new adapter is made on every call and given the ratio as the text "16:9".
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AspectRatioAdapter(this, "16:9");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube122994_activity_title);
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
        if (Youtube122994.itemBindingUtils == null) {
            Youtube122994.itemBindingUtils = new ItemBindingUtils();
        }

        return Youtube122994.itemBindingUtils;
    }

    /**
     * The grid values are constants: 4 columns, at least 4 spans, at most 4 in portrait and 5 in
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
        return Youtube122994.parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * super.onCreate runs ahead of the view lookups; a swipe view that is not found leaves its
     * field null and receives no listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube122994_activity_title);
        this.swipeRefresh = findViewById(R.id.swipe_container);
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    Youtube122994.this.refresh();
                }
            });
        }
        this.bottomSwipeRefresh = findViewById(R.id.bottom_swipe_container);
        if (this.bottomSwipeRefresh != null) {
            this.bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public final void onBottomRefresh() {
                    // A bottom pull loads with both flags true; onRefreshFinished clears its
                    // indicator afterwards, and only while its refreshing flag is still set.
                    Youtube122994.this.loadFeed(true, true);
                }
            });
        }
    }

    /**
     * The screen's items are inflated first, and the superclass's return value decides whether the
     * menu appears.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This override and the next two just forward to the superclass and add no behaviour of their
     * own.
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
