/*
 * An empty abstract base that plain Activity screens can extend; it adds no behaviour.
 */
package cn.zenvaro.jaldenex.activity.base;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

}
