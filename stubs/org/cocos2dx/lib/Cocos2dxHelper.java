// Stand-in for the Cocos engine's org.cocos2dx.lib.Cocos2dxHelper: there is no GL thread here, so a
// task for it runs at once on the caller's thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
