/*
 * Hosts the Cocos2d-x GL game view, lays a splash layout over the content frame until hideSplash
 * is called, and forwards lifecycle callbacks to RSDKPlatform, mostly only while SdkUtil.useSdk is
 * true. Static fields (instance, ctx, mContentView, mActivityApp) let the static helpers be called
 * without an activity reference: showAlert, openURL, httpGet, hideSplash and
 * getAPKExpansionFilesInfo. The constructor sets instance, and onCreate then sets ctx and hands
 * the activity to SdkUtil and GameDotUtil, so those helpers depend on onCreate having run.
 * showAlert posts a map to the static handler, which builds a dialog and reports the pressed
 * button back through GameEngineFactory.callLuaFunctionWithString. startTime anchors the
 * elapsed-millisecond timing logs.
 */
package org.cocos2dx.javascript.org.Engine.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.moonjoy.cointale.R;
import com.rsdk.framework.controller.impl.RSDKPlatform;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.Util.GameEngineFactory;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity  {
	/**
	 * Assigned in the constructor, so it is usable before onCreate runs; the static helpers and
	 * the alert dialog use it as their activity.
	 */
	public static AppActivity instance;
	public static Context ctx;
	public static String devicesId ;
	public static String token ;
	private static final String TAG = AppActivity.class.getSimpleName();
	/**
	 * Set only as the last step of onCreate, so getInstance returns null until onCreate has
	 * finished.
	 */
	private static Object createdInstance = null;
	/**
	 * Baseline for the timing logs; each later log prints currentTimeMillis minus this value.
	 */
	private static long startTime;
	//压缩包文件路径
	private static final String EXP_PATH = "/Android/obb/";

	public static Object getInstance(){
		return createdInstance;
	}

	public AppActivity(){super(); instance = this;}
	//提示框消息处理
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 builds a dialog; every message still reaches super.handleMessage at
			// the end.
			if (msg.what == 1) {
				String title = (String)((Map)msg.obj).get("title");
				String text = (String)((Map)msg.obj).get("msg1");
				String btn1Str = (String)((Map)msg.obj).get("btn1str");
				String btn2Str = (String)((Map)msg.obj).get("btn2str");
				final String funcId = (String)((Map)msg.obj).get("funcId");
				//实现对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);
				//设置对话框要显示的一些基本数据
				if (title!=null && !title.equals("")) {
					builder.setTitle(title);
				}
				
				if (text!=null && !text.equals("")) {
					builder.setMessage(text);
				}
				
				// Both buttons share this listener, so the script tells them apart by which:
				// BUTTON_POSITIVE arrives as "-1" and BUTTON_NEGATIVE as "-2".
				DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						System.out.println(which);
						GameEngineFactory.getInstance().callLuaFunctionWithString(instance, funcId, which+"");
					}
				};
				// The positive button is added even when btn1Str is null or empty; only the
				// negative button is optional.
				builder.setPositiveButton(btn1Str, o);
				
				
				if (btn2Str!=null && !btn2Str.equals("")) {
					builder.setNegativeButton(btn2Str, o);
				}
				
				
				//对话框不可取消，只能通过按钮关闭
				builder.setCancelable(false);
				
				//一定不要忘了把这个对话框显示出来
				builder.show();
			}
			super.handleMessage(msg);
		}
	};
	// Cocos2dxGLSurfaceView
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The chooser arguments are red 5, green 6, blue 5, alpha 0, depth 16 and stencil 8 bits.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content frame is fetched first because showSplash, called below, adds its layout
		// into it.
		mContentView = getWindow().getDecorView().findViewById(android.R.id.content);
		startTime = System.currentTimeMillis();
		Log.i(TAG, "AppActivity onCreate: -1:" + startTime);
		super.onCreate(savedInstanceState);
		Log.i(TAG, "AppActivity onCreate: 0:" + (System.currentTimeMillis() - startTime));
		// The splash layout is added after super.onCreate has run, and it stays until hideSplash
		// removes it.
		showSplash();
		Log.i(TAG, "AppActivity onCreate: 1:" + (System.currentTimeMillis() - startTime));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Log.i(TAG, "AppActivity onCreate: 2:" + (System.currentTimeMillis() - startTime));
		// SdkUtil receives the activity before initSDK is called on the next steps.
		SdkUtil.initAppInstance(instance);
		Log.i(TAG, "AppActivity onCreate: 3:" + (System.currentTimeMillis() - startTime));
		// getAPKExpansionFilesInfo reads ctx, so it only works after this line.
		ctx = this.getApplicationContext();
		Log.i(TAG, "AppActivity onCreate: 4:" + (System.currentTimeMillis() - startTime));
		SdkUtil.initSDK(instance);
		Log.i(TAG, "AppActivity onCreate: 5:" + (System.currentTimeMillis() - startTime));
		
		// The GameDotUtil getters, including getAppVersionCode, which getVersionCode uses, need
		// this activity set first.
		GameDotUtil.initAppactivity(this);
		Log.i(TAG, "AppActivity onCreate: 6:" + (System.currentTimeMillis() - startTime));
		createdInstance = this;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.i(TAG, "AppActivity onStart: 0:" + (System.currentTimeMillis() - startTime));
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "AppActivity onStart: 1:" + (System.currentTimeMillis() - startTime));
		// When the SDK is disabled, the result goes only to super and is not forwarded to
		// RSDKPlatform.
		if(SdkUtil.useSdk == false){
			return;
		}
		RSDKPlatform.getInstance().onActivityResult(requestCode,resultCode,data);
		Log.i(TAG, "AppActivity onStart: 2:" + (System.currentTimeMillis() - startTime));
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "AppActivity onStart: 0:" + (System.currentTimeMillis() - startTime));
		super.onStart();
		if(SdkUtil.useSdk == false){
			return;
		}
		Log.i(TAG, "AppActivity onStart: 1:" + (System.currentTimeMillis() - startTime));
		RSDKPlatform.getInstance().onStart();
		Log.i(TAG, "AppActivity onStart: 2:" + (System.currentTimeMillis() - startTime));
	}

	@Override
	protected void onRestart() {
		Log.i(TAG, "AppActivity onRestart: 0:" + (System.currentTimeMillis() - startTime));
		super.onRestart();
		if(SdkUtil.useSdk == false){
			return;
		}
		Log.i(TAG, "AppActivity onRestart: 1:" + (System.currentTimeMillis() - startTime));
		RSDKPlatform.getInstance().onRestart();
		Log.i(TAG, "AppActivity onRestart: 2:" + (System.currentTimeMillis() - startTime));
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "AppActivity onResume: 0:" + (System.currentTimeMillis() - startTime));
		super.onResume();
		if(SdkUtil.useSdk == false){
			return;
		}
		Log.i(TAG, "AppActivity onResume: 1:" + (System.currentTimeMillis() - startTime));
		RSDKPlatform.getInstance().onResume();
		Log.i(TAG, "AppActivity onResume: 2:" + (System.currentTimeMillis() - startTime));
		// Called after the platform's own onResume, so SdkUtil resumes second.
		SdkUtil.onResume();
		Log.i(TAG, "AppActivity onResume: 3:" + (System.currentTimeMillis() - startTime));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(SdkUtil.useSdk == false){
			return;
		}
		RSDKPlatform.getInstance().onPause();
		SdkUtil.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(SdkUtil.useSdk == false){
			return;
		}
		RSDKPlatform.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(SdkUtil.useSdk == false){
			return;
		}
		RSDKPlatform.getInstance().onDestory();
	}

	@Override
	protected void onNewIntent(Intent intent){
		this.setIntent(intent);
		super.onNewIntent(intent);
		if(SdkUtil.useSdk == false){
			return;
		}
		RSDKPlatform.getInstance().onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "AppActivity onWindowFocusChanged: 0:" + (System.currentTimeMillis() - startTime));
		super.onWindowFocusChanged(hasFocus);
		Log.i(TAG, "AppActivity onWindowFocusChanged: 1:" + (System.currentTimeMillis() - startTime));
		// Unlike the other lifecycle methods, this forward and the permission result below do not
		// check SdkUtil.useSdk.
		RSDKPlatform.getInstance().onWindowFocusChanged(hasFocus);
		Log.i(TAG, "AppActivity onWindowFocusChanged: 2:" + (System.currentTimeMillis() - startTime));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "AppActivity onRequestPermissionsResult: 0:" + (System.currentTimeMillis() - startTime));
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.i(TAG, "AppActivity onRequestPermissionsResult: 1:" + (System.currentTimeMillis() - startTime));
		RSDKPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.i(TAG, "AppActivity onRequestPermissionsResult: 2:" + (System.currentTimeMillis() - startTime));
	}

	//获取HttpRequest
	public static String httpGet(String url){
		// Runs a blocking GET with 5-second connect and read timeouts. It returns the body, or
		// null on any exception, including NetworkOnMainThreadException when called on the main
		// thread.
		System.out.println("devices===>"+url);
		//get请求返回结果
		String result = null;
		BufferedReader in = null;
		try {
			//发送get请求
			URL realUrl = new URL(url);
			
	        // 打开和URL之间的连接
			URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(realUrl.openConnection());
	        // 设置通用的请求属性
	        connection.setRequestProperty("accept", "*/*");
	        connection.setRequestProperty("connection", "Keep-Alive");
	        connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
	        //设置连接超时时间和读取超时时间
	        connection.setConnectTimeout(5000);
	        connection.setReadTimeout(5000); 
	        // 建立实际的连接
	        connection.connect();
	        
	        // 定义BufferedReader输入流来读取URL的响应
	        in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	        
	        StringBuffer sb = new StringBuffer();
			String currentLine;
			// readLine strips line terminators, so a body of "a\nb" is returned as "ab".
			while ((currentLine = in.readLine()) != null) {
				 sb.append(currentLine);
	        }
			 
			 result = sb.toString();
	        
		} catch (Exception e) {
			System.out.println("Exception occur when send http get request!");
		}finally{
			//使用finally块来关闭输入流
			try {
				// in stays null when the failure comes before the stream opens, so close is
				// skipped then.
				if(in != null){
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		
		return result;
	}

	//打开URL
	public static void openURL(String url){
		// Opens the URL with an ACTION_VIEW intent through the wrapper at the end of this class,
		// which also drops a null intent.
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		safedk_AppActivity_startActivity_0b784a67f481c39f2d41e9f6d7902e82(instance, it);
	}

	//提示框
	public static void showAlert(String title, String msg1, String btn1str, String btn2str, String funcId){
		// Any thread may call this, because the dialog is built in the handler. Appending "" turns
		// a null funcId into the string "null".
		Message msg = new Message();  
		msg.what = 1;  
		Map map = new HashMap();
		map.put("title", title);
		map.put("msg1", msg1);
		map.put("btn1str", btn1str);
		map.put("btn2str", btn2str);
		map.put("funcId", funcId+"");
		msg.obj = map;
		
		handler.sendMessage(msg);  
	}

	/**
	 * A back key press calls SdkUtil.exitGame on key down; every branch still returns super's
	 * result, so the event is never consumed here.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				System.out.println("key---" + event.getKeyCode());
				SdkUtil.exitGame();
				return super.dispatchKeyEvent(event);
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			// do nothing
			return super.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, exitGame runs only when DoubleClickHelper.isOnDoubleClick returns
		// false; the key still goes to super either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!DoubleClickHelper.isOnDoubleClick()) {
				Log.i(TAG, "AppActivity not isOnDoubleClick");
				SdkUtil.exitGame();
			}
			Log.i(TAG, "AppActivity isOnDoubleClick ========");
		}
		return super.onKeyDown(keyCode, event);
	}

	//获得压缩包路径基础方法
	private static String getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
		// Returns JSON holding mainPath and/or patchPath only for files that exist under external
		// storage /Android/obb/<package>/. It returns "{}" when storage is not mounted, the folder
		// is missing or a version is 0 or less. For example, version 12 gives
		// main.12.<package>.obb.
		String packageName = ctx.getPackageName();
		JSONObject fileObj = new JSONObject();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  //判断SD卡是否已挂载
			File extPath = Environment.getExternalStorageDirectory();
			File extCard = new File(extPath.toString());// 存储卡目录
			extCard.exists();

			File extObb = new File(extPath.toString() + EXP_PATH);// obb目录
			extObb.exists();
			File extFile = new File(extPath.toString() + EXP_PATH + packageName);
			if (extFile.exists()) {
				if (mainVersion > 0) {
					// 获取主扩展文件完整路径
					String file = extFile + File.separator + "main." + mainVersion + "." + packageName + ".obb";
					File main = new File(file);
					if (main.isFile()) {
						try {
							fileObj.put("mainPath", file);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if (patchVersion > 0) {
					// 获取补充扩展文件完整路径
					String file = extFile + File.separator + "patch." + mainVersion + "." + packageName + ".obb";
					File patch = new File(file);
					if (patch.isFile()) {
						try {
							fileObj.put("patchPath", file);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return fileObj.toString();
	}
	
	//获得压缩包信息的外部调用接口
	public static String getAPKExpansionFilesInfo() {
		// The same version code is used for both the main and the patch file, and ctx must already
		// be set by onCreate.
		int versionCode = getVersionCode(ctx);
		return getAPKExpansionFiles(ctx, versionCode, versionCode);
	}

	// 获取版本号
	public static int getVersionCode(Context mContext) {
		// getAppVersionCode returns "" on NameNotFoundException, and parseInt then throws
		// NumberFormatException.
		return Integer.parseInt(GameDotUtil.getAppVersionCode());
	}
	
	/**
	 * Set in onCreate before showSplash uses it as the parent of the splash layout.
	 */
	private static ViewGroup mContentView;
	/**
	 * The inflated splash layout; hideSplash removes it from mContentView.
	 */
	private static View mActivityApp;
	private static ImageView sSplashBgImageView;
	
	/**
	 * Adds a full-screen ImageView with a centered background drawable through addContentView,
	 * instead of the inflated layout.
	 */
	private static void showSplash_zhengkaiyuan(){
		sSplashBgImageView = new ImageView(instance);
		sSplashBgImageView.setImageResource(R.drawable.popcoin_bg);
		sSplashBgImageView.setScaleType(ImageView.ScaleType.CENTER);
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
		        WindowManager.LayoutParams.MATCH_PARENT,
		        WindowManager.LayoutParams.MATCH_PARENT);
		        
		instance.addContentView(sSplashBgImageView, params);
	}
	private void showSplash(){
		// Inflated with attachToRoot false, so the parent supplies layout params but the view is
		// added explicitly on the next line.
		mActivityApp = LayoutInflater.from(instance.getApplicationContext()).inflate(R.layout.activity_app, mContentView, false);
		mContentView.addView(mActivityApp);
	}
	
	public static void hideSplash(){
		// Removal is posted to the UI thread, since callers may run on another thread. The null
		// check covers a call made before showSplash has run.
		instance.runOnUiThread( new Runnable() {
			
			public void run() {
				if (null != mActivityApp) {
					mContentView.removeView(mActivityApp);
				}
				
			}
		});
	}
	/******************************************分析要用到的***********************************************/
	//错误统计地址
	public static String getErrorUrlHead()
	{
		// Returns a fixed endpoint for error statistics.
		return "https://stats-web01.example/tank-global/index.php/?t=initerrorstats";
	}
	//统计地址
	public static  String getUrlHead()
	{
		// Returns a fixed endpoint for general statistics.
		return "https://stats-web01.example/tank-global/index.php/?t=addmacstats";
	}

    /**
     * Logs the call and returns early on a null intent. Otherwise it passes the intent to
     * BrandSafetyUtils.detectAdClick before starting the activity.
     */
    public static void safedk_AppActivity_startActivity_0b784a67f481c39f2d41e9f6d7902e82(AppActivity appActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/javascript/org/Engine/Util/AppActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        appActivity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is reported to DetectTouchUtils before normal dispatch, and super's result
        // is returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }
}
