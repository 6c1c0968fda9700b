package android.support.v4.f;

import java.util.HashSet;

/**
 * Stand-in for the support library's ArraySet, which no registry serves under this obfuscated name;
 * android.util.ArraySet is final, so this is a HashSet.
 */
public class b<E> extends HashSet<E>
{
	private static final long serialVersionUID = 1L;
}
