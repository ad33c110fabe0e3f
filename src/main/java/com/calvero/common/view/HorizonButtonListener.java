package com.calvero.common.view;

/**
 * Receives the 0-based child index of the clicked button in ConfirmHorizonPopupWindow.
 */
public interface HorizonButtonListener {
	public void onButtonClick(int index);
}
