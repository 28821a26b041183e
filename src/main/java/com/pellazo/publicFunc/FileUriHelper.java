/*
 * Returns a shareable Uri for a file: a FileProvider content Uri on API 24 and later, a plain file
 * Uri below.
 */
package com.pellazo.publicFunc;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

//文件URI 辅助类

public abstract class FileUriHelper
{
    //平台版本判断
    public static Uri getUriForFile(Context context, File file)
    {
        // Needs a provider registered with authority packageName + ".provider".
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file);
        }
        return Uri.fromFile(file);
    }
}
