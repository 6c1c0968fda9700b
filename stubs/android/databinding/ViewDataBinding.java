package android.databinding;

import android.view.View;

/**
 * Stand-in for the data binding library's ViewDataBinding, whose obfuscated member names no registry
 * serves: a layout's root view and its variables.
 */
public abstract class ViewDataBinding
{
	/** The root view. */
	public final View b_3;

	protected ViewDataBinding(View root)
	{
		this.b_3 = root;
	}

	/** Sets a binding variable; returns whether the layout has it. */
	public abstract boolean a(int variableId, Object value);
}
