package com.mivorio.dev212145.app300248;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toolbar;

/**
 * Base of every screen: sets the screen's layout, its toolbar as the action bar, the toolbar's
 * navigation button (the sidebar of screens, or back for a detail screen), logs the screen for
 * analytics and runs onDelayedAdLoad once after the first layout.
 */
public abstract class MivorioActivity extends FragmentActivity
{
	/**
	 * Decides whether an activity shows the navigation button that reaches its parent screens
	 */
	public static class ThemeHelper
	{
		/**
		 * The "material" style opens the sidebar from the toolbar's navigation button. It is
		 * reachable when the activity is one of the sidebar's screens.
		 */
		public boolean isParentReachable(MivorioActivity activity, String style)
		{
			return "material".equals(style) && activity.getScreenIndex() >= 0;
		}
	}

	private Toolbar toolbar;

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	/**
	 * Runs once, after the first layout of the screen
	 */
	public void onDelayedAdLoad()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView();

		if (isToolbarEnabled())
		{
			toolbar = findViewById(R.id.toolbar);
			setActionBar(toolbar);
			if (isParentReachable())
			{
				toolbar.setNavigationIcon(isDetailActivity()
					? android.R.drawable.ic_menu_revert : android.R.drawable.ic_menu_sort_by_size);
				toolbar.setNavigationOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (isDetailActivity())
						{
							finish();
						}
						else
						{
							showSidebar();
						}
					}
				});
			}
		}

		Log.i("MivorioActivity", "screen " + getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());

		final View content = findViewById(android.R.id.content);
		content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				content.post(new Runnable()
				{
					@Override
					public void run()
					{
						onDelayedAdLoad();
					}
				});
			}
		});
	}

	/**
	 * This activity's position among the sidebar's screens, or -1 when it isn't one of them
	 */
	private int getScreenIndex()
	{
		String[] classNames = getParentClassNamesArray();
		for (int i = 0; i < classNames.length; i++)
		{
			if (getClass().getName().equals(getPackageName() + "." + classNames[i]))
			{
				return i;
			}
		}
		return -1;
	}

	protected void setToolbarTitle(int titleId)
	{
		if (toolbar != null)
		{
			toolbar.setTitle(titleId);
		}
		else
		{
			setTitle(titleId);
		}
	}

	/**
	 * Lists the sidebar's screens by their titles, this one checked; choosing one opens it
	 */
	private void showSidebar()
	{
		final String[] classNames = getParentClassNamesArray();
		CharSequence[] titles = new CharSequence[classNames.length];
		PackageManager packageManager = getPackageManager();
		for (int i = 0; i < classNames.length; i++)
		{
			ComponentName component = new ComponentName(this, getPackageName() + "." + classNames[i]);
			try
			{
				titles[i] = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				titles[i] = classNames[i];
			}
		}
		new AlertDialog.Builder(this)
			.setSingleChoiceItems(titles, getScreenIndex(), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					startActivity(new Intent().setClassName(MivorioActivity.this,
						getPackageName() + "." + classNames[which]));
				}
			})
			.show();
	}
}
