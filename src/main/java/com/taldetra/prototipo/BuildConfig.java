package com.taldetra.prototipo;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
