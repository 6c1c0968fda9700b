/*
 * RecyclerView holder that wraps a data binding and uses the binding's root as its item view. It
 * also keeps a set of bind listeners and one Glide request, which other code reads and replaces
 * through TargetHolder.
 */
package com.mivorio.dev62559.app1046025;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.ArraySet;

import com.bumptech.glide.request.Request;

import java.util.Set;

public final class BindingViewHolder extends RecyclerView.ViewHolder implements TargetHolder
{
	public final ViewDataBinding binding;
	public Set<HolderBindListener> listeners = new ArraySet<>();
	/**
	 * Glide request for this holder. It is null until setTarget is called.
	 */
	private Request target;

	public BindingViewHolder(ViewDataBinding binding)
	{
		super(binding.getRoot());
		this.binding = binding;
		// hand this holder to the layout as binding variable 44
		binding.setVariable(44, this);
	}

	@Override
	public final Request getTarget()
	{
		return target;
	}

	@Override
	public final void setTarget(Request target)
	{
		this.target = target;
	}
}
