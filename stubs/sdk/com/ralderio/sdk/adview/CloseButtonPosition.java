/*
 * Stand-in for the ad view SDK's close button position: only the type AdWrapperListener names.
 */
package com.ralderio.sdk.adview;

public enum CloseButtonPosition {
}
