package com.meltanor.utbalot;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
