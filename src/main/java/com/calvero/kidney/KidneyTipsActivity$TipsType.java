package com.calvero.kidney;

/**
 * Each constant picks the texts and the next-button action in KidneyTipsActivity.
 */
public enum KidneyTipsActivity$TipsType {
	preRegister, networkError
}
