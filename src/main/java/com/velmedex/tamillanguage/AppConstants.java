/*
 * Holds app-wide static state shared between screens: section ids, current selections, the paint
 * palette, the player choice, ad ids and the trace play/record flags. The fields are plain mutable
 * statics with no locking, so a value written by one screen is seen by every other.
 */
package com.velmedex.tamillanguage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AppConstants {
	public static  AdUtils adUtils;
	public static boolean SAMSUNG = true;
	/**
	 * Section identifiers, numbered 0 to 5.
	 */
	public static final int BOOKS=0;
	public static final int WRITING=1;
	public static final int QUIZ=2;
	public static final int MEMORY_GAME=3;
	public static final int WORDS = 4;
	public static final int RHYMES = 5;
	public static int SELECTED_BOOK = 0;
	/**
	 * Stays -1 until an item is chosen.
	 */
	public static int SELECTED_INDEX = -1;
	public static int SELECTED_CATEGORY=0;
	public static final String PLAYERS[] = new String[]{"Custom Player","YouTube"};
	/**
	 * BlackBoard.onTouch indexes this array by grid position 0 to 6. Grid position 7 is handled as
	 * clear, not as a colour.
	 */
	public static String PAINT_COLORS[] = new String[]{"#0000ff","#ff0000","#000000","#53933f","#6a3ab2","#bb6008","#ffffff"};
	public static int SELECTED_COLOR_INDEX = 4;
	public static String SELECTED_PLAYER = "Custom";
	static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
	public static String APPLICATION_ID = "YOUR_APPLICATION_ID";
	public static String POPUP_ID = "YOUR_POPUP_ID";
	public static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_ID";
	public static String URL;
	/**
	 * BlackBoard sets tracePlaying before replaying a trace, and switches traceRecording with its
	 * record and stop buttons.
	 */
	public static boolean tracePlaying=false,traceRecording=false;
	public static boolean playing = false;
	public static boolean MEMORY_GAME_PROCESSING = false;
	public static boolean SCREEN_ON = true;
	public static String SELECTED_LANGUAGE = "Tamil";
	/**
	 * Unlike the fields around it, this array belongs to each instance, so reading it needs an
	 * AppConstants object.
	 */
	int colors[] = new int[]{R.drawable.bg_blue,R.drawable.bg_red,R.drawable.bg_black,R.drawable.bg_green, R.drawable.bg_purple, R.drawable.bg_yellow,R.drawable.eraser1,R.drawable.clearall};
	public static boolean REFRESH=false;
	public static boolean PLAY_ALL = false;
	public static boolean paused=false;
	public static int currentIndex=0;
	public static Vector rhymes;
	public static String[] rhymesUrls;
	public static int SELECTED_VIDEO_INDEX = 0;
	public static List<String> videoType = new ArrayList<String>();
	public static List<String> videoIds = new ArrayList<String>();
	public static String SELECTED_VIDEO;
	public static String SELECTED_TYPE="";
	/**
	 * AdUtils reads this for the Millennial children metadata and for AdMob's child-directed tag.
	 */
	public static boolean CHILD_DIRECTED = false;
	public static boolean MMEDIA  = false;
	/**
	 * Size levels 1 to 3; SIZE starts at SMALL.
	 */
	public static int SMALL = 1;
	public static int MEDIUM = 2;
	public static int LARGE = 3;
	public static int SIZE = SMALL;
	public static int selectedIndex = 0;
	
	
}
