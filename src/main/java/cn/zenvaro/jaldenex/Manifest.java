/*
 * Holds the permission string constant for push messages, named under this package.
 */
package cn.zenvaro.jaldenex;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.zenvaro.jaldenex.permission.JPUSH_MESSAGE";
    }
}
