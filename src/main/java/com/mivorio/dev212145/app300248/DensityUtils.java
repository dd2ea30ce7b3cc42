/*
 * Scales a dp length by the display's density and rounds, so 8 dp at density 1.5 gives 12 px.
 */
package com.mivorio.dev212145.app300248;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels
 */
public final class DensityUtils
{
	private DensityUtils()
	{
	}

	public static int dpToPx(Context context, float dp)
	{
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
