package com.mivorio.dev62559.app1046025;

import com.bumptech.glide.request.Request;

/**
 * Holds the image request target of a view holder.
 */
public interface TargetHolder
{
	Request getTarget();
	void setTarget(Request target);
}
