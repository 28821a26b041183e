/*
 * Shows a web page in a dialog for the lobby activity, either full screen or as a centered small
 * window. The static init methods set the url, title, rotation flag, size and theme that the
 * constructor and onCreate read, so one must have run before the dialog is built. onCreate scales
 * the title bar, close button and title text to the real display, configures the WebView, exposes
 * this object to page script as "wst" and loads the url. Loading-bar and alert work goes through a
 * local Handler, while exit requests and page parameters are posted to BossMainApi.handlerMsg;
 * picked files come back through handleActivityResult.
 */
package com.pellazo.publicFunc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellazo.lobby.lobby;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ExScreenAdapt;

public class WebViewDialog extends Dialog {

	/**
	 * Main page view; it is looked up in onCreate, so it is null until then.
	 */
	private WebView webView;

	/**
	 * Single child window created by onCreateWindow on top of webView; non-null means a popup is
	 * open, and back or the close button removes and destroys it before doing anything else.
	 */
	private WebView popupWebView;
	/**
	 * Starts as the static url when the instance is built and is replaced in onPageStarted, so
	 * CallbackByJS checks the host of the page actually loading, not only the one first requested.
	 */
	private volatile String pageUrl = url; // 正在显示的页面，只有游戏自己的站点可以调用 wst

	private Button forwardButton;
	RelativeLayout webViewLayout;
	FrameLayout webViewFrame;
	/**
	 * These statics outlive any one dialog: the last init call's values are used by the next
	 * dialog built.
	 */
	protected static String url = ""; //对应的请求连接
	protected static String title = "";
	protected static String rotateFlag = ""; //对应横屏还是竖屏
	/**
	 * Sizes on a 640 by 960 design canvas; both above zero selects the centered small-window
	 * layout and the small-window button images.
	 */
	protected static int dialogWidth;
	protected static int dialogHeight;
	private ValueCallback fileCallback;
	/**
	 * Set by onShowFileChooser and consumed by handleFileChooserResult, which nulls it after
	 * delivering a result.
	 */
	private ValueCallback fileCallbackAboveL;
	
	public static String getFilePathFromUri(Context context, Uri uri) {
		return getRealPathFromUri(context, uri);
	}

	  /**
	   * Expects a document URI whose id has the form "type:number", e.g. "image:42"; the part
	   * after the colon is used as the MediaStore image _ID, and the DATA column of the first
	   * matching row is returned, or null when no row matches.
	   */
	  private static String getRealPathFromUri(Context context, Uri uri) {
	    String filePath = null;

	    System.out.println("getRealPathFromUri_AboveApi19 uri ="+uri);
	    String wholeID = DocumentsContract.getDocumentId(uri);

	    // 使用':'分割
	    String[] ids = wholeID.split(":");

	    // 真实身份id
	    String id = ids[1];

	    String[] projection = {MediaStore.Images.Media.DATA};
	    String selection = MediaStore.Images.Media._ID + "=?";
	    String[] selectionArgs = {id};

	    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
	    int columnIndex = cursor.getColumnIndex(projection[0]);
	    if (cursor.moveToFirst()) {
	        filePath = cursor.getString(columnIndex);
	    }
	    cursor.close();
	    return filePath;
	}
	
