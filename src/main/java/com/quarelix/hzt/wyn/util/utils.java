/*
 * Gives static helpers: one shrinks a local image file and shows it in an ImageView, the other
 * registers a user's uuid as the push tag.
 */
package com.quarelix.hzt.wyn.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.quarelix.hzt.common.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 小工具：显示本地图片、设置推送标签
 */
public class utils {

	// 本地图片缩小到最长边不超过这个值再显示
	private static final int MAX_SIZE = 480;

	/** 把本地图片文件缩小后显示到 ImageView */
	public static void showPic(String path, ImageView imageView) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int scale = 1;
		// The scale doubles until both sides fit in 480. For 2000 by 1000 pixels, scale 4 leaves a
		// width of 500, which is still over 480, so scale 8 gives 250 by 125.
		while (o.outWidth / scale > MAX_SIZE || o.outHeight / scale > MAX_SIZE) {
			scale *= 2;
		}
		// The same options object is reused, so the bounds-only flag must be cleared or the second
		// decode returns no bitmap.
		o.inJustDecodeBounds = false;
		o.inSampleSize = scale;
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, o));
	}

	/** 以用户的 uuid 作为推送标签，服务端按标签推送给这个用户 */
	public static void setTag(Context context, String uuid) {
		Set<String> tags = new HashSet<String>();
		tags.add(uuid);
		// Passing null for the alias leaves the alias unchanged, while the tag set replaces the
		// device's tags with this single uuid.
		JPushInterface.setAliasAndTags(context, null, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// A result code of 0 means success; any other code is only logged, and the call is
				// not retried.
				if (code != 0) {
					LogUtil.w("[utils - setTag] failed, code " + code);
				}
			}
		});
	}
}
