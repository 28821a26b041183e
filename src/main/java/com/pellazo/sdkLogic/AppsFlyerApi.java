/*
 * Wraps the AppsFlyer SDK for the game: Ini stores the activity in the static m_MainContext,
 * reloads saved event records from AppsFlyer.cf, registers a conversion listener and starts the
 * SDK, and it must run before the track and link methods, which all read m_MainContext. trackEvent
 * routes a generic event name and up to four string parameters to a typed method that builds a
 * value map and calls logEvent. SaveAppsFlyerTrackEvent and checkAppsFlyerTrackEvent share
 * m_jsonAFTrackEvent, a name-to-time JSON map mirrored in that file. gameShareOneLink builds an
 * invite link asynchronously and passes the result to BossShareApi.
 */
package com.pellazo.sdkLogic;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.pellazo.publicFunc.BossMainApi;
import com.pellazo.publicFunc.BossShareApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static, so there is one shared state per process and no instance is ever needed.
 */
public class AppsFlyerApi {
	/**
	 * Keys used inside the value maps passed to logEvent.
	 */
	public final static String USER_ID = "user_id";
	public final static String MAC = "mac";
	public final static String AMOUNT = "amount";
	public final static String CURRENCY = "currency";

	/**
	 * Event names recognised by trackEvent; each typed method below logs under its own constant,
	 * except trackCommEvent, which logs under a caller-supplied name.
	 */
	public final static String CLICK_GAME = "click_game";
	public final static String REGISTER_ACCOUNT = "register_account";
	public final static String LOGIN_GAME = "login_game";
	public final static String PLAY_GAME = "play_game";
	public final static String EFFECTIVE_ACCOUNT = "effective_account";
	public final static String GAME_RECHARGE = "game_recharge";
	public final static String RECHARGE_ID = "recharge_id";
	public final static String COMM_EVENT = "comm_event";

	private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
	/**
	 * Lookup table for GetHexString: index 0 to 15 gives one uppercase hex digit.
	 */
	private static final String HEX_TABLES="0123456789ABCDEF";

	public static Activity m_MainContext = null;
	/**
	 * Null until getAppsFlyerTrackEvent parses the file or the first save creates it; keys are
	 * event names and values are time strings.
	 */
	private static JSONObject m_jsonAFTrackEvent = null;

