/*
 * Robolectric unit tests for the app's view parts: the color-filtering Glide target, the recycling
 * window, the selective divider decoration, the sliding panel and the tintable image view. Each
 * test builds its part directly, without an activity, then drives it through its public calls and
 * checks the views, drawables or pixels that result. Small doubles record what a part does to
 * them. LoadedDrawable keeps the filter, animation state and loop count set on it. Window keeps
 * each recycled element. The three-item list's Holder tells the decoration which item is selected.
 */
package com.mivorio.dev212145.app300248;

import static com.mivorio.dev212145.app300248.FeedTestSupport.context;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test doubles are nested here so that the tests can read their recorded fields directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest
{
	/** A loaded image as Glide hands it to a target */
	static class LoadedDrawable extends GlideDrawable
	{
		/**
		 * Reported as the intrinsic size, which the target compares with the view's size when it
		 * decides whether to square the image.
		 */
		final int width;
		final int height;
		final boolean animated;
		/**
		 * Stored so that tests can read back the filter the target applied.
		 */
		ColorFilter filter;
		/**
		 * Changed by start and stop, which the target calls on animated images; loopCount keeps
		 * the value last passed to setLoopCount.
		 */
		boolean running;
		int loopCount;

		LoadedDrawable(int width, int height, boolean animated)
		{
			this.width = width;
			this.height = height;
			this.animated = animated;
		}

		@Override public boolean isAnimated() { return animated; }
		@Override public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
		@Override public void start() { running = true; }
		@Override public void stop() { running = false; }
		@Override public boolean isRunning() { return running; }
		@Override public int getIntrinsicWidth() { return width; }
		@Override public int getIntrinsicHeight() { return height; }
		/**
		 * Drawing and alpha are no-ops because the tests check only size, filter and animation
		 * state.
		 */
		@Override public void draw(Canvas canvas) { }
		@Override public void setAlpha(int alpha) { }
		@Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
		@Override public ColorFilter getColorFilter() { return filter; }
		@Override public int getOpacity() { return PixelFormat.OPAQUE; }
	}

	/**
	 * Reads back the matrix of the drawable's filter; this throws ClassCastException if the filter
	 * is not a ColorMatrixColorFilter, and NullPointerException if there is none.
	 */
	private static float[] matrixOf(Drawable drawable)
	{
		ColorMatrix matrix = new ColorMatrix();
		((ColorMatrixColorFilter)drawable.getColorFilter()).getColorMatrix(matrix);
		return matrix.getArray();
	}

	/**
	 * Calling layout directly gives the view its size without a parent or a measure pass, so
	 * getWidth and getHeight return the given values.
	 */
	private static ImageView imageView(int width, int height)
	{
		ImageView view = new ImageView(context());
		view.layout(0, 0, width, height);
		return view;
	}

	@Test
	public void colorFilterImageTargetFiltersWhatItShows()
	{
		ImageView view = imageView(320, 180);
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		ColorFilterImageTarget target = new ColorFilterImageTarget(view, grey);
		LoadedDrawable image = new LoadedDrawable(160, 90, false);
		target.onResourceReady(image, null);
		assertSame(image, view.getDrawable());
		// The shown drawable carries a filter whose matrix matches the target's exactly, with a
		// tolerance of 0.
		assertArrayEquals(grey.getArray(), matrixOf(image), 0f);

		ColorMatrix red = new ColorMatrix();
		red.setScale(1, 0, 0, 1);
		// Setting a new matrix must re-filter the drawable already on screen, not just later ones.
		target.setColorMatrix(red);
		assertArrayEquals(red.getArray(), matrixOf(view.getDrawable()), 0f);

		ColorDrawable error = new ColorDrawable(0xffff0000);
		// The failure drawable is also shown through the current matrix.
		target.onLoadFailed(new Exception(), error);
		assertSame(error, view.getDrawable());
		assertTrue(error.getColorFilter() instanceof ColorMatrixColorFilter);
	}

	@Test
	public void colorFilterImageTargetSquaresOnlyANearlySquareStillImageInANearlySquareView()
	{
		// A 200x205 view and a 100x97 still image are both nearly square, so the image is shown as
		// a 200x200 drawable that fills the view's width.
		ImageView square = imageView(200, 205);
		new ColorFilterImageTarget(square, new ColorMatrix()).onResourceReady(new LoadedDrawable(100, 97, false), null);
		assertEquals(200, square.getDrawable().getIntrinsicWidth());
		assertEquals(200, square.getDrawable().getIntrinsicHeight());

		// In a 320x180 view the same image shape is left as it is and shown unchanged.
		ImageView wide = imageView(320, 180);
		LoadedDrawable image = new LoadedDrawable(100, 97, false);
		new ColorFilterImageTarget(wide, new ColorMatrix()).onResourceReady(image, null);
		assertSame(image, wide.getDrawable());

		// An animated image is never squared, even a square one in a nearly square view.
		LoadedDrawable animated = new LoadedDrawable(100, 100, true);
		new ColorFilterImageTarget(square, new ColorMatrix()).onResourceReady(animated, null);
		assertSame(animated, square.getDrawable());
	}

	@Test
	public void colorFilterImageTargetStartsAndStopsAnAnimation()
	{
		ColorFilterImageTarget target = new ColorFilterImageTarget(imageView(100, 100), new ColorMatrix());
		LoadedDrawable animated = new LoadedDrawable(50, 50, true);
		target.onResourceReady(animated, null);
		assertTrue(animated.running);
		// -1 is Glide's value for looping forever.
		assertEquals(-1, animated.loopCount);
		// The target's lifecycle calls stop the animation and start it again.
		target.onStop();
		assertFalse(animated.running);
		target.onStart();
		assertTrue(animated.running);
	}

	/** A window of objects that records what it recycles */
	static class Window extends RecyclingWindow<Object>
	{
		final List<Object> recycled = new ArrayList<>();

		Window(int minSize, int chunkSize)
		{
			super(minSize, chunkSize);
		}

		/**
		 * Each element is a new Object, so identity checks show whether a position kept its
		 * element or got a new one.
		 */
		@Override protected Object createElement() { return new Object(); }
		@Override protected void recycle(Object element) { recycled.add(element); }
		@Override protected Object[] newArray(int size) { return new Object[size]; }
	}

	@Test
	public void recyclingWindowKeepsAnElementPerPositionAndRecyclesTakenSlots()
	{
		Window window = new Window(10, 4);
		window.ensureCapacity(4, 100);
		Object first = window.get(1);
		assertSame(first, window.get(1));
		assertTrue(window.recycled.isEmpty());

		// Position 5 takes position 1's slot among four
		assertSame(first, window.get(5));
		// Taking the slot recycled the previous element once, and that same object was handed back
		// for position 5.
		assertEquals(1, window.recycled.size());
		// Position 2 maps to an unused slot among the four, so it gets a new element.
		assertNotSame(first, window.get(2));

		// Twelve slots after growing: 5 keeps its element
		window.ensureCapacity(10, 100);
		assertSame(first, window.get(5));
		// Growing moves position 5 into a slot of its own without recycling anything.
		assertEquals(1, window.recycled.size());
	}

	@Test
	public void recyclingWindowGrowsByChunksKeepingEachPositionsElement()
	{
		Window window = new Window(10, 4);
		// Growing from five slots to eight moves each of positions 0 to 4 with its element.
		// Position 7 gets a fresh one, and nothing is recycled.
		window.ensureCapacity(5, 5);
		Object[] elements = new Object[5];
		for (int i = 0; i < 5; i++)
		{
			elements[i] = window.get(i);
		}
		window.ensureCapacity(8, 8);
		for (int i = 0; i < 5; i++)
		{
			assertSame(elements[i], window.get(i));
		}
		assertNotSame(elements[4], window.get(7));
		assertTrue(window.recycled.isEmpty());
	}

	/** Three items 20 pixels high; the last one is selected */
	private static RecyclerView listOfThree()
	{
		RecyclerView list = new RecyclerView(context(), null);
		list.setAdapter(new RecyclerView.Adapter<Holder>()
		{
			@Override
			public Holder onCreateViewHolder(ViewGroup parent, int viewType)
			{
				View item = new View(context());
				// Each item is 20 pixels high and as wide as the list.
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
				return new Holder(item);
			}

			@Override
			public void onBindViewHolder(Holder holder, int position)
			{
				// Only position 2 reports itself as selected.
				holder.selected = position == 2;
			}

			@Override
			public int getItemCount()
			{
				return 3;
			}
		});
		return list;
	}

	/**
	 * Implements Selectable so that the decoration can ask each item whether it is selected.
	 */
	static class Holder extends RecyclerView.ViewHolder implements SelectiveDividerItemDecoration.Selectable
	{
		boolean selected;

		Holder(View itemView)
		{
			super(itemView);
		}

		@Override
		public boolean isSelected()
		{
			return selected;
		}
	}

	private static Rect offsets(SelectiveDividerItemDecoration decoration, RecyclerView list, int position)
	{
		Rect offsets = new Rect();
		// A fresh Rect and an empty State are passed, so the result depends only on the decoration
		// and the item.
		decoration.getItemOffsets(offsets, list.getChildAt(position), list, new RecyclerView.State());
		return offsets;
	}

	@Test
	public void selectiveDividerOffsetsTheEndsAndTheSelectedItems()
	{
		RecyclerView list = listOfThree();
		Drawable divider = context().obtainStyledAttributes(new int[] {android.R.attr.listDivider}).getDrawable(0);
		int padding = context().getResources().getDimensionPixelOffset(R.dimen.material_padding);

		SelectiveDividerItemDecoration vertical = new SelectiveDividerItemDecoration(context(), null,
			LinearLayoutManager.VERTICAL);
		// Vertical case: item 0 gets no offset and item 1 gets padding on top. Selected item 2
		// gets padding plus the divider height on top and padding below.
		assertEquals(new Rect(0, 0, 0, 0), offsets(vertical, list, 0));
		assertEquals(new Rect(0, padding, 0, 0), offsets(vertical, list, 1));
		assertEquals(new Rect(0, padding + divider.getIntrinsicHeight(), 0, padding), offsets(vertical, list, 2));

		SelectiveDividerItemDecoration horizontal = new SelectiveDividerItemDecoration(context(), null,
			LinearLayoutManager.HORIZONTAL);
		// Horizontal case: the same rule uses left and right offsets and the divider's width.
		assertEquals(new Rect(padding, 0, 0, 0), offsets(horizontal, list, 1));
		assertEquals(new Rect(padding + divider.getIntrinsicWidth(), 0, padding, 0), offsets(horizontal, list, 2));
		try
		{
			// 2 is neither LinearLayoutManager.HORIZONTAL (0) nor VERTICAL (1), so the constructor
			// must reject it.
			new SelectiveDividerItemDecoration(context(), null, 2);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void selectiveDividerIsDrawnBeforeTheSelectedItemOnly()
	{
		RecyclerView list = listOfThree();
		list.addItemDecoration(new SelectiveDividerItemDecoration(context(), null, LinearLayoutManager.VERTICAL));
		list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 100, 200);
		Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		list.draw(new Canvas(bitmap));

		// The divider shows as non-transparent pixels at the top edge of the selected item; the
		// unselected item's top edge stays fully transparent.
		assertTrue(Color.alpha(bitmap.getPixel(50, list.getChildAt(2).getTop())) > 0);
		assertEquals(0, Color.alpha(bitmap.getPixel(50, list.getChildAt(1).getTop())));
	}

	@Test
	public void slidingPanelFadesOutToGoneAndKeepsItsVisibilityThroughASavedState()
	{
		SlidingPanel panel = new SlidingPanel(context(),
			Robolectric.buildAttributeSet().addAttribute(R.attr.duration, "100").build());
		// Hiding starts a 100 ms fade, set by the duration attribute; the panel stays VISIBLE
		// until 200 ms of looper time have passed.
		panel.setVisibility(View.GONE);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(100, panel.getAnimation().getDuration());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, panel.getVisibility());

		// Hierarchy state is stored by view id, so both panels need the same id.
		panel.setId(1);
		SparseArray<Parcelable> states = new SparseArray<>();
		panel.saveHierarchyState(states);
		// The saved state goes through a Parcel and SavedState.CREATOR, which checks that the GONE
		// visibility survives being written and read.
		Parcel parcel = Parcel.obtain();
		states.get(1).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		states.put(1, SlidingPanel.SavedState.CREATOR.createFromParcel(parcel));
		SlidingPanel restored = new SlidingPanel(context(), null);
		restored.setId(1);
		restored.restoreHierarchyState(states);
		assertEquals(View.GONE, restored.getVisibility());
	}

	@Test
	public void tintableImageViewTintsItsDrawableByItsState()
	{
		TintableImageView view = new TintableImageView(context(),
			Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "@android:color/primary_text_light").build());
		view.setImageDrawable(new ColorDrawable(0xff000000));
		ColorStateList tint = context().getColorStateList(android.R.color.primary_text_light);
		int enabled = tint.getColorForState(view.getDrawableState(), 0);
		// The filter is SRC_IN with the state list's color for the view's current drawable state.
		assertEquals(new PorterDuffColorFilter(enabled, PorterDuff.Mode.SRC_IN), view.getColorFilter());

		// Disabling the view changes its drawable state, and the filter must follow it to the
		// disabled color.
		view.setEnabled(false);
		int disabled = tint.getColorForState(view.getDrawableState(), 0);
		assertTrue(enabled != disabled);
		assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_IN), view.getColorFilter());
	}
}
