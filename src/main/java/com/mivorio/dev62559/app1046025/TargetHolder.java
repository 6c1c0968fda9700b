package com.mivorio.dev62559.app1046025;

import com.bumptech.glide.f.b_2;

/**
 * Holds the image request target of a view holder.
 */
public interface TargetHolder
{
	b_2 getTarget();
	void setTarget(b_2 target);
}
