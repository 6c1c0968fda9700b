/*
 * Callback taking a BindingViewHolder, which keeps a set of these.
 */
package com.mivorio.dev62559.app1046025;

public interface HolderBindListener
{
	void onHolderBound(BindingViewHolder holder);
}
