/*
 * Stand-in for the macrovideo camera SDK's live view (no registry serves that SDK; the first commit
 * calls no player member, so this is the small player that camera_play and camera_play_limit use).
 * A plain view: no video is decoded. A camera answers when the system property hzt.cameras lists its
 * device ID (see DeviceScanner); the view then names it as playing, otherwise as not reachable.
 */
package com.macrovideo.sdk.media;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.macrovideo.sdk.custom.DeviceInfo;

public class LiveView extends TextView {

    private boolean playing;

    public LiveView(Context context) {
        this(context, null);
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /** Connects to the camera; true when it answers. */
    public boolean startPlay(DeviceInfo info) {
        playing = false;
        for (String s : System.getProperty("hzt.cameras", "").split(",")) {
            if (s.split(":")[0].trim().equals("" + info.getnDevID())) {
                playing = true;
            }
        }
        setText("摄像头 " + info.getnDevID() + (playing ? "\n实时画面" : "\n无法连接"));
        return playing;
    }

    public void stopPlay() {
        playing = false;
        setText("");
    }

    public boolean isPlaying() {
        return playing;
    }
}
