/*
 * Callback from WheelView with the previous and new selected index.
 */
package com.galrinor.fbb.view.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
