package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/**
 * Captures the screen image that a share sends when it is given no picture.
 */
public interface IScreenImageCapturer {
    Bitmap captureImage();
}
