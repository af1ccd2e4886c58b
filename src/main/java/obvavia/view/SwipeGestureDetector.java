/*
 * Turns horizontal flings into gallery navigation: a leftward fling loads the adapter's next image
 * and flips forward, a rightward one loads the previous image and flips back. The drag distance
 * and horizontal speed must both exceed the adapter's thresholds. It works through the adapter's
 * shared index, gallery and flipper fields.
 */
package obvavia.view;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;

@SuppressLint("NewApi")
class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private final ListViewAdapter listViewAdapter;
    private MainActivity mainActivity;

    SwipeGestureDetector(ListViewAdapter listViewAdapter) {
        this.listViewAdapter = listViewAdapter;
        this.mainActivity = this.listViewAdapter.getMainActivity();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Re-read on every fling, so the activity the adapter currently returns is used rather
            // than the one captured at construction.
            mainActivity = this.listViewAdapter.getMainActivity();
            // A start X of 400 and an end X of 200 give 200, a leftward drag that must exceed
            // SWIPE_MIN_DISTANCE.
            if ((e1.getX() - e2.getX()) > ListViewAdapter.SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > ListViewAdapter.SWIPE_THRESHOLD_VELOCITY) {
                this.listViewAdapter.getImageLoader().displayImage(this.listViewAdapter.getNextImage(),
                        this.listViewAdapter.index, this.listViewAdapter.imageGallery);
                if (mainActivity.getGalleryCaptionOpen()) {
                    // While the caption is open, its frame stays 2.8 close-button heights above
                    // the activity's height.
                    ListViewAdapter.capFrame.setY((float) (mainActivity.getHeight() -
                            (mainActivity.getCloseCaptionButton().getHeight() * 2.8)));
                }
                this.listViewAdapter.mViewFlipper.showNext();
                return true;
            }
            if ((e2.getX() - e1.getX()) > ListViewAdapter.SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > ListViewAdapter.SWIPE_THRESHOLD_VELOCITY) {
                this.listViewAdapter.getImageLoader().displayImage(this.listViewAdapter.getPreviousImage(),
                        this.listViewAdapter.index, this.listViewAdapter.imageGallery);
                if (mainActivity.getGalleryCaptionOpen()) {
                    ListViewAdapter.capFrame.setY((float) (mainActivity.getHeight() -
                            (mainActivity.getCloseCaptionButton().getHeight() * 2.8)));
                }
                this.listViewAdapter.mViewFlipper.showPrevious();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False leaves the fling unconsumed, either because it passed neither threshold test or
        // because it failed.
        return false;
    }
}
