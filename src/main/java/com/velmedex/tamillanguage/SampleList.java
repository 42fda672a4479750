package com.velmedex.tamillanguage;

/**
 * Holds the theme that every screen sets before its layout is inflated.
 */
public class SampleList {
	public static int THEME = R.style.Theme_Sherlock_Light;
}
