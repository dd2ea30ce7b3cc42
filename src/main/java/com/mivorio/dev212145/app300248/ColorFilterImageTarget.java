package com.mivorio.dev212145.app300248;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.f.b.c;
import com.bumptech.glide.load.resource.a.b;

/**
 * Glide target that applies colorMatrix as a filter to each drawable it shows. It keeps the last
 * resource so setColorMatrix, b() and c() can act on it.
 */
public class ColorFilterImageTarget extends c {

	private int loopCount = -1;
	private b drawable;
	private ColorMatrix colorMatrix;

	public ColorFilterImageTarget(ImageView view, ColorMatrix colorMatrix) {
		// The byte argument is ignored. It only selects the private constructor.
		this(view, colorMatrix, (byte) 0);
	}

	private ColorFilterImageTarget(ImageView view, ColorMatrix colorMatrix, byte unused) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	private void showDrawable(b drawable) {
		((ImageView) h).setImageDrawable(drawable);
	}

	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		// A null matrix is stored, but the filter already on the drawable stays as it is.
		if (drawable != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			// mutate() comes first so the filter does not change drawable state shared with other
			// users of the same image.
			drawable.mutate();
			drawable.setColorFilter(filter);
			drawable.a(loopCount);
			showDrawable(drawable);
		}
	}

	public void a(b bitmap, com.bumptech.glide.f.a.c<? super b> glideAnimation) {
		if (!bitmap.a()) {
			// Casting first keeps the fraction: a 400x300 view gives 1.333. The tolerance accepts
			// ratios from 0.95 to 1.05, such as 210x200.
			float viewRatio = (float) ((ImageView) h).getWidth() / ((ImageView) h).getHeight();
			float drawableRatio = (float) bitmap.getIntrinsicWidth() / bitmap.getIntrinsicHeight();
			// nearly square image in a nearly square view
			if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
				bitmap = new com.bumptech.glide.f.b.h(bitmap, ((ImageView) h).getWidth());
			}
		}
		if (bitmap != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			bitmap.mutate();
			bitmap.setColorFilter(filter);
		}
		// The filter is applied before the base call, so the first frame shown is already
		// filtered.
		super.a(bitmap, glideAnimation);

		drawable = bitmap;
		bitmap.a(loopCount);
		bitmap.start();
	}

	@Override
	protected final void a(Object resource) {
		showDrawable((b) resource);
	}

	@Override
	public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
		a((b) resource, glideAnimation);
	}

	@Override
	public void a(Drawable drawable) {
		super.a(drawable);
	}

	@Override
	public final void b(Drawable drawable) {
		super.b(drawable);
	}

	@Override
	public void a(Exception e, Drawable errorDrawable) {
		super.a(e, errorDrawable);
	}

	@Override
	public final void b() {
		if (drawable != null) {
			drawable.start();
		}
	}

	@Override
	public final void c() {
		if (drawable != null) {
			drawable.stop();
		}
	}

	@Override
	public final void c(Drawable drawable) {
		// Placeholder and other drawables passed here get the same filter when a matrix is set.
		if (drawable != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			drawable.mutate();
			drawable.setColorFilter(filter);
		}
		((ImageView) h).setImageDrawable(drawable);
	}
}
