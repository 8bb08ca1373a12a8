package com.calvitro.sugarbloodtest;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
