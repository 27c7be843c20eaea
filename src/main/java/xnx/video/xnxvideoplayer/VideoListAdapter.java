/*
 * Binds a list of Video objects to video_item rows that show each title, and reports taps on a row
 * or on its Share button to the listener as an adapter position. The constructor keeps the
 * caller's list as the live data and a copy of it as the full set. filter rebuilds the live list
 * from that copy, so videos added to the caller's list after construction drop out at the next
 * filter.
 */
package xnx.video.xnxvideoplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xnx.video.xnxvideoplayer.model.Video;
import xnx.video.xnxvideoplayer.xnxplayer.R;

/**
 * Shows the given list, a title and a Share button a row. filter() narrows that same list object,
 * so a position always indexes the caller's list.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {

    public interface VideoItemListener {
        void onVideoClick(int position);

        void onVideoShare(int position);
    }

    private final Context context;
    private final List<Video> videoList;
    private final List<Video> allVideos;
    private final VideoItemListener listener;

    public VideoListAdapter(Context context, List<Video> videoList, VideoItemListener listener) {
        this.context = context;
        this.videoList = videoList;
        this.allVideos = new ArrayList<>(videoList);
        this.listener = listener;
    }

    /**
     * Matching ignores case on both sides, so "CAM" keeps "camera". An empty query keeps every
     * video, and a null query throws at toLowerCase.
     */
    public void filter(String query) {
        videoList.clear();
        query = query.toLowerCase();
        for (Video video : allVideos) {
            if (video.getTitle().toLowerCase().contains(query)) {
                videoList.add(video);
            }
        }
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // Reads the live list, so after filter a position points into the narrowed list.
        holder.title.setText(videoList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;

        public VideoHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.btn_share).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // One listener serves both views. A tap on the row itself means play; the only other
            // view registered, the Share button, means share.
            if (view == itemView) {
                listener.onVideoClick(getAdapterPosition());
            } else {
                listener.onVideoShare(getAdapterPosition());
            }
        }
    }
}
