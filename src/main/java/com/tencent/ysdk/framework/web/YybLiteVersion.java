/*
 * Returns the version embedded in the first asset at the APK asset root whose name starts with
 * "yyblite_". It returns "0" when no such asset exists or listing fails.
 */
package com.tencent.ysdk.framework.web;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.libware.log.Logger;

public class YybLiteVersion {


    public static String getYybLiteVersion() {

        AssetManager assetManager = Framework.getInstance().getContext().getAssets();
        // Default result when no matching asset is found or an exception is caught.
        String version = "0";
        try {
            String rootDirName = "";
            // An empty path lists the top level of the assets folder.
            String[] files = assetManager.list(rootDirName);
            if (files != null && files.length > 0) {
                for (String str : files) {
                    if (!TextUtils.isEmpty(str) && str.startsWith("yyblite_")) {
                        // Example: "yyblite_123_x.apk" splits to ["yyblite", "123", "x.apk"], so
                        // the version is "123".
                        String[] array = str.split("_");
                        if (array.length > 1) {
                            version = array[1];
                        } else {
                            // no version part after the prefix: the asset name itself is returned
                            version = str;
                        }
                        break;
                    }
                }

            }
        } catch (Exception e) {
            Logger.log("getYYBListVersion error:" + e.getMessage());
        }

        return version;
    }
}
