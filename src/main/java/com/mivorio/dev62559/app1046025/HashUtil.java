package com.mivorio.dev62559.app1046025;

import java.util.Arrays;

/**
 * Hash helpers: each step multiplies the running hash by 31 and adds the next value.
 */
public final class HashUtil
{
	public static int hash(int seed, int value)
	{
		return 31*seed+value;
	}

	/** A null array adds 0, as Arrays.hashCode gives. */
	public static int hashArray(int seed, Object[] array)
	{
		return 31*seed+Arrays.hashCode(array);
	}
}
