// Stand-in for the host framework's callback type (com.quicksdk.BaseCallBack) that the host hands
// to an extend function together with its parameters; the channel takes it but never calls it.
package com.quicksdk;

public interface BaseCallBack {
}
