/*
 * Callbacks an ad wrapper uses to report init and readiness, vet URL loads, and request expand,
 * close, resize or placement restore.
 */
package com.ralderio.sdk.adview;

public interface AdWrapperListener {
    void onInit();

    void onReady();

    void onInitError(String msg, boolean show);

    boolean shouldLoadUrl(String url);

    void onAnimationFinished();

    void firstTapReceived();

    void expand();

    void close();

    void resize(int width, int height, CloseButtonPosition closeButtonPosition);

    void restorePlacement();
}
