// Stand-in for the support library's RecyclerView: a plain list that binds a view for every adapter
// item, lays them out in rows of its layout manager's span count with its decorations' offsets,
// draws the decorations and scrolls with scrollBy. It recycles nothing.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates views only when the adapter is set or notifyDataSetChanged runs, building a fresh holder
 * for each item, and measures and places the views itself, whereas the support library's
 * RecyclerView hands layout to its LayoutManager.
 */
public class RecyclerView extends ViewGroup
{
	public abstract static class Adapter<VH extends ViewHolder>
	{
		private RecyclerView recyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged()
		{
			if (recyclerView != null)
			{
				recyclerView.bindAll();
			}
		}
	}

	public abstract static class ViewHolder
	{
		public final View itemView;
		private int position = -1;

		public ViewHolder(View itemView)
		{
			this.itemView = itemView;
		}
	}

	public abstract static class ItemDecoration
	{
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
		{
			outRect.set(0, 0, 0, 0);
		}

		public void onDraw(Canvas c, RecyclerView parent, State state)
		{
		}
	}

	public abstract static class LayoutManager
	{
	}

	public static class State
	{
	}

	public static class LayoutParams extends MarginLayoutParams
	{
		private ViewHolder holder;
		// The decorations' offsets, summed when the item is measured
		private final Rect insets = new Rect();

		public LayoutParams(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source)
		{
			super(source);
		}
	}

	private final List<ItemDecoration> decorations = new ArrayList<>();
	private final State state = new State();
	private final Rect offsets = new Rect();
	private Adapter adapter;
	private LayoutManager layoutManager;
	private int contentHeight;

	public RecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setLayoutManager(LayoutManager layoutManager)
	{
		this.layoutManager = layoutManager;
		requestLayout();
	}

	public LayoutManager getLayoutManager()
	{
		return layoutManager;
	}

	public void addItemDecoration(ItemDecoration decoration)
	{
		decorations.add(decoration);
		requestLayout();
	}

	public void setAdapter(Adapter adapter)
	{
		if (this.adapter != null)
		{
			this.adapter.recyclerView = null;
		}
		this.adapter = adapter;
		if (adapter != null)
		{
			adapter.recyclerView = this;
		}
		bindAll();
	}

	public Adapter getAdapter()
	{
		return adapter;
	}

	public ViewHolder getChildViewHolder(View child)
	{
		return ((LayoutParams)child.getLayoutParams()).holder;
	}

	public int getChildLayoutPosition(View child)
	{
		return getChildViewHolder(child).position;
	}

	/**
	 * Jumps to the new position at once, whereas the support library animates the scroll.
	 */
	public void smoothScrollBy(int dx, int dy)
	{
		scrollBy(dx, dy);
	}

	@SuppressWarnings("unchecked")
	private void bindAll()
	{
		removeAllViews();
		int count = adapter != null ? adapter.getItemCount() : 0;
		for (int position = 0; position < count; position++)
		{
			// Always asks for view type 0, whereas the support library passes the adapter's
			// getItemViewType for each position.
			ViewHolder holder = adapter.onCreateViewHolder(this, 0);
			holder.position = position;
			adapter.onBindViewHolder(holder, position);
			ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
			LayoutParams layoutParams = params instanceof LayoutParams ? (LayoutParams)params
				: new LayoutParams(params != null ? params : generateDefaultLayoutParams());
			layoutParams.holder = holder;
			addView(holder.itemView, layoutParams);
		}
	}

	private int getSpanCount()
	{
		return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager)layoutManager).getSpanCount() : 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int spans = getSpanCount();
		int spanWidth = (width - getPaddingLeft() - getPaddingRight()) / spans;
		contentHeight = getPaddingTop() + getPaddingBottom();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams)child.getLayoutParams();
			itemOffsets(child, params.insets);
			int horizontal = params.insets.left + params.insets.right + params.leftMargin + params.rightMargin;
			int vertical = params.insets.top + params.insets.bottom + params.topMargin + params.bottomMargin;
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, spanWidth - horizontal), MeasureSpec.EXACTLY),
				getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, params.height));
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + vertical);
			if (i % spans == spans - 1 || i == getChildCount() - 1)
			{
				contentHeight += rowHeight;
				rowHeight = 0;
			}
		}
		setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int spans = getSpanCount();
		int spanWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / spans;
		int rowTop = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams)child.getLayoutParams();
			int left = getPaddingLeft() + (i % spans) * spanWidth + params.insets.left + params.leftMargin;
			int top = rowTop + params.insets.top + params.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + params.insets.top + params.insets.bottom
				+ params.topMargin + params.bottomMargin);
			if (i % spans == spans - 1)
			{
				rowTop += rowHeight;
				rowHeight = 0;
			}
		}
		scrollTo(getScrollX(), getScrollY());
	}

	private void itemOffsets(View child, Rect sum)
	{
		sum.setEmpty();
		for (ItemDecoration decoration : decorations)
		{
			decoration.getItemOffsets(offsets, child, this, state);
			sum.left += offsets.left;
			sum.top += offsets.top;
			sum.right += offsets.right;
			sum.bottom += offsets.bottom;
		}
	}

	/**
	 * Keeps x at 0 and clamps y between 0 and contentHeight minus the view's height, whereas the
	 * support library's RecyclerView ignores scrollTo and scrolls only by relative amounts.
	 */
	@Override
	public void scrollTo(int x, int y)
	{
		super.scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
	}

	@Override
	protected int computeVerticalScrollRange()
	{
		return contentHeight;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (ItemDecoration decoration : decorations)
		{
			decoration.onDraw(canvas, this, state);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params)
	{
		return params instanceof LayoutParams;
	}
}
