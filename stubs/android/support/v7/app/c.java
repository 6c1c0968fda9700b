package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog (obfuscated as c, its builder as c.a): hands on
 * to the framework's android.app.AlertDialog.
 */
public class c
{
	private final AlertDialog dialog;

	c(AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	public void show()
	{
		dialog.show();
	}

	public static class a
	{
		private final AlertDialog.Builder builder;

		public a(Context context)
		{
			builder = new AlertDialog.Builder(context);
		}

		/** Title. */
		public a a(CharSequence title)
		{
			builder.setTitle(title);
			return this;
		}

		/** Message. */
		public a b(CharSequence message)
		{
			builder.setMessage(message);
			return this;
		}

		/** Positive button. */
		public a a(CharSequence text, DialogInterface.OnClickListener listener)
		{
			builder.setPositiveButton(text, listener);
			return this;
		}

		public a a(int textId, DialogInterface.OnClickListener listener)
		{
			builder.setPositiveButton(textId, listener);
			return this;
		}

		/** Negative button. */
		public a b(CharSequence text, DialogInterface.OnClickListener listener)
		{
			builder.setNegativeButton(text, listener);
			return this;
		}

		public a b(int textId, DialogInterface.OnClickListener listener)
		{
			builder.setNegativeButton(textId, listener);
			return this;
		}

		public a a(DialogInterface.OnCancelListener listener)
		{
			builder.setOnCancelListener(listener);
			return this;
		}

		/** Creates the dialog. */
		public c c()
		{
			return new c(builder.create());
		}
	}
}
