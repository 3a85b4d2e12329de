/*
 * Orders ItemInfo records by ascending position; the untyped overload casts both arguments, so
 * other types throw.
 */
package com.caldevel.deviantart.utils;

import java.util.Comparator;

class ItemPositionComparator implements Comparator{

	public int compare(ItemInfo lhs, ItemInfo rhs) {
		return lhs.position - rhs.position;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compare((ItemInfo)lhs, (ItemInfo)rhs);
	}
}
