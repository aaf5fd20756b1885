package com.jalritix.urgentcalls;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
