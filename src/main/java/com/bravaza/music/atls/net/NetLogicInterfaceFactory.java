/*
 * Returns the shared network singleton, passing the context through to its first-call setup.
 */
package com.bravaza.music.atls.net;

import android.content.Context;

public class NetLogicInterfaceFactory {
    public static INetLogicInterface getNetLogicInterface(Context context) {
        return NetLogicInterfaceImpl.getInstance(context);
    }
}
