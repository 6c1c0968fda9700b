package android.databinding;

import android.view.View;

/**
 * Stand-in for the data binding library's ViewDataBinding, which no registry serves as a jar: a
 * layout's root view and its variables.
 */
public abstract class ViewDataBinding
{
	private final View root;

	protected ViewDataBinding(View root)
	{
		this.root = root;
	}

	public View getRoot()
	{
		return root;
	}

	/** Sets a binding variable; returns whether the layout has it. */
	public abstract boolean setVariable(int variableId, Object value);
}
