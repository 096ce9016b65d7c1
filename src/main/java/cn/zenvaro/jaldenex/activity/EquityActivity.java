/*
 * Lets the user pick an equity type and an equity range, then hands both back to whoever opened
 * the screen. show() passes starting values as intent extras, which onCreate copies into the two
 * TextViews. check() then brings the range in line with the type. Picks made through SelectDialog
 * update the TextViews directly, and the submit button reads them from there. The submit button
 * posts a JSON string on the default EventBus and closes the activity.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.dialog.SelectDialog;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.event.JSONEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class EquityActivity extends BaseFragmentActivity {
    /**
     * @fields TAG This's debugging label that shows log.
     */
    private static final String TAG = EquityActivity.class.getSimpleName();

    /**
     * Starting values read from the launching intent; either may be null when the caller did not
     * supply the extra.
     */
    private String equityType, equityValue;

    /**
     * These views, not the fields above, hold the current selection. The submit handler and
     * check() read them, so dialog picks are what gets submitted.
     */
    private TextView equityType4, equityValue4;

    /**
     * The extra keys "equityType" and "equityValue" must match the ones onCreate reads back.
     */
    public static void show(Context context, String equityType, String equityValue) {
        Intent intent = new Intent(context, EquityActivity.class);
        intent.putExtra("equityType", equityType);
        intent.putExtra("equityValue", equityValue);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equity);
        try {
            equityType = getIntent().getStringExtra("equityType");
            equityValue = getIntent().getStringExtra("equityValue");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: check() reads equityType4 and equityValue4, which only initContentView
        // assigns, so it has to run last.
        initActionBar();
        initContentView();
        check();
    }

    private void initActionBar() {
        TextView title = (TextView) findViewById(R.id.view_actionbar_tittle);
        title.setText("股权/期权");

        ImageView submitAB = (ImageView) findViewById(R.id.view_actionbar_submit);
        submitAB.setVisibility(View.VISIBLE);
        // Builds {"equityType":…, "equityValue":…} from the trimmed view text and posts it as a
        // JSONEvent. A JSONException is only printed, and the activity finishes either way.
        submitAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("equityType", equityType4.getText().toString().trim());
                    obj.put("equityValue", equityValue4.getText().toString().trim());
                    EventBus.getDefault().post(new JSONEvent(obj.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    private void initContentView() {
        equityType4 = (TextView) findViewById(R.id.activity_equity_equityType);
        equityValue4 = (TextView) findViewById(R.id.activity_equity_equityValue);
        equityType4.setText(equityType);
        equityValue4.setText(equityValue);
        findViewById(R.id.activity_equity_equityType_btn).setOnClickListener(onClickListener);
        findViewById(R.id.activity_equity_equityValue_btn).setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both picker buttons and branches on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String value, choices[];
            switch (v.getId()) {
                case R.id.activity_equity_equityType_btn:
                    value = equityType4.getText().toString().trim();
                    choices = Position.EquityType.getValues();
                    // An empty pick is ignored. Otherwise the new type is shown and check() runs
                    // again, so the range is kept, defaulted or cleared to suit it.
                    SelectDialog.CallBack callBack = new SelectDialog.CallBack() {
                        @Override
                        public void call(String str) {
                            if (!TextUtils.isEmpty(str)) {
                                equityType4.setText(str);
                                check();
                            }
                        }
                    };
                    // The dialog is told the current trimmed type so it can preselect it.
                    SelectDialog dialog = new SelectDialog(EquityActivity.this, choices, value, "选择股权类型", callBack);
                    dialog.show();
                    break;
                case R.id.activity_equity_equityValue_btn:
                    // Here value first holds the type and only decides whether the range picker
                    // may open. For any type other than Equity or Option, the button does nothing.
                    value = equityType4.getText().toString().trim();
                    String equityValue = equityValue4.getText().toString().trim();
                    if (value.equals(Position.EquityType.Equity.getValue()) || value.equals(Position.EquityType.Option.getValue())) {
                        // value is then reused for the current range so the dialog can preselect
                        // it.
                        value = equityValue4.getText().toString().trim();
                        choices = Position.EquityValue.getValues();
                        SelectDialog.CallBack callBack2 = new SelectDialog.CallBack() {
                            @Override
                            public void call(String str) {
                                if (!TextUtils.isEmpty(str)) {
                                    equityValue4.setText(str);
                                }
                            }
                        };
                        SelectDialog dialog2 = new SelectDialog(EquityActivity.this, choices, value, "选择股权值", callBack2);
                        dialog2.show();
                    }
                    break;
            }
        }
    };

    /**
     * For the Equity or Option type, the range is kept only if it matches one of the six listed
     * values; otherwise it falls back to Range0Point1To1. For any other type, including empty, the
     * range is cleared. Example: type Option with an empty range becomes Range0Point1To1, while a
     * non-equity type with a range set ends up with "".
     */
    private void check() {
        String equityType = equityType4.getText().toString().trim();
        String equityValue = equityValue4.getText().toString().trim();
        if (equityType.equals(Position.EquityType.Equity.getValue()) || equityType.equals(Position.EquityType.Option.getValue())) {
            if (!(equityValue.equals(Position.EquityValue.Range0Point1To1.getValue())
                    || equityValue.equals(Position.EquityValue.Range1To5.getValue())
                    || equityValue.equals(Position.EquityValue.Range5To10.getValue())
                    || equityValue.equals(Position.EquityValue.Range10To15.getValue())
                    || equityValue.equals(Position.EquityValue.Range15To20.getValue())
                    || equityValue.equals(Position.EquityValue.Range20To25.getValue()))) {
                equityValue4.setText(Position.EquityValue.Range0Point1To1.getValue());
            } else {
                // Writing back the trimmed text drops any surrounding whitespace from the shown
                // range.
                equityValue4.setText(equityValue);
            }
        } else {
            equityValue4.setText("");
        }
    }

}
