package obvavia.view;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.video.adsdk.VideoAdSDK;
import com.video.adsdk.VideoAdSDKListener;

/**
 * Opens the video at url on click, trying to show a video ad first.
 */
public class VideoOnClickListener implements View.OnClickListener {
    private String url;
    private MainActivity mainActivity;

    public VideoOnClickListener(String url, MainActivity mainActivity) {
        this.url = url;
        this.mainActivity = mainActivity;
    }

    // Plays a video ad first and then starts the video
    @Override
    public void onClick(View view) {
        Log.d("click", "startVideo");
        mainActivity.measureApp(mainActivity.ivwCategory, MainActivity.IVW_TYPE_VIDEO);

        // Register with the VideoAdSDK using our publisher-id
        VideoAdSDK.registerWithPublisherID(this.mainActivity.getApplicationContext(), "YOUR_PUBLISHER_ID",
                new VideoAdSDKListener() {

                    // The ad starts as soon as it is ready, with no further user step.
                    @Override
                    public void onAdvertisingIsReadyToPlay() {
                        // Playing the advertising as soon as it's "ready to play".
                        VideoAdSDK.startAdvertising();
                    }

                    @Override
                    public void onAdvertisingClicked() {
                        // The advertising has been clicked.
                    }

                    @Override
                    public void onAdvertisingEventTracked(String eventDescription) {
                    }

                    @Override
                    public void onAdvertisingFailedToLoad(Exception exception) {
                        //Ad failed, start video
                        startVideoIntent(url);

                    }

                    // Hands the url to any installed app that views video/mp4; if none can,
                    // startActivity throws ActivityNotFoundException.
                    private void startVideoIntent(String videoUrl) {
                        Uri intentUri = Uri.parse(videoUrl);
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        viewIntent.setDataAndType(intentUri, "video/mp4");
                        // Starts playback of the video.
                        mainActivity.startActivity(viewIntent);
                    }

                    @Override
                    public void onAdvertisingTimedOut() {
                        //Ad load too long, start video
                        startVideoIntent(url);

                    }

                    @Override
                    public void onAdvertisingNotAvailable() {
                        //Ad not available , play video
                        startVideoIntent(url);
                    }

                    // Finished prefetching is only logged; it neither plays the ad nor opens the
                    // video.
                    @Override
                    public void onAdvertisingPrefetchingDidComplete() {
                        Log.d("VideoAd", "PREFETCHING COMPLETE");
                    }

                    @Override
                    public void onPrefetcherProgress(double progress) {
                    }

                    @Override
                    public void onAdvertisingWillShow() {
                        // The advertising view is about to be displayed.
                        Log.d("VideoAd", "WILL SHOW");
                    }

                    @Override
                    public void onAdvertisingDidHide() {
                        // The advertising view was dismissed, start video
                        Log.d("Video start", url);
                        // Starting here as well as in the failure callbacks opens the video
                        // whether or not the ad was shown.
                        startVideoIntent(url);
                    }

                }
        );

        // Runs right after registering, and the video is never started from here: only the failed,
        // timed-out, not-available and dismissed callbacks open it.
        VideoAdSDK.playAdvertising();
    }
}
