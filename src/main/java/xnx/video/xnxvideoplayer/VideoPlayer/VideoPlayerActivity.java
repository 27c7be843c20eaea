package xnx.video.xnxvideoplayer.VideoPlayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.List;

import xnx.video.xnxvideoplayer.model.Video;

/**
 * Plays one item of the "video_list" in the "video_info" extra, starting at "video_index". The
 * controller's next and previous buttons move through the list.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    public List<Video> videoList;
    public int index;
    public VideoView videoView;
    public MediaController controller;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("video_info");
        videoList = (List<Video>) bundle.getSerializable("video_list");
        videoView = new VideoView(this);
        setContentView(videoView);
        controller = new MediaController(this);
        controller.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(index + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(index - 1);
            }
        });
        videoView.setMediaController(controller);
        play(bundle.getInt("video_index"));
    }

    // Positions outside the list are ignored, so next stops at the last item and previous at the first.
    public void play(int position) {
        if (position < 0 || position >= videoList.size()) {
            return;
        }
        index = position;
        setTitle(videoList.get(position).getTitle());
        videoView.setVideoPath(videoList.get(position).getData());
        videoView.start();
    }
}
