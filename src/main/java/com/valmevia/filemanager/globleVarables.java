package com.valmevia.filemanager;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the activities and the adapter: the folder shown, the rows of the last adapter,
 * the selected paths and the last search's matches.
 */
public class globleVarables {
	static String StrPath;
	static String[] rowPaths;
	static int position;
	static boolean selectall = false;
	static List<String> list = new ArrayList<String>();
	static boolean searchFound = false;
	static int count;
	static String[] searchArray;
}
