// Stand-in for the Cocos engine's JS bridge org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge: there is no
// script engine here, so it keeps every script it was handed, in order, in evaluated.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    /** Every script handed to evalString, oldest first. */
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static int evalString(String value) {
        evaluated.add(value);
        return 1;
    }
}
