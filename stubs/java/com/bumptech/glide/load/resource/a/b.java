// Stand-in for Glide's drawable type (kept under its obfuscated names): a Drawable that may animate;
// a() tells whether it is animated, a(int) sets its loop count.
package com.bumptech.glide.load.resource.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class b extends Drawable implements Animatable
{
	public abstract boolean a();

	public abstract void a(int loopCount);
}
