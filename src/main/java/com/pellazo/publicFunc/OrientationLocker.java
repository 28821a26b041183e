/*
 * Stores the lobby activity and session strings in static fields, then decides when the web view
 * may be shown. When the reported screen orientation matches the lock value, both "1" or both "0",
 * it requests landscape or portrait. It then starts a thread that waits for the reported
 * orientation to change before posting SHOW_WEB_VIEW_MSG to BossMainApi.handlerMsg. In every other
 * case it posts that message at once.
 */
package com.pellazo.publicFunc;

import android.content.pm.ActivityInfo;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 强制方向
 *
 */
abstract class OrientationLocker
{
	public static String orientationLock;
	public static String currentOrientation;
	public static String appName, channelId, deviceId, userId;
	private static Cocos2dxActivity cocosActivity = null;

	static void applyOrientationLock(Cocos2dxActivity lobby, String gameName, String cid, String lock, String devId, String uid)
	{
		cocosActivity = lobby;
		appName = gameName;
		channelId = cid;
		orientationLock = lock;
		deviceId = devId;
		userId = uid;
		currentOrientation = BossMainApi.GetScreenOrientation();
		// Any other pair, such as current "1" with lock "0", skips the rotation entirely.
		if(currentOrientation.equalsIgnoreCase("1") && orientationLock.equalsIgnoreCase("1") || currentOrientation.equalsIgnoreCase("0") && orientationLock.equalsIgnoreCase("0"))
		{
			if (currentOrientation.equalsIgnoreCase("1")) {
				cocosActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else{
				cocosActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}


			// 等待最多5秒，检测方向是否已切换
			new Thread()
			{
				@Override
				public void run()
				{
					String screenCurrentOrientation = BossMainApi.GetScreenOrientation();

					boolean ifOrientationChange = false;
					// Polls 50 times at 100 ms, about 5 seconds, comparing against the value read
					// before the request.
					for( int i = 0 ; i < 50 ; i ++ ) {
						try {
							Thread.sleep( 100 );
						} catch (InterruptedException e) {
						}
						screenCurrentOrientation = BossMainApi.GetScreenOrientation();
						if( !currentOrientation.equalsIgnoreCase(screenCurrentOrientation) ) {
							ifOrientationChange = true;
							break;
						}
					}
					// If nothing changed within the wait, no message is posted.
					if( ifOrientationChange ) {
						Message msg = new Message(); //创建Message对象
						msg.what = BossMainApi.SHOW_WEB_VIEW_MSG;
						BossMainApi.handlerMsg.sendMessage(msg);
					}

				}
			}.start();


		}else{
			Message msg = new Message(); //创建Message对象
			msg.what = BossMainApi.SHOW_WEB_VIEW_MSG;
			BossMainApi.handlerMsg.sendMessage(msg);
		}
	}
}
