/*
 * Carries out share requests from native code by turning a numeric platform code into an Android
 * share or view intent, or into a FacebookApi call. IniAndroidShare must run first, because every
 * intent is started from the stored activity. GameShare records the share type and a pass-through
 * parameter in static fields before dispatching. Its catch blocks later read iShareType and msg
 * from those fields inside runnables posted to the main looper. That choice selects a per-app
 * install toast, and for codes 9 and 10 a result callback of 0. GetShareImageFile maps an incoming
 * path to a file of the same name in the app's private files directory for the photo share.
 */
package com.pellazo.publicFunc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pellazo.sdkLogic.FacebookApi;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BossShareApi {
    private static Cocos2dxActivity mainActivity;
    public static String msg = "";
    public static int iShareType = -1;
    public static String strAppID = "";
    public static String strStaticTransParam="";
    public static Handler handlerMsg;

    /**
     * Built with the no-looper Handler constructor, so it uses the looper of the thread that calls
     * IniAndroidShare.
     */
    static class ActivityHandler extends Handler {
        WeakReference activityRef;

        ActivityHandler(Cocos2dxActivity activity) {
            activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    }

    /**
     * Integer.valueOf on the platform, win and bet strings throws NumberFormatException on
     * non-numeric input; nothing here catches it, so it reaches the caller.
     */
    public static void GameImgShare(String stSharesPlatinfo, String filename, String times, String szWin, String szBet, String szTransparam) {
        strStaticTransParam = szTransparam;
        System.out.println("GameShare " + stSharesPlatinfo + " " + filename + " " + times + " " + szTransparam);

        int nsharesPlatinfo = Integer.valueOf(stSharesPlatinfo);
        iShareType = nsharesPlatinfo;
        int nwin = Integer.valueOf(szWin);
        int nbet = Integer.valueOf(szBet);
        if (times.equals("1")) {
            System.out.println("GameImgShare 111 " + times + "___" + filename);

        } else {
            System.out.println("GameImgShare 000 " + times + "___" + filename);

        }

    }

    /**
     * Parameters are positional strings from native code. "0" for tip and title, or "html" for
     * tip, selects the link-only modes of codes 9 and 10, and a filename of "0" means no image.
     */
    public static void GameShare(String stSharesPlatinfo, String filename, String szTipstr, String title, String strDownloadUrl,
                                 String subTitle, String szGotoStr, String szMailStr, String times, String szTransparam) {

        System.out.println("GameShare " + stSharesPlatinfo + " " + subTitle + " " + szGotoStr + " " + szMailStr +
          " " + szTipstr  + " " + times   + " " + times + " transparam " + szTransparam +
                "strDownloadUrl=" + strDownloadUrl);
        // Parse errors fall into the generic catch below and show the open-exception toast; a
        // missing target app raises ActivityNotFoundException instead.
        try {
            int nsharesPlatinfo = Integer.valueOf(stSharesPlatinfo);
            iShareType = nsharesPlatinfo;
            strStaticTransParam = szTransparam;
            // Codes 3 and 6 build the same text intent with no package, so Android picks the
            // handler. FLAG_ACTIVITY_NEW_TASK lets the start work whichever context launches it.
            if (nsharesPlatinfo == 3) {
                Intent textIntent = new Intent();
                textIntent.setAction(Intent.ACTION_SEND);
                textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                textIntent.setType("text/plain");
                textIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + strDownloadUrl);
                mainActivity.startActivity(textIntent);
            } else if (nsharesPlatinfo == 6) {
                Intent textIntent = new Intent();
                textIntent.setAction(Intent.ACTION_SEND);
                textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                textIntent.setType("text/plain");
                textIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + strDownloadUrl);
                mainActivity.startActivity(textIntent);
            } else if (nsharesPlatinfo == 7) {
                System.out.println("FB shareDialog");
                FacebookApi.shareDialog(szTipstr, title, strDownloadUrl, "");
            } else if (nsharesPlatinfo == 8) {
                System.out.println("FB sharePhoto");
                FacebookApi.sharePhoto(filename);
            } else if (nsharesPlatinfo == 9) {//whats
                System.out.println("open com.whatsapp");

                if (szTipstr.equals("0") && title.equals("0")){
                  // The intent is made with ACTION_SEND, but setAction then replaces it with
                  // ACTION_VIEW, so the link opens inside the named package.
                  Intent vIntent = new Intent(android.content.Intent.ACTION_SEND);
                  vIntent.setPackage("com.whatsapp");
                  Uri uri =  Uri.parse(strDownloadUrl);
                  vIntent.setAction(Intent.ACTION_VIEW);
                  vIntent.setData(uri);
                  mainActivity.startActivity(vIntent);
                }else
                if (szTipstr.equals("html")) {
                  Intent vIntent = new Intent(android.content.Intent.ACTION_SEND);
                  vIntent.setPackage("com.whatsapp");
                  vIntent.setType("text/plain");

                  vIntent.setAction(android.content.Intent.ACTION_SEND);
                  // This link share puts the URL before the title, while code 10's link share and
                  // the image path put the title first.
                  vIntent.putExtra(android.content.Intent.EXTRA_TEXT, strDownloadUrl + "\n" + title);

                  mainActivity.startActivity(vIntent);

                } else {
                    Intent vIntent = new Intent(android.content.Intent.ACTION_SEND);
                    vIntent.setPackage("com.whatsapp");
                      Uri uri = null;
                      String _szFilename = "";
                      try {
                      // An image is attached only when the filename is not "0" and names an
                      // existing regular file; otherwise the share goes out as plain text.
                      if (!filename.equals("0")) {
                          File imageFile = new File(filename);
                          if (imageFile.isFile() && imageFile.exists()) {
                              // Files already under the system photo path are used as they are.
                              // Others are copied there, and the returned path is used: for
                              // "/x/y/shot.png", _pos points at the last '/', so "shot.png"
                              // becomes the target name.
                              if(!filename.contains(BossMainApi.GetImagePhotoPath())){
                                  int _pos = filename.lastIndexOf("/");
                                  int _len = filename.length();
                                  _szFilename = filename.substring(_pos + 1,_len);
                                  _szFilename = BossMainApi.SendImageToSysPhoto(filename, _szFilename);
                                  System.out.println("SendImageToSysPhoto res = " + _szFilename);
                                  // The media-scanner broadcast asks Android to index the copied
                                  // image so it appears in the gallery.
                                  mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE ,
                                    Uri.parse("file://" + _szFilename)));
                              }
                              else{
                                  _szFilename = filename;
                              }
                              uri = Uri.parse("file://" + _szFilename);
                              vIntent.putExtra(Intent.EXTRA_STREAM, uri);
                              vIntent.setType("image/*");
                      } else {
                            vIntent.setType("text/plain");
                      }
                    } else {
                        vIntent.setType("text/plain");
                    }
                      } catch (Exception e) {
                          // fall back to a plain text share
                          vIntent.setType("text/plain");
                      }
                    // The title and URL text is added in every case, so it goes with the image or
                    // stands alone.
                    vIntent.setAction(android.content.Intent.ACTION_SEND);
                    vIntent.putExtra(android.content.Intent.EXTRA_TEXT, title + "\n" + strDownloadUrl);
                    // Grants the receiving app read access to the attached stream URI.
                    vIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    mainActivity.startActivity(vIntent);

                }
            } else if (nsharesPlatinfo == 10) {//Messenger
                System.out.println("Messenger  com.facebook.orca");

                if (szTipstr.equals("0") && title.equals("0")){
                  Intent vIntent = new Intent(android.content.Intent.ACTION_SEND);
                  vIntent.setPackage("com.facebook.orca");
                  Uri uri =  Uri.parse(strDownloadUrl);
                  vIntent.setAction(Intent.ACTION_VIEW);
                  vIntent.setData(uri);
                  mainActivity.startActivity(vIntent);
                }else
                if (szTipstr.equals("html")) {
                  Intent vIntent = new Intent(android.content.Intent.ACTION_SEND);
                  vIntent.setPackage("com.facebook.orca");
                  vIntent.setType("text/plain");

                  vIntent.setAction(android.content.Intent.ACTION_SEND);
                  vIntent.putExtra(android.content.Intent.EXTRA_TEXT, title + "\n" + strDownloadUrl);

                  mainActivity.startActivity(vIntent);

                } else {
                    // Follows the same three modes as code 9, with the package set to
                    // com.facebook.orca.
                    Intent vIntent = new Intent(android.content.Intent.ACTION_SEND);
                    vIntent.setPackage("com.facebook.orca");
                  Uri uri = null;
                  String _szFilename = "";
                  try {
                  if (!filename.equals("0")) {
                        File imageFile = new File(filename);
                        if (imageFile.isFile() && imageFile.exists()) {
                            if(!filename.contains(BossMainApi.GetImagePhotoPath())){
                                int _pos = filename.lastIndexOf("/");
                                int _len = filename.length();
                                _szFilename = filename.substring(_pos + 1,_len);
                                _szFilename = BossMainApi.SendImageToSysPhoto(filename, _szFilename);
                                System.out.println("SendImageToSysPhoto res = " + _szFilename);
                                mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE ,
                                  Uri.parse("file://" + _szFilename)));
                            }
                            else{
                                _szFilename = filename;
                            }
                            uri = Uri.parse("file://" + _szFilename);
                            vIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            vIntent.setType("image/*");
                        } else {
                            vIntent.setType("text/plain");
                        }
                    } else {
                        vIntent.setType("text/plain");
                    }
                  } catch (Exception e) {
                      // fall back to a plain text share
                      vIntent.setType("text/plain");
                  }
                    vIntent.setAction(android.content.Intent.ACTION_SEND);
                    vIntent.putExtra(android.content.Intent.EXTRA_TEXT, title + "\n" + strDownloadUrl);
                    vIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    mainActivity.startActivity(vIntent);

                }
            } else if (nsharesPlatinfo == 11) {
                System.out.println("FB gameRequest");
                FacebookApi.gameRequest(szTipstr, title);
            } else if (nsharesPlatinfo == 12) {
                System.out.println("Line shareDialog");
            } else if (nsharesPlatinfo == 13) {
                System.out.println("Line sharePhoto");
                System.out.println("DoLineSharePhoto");
                try {

                  System.out.println("DoLineSharePhoto 22222");
                  File fileImage;
                  try {
                    // Any exception in this branch, including from the file lookup or Uri
                    // conversion, is caught by the catch below and only printed, so no toast
                    // appears.
                    fileImage = GetShareImageFile(filename);
                  } catch (IOException e) {
                    e.printStackTrace();
                    fileImage = null;
                  }
                  Log.d("GameShare",fileImage.getAbsolutePath());
                  // Turns the private-files path into the Uri attached as EXTRA_STREAM; the
                  // read-permission flag below lets the receiver open it.
                  Uri imageUri = FileUriHelper.getUriForFile(mainActivity, fileImage);


                  Intent shareIntent = new Intent();
                  shareIntent.setAction(Intent.ACTION_SEND);
                  shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                  shareIntent.setType("image/*");
                  shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                  shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  mainActivity.startActivity(shareIntent);
                } catch (Exception e) {
                  e.printStackTrace();

                }

            } else if (nsharesPlatinfo == 14) { //FB Share
                // Opens strDownloadUrl with ACTION_VIEW limited to the named package, the same
                // pattern as the link-only modes of codes 9 and 10.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setPackage("com.facebook.katana");
                Uri uri =  Uri.parse(strDownloadUrl);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                mainActivity.startActivity(intent);
            } else if (nsharesPlatinfo == 15) {
                System.out.println("Line DoLineShareAddFriend");
            } else if (nsharesPlatinfo == 17) {
                System.out.println("Line DoLineSharePersonInfo");
            }
        } catch (ActivityNotFoundException e) {

            System.out.println("GameShare ActivityNotFoundException:" + e.getMessage());
            // Kept in the static field so the posted runnable can show it for code 12.
            msg = e.getMessage();

            // Toasts must be shown on a looper thread, and GameShare may run elsewhere, so the
            // message is posted to the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (BossShareApi.iShareType == 9) {
                        Toast.makeText(BossMainApi.mainActivity, "Please Install WhatsApp.", Toast.LENGTH_LONG).show();
                        // Only codes 9 and 10 report 0 through nativeCallBackMessageOpenResult.
                        // For other codes native code gets no callback, and only code 12 gets a
                        // toast.
                        BossMainApi.nativeCallBackMessageOpenResult(0);
                    } else if (BossShareApi.iShareType == 10) {
                        Toast.makeText(BossMainApi.mainActivity, "Please Install Facebook Messenger.", Toast.LENGTH_LONG).show();
                        BossMainApi.nativeCallBackMessageOpenResult(0);
                    }
                    else if (BossShareApi.iShareType == 12) {
                        Toast.makeText(BossMainApi.mainActivity, msg, Toast.LENGTH_LONG).show();
                    }


                    //this code will be executed on the main thread
                }
            });

            return;
        } catch (Exception e) {
            System.out.println("GameShare Exception:" + e.getMessage());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BossMainApi.mainActivity, "Open exception.", Toast.LENGTH_LONG).show();

                    //this code will be executed on the main thread
                }
            });

        }

    }
    /**
     * Keeps only the last path segment and resolves it under the canonical files directory: for
     * "/sdcard/a/b.png" it returns filesDir/b.png. It returns that file whether or not it exists
     * and only logs the difference; getCanonicalPath may throw IOException.
     */
    private static File GetShareImageFile(String fileUri) throws IOException {
        File file1 = new File(fileUri);
        String fileName = file1.getName();
        String filePathStr = mainActivity.getFilesDir().getCanonicalPath() + "/" + fileName;
        File file = new File(filePathStr);
        if (file.exists()) {
            Log.d("GetShareImageFile", "file[" + fileName + "] exist!");
        } else {

            Log.d("GetShareImageFile", fileUri);
            Log.d("GetShareImageFile", filePathStr);
        }
        return file;
    }

    /**
     * Must run before GameShare, since every intent and broadcast there goes through mainActivity.
     */
    public static void IniAndroidShare(Cocos2dxActivity activity) {
        mainActivity = activity;
        handlerMsg = new BossShareApi.ActivityHandler(mainActivity);
        System.out.println("AndroidShare.IniAndroidShare appid: " + strAppID);

    }


}
