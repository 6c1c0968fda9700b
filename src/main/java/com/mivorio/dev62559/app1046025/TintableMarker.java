/*
 * Empty interface that adds nothing to BaseMarker; implementing it only tags a type.
 */
package com.mivorio.dev62559.app1046025;

public interface TintableMarker extends BaseMarker
{
}
