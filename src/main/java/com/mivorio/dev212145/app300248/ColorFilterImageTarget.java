/*
 * Shows Glide drawables in an ImageView with a color filter built from the current matrix, applied
 * the same way to loaded, placeholder, cleared and error drawables. onResourceReady may wrap a
 * still, nearly square image, filters it, lets the base class display it, then stores it and
 * starts it. The stored drawable is the shared state that setColorMatrix re-filters and re-shows
 * and that onStart and onStop start and stop.
 */
package com.mivorio.dev212145.app300248;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * Glide target that applies colorMatrix as a filter to each drawable it shows. It keeps the last
 * resource so setColorMatrix, onStart and onStop can act on it.
 */
public class ColorFilterImageTarget extends ImageViewTarget<GlideDrawable> {

	/**
	 * Never changed here, so each setLoopCount call passes LOOP_FOREVER.
	 */
	private int loopCount = GlideDrawable.LOOP_FOREVER;
	/**
	 * Null until the first onResourceReady; if the image was wrapped, this holds the
	 * SquaringDrawable wrapper.
	 */
	private GlideDrawable drawable;
	/**
	 * May be null, in which case no filter is applied anywhere.
	 */
	private ColorMatrix colorMatrix;

	public ColorFilterImageTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	/**
	 * Writes to the view directly without filtering, so callers filter first.
	 */
	private void showDrawable(GlideDrawable drawable) {
		view.setImageDrawable(drawable);
	}

	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		// With no loaded drawable yet, the matrix is only stored and takes effect on the next
		// load.
		if (drawable != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			// mutate gives this drawable its own state, so the filter does not leak to other
			// drawables sharing that state.
			drawable.mutate();
			drawable.setColorFilter(filter);
			drawable.setLoopCount(loopCount);
			showDrawable(drawable);
		}
	}

	@Override
	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
		if (!resource.isAnimated()) {
			// A view not yet laid out has height 0, giving infinity or NaN; the comparison below
			// then fails and nothing is wrapped.
			float viewRatio = (float) view.getWidth() / view.getHeight();
			float drawableRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
			// nearly square image in a nearly square view
			if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
				// Example: a 300x290 view (ratio 1.034) showing a 500x500 image passes both 0.05
				// checks and is squared to 300.
				resource = new SquaringDrawable(resource, view.getWidth());
			}
		}
		// Filtering before super means the very first display is already filtered.
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();
			resource.setColorFilter(filter);
		}
		super.onResourceReady(resource, glideAnimation);

		// Stored only after display, so onStart and onStop act on what is actually shown.
		drawable = resource;
		resource.setLoopCount(loopCount);
		resource.start();
	}

	@Override
	protected final void setResource(GlideDrawable resource) {
		// No filter here; onResourceReady has already applied it.
		showDrawable(resource);
	}

	@Override
	public void onLoadStarted(Drawable drawable) {
		// Placeholders go through setDrawable, so they are filtered too.
		setDrawable(drawable);
	}

	@Override
	public final void onLoadCleared(Drawable drawable) {
		setDrawable(drawable);
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		setDrawable(errorDrawable);
	}

	@Override
	public final void onStart() {
		// Null before the first load, so start is skipped.
		if (drawable != null) {
			drawable.start();
		}
	}

	@Override
	public final void onStop() {
		if (drawable != null) {
			drawable.stop();
		}
	}

	@Override
	public final void setDrawable(Drawable drawable) {
		// A null drawable skips filtering and clears the image.
		if (drawable != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			drawable.mutate();
			drawable.setColorFilter(filter);
		}
		view.setImageDrawable(drawable);
	}
}
