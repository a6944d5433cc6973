/*
 * Downloads an image over HTTP on a background thread and shows it as the background of an
 * ImageView with a fade-in. The caller passes an Object array holding the ImageView first and the
 * URL second. doInBackground stores the view in iv, and onPostExecute later reads it on the UI
 * thread. When the download fails, the view gets the placeholder drawable instead.
 */
package com.quarelix.hzt.wyn.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.quarelix.hzt.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageAsyncTask extends AsyncTask<Object[], Void, Bitmap> {
	
	private Context context;
	ImageView iv=null;
	public ImageAsyncTask(Context context) {
		this.context=context;
	}
	public String path;

	@Override
	protected Bitmap doInBackground(Object[]... params) {
		Bitmap bitmap = null;
		// Only the first varargs array is read. Its element 0 must be an ImageView, and this cast
		// sits outside the try.
		iv=(ImageView) params[0][0];
		System.gc();
		try {
			String url_pic= params[0][1].toString();
			bitmap = ImageAsyncTask.getHttpBitmapAndSave(url_pic);
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions from reading the URL or decoding fall back to the placeholder bitmap. A
			// plain null return from the download reaches the else branch in onPostExecute
			// instead.
			bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_pic_non);
		}
		return bitmap;
	}

	// 后台执行完成后，对UI进行更新，方法的参数即为后台返回的bitmap对象

	@Override
	protected void onPostExecute(Bitmap result_bitmap) {
		super.onPostExecute(result_bitmap);
		AlphaAnimation aa = new AlphaAnimation(0f, 1.0f);
		aa.setDuration(400);
		// The 400 ms fade from transparent to opaque runs for both the downloaded image and the
		// placeholder.
		iv.startAnimation(aa);
		if (result_bitmap != null) {
			Drawable drawable_work = new BitmapDrawable(result_bitmap);
			iv.setBackgroundDrawable(drawable_work);
		} else {
			iv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_pic_non));
		}
	}


	/**
	 * Returns null when the request fails, because that exception is swallowed and in stays null.
	 */
	public static Bitmap getHttpBitmapAndSave(String url) throws IOException {
		Bitmap bmp = null;
		InputStream in = null;
		
		// 1. 获取HttpClient对象
		try {
			HttpGet http = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(http);
			// Buffers the response body so that the stream read below does not depend on the open
			// connection.
			BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(response.getEntity());
			in = bufferedHttpEntity.getContent();
		} catch (Exception e) {
			try {
				if (in != null)
					in.close();
			} catch (Exception ee) {
			}
		}

		if (in != null) {
			BitmapFactory.Options fo = new BitmapFactory.Options();
			fo.inPurgeable = true;
			fo.inInputShareable = true;

			Rect rect = new Rect();
			bmp = BitmapFactory.decodeStream(in, rect, fo);

			in.close();
		}
		return bmp;
	}
	
}
