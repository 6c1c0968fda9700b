/*
 * Exposes an index and a count; T appears in no method.
 */
package com.mivorio.dev62559.app1046025;

public interface CountedIndexed<T>
{
	int getIndex();
	int getCount();
}
