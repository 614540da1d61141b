/*
 * Shows one text field for a single profile value, picked by the "data" extra, and hands the typed
 * value back to the screen that launched it. onCreate reads "data" and "toUpdate" from the
 * launching intent and prefills the field with "toUpdate". It then switches on the "data" key to
 * set the hint, the note line and the action bar title. The confirm button switches on the same
 * key. For non-empty input it returns the text under "name" and the key under "back" with
 * RESULT_OK, then finishes. ID card input must also pass a length check.
 */
package cn.norletro.huaxiaapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;

/**
 * 工具类:真实信息编辑界面
 */
public class PublicActivity extends BaseActivity {
    private EditText name;
    private TextView text;
    private Button sure;
    /**
     * Key taken from the "data" extra; both switch statements branch on it. A key that matches no
     * case leaves the layout's default hint and title, and the button then neither returns a
     * result nor shows a toast for non-empty input.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_util);

        name = (EditText) findViewById(R.id.ture_name);
        text = (TextView) findViewById(R.id.text);
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        name.setText(intent.getStringExtra("toUpdate"));
        name.setInputType(InputType.TYPE_CLASS_TEXT);
        // The cursor is moved to the end of the prefilled text only when "toUpdate" was supplied;
        // calling length() on a missing extra would throw.
        if (intent.getStringExtra("toUpdate") != null)
            name.setSelection(intent.getStringExtra("toUpdate").length());

        switch (data) {
            case "trueName":
                // Only the name and ID card cases show a note that the value cannot be changed
                // after approval; the other cases clear the note line.
                text.setText("真实姓名审核通过后不可修改");
                name.setHint("请填写真实姓名");
                initActionBar("真实姓名");
                break;
            case "trueOffice":
                text.setText("");
                name.setHint("请填写职务");
                initActionBar("职务部门");
                break;
            case "trueSection":
                text.setText("");
                name.setHint("请填写科室部门");
                initActionBar("科室部门");
                break;
            case "trueUnit":
                text.setText("");
                name.setHint("请填写工作单位");
                initActionBar("工作单位");
                break;
            case "trueAddress":
                text.setText("");
                name.setHint("请填写通信地址");
                initActionBar("通信地址");
                break;
            case "trueCardId":
                text.setText("身份证号码审核通过后不可修改");
                name.setHint("请填写身份证号码");
                initActionBar("身份证号");
                break;
        }
        sure = (Button) findViewById(R.id.name_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed, so input made only of spaces counts as non-empty and is
                // returned.
                String toName = name.getText().toString();
                Intent intent = new Intent();
                if (!toName.isEmpty()) {
                    switch (data) {
                        case "trueName":
                            intent.putExtra("name", toName);
                            intent.putExtra("back", "trueName");
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case "trueOffice":
                            intent.putExtra("name", toName);
                            intent.putExtra("back", "trueOffice");
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case "trueSection":
                            intent.putExtra("name", toName);
                            intent.putExtra("back", "trueSection");
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case "trueUnit":
                            intent.putExtra("name", toName);
                            intent.putExtra("back", "trueUnit");
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case "trueAddress":
                            intent.putExtra("name", toName);
                            intent.putExtra("back", "trueAddress");
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case "trueCardId":
                            // Only the length is checked. For example, 18 characters are accepted,
                            // while 17 characters show a toast and keep the screen open without
                            // setting a result.
                            if (toName.length() == 15 || toName.length() == 18) {
                                intent.putExtra("name", toName);
                                intent.putExtra("back", "trueCardId");
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                showToast("身份证号码长度错误");
                            }
                            break;
                    }
                } else {
                    // Empty input shows a toast and keeps the screen open, so the caller gets no
                    // result until valid text is confirmed.
                    showToast("真实信息不能为空");
                }
            }
        });
    }
}
