package com.mivorio.dev212145.app300248;

import android.database.Cursor;
import android.view.View;

/**
 * Binds the cursor's current row to an item view
 */
public interface ItemBindingsProvider
{
	void bindItem(View itemView, Cursor cursor);
}
