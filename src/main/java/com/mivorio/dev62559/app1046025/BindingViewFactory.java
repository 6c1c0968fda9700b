/*
 * Builds a view from a data binding, either plainly or for an index.
 */
package com.mivorio.dev62559.app1046025;

import android.databinding.ViewDataBinding;
import android.view.View;

public interface BindingViewFactory
{
	View createView(ViewDataBinding binding);
	View createViewAt(ViewDataBinding binding, int index);
}
