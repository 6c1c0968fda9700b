/*
 * An interface with no members; implementing it adds only the type.
 */
package com.mivorio.dev62559.app1046025;

public interface BaseMarker
{
}
