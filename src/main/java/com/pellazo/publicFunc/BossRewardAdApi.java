/*
 * Loads and shows rewarded ads through the Google Mobile Ads SDK for a Cocos2d-x activity, and
 * reports each outcome to native code through BossMainApi.nativeRewardedAdLoadLogByPlatformType.
 * IniAndroidRewardedAd must run first: it stores the activity, initializes MobileAds, and starts
 * the first load chain when initialization completes. There are two load chains. Each retries up
 * to three levels and keeps its own level counter (iFirstLoadType or iLoadType). Both chains write
 * the single shared rewardedAd, which OnShowAd presents on the UI thread. Dismissal or a failed
 * show clears the ad, and an earned reward starts a new first-load chain.
 */
package com.pellazo.publicFunc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BossRewardAdApi {
    /**
     * Set by IniAndroidRewardedAd. It supplies the UI thread and the context for every load and
     * show, so any call before initialization dereferences null.
     */
    private static Cocos2dxActivity mainActivity;
    public static String strAppID = "";
    public static String strMyAdUnitID = "ca-app-pub-0000000000000000/0000000000";
    public static Handler handlerMsg;
    /**
     * The one ad slot shared by both load chains and by OnShowAd; the most recent successful load
     * overwrites it.
     */
    private static RewardedAd rewardedAd;

    public static final int LOAD_FAILD = 0;
    public static final int HIGH_LOAD = 1;
    public static final int MIDDLE_LOAD = 2;
  /**
   * Levels run 1 to 3. On a failed load, HIGH_LOAD steps to MIDDLE_LOAD, then LOW_LOAD, then the
   * chain stops; every level requests the same unit id.
   */
  public static final int LOW_LOAD = 3;
    public static int iShowType = -1;
    public static int iLoadType = -1;
    public static int iFirstLoadType = -1;
    /**
     * Set to 1 once MobileAds initialization completes.
     */
    public static int iMobileAdsInit = 0;


  static Context context;

    static RewardedAd getRewardedAd() {
        return rewardedAd;
    }

    static void setRewardedAd(RewardedAd ad) {

        rewardedAd = ad;

    }


    static Cocos2dxActivity getMainActivity() {
        return mainActivity;
    }
    /**
     * Resets the first-load level to HIGH_LOAD so the chain starts over. It runs after SDK
     * initialization and again after each earned reward.
     */
    public static void FirstStartLoadAd(){
        iFirstLoadType = HIGH_LOAD;
        System.out.println("_____StartLoadAd iFirstLoadType = " + iFirstLoadType);
        firstLoadAd();
    }
    /**
     * Uses the application context for MobileAds.initialize. Loads are not started here but from
     * the completion listener, so no request goes out before the SDK is ready.
     */
    public static void IniAndroidRewardedAd(Cocos2dxActivity mainActivity){
       BossRewardAdApi.mainActivity = mainActivity;
       context = BossRewardAdApi.mainActivity.getApplicationContext();
        handlerMsg = new ActivityHandler(BossRewardAdApi.mainActivity);
        System.out.println("AndroidRewardedAd.IniAndroidRewardedAd init");
      MobileAds.initialize(context, new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {

          System.out.println(" _________initialize onInitializationComplete ");
          iMobileAdsInit = 1;
          FirstStartLoadAd();
        }
      });

    }

    /**
     * The msg argument is ignored; this only starts the first-load chain.
     */
    public static void StartFirstLoadAd(String msg){
        FirstStartLoadAd();
    }
    /**
     * Starts the reporting load chain from the top level; msg is ignored. Success reports
     * (iLoadType, 0) and final failure reports (LOAD_FAILD, error code).
     */
    public static void StartLoadAd(String msg){
        iLoadType = HIGH_LOAD;
        System.out.println("_____StartLoadAd iLoadType = " + iLoadType);
        LoadAd();
    }

    public static void LoadAd(){
        System.out.println("_____StartLoadAd iLoadType2 = " + iLoadType );
        // iLoadType is -1 until StartLoadAd runs. Any value outside 1..3 takes the default branch
        // and reports (LOAD_FAILD, -1) without loading.
        switch(iLoadType){
            case HIGH_LOAD:
                BossRewardAdApi.createAndLoadRewardedAd(strMyAdUnitID);
                break;
            case MIDDLE_LOAD:
                BossRewardAdApi.createAndLoadRewardedAd(strMyAdUnitID);
                break;
            case LOW_LOAD:
                BossRewardAdApi.createAndLoadRewardedAd(strMyAdUnitID);
                break;
            default:
                BossMainApi.nativeRewardedAdLoadLogByPlatformType(LOAD_FAILD ,-1);
                 return;
        }


    }

    public static void OnShowAd(String msg){
        // Integer.valueOf throws NumberFormatException on a non-numeric msg before any thread
        // check runs.
        iShowType = Integer.valueOf(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) {
           mainActivity.runOnUiThread(new Runnable() {
                  public void run() {
                    System.out.println("start show ad.");
                    // The slot is null if nothing has loaded yet or if the last ad was dismissed
                    // or failed to show; native code then receives (LOAD_FAILD, -2).
                    if (BossRewardAdApi.getRewardedAd() != null ) {

                        Cocos2dxActivity activityContext =  getMainActivity();
                      BossRewardAdApi.getRewardedAd().show(activityContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                          BossMainApi.nativeRewardedAdLoadLogByPlatformType(100,102);
                          // Refills the slot right after a reward through the first-load chain.
                          // That chain does not report load success, so native code sees only
                          // (100, 102) here.
                          FirstStartLoadAd();
                            // Handle the reward.
                        }
                      });
                    } else {
                        System.out.println("The rewardedAdLow ad wasn't loaded yet.");
                        BossMainApi.nativeRewardedAdLoadLogByPlatformType(LOAD_FAILD ,-2);
                    }




                    }

              });


        }else{
          System.out.println("The rewardedAd ad wasn't in mainThread.");
        }


    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    static class ActivityHandler extends Handler {
        WeakReference activityRef;

        ActivityHandler(Cocos2dxActivity activity) {
            // Binding to the main looper makes any message handled on the UI thread, whichever
            // thread constructs the handler.
            super(Looper.getMainLooper());
            activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    }

    /**
     * On success it reports (iLoadType, 0), so native code sees which level filled. The load is
     * posted to the UI thread when the caller is off the main thread, and made at once on it.
     */
    public static void createAndLoadRewardedAd(String rewardedAdUnitID) {
          // The callback reads iLoadType when it fires, not when it is built, so a retry sees the
          // level that was just advanced.
          RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
              System.out.println(" _________onRewardedAdLoaded load ad successfully ");
              setRewardedAd(ad);
              // Each freshly loaded ad gets its own show-lifecycle callbacks, which forward click,
              // show, dismiss and show-failure events to native code.
              getRewardedAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                  // Called when a click is recorded for an ad.
                  System.out.println("Ad was clicked.");
                  BossMainApi.nativeRewardedAdLoadLogByPlatformType(100 ,104);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                  // Called when ad is dismissed.
                  // Set the ad reference to null so you don't show the ad a second time.
                  System.out.println("Ad dismissed fullscreen content.");
                  setRewardedAd(null);
                  BossMainApi.nativeRewardedAdLoadLogByPlatformType(100 ,103);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                  // Called when ad fails to show.
                  System.out.println("Ad failed to show fullscreen content.");
                  setRewardedAd(null);
                  // Show failures are reported with 200 and the SDK error code, unlike the
                  // 100-prefixed lifecycle events.
                  BossMainApi.nativeRewardedAdLoadLogByPlatformType(200 , adError.getCode());

                }

                @Override
                public void onAdImpression() {
                  // Called when an impression is recorded for an ad.
                  System.out.println("Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                  // Called when ad is shown.
                  System.out.println("Ad showed fullscreen content.");
                  BossMainApi.nativeRewardedAdLoadLogByPlatformType(100 ,101);
                }
              });
              BossMainApi.nativeRewardedAdLoadLogByPlatformType(iLoadType ,0);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
              System.out.println(" _________onRewardedAdLoaded load ad failed " + adError.toString());
              // Example: a level-1 failure sets iLoadType to 2 and calls LoadAd again; a level-2
              // failure goes to 3; a level-3 failure clears the slot and reports the error code.
              if(iLoadType == HIGH_LOAD || iLoadType ==MIDDLE_LOAD){
                iLoadType +=1;
                LoadAd();
              }else{
                setRewardedAd(null);
                BossMainApi.nativeRewardedAdLoadLogByPlatformType(LOAD_FAILD ,adError.getCode());
              }

            }
          };
        System.out.println("_____StartLoadAd iLoadType rewardedAd = " + iLoadType );
          if (Looper.myLooper() != Looper.getMainLooper()) {
           mainActivity.runOnUiThread(new Runnable() {
              public void run() {
                RewardedAd.load(getMainActivity(), rewardedAdUnitID,
                  new AdRequest.Builder().build(), adLoadCallback);

              }
              });
            } else {
              RewardedAd.load(getMainActivity(), rewardedAdUnitID,
                new AdRequest.Builder().build(), adLoadCallback);
            }
    }
    /**
     * Mirrors createAndLoadRewardedAd but with the iFirstLoadType counter. It does not report load
     * success or final failure to native code; it only fills or clears the shared slot.
     */
    public static void firstCreateAndLoadRewardedAd(String rewardedAdUnitID) {

      RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
          System.out.println(" _________firstCreateAndLoadRewardedAd load ad successfully ");
          setRewardedAd(ad);
          getRewardedAd().setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
              // Called when a click is recorded for an ad.
              System.out.println("Ad was clicked.");
              BossMainApi.nativeRewardedAdLoadLogByPlatformType(100 ,104);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
              // Called when ad is dismissed.
              // Set the ad reference to null so you don't show the ad a second time.
              System.out.println("Ad dismissed fullscreen content.");
              setRewardedAd(null);
              BossMainApi.nativeRewardedAdLoadLogByPlatformType(100 ,103);

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              // Called when ad fails to show.
              System.out.println("Ad failed to show fullscreen content.");
              setRewardedAd(null);
              BossMainApi.nativeRewardedAdLoadLogByPlatformType(200 , adError.getCode());

            }

            @Override
            public void onAdImpression() {
              // Called when an impression is recorded for an ad.
              System.out.println("Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
              // Called when ad is shown.
              System.out.println("Ad showed fullscreen content.");
              BossMainApi.nativeRewardedAdLoadLogByPlatformType(100 ,101);
            }
          });


        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
          System.out.println(" _________firstCreateAndLoadRewardedAd load ad failed " + adError.toString());
          // Same three-step fallback as the reporting chain, but it advances iFirstLoadType, so
          // running both chains at once does not disturb the other's level.
          if(iFirstLoadType == HIGH_LOAD || iFirstLoadType ==MIDDLE_LOAD){
            iFirstLoadType +=1;
            firstLoadAd();
          }else{
            // After the third failed level the slot is emptied silently, so a later OnShowAd
            // reports (LOAD_FAILD, -2).
            setRewardedAd(null);

          }

        }
      };
      System.out.println("_____StartLoadAd iFirstLoadType rewardedAd = " + iFirstLoadType );
      // The load is posted to the UI thread when the caller is off the main thread, and made
      // directly when already on it.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        mainActivity.runOnUiThread(new Runnable() {
          public void run() {
            RewardedAd.load(getMainActivity(), rewardedAdUnitID,
              new AdRequest.Builder().build(), adLoadCallback);

          }
        });
      } else {
        RewardedAd.load(getMainActivity(), rewardedAdUnitID,
          new AdRequest.Builder().build(), adLoadCallback);
      }
    }
    public static void firstLoadAd(){
      System.out.println("_____StartLoadAd iFirstLoadType = " + iFirstLoadType );
      // Any value outside 1..3, including the initial -1, returns without loading or reporting.
      switch(iFirstLoadType){
        case HIGH_LOAD:
          firstCreateAndLoadRewardedAd(strMyAdUnitID);
          break;
        case MIDDLE_LOAD:
          firstCreateAndLoadRewardedAd(strMyAdUnitID);
          break;
        case LOW_LOAD:
          firstCreateAndLoadRewardedAd(strMyAdUnitID);
          break;
        default:

          return;
      }

    }


}
