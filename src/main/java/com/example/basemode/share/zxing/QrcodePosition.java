/*
 * Names where a QR code is placed: LT, RT and LD give indices 0, 1 and 2, and NONE is disabled
 * with the default index 0.
 */
package com.example.basemode.share.zxing;

public enum QrcodePosition {
  LT {
    @Override
    public int getIndex() {
      return 0;
    }
  },
  LD {
    @Override
    public int getIndex() {
      return 2;
    }
  },
  RT {
    @Override
    public int getIndex() {
      return 1;
    }
  },
  NONE {
    @Override
    public boolean isEnabled() {
      return false;
    }
  };

  public boolean isEnabled() {
    return true;
  }

  public int getIndex() {
    return 0;
  }
}
