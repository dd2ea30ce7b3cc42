// Stand-in for Glide's ImageView target (kept under its obfuscated names): h is the view; a ready
// resource is shown through a(Object), and the started, cleared and failed drawables through
// c(Drawable); b() and c() are the start and stop hooks.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public abstract class c
{
	protected final View h;

	public c(ImageView view)
	{
		h = view;
	}

	protected abstract void a(Object resource);

	public void a(Object resource, com.bumptech.glide.f.a.c transition)
	{
		a(resource);
	}

	public void a(Drawable placeholder)
	{
		c(placeholder);
	}

	public void b(Drawable placeholder)
	{
		c(placeholder);
	}

	public void a(Exception e, Drawable errorDrawable)
	{
		c(errorDrawable);
	}

	public void b()
	{
	}

	public void c()
	{
	}

	public void c(Drawable drawable)
	{
		((ImageView)h).setImageDrawable(drawable);
	}
}
