package com.quarelix.hzt.wyn.camera;

/**
 * 摄像头实时画面 for users with limited rights (started from camera_home_limit with the same extras as
 * camera_play): the same live view, which offers nothing beyond watching.
 */
public class camera_play_limit extends camera_play {
}
