package com.example.basemode.ad.splash;

import com.anythink.c.b.d;

/**
 * Adds nothing to d. SplashController forwards every d callback to it unchanged.
 */
public interface SplashListener extends d {
}
