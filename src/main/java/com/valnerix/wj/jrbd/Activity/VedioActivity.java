/*
 * Plays the video at the mp4 extra with system playback controls, showing the title extra and, as
 * a cover until the video is ready, the image at the img extra loaded by Picasso. The prepared
 * listener hides the cover and starts playback, so playback begins only from onPrepared.
 */
package com.valnerix.wj.jrbd.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.xmybao.wj.jrbd.R;

/**
 * 视频播放页，extras：title、mp4、img（播放前的封面）
 */
public class VedioActivity extends AppCompatActivity {
    private VideoView videoView;
    private ImageView imgPoster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        imgPoster = findViewById(R.id.img_poster);
        Picasso.get().load(getIntent().getStringExtra("img")).into(imgPoster);
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // Runs once the source is ready; hiding the cover here keeps it on screen while the video
        // is still preparing.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                imgPoster.setVisibility(View.GONE);//开始播放，隐藏封面
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("mp4")));
    }
}
