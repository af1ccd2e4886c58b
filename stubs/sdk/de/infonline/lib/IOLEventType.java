/*
 * Stand-in for the INFOnline measurement library's event types the app logs.
 */
package de.infonline.lib;

public enum IOLEventType {
	ViewAppeared, VideoPlay
}
