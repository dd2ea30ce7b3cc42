/*
 * Displays a YouTube feed in a RecyclerView by overriding YouTubeActivityBase hooks for the feed
 * address, grid numbers, adapter, menu and layout. onCreate binds a top pull to refresh() and a
 * bottom pull to loadFeed(true, true). onRefreshStarted shows only the top indicator.
 * onRefreshFinished hides the top indicator at once and clears the bottom one after a pause. The
 * layout fields are assigned only in onCreate after super.onCreate, so each use first checks for
 * null.
 */
package com.mivorio.dev212145.app300248;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube122990 extends YouTubeActivityBase {
    private SwipeRefreshLayout swipeContainer;
    private BottomSwipeRefreshLayout bottomSwipeContainer;
    /**
     * Static, so every Youtube122990 instance in the process shares one object across recreations;
     * getItemBindingUtils creates it the first time it is needed.
     */
    private static ItemBindingUtils itemBindingUtils;
    /**
     * Made once at class load and shared across instances; only isParentReachable calls it.
     */
    private static MivorioActivity.ThemeHelper parentChecker = new MivorioActivity.ThemeHelper();

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        // Minimum spans and the portrait maximum are both 4, so only landscape leaves a range, up
        // to 5.
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180f;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected float getDecorationSize() {
        return 4f;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    @Override
    protected final String getFeedUrl() {
        // This class-specific string resource is the only thing that gives this activity a
        // different feed from its siblings.
        return this.getString(R.string.Youtube122990_youtube_feed_url);
    }

    @Override
    protected final void onRefreshStarted() {
        // Skipped if swipe_container is not in the layout or onCreate has not looked it up yet.
        if (swipeContainer!=null) {
            swipeContainer.setRefreshing(true);
        }
    }

    @Override
    protected final void onRefreshFinished() {
        if (swipeContainer!=null) {
            swipeContainer.setRefreshing(false);
        }
        // The bottom indicator is cleared only while refreshing is set, and only after the delay;
        // the top indicator is cleared at once.
        if (bottomSwipeContainer != null && bottomSwipeContainer.refreshing) {
            // The clear runs on the UI thread about 350 ms after posting on recyclerView; no clear
            // is scheduled here when recyclerView is null.
            if (recyclerView!=null) {
                // Hide the bottom indicator, then scroll a little to reveal the newly loaded items.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomSwipeContainer.setRefreshing(false);
                        // Scrolls down by 64 dp, converted to pixels, to reveal the rows that were
                        // just added.
                        recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube122990.this, 64f));
                    }
                }, 350);
            }
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // AspectRatioAdapter receives the ratio as the string "16:9" and interprets it.
        return new AspectRatioAdapter(this, "16:9");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.youtube_list_options_menu, menu);
        // These items are inflated before super is called, and the returned boolean decides
        // whether the menu shows, per the Android contract.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Together with the next two overrides, this only delegates to the base class.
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
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        // The swipe container ids that onCreate looks up must be in youtube_main, or their
        // gestures go unwired.
        setContentView(R.layout.youtube_main);
    }


    @Override
    public ItemBindingsProvider getItemBindingUtils(){
        // The first call creates the shared object, and any instance calling later gets that same
        // one.
        if (itemBindingUtils==null){
            itemBindingUtils = new ItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Youtube122990_activity_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The findViewById lookups after this call need the content view to be set by then.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Youtube122990_activity_title);

        swipeContainer = findViewById(R.id.swipe_container);
        if (swipeContainer!=null) {
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull down at the top reloads through refresh().
                    refresh();
                }
            });
        }

        bottomSwipeContainer = findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeContainer!=null) {
            bottomSwipeContainer.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public void onBottomRefresh() {
                    // A pull up at the bottom calls loadFeed with both flags true;
                    // onRefreshFinished later clears this indicator and scrolls.
                    loadFeed(true, true);
                }
            });
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray(){
        // Reads the activity_000_classes resource on every call, without caching.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable(){
        // Forwards this activity and the key "material" to the shared helper.
        return parentChecker.isParentReachable(this, "material");
    }
}
