// Stand-in for the Cocos engine's activity base org.cocos2dx.lib.Cocos2dxActivity (the engine is not
// rebuilt here): its content is a plain frame where the engine would put its GL view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
