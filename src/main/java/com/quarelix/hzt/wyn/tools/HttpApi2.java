/*
 * Sends GET, JSON-carrying POST (optionally encrypted) and multipart photo upload requests, and
 * delivers each text response to a listener. generalRequest and generalRequestToImage build the
 * URL, create a Handler on the calling thread and start a worker thread. The worker runs one
 * blocking helper and sends the result back in a Message under "resMsg", and the handler then
 * calls the listener. For POST, the parameters are gathered into a map, serialized with Gson and
 * sent as a single form field, either plain or encrypted. The two URL-building helpers at the end
 * make no network call.
 */
package com.quarelix.hzt.wyn.tools;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mbl.base64.aes.BackAES;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

@SuppressLint("DefaultLocale")
public class HttpApi2 {
	public static final String WEBREQUSET_ERR = "网络请求异常";
	/**
	 * Sent as the User-Agent header of every request; it embeds the device's Android release
	 * string.
	 */
	private static String userAgent =
			"(Android "
					+ Build.VERSION.RELEASE + ";"
					+ "AiYou/)";

	
	// 网络通用请求Get
	private static String generalRequestGet(Uri.Builder builder, ArrayList<String> paramsName,
			ArrayList<String> paramsValue) throws IOException {
		// 初始化
		HttpParams httpParameters = new BasicHttpParams();
		// Sets only the connection timeout, 10000 ms (10 s); no read timeout is set.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpClient client = new DefaultHttpClient(httpParameters);
		StringBuilder ret_builder = new StringBuilder();


		// Name i pairs with value i, so paramsValue must be at least as long as paramsName. The
		// pairs are added to the builder passed in, so the caller's builder is changed as well.
		for (int i = 0; i < paramsName.size(); i++) {
			builder.appendQueryParameter(paramsName.get(i), paramsValue.get(i));
		}
		HttpGet myget = new HttpGet(builder.build().toString());

		// Building again yields the same string as the request URL, so the log shows exactly what
		// is sent.
		AppTools.debug("httpGet", builder.build().toString());
		
		// 请求HTTPS
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(
				SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		// 设置User-Agent
		myget.setHeader("User-Agent",
				String.format(userAgent, "", "", "", "", ""));
		// 获取返回数据
		HttpResponse response = client.execute(myget);
		// A response with no entity gives an empty string rather than WEBREQUSET_ERR.
		if (response.getEntity() == null)
			return "";
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				response.getEntity().getContent()));
		// Line breaks are dropped while joining, so "a\nb" is returned as "ab".
		String line = reader.readLine();
		while (line != null) {
			ret_builder.append(line);
			line = reader.readLine();
		}
		return ret_builder.toString();
	}
	
	// 网络通用请求Post
	private static String generalRequestPost(Uri.Builder builder, ArrayList<String> paramsName,
			ArrayList<String> paramsValue) throws IOException {
		// 初始化
		AppTools.debug("httpPost", builder.toString());
		// The URL is used exactly as the builder holds it, because the parameters travel in the
		// body as JSON.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpClient client = new DefaultHttpClient(httpParameters);

		HttpPost post = new HttpPost(builder.toString());
		
		// 请求HTTPS
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(
				SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		post.setHeader("User-Agent", String.format(userAgent, "", "", "", "", ""));
		// A HashMap keeps only the last value for a repeated name and does not fix the key order
		// of the JSON.
		Map<String,Object> map = new HashMap<String, Object>();
		for(int i = 0; i < paramsName.size(); i++) {

			map.put(paramsName.get(i), paramsValue.get(i));
		}
		Gson gson = new Gson();
		// Gson writes the strings as a JSON object: names ["id","n"] with values ["7","x"] give
		// {"id":"7","n":"x"}, with the keys in no fixed order.
		String json = gson.toJson(map);
		System.out.println("post" + json);

		List <NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The whole JSON goes in one form field named "call", so the body is call= followed by the
		// URL-encoded JSON.
		pairs.add(new BasicNameValuePair("call",json));

		HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
		post.setEntity(entity);
		HttpResponse response = client.execute(post);
		if (response.getEntity() == null)
			return "";
		// EntityUtils reads the full body and keeps its line breaks.
		String result  = EntityUtils.toString(response.getEntity());
		return result;
	}
	private static String generalRequestPostAES(Uri.Builder builder, ArrayList<String> paramsName,
												ArrayList<String> paramsValue) throws IOException {
		// 初始化
		AppTools.debug("httpPost", builder.toString());
		// Matches generalRequestPost up to the JSON, which is then encrypted before it is sent.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpClient client = new DefaultHttpClient(httpParameters);

		HttpPost post = new HttpPost(builder.toString());

		// 请求HTTPS
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(
				SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		post.setHeader("User-Agent", String.format(userAgent, "", "", "", "", ""));
		Map<String,Object> map = new HashMap<String, Object>();
		for(int i = 0; i < paramsName.size(); i++) {

			map.put(paramsName.get(i), paramsValue.get(i));
		}
		Gson gson = new Gson();
		String json = gson.toJson(map);
		System.out.println("post" + json);

		List <NameValuePair> pairs = new ArrayList<NameValuePair>();
		try {
			// The encrypted bytes become a String in the platform default charset and are sent as
			// the field "Call", with a capital C, unlike the plain path's "call".
			String s = new String(BackAES.encrypt(json, AppStatic.AES_KEY, 1));
			pairs.add(new BasicNameValuePair("Call",s));
		} catch (Exception e) {
			// If encryption throws, no pair is added and the request still goes out with an empty
			// form body.
			e.printStackTrace();
		}


		HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
		post.setEntity(entity);
		HttpResponse response = client.execute(post);
		if (response.getEntity() == null)
			return "";
		String result  = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 上传文件和参数
	 * @param urlHost
	 * 				拼接URL地址接口
	 * @param paramsName
	 * 				参数名
	 * @param paramsValue
	 * 				参数值
	 * @return
	 */
	private static String generalRequestToImage(String urlHost, ArrayList<String> paramsName,
			ArrayList<String> paramsValue) {
		// Returned as is when the response has no entity; any exception in the try returns
		// WEBREQUSET_ERR instead.
		String result = "";
		StringBuilder builder = new StringBuilder();
		// 初始化
		HttpClient httpclient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		Uri.Builder url_builder = new Uri.Builder();
		// The base here is BaseParam.URL_HOST, the same base generalRequest uses when isJoint is
		// true, with urlHost appended as a path segment.
		url_builder.encodedPath(BaseParam.URL_HOST);
		url_builder.appendEncodedPath(urlHost);
		
		try {
			// Browser-compatible mode with UTF-8 makes the part headers use UTF-8; passing null as
			// the boundary lets the library generate one.
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
			for(int i = 0; i < paramsName.size(); i++) {
				// Only a parameter named "photo", in any letter case, is read as a local file path
				// and sent as an image/jpg part; no separate file-name part is added.
				if(paramsName.get(i).equalsIgnoreCase("photo")) {
					ContentBody cbFile = new FileBody(new File(paramsValue.get(i)), "image/jpg");
					entity.addPart(paramsName.get(i), cbFile);
					System.out.println("File" + cbFile.toString());
				}
				else {
					// Each other parameter appears both in the URL query and as a UTF-8 text part
					// of the body.
					url_builder.appendQueryParameter(paramsName.get(i), paramsValue.get(i));
					entity.addPart(paramsName.get(i), new StringBody(paramsValue.get(i), Charset.forName("UTF-8")));
				}
			}
			System.out.println("url  + " + url_builder.build().toString());
			Uri uri = url_builder.build();
            HttpPost httppost = new HttpPost(uri.toString());

			SSLSocketFactory.getSocketFactory().setHostnameVerifier(
    				SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			httppost.setHeader("User-Agent", String.format(userAgent, "", "", "", "", ""));
			httppost.setEntity(entity);
			httppost.addHeader("charset", "UTF-8");
			
			// 获取返回数据
			HttpResponse response;
			// This client has default parameters, so the 10 s connection timeout of the other
			// helpers is not applied.
			response = httpclient.execute(httppost, localContext);
			if (response.getEntity() == null)
				return result;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
				response.getEntity().getContent()));
			String line = reader.readLine();

			while (line != null) {
				builder.append(line);
				line = reader.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return WEBREQUSET_ERR;
		}
		result = builder.toString();
		return result;
	}

	
	/**
	 * 请求回调接口
	 */
	public interface HttpRequestListener2<T> {
		public void requestListener(T t);
	}
	/**
	 * Returns immediately. The handler is created on the calling thread, which needs a Looper, and
	 * the listener later runs on that thread.
	 */
	public static void generalRequestToImage(String urlHost, HttpRequestListener2<String> httpRequsetListener, ArrayList<String> params, ArrayList<String> vaules) {
		// 创建Handle接受
		Handler handler = new HttpRequestHandler(httpRequsetListener);
		new Thread(new HttpRequestThreadToImage(urlHost, params, vaules, httpRequsetListener, handler)).start();
		
	}


	// 返回回掉事件
	static class HttpRequestHandler extends Handler {
		HttpRequestListener2<String> httpRequsetListener;
		public HttpRequestHandler(HttpRequestListener2<String> httpRequsetListener) {
			this.httpRequsetListener = httpRequsetListener;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads the string the worker stored under "resMsg"; the listener receives a response
			// body, an empty string or WEBREQUSET_ERR.
			String result = msg.getData().getString("resMsg");
			httpRequsetListener.requestListener(result);
		}
	}
	
	// 线程内容
	public static class HttpRequestThreadToImage implements Runnable {
		String urlHost;
		ArrayList<String> paramsName;
		ArrayList<String> paramsValue;
		HttpRequestListener2<String> httpRequsetListener;
		Handler handler;
		
		public HttpRequestThreadToImage(String urlHost, ArrayList<String> paramsName, ArrayList<String> paramsValue, 
				HttpRequestListener2<String> httpRequsetListener, Handler handler) {
			this.urlHost = urlHost;
			this.paramsName = paramsName;
			this.paramsValue = paramsValue;
			this.httpRequsetListener = httpRequsetListener;
			this.handler = handler;
		}
		
		public void run() {
			// The default means a swallowed exception still results in a message being sent.
			String result = WEBREQUSET_ERR;
			try {
				result =  generalRequestToImage(urlHost, paramsName, paramsValue);
			} catch (Exception e) {
			}
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("resMsg", result);
			message.setData(bundle);
			// Delivers the result to the handler's thread, once per request.
			handler.sendMessage(message);
		}
	}

	/**
	 * 请求网路
	 * @param url
	 *            调取接口
	 * @param httpRequsetListener
	 *            回调接口
	 * @param paramsName
	 *            参数名称
	 * @param paramsValue
	 *            参数值
	 * @param isJoint
	 *            是否需要拼接URL
	 * @param isGet
	 *            true Get请求 ，false Post请求
	 * @param isAES
	 *            Post请求时是否AES加密参数
	 */
	public static void generalRequest(String url, HttpRequestListener2<String> httpRequsetListener, ArrayList<String> paramsName, ArrayList<String> paramsValue,
									  Boolean isJoint, Boolean isGet, Boolean isAES) {
		// isJoint true appends url to BaseParam.URL_HOST with a slash between them if needed;
		// false uses url as the whole address. It is unboxed here, and isGet and isAES in the
		// worker, so none may be null when it is read.
		Uri.Builder builder = new Uri.Builder();
		if(isJoint) {
			builder.encodedPath(BaseParam.URL_HOST);
			builder.appendEncodedPath(url);
		}
		else {
			builder.encodedPath(url);
		}
		
		// 创建Handle接受
		Handler handler = new HttpRequestHandler(httpRequsetListener);

		// The worker gets this builder itself, and the GET helper appends query parameters to it.
		new Thread(new HttpRequestThread(builder, paramsName, paramsValue, isGet, isAES, handler)).start();
	}
	// 线程内容
	public static class HttpRequestThread implements Runnable {
		Uri.Builder builder;
		ArrayList<String> paramsName;
		ArrayList<String> paramsValue;
		Boolean isGet;
		Boolean isAES;
		Handler handler;
		
		public HttpRequestThread(Uri.Builder builder, ArrayList<String> paramsName, ArrayList<String> paramsValue, Boolean isGet, Boolean isAES, Handler handler) {
			this.builder = builder;
			this.paramsName = paramsName;
			this.paramsValue = paramsValue;
			this.isGet = isGet;
			this.isAES = isAES;
			this.handler = handler;
		}
		
		public void run() {
			String result = WEBREQUSET_ERR;
			try {
				// isGet is checked first, so isAES matters only for POST; isGet and isAES both
				// true still send a plain GET. An IOException leaves result as WEBREQUSET_ERR.
				if (isGet)
					result = generalRequestGet(builder, paramsName, paramsValue);
				else if (isAES)
					result = generalRequestPostAES(builder, paramsName, paramsValue);
				else
					result = generalRequestPost(builder, paramsName, paramsValue);
			} catch (IOException e) {
			}
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("resMsg", result);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	
	/**
	 * 拼接网页URL
	 * @param url
	 * @param param
	 * @param value
	 * @return
	 */
	public static String setWebUrl (String url,  ArrayList<String> param, ArrayList<String> value){
		
		Uri.Builder builder = new Uri.Builder();
		// Uses BaseParam.URL as the base, not URL_HOST, and adds the pairs as an encoded query
		// without sending anything.
		builder.encodedPath(BaseParam.URL);
		builder.appendEncodedPath(url);
		for(int i = 0; i < param.size(); i++) {
			builder.appendQueryParameter(param.get(i), value.get(i));
		}

		return builder.build().toString();
	}
	
	/**
	 * 拼接POST参数字符串
	 * @param param
	 * @param alue
	 * @return
	 */
	public static String setPostDate (ArrayList<String> param, ArrayList<String> alue){
		// With neither scheme nor path, only the query is produced: names ["a","b"] with values
		// ["1","x y"] give ?a=1&b=x%20y.
		Uri.Builder builder = new Uri.Builder();
		
		for(int i = 0; i < param.size(); i++) {
			builder.appendQueryParameter(param.get(i), alue.get(i));
		}
		System.out.println(builder.build().toString());
		return builder.build().toString();
	}
	
}
