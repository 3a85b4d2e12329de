/*
 * Mutable record holding a pager item with its position and layout values.
 */
package com.caldevel.deviantart.utils;

class ItemInfo {
	Object item;
	int position;
	boolean scrolling;
	float widthFactor, offset;
}