	/**
	 * Only the album request code is handled. Null data delivers null; a non-OK result also
	 * delivers null, since results stays unset.
	 */
	private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
	    if (requestCode == BossMainApi.ON_ACT_WEB_IMG_FROM_ALBUM) {
	    	
	        if (fileCallbackAboveL == null) {
	            return;
	        }
	        if(data == null){
	        	fileCallbackAboveL.onReceiveValue(null);
	       	 return;
	        }
	        
	        System.out.println("onActivityResult onActivityResultAboveL = "+requestCode);
	        
	        Uri[] results = null;
	        // Check that the response is a good one
	        if (resultCode == Activity.RESULT_OK) {
	            if (data != null) {
	                String dataString = data.getDataString();
	                ClipData clipData = data.getClipData();
	                // Each clip item adds one URI, as multi-select pickers return.
	                if (clipData != null) {
	                    results = new Uri[clipData.getItemCount()];
	                    for (int i = 0; i < clipData.getItemCount(); i++) {
	                        ClipData.Item item = clipData.getItemAt(i);
	                        results[i] = item.getUri();
	                    }
	                }

	                // A data string, when present, replaces the clip list: a clip of three items
	                // plus a data string yields just that one URI.
	                if (dataString != null) {
	                    results = new Uri[]{Uri.parse(dataString)};
	                }

	            }
	        }

	        fileCallbackAboveL.onReceiveValue(results);
	        fileCallbackAboveL = null;
	    }
	}
	/**
	 * Full-screen setup: zero sizes send onCreate down the full-screen or landscape branch, and
	 * the theme is reset because initWebViewSize may have changed it.
	 */
	public static void initWebViewInfo(String url1,String strtitle,String strNeedRotate)
	{		
		url = url1;
		title=strtitle;
		rotateFlag=strNeedRotate;
		dialogWidth = 0;
		dialogHeight = 0;
		themeStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
		System.out.println("MyWebView InitInfo:strUrl="+url+",strTitle="+title+",strNeedRotate="+rotateFlag);
	}
	/**
	 * Small-window setup: rotation is forced to "0" and the sizes are parsed with Integer.valueOf,
	 * which throws NumberFormatException on text that is not a whole number.
	 */
	public static void initWebViewSize(String strUrl,String strTitle,String strWidth,String StrHeight)
	{
		url = strUrl;
		title=strTitle;
		rotateFlag="0";
		dialogWidth = Integer.valueOf(strWidth);
		dialogHeight = Integer.valueOf(StrHeight);
		themeStyle = ResourceHelper.getStyleId("dialog");
		System.out.println("MyWebView InitInfo2:strUrl="+url+",strTitle="+title+",strWidth="+dialogWidth+",StrHeight="+dialogHeight);
	}
	/**
	 * Read by the constructor, so an init call must come first to pick the theme.
	 */
	private static int themeStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
	
	
	/**
	 * Sets exitRequested so the close button, back key and script paths send the quit message only
	 * once; closing the dialog is left to whoever handles WEB_VIEW_QUIT_MSG.
	 */
	public void requestExit()
	{
		this.exitRequested = true;
		Message m = new Message();
		m.what = BossMainApi.WEB_VIEW_QUIT_MSG;
		BossMainApi.handlerMsg.sendMessage(m);
	}
	
	public ProgressBar loadingBar = null;
	public boolean exitRequested = false;
	/**
	 * False from onPageStarted until onPageFinished; closing during that time stops the load
	 * first.
	 */
	public boolean pageLoaded = false;
	public WebView getMainWebView()
	{
		return this.webView;
	}
	public void handleActivityResult(int requestCode,int resultCode,Intent data)
	{
		System.out.println("onActivityResult requestCode = "+requestCode+"data ="+data);
		if (requestCode == BossMainApi.ON_ACT_WEB_IMG_FROM_ALBUM) {
			
	        
	        if (fileCallback == null && fileCallbackAboveL == null) {
	            return;
	        }

	        // Null when the picker was cancelled or returned no intent.
	        Uri result = data == null || resultCode != Activity.RESULT_OK ? null
	                : data.getData();

	        if (fileCallbackAboveL != null){
	            handleFileChooserResult(requestCode, resultCode, data);
	            return;
	        }
	        
	        if (fileCallback != null){
	        	if(data == null){
	        		fileCallback.onReceiveValue(null);
		       	 return;
		        }
	        	String filePath = getFilePathFromUri(Cocos2dxActivity.getContext(),result); 
	        	filePath = "file://"+filePath;
	        	result = Uri.parse(filePath);
	        	System.out.println("onActivityResult uri = "+result+"   sourcePath ="+filePath);
	        	
	            fileCallback.onReceiveValue(result);
	            fileCallback = null;
	            return;
	        }
		}
	}
	/**
	 * The context must be the lobby activity, because it is cast here and later used for metrics,
	 * intents, the image chooser and the main looper; any other context fails with
	 * ClassCastException.
	 */
	public WebViewDialog (Context context) {
		super(context, themeStyle);
		this.lobby = (lobby)context;
	}
	private lobby lobby = null;

	private int screenWidth = 0;
	private int screenHeight = 0;
	private int btnWidth = 0;
	private int btnHeight = 0;
	private int btnMarginLeft = 0;
	private int btnMarginTop = 0;
	
	/**
	 * Base values are in design pixels on a 640-wide canvas that is 960 tall, or 1136 for tall
	 * portrait screens; onCreate scales them to the real display.
	 */
	private int btnWidthBase = 146;
	private int btnHeightBase = 68;
	private int btnMarginLeftBase = 0;
	private int btnMarginTopBase = 0;
	private int topHeightBase = 68;
	private int designHeight = 960;
	private float titleTextSize = 50;
	// 供网页通过 wst.CallbackByJS 调用
	@JavascriptInterface
	public void CallbackByJS(String strParam,String strIfQuit)
	{
		// Called by page script as wst.CallbackByJS on a WebView background thread, so it only
		// posts messages. Non-empty strParam goes out as WEB_VIEW_PARAM, and "true" in strIfQuit
		// requests exit once.
		System.out.println("CallbackByJS,strParam="+strParam+",strIfQuit="+strIfQuit);
		// String.valueOf turns a missing host into "null", so the call is accepted only when both
		// hosts match ignoring case, including when both are missing; a page on any other host is
		// silently ignored.
		if (!String.valueOf(Uri.parse(pageUrl).getHost()).equalsIgnoreCase(String.valueOf(Uri.parse(url).getHost())))
			return;
		if (strParam.length()>0)
		{
			Message m = new Message();
			m.what = BossMainApi.WEB_VIEW_PARAM;
			m.obj = strParam;
			BossMainApi.handlerMsg.sendMessage(m);
		}
		if(strIfQuit.equalsIgnoreCase("true")&&!this.exitRequested)
		{
			requestExit();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("MyWebView onCreate,strNeedRotate"+rotateFlag);
		// Must precede setContentView, because window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceHelper.getLayoutId("webview"));
		// Back does not dismiss the dialog; onKeyDown decides what it does instead.
		setCancelable(false);	

		loadingBar = (ProgressBar)this.findViewById(ResourceHelper.getViewId("loadingbar"));
		loadingBar.setVisibility( View.GONE);

		ExScreenAdapt.hideBottomMenuWithWindow(window);
		//获取实际手机像素		
		DisplayMetrics dm = new DisplayMetrics();			
		// Real metrics give the whole display, system bar areas included.
		lobby.getWindowManager().getDefaultDisplay().getRealMetrics(dm);		
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;		
		webViewLayout = (RelativeLayout) findViewById(ResourceHelper.getViewId("webViewRelativeLayout"));
		ViewTreeObserver vto = webViewLayout.getViewTreeObserver();
		forwardButton = (Button) findViewById(ResourceHelper.getViewId("btnForward"));
		forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("ad_btn_other_0"));
		int iTopHeight=0;
		// Landscape: the top bar takes a tenth of the display height and the button scales against
		// a 70-pixel bar. On a display 1080 high: bar 108, scale about 1.543, button 225 by 104.
		// The dialog keeps the full display size.
		if (rotateFlag.equalsIgnoreCase("1"))
		{				
			
			
			//计算缩放比例
			
			iTopHeight = dm.heightPixels/10;
			float scaleT = (float)iTopHeight/70.0f;
			btnWidth = (int)(btnWidthBase*scaleT);
			btnHeight = (int)(btnHeightBase*scaleT);
			btnMarginLeft = (int)(btnMarginLeftBase*scaleT);
			btnMarginTop = (int)(btnMarginTopBase*scaleT);

			
		}
		else
		{				
			// Small window: the 640 by 960 design size is scaled to the display. With 600 by 800
			// on 1080 by 1920: window 1012 by 1600, bar 140, square button 136, left margin
			// 1080*535/640 = 902, top margin 2.
			if (dialogWidth>0 && dialogHeight > 0)
			{
				topHeightBase = 70;
				btnWidthBase = 68;
				btnHeightBase = 68;
				btnMarginLeftBase = 535;
				btnMarginTopBase = 1;
				
				iTopHeight = (int)((70/960.0f)*dm.heightPixels);
				screenWidth = (int)((float)dialogWidth/640.0f*dm.widthPixels);
				screenHeight = (int)((float)dialogHeight/960.0f*dm.heightPixels);
				
				android.view.Window window2 = this.getWindow();  
		    	android.view.WindowManager.LayoutParams wl = window2.getAttributes();  
		    	//设置显示居中              
		    	window2.setGravity(Gravity.CENTER);                  
		    	//设置窗口宽和高                  
		    	wl.width = screenWidth;                  
		    	wl.height = screenHeight; 
		    	window2.setAttributes(wl);
		    	titleTextSize = 30;
		    	
		    	btnHeight = (int)((btnHeightBase/960.0f)*dm.heightPixels);
				btnWidth = (int)((btnWidthBase/960.0f)*dm.heightPixels);
				btnMarginLeft = dm.widthPixels*btnMarginLeftBase/640;
				btnMarginTop = dm.heightPixels*btnMarginTopBase/960;
				
				System.out.println("iBtnWidth="+btnWidth+",iBtnHeight="+btnHeight+",iTopHeight"+iTopHeight+",iDisWidth="+screenWidth);

				webViewLayout.setBackgroundResource(ResourceHelper.getDrawableId("small_web_top"));
				forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("close_small_web"));
			}
			else
			{				
				//屏幕高宽比超过1.65时按1136的设计高度计算
				float scaleT = ((float)dm.heightPixels/(float)dm.widthPixels);
				// Example: 1080 by 2340 gives about 2.17, so designHeight is 1136, bar
				// 68*2340/1136 = 140, and the button is 246 wide and 140 high; 1080 by 1920 (1.78)
				// also uses 1136.
				if (scaleT>1.65)
				{
					designHeight = 1136;
				}
				iTopHeight = topHeightBase*dm.heightPixels/designHeight;	
				btnWidth = btnWidthBase*dm.widthPixels/640;
				btnHeight = btnHeightBase*dm.heightPixels/designHeight;
				btnMarginLeft = btnMarginLeftBase*dm.widthPixels/640;
				btnMarginTop = btnMarginTopBase*dm.heightPixels/designHeight;
				titleTextSize = 30;
			}			

			
				
		}		
		// designHeight stays 960 except in the tall full-screen case, so the small window on a
		// display 1920 high gets 30*1920/960 = 60 px text.
		titleTextSize = titleTextSize*dm.heightPixels/designHeight;
		
		TextView titleTextView = (TextView) this.findViewById(ResourceHelper.getViewId("title"));			
		titleTextView.setText(title);			
		titleTextView.setTextColor(Color.rgb(255, 215, 73));	
				
		// The web frame below gets the height left after the bar, so the two together fill the
		// window height.
		webViewLayout.getLayoutParams().height=iTopHeight;		
		webViewLayout.getLayoutParams().width= screenWidth;	

		webViewFrame = (FrameLayout) findViewById(ResourceHelper.getViewId("webViewFrameLayout"));
		webViewFrame.getLayoutParams().height=screenHeight - iTopHeight;	
		webViewFrame.getLayoutParams().width=screenWidth;
		// Passes the bar height and whether rotateFlag is "0".
		SoftInputResizer.attach(this, iTopHeight, rotateFlag.equalsIgnoreCase("0"));
		// Runs once after the first layout and unregisters itself, applying button margins, size
		// and the pixel title size once the views exist.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				@SuppressWarnings("deprecation")
				ViewTreeObserver obs = webViewLayout.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				RelativeLayout.LayoutParams btnparams = (RelativeLayout.LayoutParams)forwardButton.getLayoutParams();
				int widthDis = btnMarginLeft;
				int heightDis = btnMarginTop;
				btnparams.setMargins(widthDis, heightDis, 0, 0);
				btnparams.width = btnWidth;
				btnparams.height = btnHeight;
				forwardButton.setLayoutParams(btnparams);		
								
				TextView titleTextView = (TextView) findViewById(ResourceHelper.getViewId("title"));	
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);	
			}
		});

		
		// Bound to the lobby's main looper so WebView callbacks can touch views: 1 shows the
		// loading bar, 2 hides it, 3 shows msg.obj in an alert.
		handler = new Handler(lobby.getMainLooper())
		{
			public void handleMessage(Message msg)
			{	
				switch(msg.what)
				{
					case 1:
					{
						loadingBar.setVisibility( View.VISIBLE);
						break;
					}
					case 2:
					{
						loadingBar.setVisibility( View.GONE);
						break;
					}
					case 3:
					{
						AlertDialog alertDialog = new AlertDialog.Builder(lobby).
								setTitle("\ufffd\ufffd\u02be").
								setMessage((String) msg.obj).
								setPositiveButton("\u0237\ufffd\ufffd",   null).
								create();									
						alertDialog.show();
					}
				}
			}
		};	
		
		webView = (WebView) findViewById(ResourceHelper.getViewId("webView"));

		// Script must be enabled for the page to reach the wst bridge added below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();
		webView.clearHistory();		
		webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		webView.getSettings().setSupportZoom(true);//支持缩放 
		webView.getSettings().setBuiltInZoomControls(true);//支持手势 
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Exposes this dialog to page script as "wst"; CallbackByJS is its only
		// @JavascriptInterface method.
		webView.addJavascriptInterface(this, "wst");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setGeolocationEnabled(false);
		// Together with clearCache and clearHistory before the first load, each open fetches the
		// page fresh.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				pageLoaded = true;				
				handler.sendEmptyMessage(2);
				// about:blank loads leave the view's visibility unchanged.
				if (!url.equalsIgnoreCase("about:blank"))
				{
					webView.setVisibility(WebView.VISIBLE);
				}

				super.onPageFinished(view, url);
				
				System.out.println("MyWebView:height="+webView.getHeight()+",con="+webView.getContentHeight()+",sclae="+webView.getScale());
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageLoaded = false;	
				// Updated before the new page's script runs, so the wst host check follows
				// navigation.
				pageUrl = url;
				handler.sendEmptyMessage(1);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Loads the bundled error page unless it is already showing, so a failing error
				// page cannot keep reloading itself; a null getUrl throws and is swallowed.
				try {
					webView.stopLoading();
					// 本地的断网页面
					if (!webView.getUrl().equals("file:///android_asset/error.html")) 
					{
						webView.loadUrl("file:///android_asset/error.html");
					}
				} catch (Exception e) {
				}
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Three routes: the first scheme goes to an external activity; any other URL with
				// "://" not starting with "http" (which covers "https") goes to the system with
				// NEW_TASK and SINGLE_TOP; everything else, including URLs without "://", loads in
				// this view. Returning true means the WebView never navigates on its own; failed
				// intents are ignored.
				if (url!=null && url.startsWith("gojek:")) {
					try{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						view.getContext().startActivity(intent);
					} catch (Exception e) {
					}
				} else if (url!=null && url.contains("://") && !url.startsWith("http")){
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						lobby.startActivity(intent);
					} catch (Exception e) {

					}
				}else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,boolean isUserGesture, Message resultMsg)
			{
				String url = null;
				// A link or image link under the touch opens in the external browser and no window
				// is created.
				if(view.getHitTestResult().getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE
					|| view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					url = view.getHitTestResult().getExtra();
				}
				if (url!=null)
				{
					BossMainApi.OpenBrowser(url);
					return false;
				}
				// One popup at a time: with one already open, true is returned without sending
				// resultMsg, so no new window appears.
				if(popupWebView == null) {
					popupWebView = new WebView(view.getContext());
					view.addView(popupWebView);
					popupWebView.getSettings().setSupportZoom(true);      //支持缩放
					popupWebView.getSettings().setUseWideViewPort(true);
					popupWebView.getSettings().setLoadWithOverviewMode(true);
					popupWebView.getSettings().setAllowFileAccess(true); //设置可以访问文件
					popupWebView.getSettings().setSupportMultipleWindows(false);
					popupWebView.getSettings().setJavaScriptEnabled(true);
					popupWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					popupWebView.getSettings().setDomStorageEnabled(true);
					popupWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
					popupWebView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							if (url!=null && url.startsWith("gojek:")) {
								try{
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									lobby.startActivity(intent);
								} catch (Exception e) {

								}
								return true;
							} else if (url!=null && url.contains("://") && !url.startsWith("http")){

								try {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									lobby.startActivity(intent);
								} catch (Exception e) {

								}
								return true;
							}
							view.loadUrl(url);
							return true;
						}
					});
					// The popup shares this chrome client, so its alerts, file choosers and window
					// requests take the same paths.
					popupWebView.setWebChromeClient(this);
					// Handing the new view to the transport and sending resultMsg completes the
					// window creation.
					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					transport.setWebView(popupWebView);
					resultMsg.sendToTarget();
				}
				return true;
			}
			@Override
			public boolean onJsAlert(WebView view, String url, String message,	JsResult result)
			{
				// Confirms at once, so page script continues while the alert is shown through
				// handler message 3.
				Message m = new Message();
				m.what = 3;
				m.obj = message;
				handler.sendMessage(m);
				result.confirm();
				return true;
			}
			
			@Override
			public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams) {
				// The result returns through lobby to handleActivityResult; returning true keeps
				// ownership of the callback.
				fileCallbackAboveL = filePathCallback;
				lobby.openImageChooser();
				return true;
			}
			
		});
		// Download links the page starts do nothing.
		webView.setDownloadListener(new NoOpDownloadListener());
		
		this.webView.clearCache(true);
		this.webView.clearHistory();
		webView.loadUrl(url);
		forwardButton.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press shows the pressed image for the current layout; release restores the
				// normal image and acts.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (dialogWidth>0 && dialogHeight>0)
						forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("close_small_web2"));
					else
						forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("ad_btn_other_1"));
				}else if (event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL||event.getAction() == MotionEvent.ACTION_OUTSIDE){
					if (event.getAction() == MotionEvent.ACTION_UP) {


						if (dialogWidth>0 && dialogHeight>0)
							forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("close_small_web"));
						else
							forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("ad_btn_other_0"));
						// Release closes an open popup first; only without one does it request
						// exit, stopping an unfinished load.
						if(popupWebView!=null)
						{
							webView.removeView(popupWebView);
							popupWebView.destroy();
							popupWebView = null;
						}
						else
						{
							if(!exitRequested)
							{
								if(!pageLoaded)
								{
									webView.stopLoading();
								}
								requestExit();
							}
						}
					}
				}
				// False leaves the event to the button's normal handling.
				return false;  
			}
		});
	}

	public Handler handler = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same priority: popup first, then page history, then a single exit
		// request; the key is reported as unhandled.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(popupWebView!=null)
			{
				webView.removeView(popupWebView);
				popupWebView.destroy();
				popupWebView = null;
			}
			else if(this.webView.canGoBack())
			{
				this.webView.goBack(); //goBack()表示返回WebView的上一页面
			}
			else
			{
				if(!this.exitRequested)
				{
					requestExit();
					//关闭WebView
				}
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

//提供一个空的实现
	private class NoOpDownloadListener implements DownloadListener {
		/**
		 * Every download the page starts is dropped here.
		 */
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
		}
	}

}
