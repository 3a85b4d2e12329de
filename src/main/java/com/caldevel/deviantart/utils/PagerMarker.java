/*
 * Package-private interface that declares no methods of its own.
 */
package com.caldevel.deviantart.utils;

interface PagerMarker {}
