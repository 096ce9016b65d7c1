package cn.zenvaro.jaldenex;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
