// Stand-in for the host framework's error points (com.quicksdk.ex.ExNode): where in the channel an
// error was caught.
package com.quicksdk.ex;

public enum ExNode {
    INIT, EXIT, LOGIN, PAY
}
