// Stand-in for the store app's features (forum "bbs", "transform", video player "vplayer") that
// the game opens through the immersive icon. There is no store app here: it remembers the last
// feature asked for and opens nothing.
package com.tencent.ysdk.module.immersiveicon;

public class ImmersiveIconApi {
    private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

    private volatile String lastFeature;

    public static ImmersiveIconApi getInstance() {
        return INSTANCE;
    }

    public void performFeature(String feature) {
        lastFeature = feature;
    }

    public String getLastFeature() {
        return lastFeature;
    }
}
