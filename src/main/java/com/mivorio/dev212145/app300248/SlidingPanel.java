/*
 * A LinearLayout that fades out before it disappears. A request to hide it while it is visible
 * starts the fade, and the fade's end listener then sets it GONE. Its visibility is saved and
 * restored with instance state without replaying the fade.
 */
package com.mivorio.dev212145.app300248;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SlidingPanel extends LinearLayout
{
	private int duration = 300;
	private boolean isAnimating = false;
	private Animation animation = null;

	public SlidingPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.SlidingPanel, 0, 0);

		// 300 applies when the duration attribute is absent.
		duration = a.getInt(R.styleable.SlidingPanel_duration, 300);
		a.recycle();

		animation = AnimationUtils.loadAnimation(context, R.anim.fade);
		animation.setDuration(duration);
		// The listener is what finally hides the panel once the fade ends.
		animation.setAnimationListener(animationListener);
	}

	/**
	 * Hiding the visible panel fades it out first; the fade's end sets it GONE
	 */
	@Override
	public void setVisibility(int visibility)
	{
		// While a fade runs, isAnimating lets a second hide request, including the listener's
		// GONE, go straight to the real setVisibility.
		if (visibility != VISIBLE && getVisibility() == VISIBLE && !isAnimating)
		{
			isAnimating = true;
			startAnimation(animation);
			return;
		}
		super.setVisibility(visibility);
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.visibility = getVisibility();
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// The cast assumes the state came from this class's onSaveInstanceState.
		SavedState savedState = (SavedState)state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Calls the superclass setter so a restored hidden state applies at once instead of
		// starting a fade.
		super.setVisibility(savedState.visibility);
	}

	/**
	 * Class for managing state storage
	 */
	static class SavedState extends BaseSavedState
	{
		int visibility;

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(visibility);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>()
		{
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}

			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};

		SavedState(Parcelable superState)
		{
			super(superState);
		}

		private SavedState(Parcel in)
		{
			super(in);
			visibility = in.readInt();
		}
	}

	Animation.AnimationListener animationListener = new Animation.AnimationListener()
	{
		@Override
		public final void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public final void onAnimationStart(Animation animation)
		{
		}

		@Override
		public final void onAnimationEnd(Animation animation)
		{
			// This must run before isAnimating is cleared, or the overridden setVisibility would
			// start the fade again instead of hiding the panel.
			setVisibility(GONE);
			isAnimating = false;
		}
	};
}
