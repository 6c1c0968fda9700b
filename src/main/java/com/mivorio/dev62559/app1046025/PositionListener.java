/*
 * Callback that receives a position index to select.
 */
package com.mivorio.dev62559.app1046025;

public interface PositionListener
{
	void selectPosition(int index);
}
