// Stand-in for the support library's Loader (kept under its obfuscated name): holds its id in n and
// hands each result, and its reset, to the callbacks it was started with.
package android.support.v4.content;

import android.support.v4.app.LoaderManager;

public abstract class e<D>
{
	public int n;

	private LoaderManager.LoaderCallbacks<D> callbacks;

	public final void start(LoaderManager.LoaderCallbacks<D> callbacks)
	{
		this.callbacks = callbacks;
		onStartLoading();
	}

	public final void reset()
	{
		LoaderManager.LoaderCallbacks<D> resetCallbacks = callbacks;
		callbacks = null;
		if (resetCallbacks != null)
		{
			resetCallbacks.onLoaderReset(this);
		}
		onReset();
	}

	protected final boolean isStarted()
	{
		return callbacks != null;
	}

	protected final void deliverResult(D data)
	{
		if (callbacks != null)
		{
			callbacks.onLoadFinished(this, data);
		}
	}

	protected abstract void onStartLoading();

	protected abstract void onReset();
}
