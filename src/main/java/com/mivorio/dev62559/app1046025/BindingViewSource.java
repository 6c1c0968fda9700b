/*
 * Supplies a root view and a content view from one data binding.
 */
package com.mivorio.dev62559.app1046025;

import android.databinding.ViewDataBinding;
import android.view.View;

public interface BindingViewSource
{
	View createRootView(ViewDataBinding binding);
	View createContentView(ViewDataBinding binding);
}
