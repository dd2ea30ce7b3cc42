package com.mivorio.dev212145.app300248;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p>
 * TintableImageView is a tweaked imageView supporting tinting on older versions of the
 * Android platform. It reads its tint from a tint attribute.</p>
 */
@SuppressLint("AppCompatCustomView")
public class TintableImageView extends ImageView
{

	/**
	 * SRC_IN keeps the drawable's alpha and replaces its colour with the tint colour.
	 */
	private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
	private ColorStateList tintList;

	public TintableImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initTint(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initTint(context, attrs, defStyleAttr);
	}

	private void initTint(Context context, AttributeSet attrs, int defStyleAttr)
	{
		// With no context, no attributes are read and the view stays untinted.
		if (context == null)
		{
			return;
		}
		// A missing colour resource is swallowed, leaving the view without a tint instead of
		// failing inflation.
		try
		{
			TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs,
				R.styleable.TintableImageView, defStyleAttr, 0);

			// Use a resource id if there is one, otherwise read the tint as a color
			final int resId = a.getResourceId(R.styleable.TintableImageView_tint, 0);
			// A resource reference goes through AppCompatResources so colour state lists resolve
			// on older platforms. A plain colour value is read directly.
			tintList = resId != 0 ? AppCompatResources.getColorStateList(context, resId)
				: a.getColorStateList(R.styleable.TintableImageView_tint);
			a.recycle();
			applyTint();
		} catch (Resources.NotFoundException ignore)
		{
		}
	}

	/**
	 * Sets the tint on the current drawable
	 */
	final public void setImageTintList(@Nullable ColorStateList tint, PorterDuff.Mode tintMode)
	{
		tintList = tint;
		this.tintMode = tintMode;
		if (tint != null)
		{
			// Only the colour for the current drawable state is applied. Later state changes
			// re-resolve it in drawableStateChanged.
			super.setColorFilter(tint.getColorForState(getDrawableState(), 0), tintMode);
			invalidate();
		}
		else
		{
			super.clearColorFilter();
		}
	}

	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		// A stateless tint can't change with state, so it is not reapplied here.
		if ((tintList != null) && tintList.isStateful())
		{
			applyTint();
		}
	}

	/**
	 * Applies the tint, if it exists, to the current drawable.
	 */
	private void applyTint()
	{
		if (tintList != null)
		{
			// 0 is used when no state in the list matches and it has no default colour.
			setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
		}
	}
}
