// Stand-in for Glide's transition (kept under its obfuscated name): handed to a target with each
// resource; nothing here calls a member of it.
package com.bumptech.glide.f.a;

public interface c<R>
{
}
