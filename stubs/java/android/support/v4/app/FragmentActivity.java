// Stand-in for the support library's FragmentActivity: only the loader manager that the app's
// screens use, released when the activity is destroyed.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity
{
	private LoaderManager loaderManager;

	public LoaderManager getSupportLoaderManager()
	{
		if (loaderManager == null)
		{
			loaderManager = new LoaderManager();
		}
		return loaderManager;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (loaderManager != null)
		{
			loaderManager.destroy();
		}
	}
}
