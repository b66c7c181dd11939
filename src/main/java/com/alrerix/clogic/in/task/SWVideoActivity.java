/*
 * Builds its whole screen from one SWVideoViewGroup and attaches the skip, prepared, completion
 * and error listeners before setting the video URI, so no playback event arrives before a handler
 * exists. Playback starts only from onPrepared, after the loading view is hidden.
 */
package com.alrerix.clogic.in.task;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alrerix.clogic.in.widget.bokviewgroup.SWVideoViewGroup;
import com.alrerix.ysdk.common.AppInfo;

/**
 * 初始化前播放 SW_VIDEO_PATH 配置的视频; 跳过、播放完成或出错都返回 RESULT_OK, 初始化继续.
 */
public class SWVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SWVideoViewGroup viewGroup = new SWVideoViewGroup(this);
        setContentView(viewGroup);
        viewGroup.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        viewGroup.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                viewGroup.loadingView.setVisibility(View.GONE);
                viewGroup.videoView.start();
            }
        });
        viewGroup.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishWithResult();
            }
        });
        viewGroup.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishWithResult();
                // Returning true marks the error as handled, so the completion listener is not
                // called for it as well.
                return true;
            }
        });
        viewGroup.videoView.setVideoURI(Uri.parse(AppInfo.getMetaDataValue(this, "SW_VIDEO_PATH")));
    }

    private void finishWithResult() {
        // Skip and completion can both fire. This check makes the result be set and finish be
        // called only once.
        if (!isFinishing()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
