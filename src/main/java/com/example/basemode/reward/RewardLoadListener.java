/*
 * Receives RewardManager's load result; each call comes after the loading overlay is removed.
 */
package com.example.basemode.reward;

import com.anythink.core.b.o;

public interface RewardLoadListener {

      void onLoaded();

      void onLoadFailed(o adError);
}
