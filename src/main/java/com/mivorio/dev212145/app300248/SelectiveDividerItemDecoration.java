/*
 * Adds edge spacing and optional dividers to a RecyclerView laid out in one direction.
 * getItemOffsets reserves room before each item whose view holder reports itself selected, and
 * onDraw paints the theme divider for those items. Both use shouldDrawDivider and both skip
 * position 0, so they agree on which items get a divider.
 */
package com.mivorio.dev212145.app300248;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SelectiveDividerItemDecoration extends RecyclerView.ItemDecoration
{
	/**
	 * Implemented by view holders that decide whether a divider is drawn before them
	 */
	public interface Selectable
	{
		boolean isSelected();
	}

	public SelectiveDividerItemDecoration(Context context, AttributeSet attrs, int orientation)
	{
		// The divider is the theme's listDivider drawable, and its intrinsic height or width gives
		// the divider's thickness.
		final TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.listDivider});
		divider = a.getDrawable(0);
		a.recycle();
		if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL)
		{
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
		// Position 0 is not treated as the first item, so the leading spacing goes on position 1.
		skipFirst = true;
		padding = context.getResources().getDimensionPixelOffset(R.dimen.material_padding);
		spacing = padding;
	}

	private int orientation;
	private Drawable divider;

	/** Extra offset (in pixels) added before each divider */
	private int padding;

	/** Spacing (in pixels) added before the first and after the last item */
	private int spacing;

	/** True if the first item is at position 1 rather than 0 */
	private boolean skipFirst;

	/** True to draw a divider if unable to determine if item is selected */
	private boolean defaultSelected;

	/**
	 * View holders that do not implement Selectable fall back to defaultSelected, which is never
	 * assigned in this class and so stays false.
	 */
	private boolean shouldDrawDivider(View child, RecyclerView parent)
	{
		RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
		if (holder instanceof Selectable)
		{
			return ((Selectable)holder).isSelected();
		}
		return defaultSelected;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		int pos = parent.getChildLayoutPosition(view);
		int itemCount = parent.getAdapter().getItemCount();
		int top = 0;
		int bottom = 0;

		// Only one spacing applies per item: if the first counted item is also the last, it gets
		// top spacing and no bottom spacing.
		if (pos == (skipFirst ? 1 : 0))
		{
			top = spacing;
		}
		else if (pos == (parent.getAdapter().getItemCount() - 1))
		{
			bottom = spacing;
		}

		// In vertical mode with padding and spacing of 16 and a 2-pixel divider, a selected item
		// at position 1 gets a top offset of 16 + 16 + 2 = 34, and a selected middle item gets 18.
		if (pos > 0 && shouldDrawDivider(view, parent))
		{
			top += padding;
			if (orientation == LinearLayoutManager.VERTICAL)
			{
				outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
				outRect.set(0, top + divider.getIntrinsicHeight(), 0, bottom);
			}
			else
			{
				outRect.set(divider.getIntrinsicWidth(), 0, 0, 0);
				outRect.set(divider.getIntrinsicWidth() + top, 0, bottom, 0);
			}
		}
		else
		{
			// Unselected items and position 0 get only their edge spacing, so no gap is left for a
			// divider.
			if (orientation == LinearLayoutManager.VERTICAL)
			{
				outRect.set(0, top, 0, bottom);
			}
			else
			{
				outRect.set(top, 0, bottom, 0);
			}
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		if (orientation == LinearLayoutManager.VERTICAL)
		{
			final int left = parent.getPaddingLeft();
			final int right = parent.getWidth() - parent.getPaddingRight();

			final int childCount = parent.getChildCount();
			final int dividerHeight = divider.getIntrinsicHeight();

			// As in getItemOffsets, the item at position 0 never has a divider drawn before it.
			for (int i = 0; i < childCount; i++)
			{
				final View child = parent.getChildAt(i);
				// Skips position 0 and children with no layout position, as getItemOffsets does.
				if (parent.getChildLayoutPosition(child) <= 0 || !shouldDrawDivider(child, parent))
				{
					continue;
				}
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
				// The divider is drawn downward from the child's outer top edge. It is shifted by
				// the child's translation, rounded to the nearest pixel, so it moves with animated
				// items.
				final int top = child.getTop() - params.topMargin + (int)(child.getTranslationY() + 0.5f);
				final int bottom = top + dividerHeight;
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
		}
		else
		{
			final int top = parent.getPaddingTop();
			final int bottom = parent.getHeight() - parent.getPaddingBottom();

			final int childCount = parent.getChildCount();
			final int dividerWidth = divider.getIntrinsicWidth();

			for (int i = 0; i < childCount; i++)
			{
				final View child = parent.getChildAt(i);
				if (parent.getChildLayoutPosition(child) <= 0 || !shouldDrawDivider(child, parent))
				{
					continue;
				}
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
				// In horizontal mode the divider starts at the child's outer left edge and moves
				// with the child's rounded X translation.
				final int left = child.getLeft() - params.leftMargin + (int)(child.getTranslationX() + 0.5f);
				final int right = left + dividerWidth;
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
		}
	}
}