	/**
	 * Turns each byte into two uppercase hex digits, high nibble first, so {0x39, 0x2E} gives
	 * "392E"; a null array throws on length and is left to the caller's catch.
	 */
	public static String GetHexString(byte[] btArray)
	{
		String strResult = "";

		int iLen = btArray.length;
		StringBuilder sb = new StringBuilder(2 * iLen);
		for (byte b : btArray)
		{
			// Masking before the shift keeps the index in 0..15 for negative bytes: byte -1 (0xFF)
			// gives 0xF0 >> 4 = 15, so "FF".
			sb.append(HEX_TABLES.charAt((b & 0xF0) >> 4)).append(HEX_TABLES.charAt(b & 0x0F));
		}

		strResult = sb.toString();
		Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "GetHexString hex: "+ strResult);
		return strResult;
	}

	/**
	 * The parameter shadows the static field, which is why the assignment below is qualified; any
	 * exception is only logged, so the SDK can stay unstarted with no signal to the caller.
	 */
	public static void Ini(Activity m_MainContext)
	{
		try{
			AppsFlyerApi.m_MainContext = m_MainContext;
			// Loads saved records first, so checkAppsFlyerTrackEvent sees them as soon as Ini
			// returns.
			getAppsFlyerTrackEvent();

			AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

				//第n次安装
				@Override
				public void onAppOpenAttribution(Map<String, String> conversionData) {
					for (String attrName : conversionData.keySet()) {
						Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "onAppOpenAttribution: " + attrName + " = " + conversionData.get(attrName));
					}
				}

				@Override
				public void onAttributionFailure(String errorMessage) {
					Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "error onAttributionFailure: " + errorMessage);
				}

				@Override
				public void onConversionDataFail(String errorMessage) {
					Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "error onConversionDataFail: " + errorMessage);
				}

				//第一次安装，链接唤醒
				@Override
				public void onConversionDataSuccess(Map<String, Object> conversionData) {
					for (String attrName : conversionData.keySet()) {
						Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "onInstallConversionDataLoaded: " + attrName + " = " + (conversionData.get(attrName) == null ? "null" : conversionData.get(attrName).toString()));
					}
					String playerShare = "";
					int isyaoqing = 0;
					// af_player_share is the parameter gameShareOneLink puts into invite links;
					// when it is absent the callback still fires with 0 and an empty string.
					if(conversionData.containsKey("af_player_share") && conversionData.get("af_player_share") != null) {
						playerShare = conversionData.get("af_player_share").toString();
						isyaoqing = 1;
						Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "onInstallConversionDataLoaded:af_player_share " + playerShare);
					}

					BossMainApi.nativeCallBackAfLink(isyaoqing, playerShare);
				}
			};

			//把用户唯一id设置创建用户设置进去
			AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, m_MainContext.getApplicationContext());

			// A customer user id is set from BossMainApi.GetMacAddr only when the stored property
			// is null or empty, so an id already stored is kept on later starts.
			String userId = AppsFlyerProperties.getInstance().getString("AppUserId");
			if (userId == null || "".equals(userId))
			{
				AppsFlyerLib.getInstance().setCustomerUserId(BossMainApi.GetMacAddr());//设置用户缓存
			}

			// start comes after init so the listener and customer id are in place before the
			// session begins.
			AppsFlyerLib.getInstance().start(m_MainContext.getApplication());
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "Ini Exception: "+ e.getMessage());
		}
	}

	/**
	 * Records one name-to-time pair and rewrites the whole map to disk; the same name overwrites
	 * its old time, so with {"login_game":"t1"} a save of ("play_game","t2") writes
	 * {"login_game":"t1","play_game":"t2"}.
	 */
	public static void SaveAppsFlyerTrackEvent(String strEventName, String strEventTime)
	{
		try{
			File file = new File(BossMainApi.GetSDResPath()+"AppsFlyer.cf");
			// The file is deleted and recreated before writing, so if the map was never loaded it
			// starts empty and the file then holds only the new entry.
			if (file.exists())
			{
				file.delete();
			}
			file.createNewFile();

			if (m_jsonAFTrackEvent == null)
			{
				m_jsonAFTrackEvent = new JSONObject();
			}
			m_jsonAFTrackEvent.put(strEventName, strEventTime);

			try (FileOutputStream fout = new FileOutputStream(file, false)) {
				byte[] bytes = m_jsonAFTrackEvent.toString().getBytes("UTF-8");
				fout.write(bytes);
			}

			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "SaveAppsFlyerTrackEvent Success "+ m_jsonAFTrackEvent.toString());
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "SaveAppsFlyerTrackEvent Exception: "+ e.getMessage());
		}
	}

	/**
	 * True only when the name is stored with exactly the same time string; a null map, a missing
	 * name or a different time all give false, which lets a caller skip an event already saved for
	 * that time.
	 */
	public static boolean checkAppsFlyerTrackEvent(String strEventName, String strEventTime)
	{
		try{
			if (m_jsonAFTrackEvent != null && m_jsonAFTrackEvent.has(strEventName) && m_jsonAFTrackEvent.optString(strEventName).equals(strEventTime))
			{
				return true;
			}
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "checkAppsFlyerTrackEvent Exception: "+ e.getMessage());
		}
		return false;
	}

	/**
	 * Only strPlatform, playerShare, title, content and url affect the result; the link is
	 * generated asynchronously and exactly one of the two callbacks passes the share on to
	 * BossShareApi.GameShare.
	 */
	public static void gameShareOneLink(final String strPlatform, String playerShare, final String title, final String content, final String url, String picurl, String sharecode, String customparam, String pagedata, String accountid){
		AppsFlyerLib.getInstance().setAppInviteOneLink("YOUR_ONELINK_ID");//在AF获取OneLink的ID
		LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(m_MainContext);
		linkGenerator.setChannel("share");
		linkGenerator.addParameter("af_cost_value", "0.00");
		linkGenerator.addParameter("af_cost_currency", "USD");
		//把分享玩家id放进动态连接的扩展字段
		linkGenerator.addParameter("af_player_share", playerShare);
		//生成一个新的短链
		CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener(){
			@Override
			public void onResponse(String serverResponse) {
				Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "link->" + serverResponse);
				// The short link is appended as a further query parameter, so url is expected to
				// already contain a query string, as in "page?a=1" becoming "page?a=1&url=" plus
				// the link.
				String strNewUrl = url+"&url="+serverResponse;

				BossShareApi.GameShare(strPlatform, "", title, content, strNewUrl, BossShareApi.strAppID, "", "", "1", "");
			}

			@Override
			public void onResponseError(String error) {
				Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "link error->" + error);
				// On failure the original url is shared unchanged, so the share still happens
				// without the invite link.
				String strNewUrl = url;

				BossShareApi.GameShare(strPlatform, "", title, content, strNewUrl, BossShareApi.strAppID, "", "", "1", "");
			}
		};
		linkGenerator.generateLink(m_MainContext, listener);
	}

	/**
	 * Reads the whole file into a buffer sized by available() and replaces the map with its parsed
	 * JSON; a missing file leaves the map as it was, and a parse error is logged and also keeps
	 * the previous map.
	 */
	public static void getAppsFlyerTrackEvent()
	{
		try{
			File file = new File(BossMainApi.GetSDResPath()+"AppsFlyer.cf");
			if (file.exists())
			{
				byte [] buffer;
				try (FileInputStream fin = new FileInputStream(file)) {
					int length = fin.available();
					buffer = new byte[length];
					fin.read(buffer);
				}

				String strTrackEvent = new String(buffer, "UTF-8");
				Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "getAppsFlyerTrackEvent Success "+ strTrackEvent);
				m_jsonAFTrackEvent = new JSONObject(strTrackEvent);
			}
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "getAppsFlyerTrackEvent Exception: "+ e.getMessage());
		}
	}

	/**
	 * Returns an empty string instead of throwing if the SDK call fails.
	 */
	public static String getSdkVersion()
	{
		try{
			return AppsFlyerLib.getInstance().getSdkVersion();
		}catch (Exception e){
			return "";
		}
	}

	/**
	 * Before Ini sets m_MainContext this throws inside the try and returns an empty string.
	 */
	public static String getUID()
	{
		try{
			return AppsFlyerLib.getInstance().getAppsFlyerUID(m_MainContext.getApplicationContext());
		}catch (Exception e){
			return "";
		}
	}

	/**
	 * Sends only the mac value, since a click can come before any user id exists.
	 */
	public static void trackClickGame(String mac)
	{
		try{
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackClickGame mac: "+ mac);

			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put(MAC, mac);

			AppsFlyerLib.getInstance().logEvent(m_MainContext.getApplicationContext(), CLICK_GAME, eventValues);
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackClickGame Exception: "+ e.getMessage());
		}
	}

	/**
	 * eventName is logged as given, so any name can reach the SDK through this path.
	 */
	public static void trackCommEvent(String eventName, String userId, String mac)
	{
		try{
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackCommEvent userId: "+ userId);

			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put(USER_ID, userId);
			eventValues.put(MAC, mac);

			AppsFlyerLib.getInstance().logEvent(m_MainContext.getApplicationContext(), eventName, eventValues);
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackCommEvent Exception: "+ e.getMessage());
		}
	}

	public static void trackEffectiveAccount(String userId, String mac)
	{
		try{
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackEffectiveAccount userId: "+ userId);

			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put(USER_ID, userId);
			eventValues.put(MAC, mac);

			AppsFlyerLib.getInstance().logEvent(m_MainContext.getApplicationContext(), EFFECTIVE_ACCOUNT, eventValues);
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackEffectiveAccount Exception: "+ e.getMessage());
		}
	}

	/**
	 * Parameters are positional: CLICK_GAME uses param1 as mac; register, login, play and
	 * effective take (userId, mac) from param1 and param2; recharge takes userId, rechargeId,
	 * price and mac in order; COMM_EVENT takes the event name, userId and mac. Unused parameters
	 * are ignored and unknown names are only logged.
	 */
	public static void trackEvent(String eventName, String param1, String param2, String param3, String param4)
	{
		try{
			if (CLICK_GAME.equals(eventName))
			{
				trackClickGame(param1);
			}
			else if (REGISTER_ACCOUNT.equals(eventName))
			{
				trackRegisterAccount(param1, param2);
			}
			else if (LOGIN_GAME.equals(eventName))
			{
				trackLoginGame(param1, param2);
			}
			else if (PLAY_GAME.equals(eventName))
			{
				trackPlayGame(param1, param2);
			}
			else if (EFFECTIVE_ACCOUNT.equals(eventName))
			{
				trackEffectiveAccount(param1, param2);
			}
			else if (GAME_RECHARGE.equals(eventName))
			{
				trackGameRecharge(param1, param2, param3, param4);
			}
			else if(COMM_EVENT.equals(eventName))
			{
				trackCommEvent(param1, param2, param3);
			}
			else
			{
				Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "Unknown event: "+ eventName);
			}
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackEvent Exception: "+ e.getMessage());
		}
	}

	/**
	 * The price goes out twice, as the hex of its bytes under "amount" and as a Float under
	 * "af_revenue"; with an ASCII-compatible default charset "9.99" gives "392E3939" and 9.99f.
	 */
	public static void trackGameRecharge(String userId,String rechargeId, String price, String mac)
	{
		try{
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackGameRecharge userId: "+ userId + " rechargeId: "+ rechargeId + " Price: "+ price);

			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put(USER_ID, userId);
			eventValues.put(RECHARGE_ID, rechargeId);
			eventValues.put(AMOUNT, GetHexString(price.getBytes()));
			// A non-numeric price throws NumberFormatException here and a null price already
			// throws on the line above; either way the catch logs it and no event is sent.
			eventValues.put("af_revenue", Float.valueOf(price));
			eventValues.put(CURRENCY, "USD");
			eventValues.put(MAC, mac);

			AppsFlyerLib.getInstance().logEvent(m_MainContext.getApplicationContext(), GAME_RECHARGE, eventValues);
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackGameRecharge Exception: "+ e.getMessage());
		}
	}

	/**
	 * Same map shape as trackRegisterAccount and trackPlayGame; only the event name differs.
	 */
	public static void trackLoginGame(String userId, String mac)
	{
		try{
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackLoginGame userId: "+ userId);

			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put(USER_ID, userId);
			eventValues.put(MAC, mac);

			AppsFlyerLib.getInstance().logEvent(m_MainContext.getApplicationContext(), LOGIN_GAME, eventValues);
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackLoginGame Exception: "+ e.getMessage());
		}
	}

	public static void trackPlayGame(String userId, String mac)
	{
		try{
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackPlayGame userId: "+ userId);

			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put(USER_ID, userId);
			eventValues.put(MAC, mac);

			AppsFlyerLib.getInstance().logEvent(m_MainContext.getApplicationContext(), PLAY_GAME, eventValues);
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackPlayGame Exception: "+ e.getMessage());
		}
	}

	public static void trackRegisterAccount(String userId, String mac)
	{
		try{
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackRegisterAccount userId: "+ userId);

			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put(USER_ID, userId);
			eventValues.put(MAC, mac);

			AppsFlyerLib.getInstance().logEvent(m_MainContext.getApplicationContext(), REGISTER_ACCOUNT, eventValues);
		}catch (Exception e){
			Log.d(AppsFlyerLib.getInstance().getSdkVersion(), "trackRegisterAccount Exception: "+ e.getMessage());
		}
	}
}
