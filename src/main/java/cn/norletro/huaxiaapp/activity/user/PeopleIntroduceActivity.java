/*
 * Loads the user's introduction into an editable text box and saves the edited text back to the
 * server. onCreate looks up the views, makes the box multi-line, then requests the current
 * details. A successful load fills the box and puts the cursor at its end. Pressing confirm sends
 * the whole text as the introduction field. On success the activity returns RESULT_OK, with the
 * server's saved introduction under the extra "userInfo". A failure in either request hides the
 * overlay, closes the screen and toasts the error.
 */
package cn.norletro.huaxiaapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.Login;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;

import java.util.HashMap;
import java.util.List;

/**
 * 个人简介
 */

public class PeopleIntroduceActivity extends BaseActivity implements View.OnClickListener {
    private EditText introduceText;
    private Button button;
    /**
     * Holds the first element of the detail response; it is set only after a successful load.
     */
    private Login loginDetail;

    private LinearLayout linearLayout;
    /**
     * 用户拿到数据
     */
    private ResponseData handler = new ResponseData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_people_introduce);
        introduceText = (EditText) findViewById(R.id.introduce_edt);
        button = (Button) findViewById(R.id.introduce_sure);
        linearLayout = (LinearLayout) findViewById(R.id.people_linearLayout);
        button.setOnClickListener(this);
        initActionBar("个人简介");
        edit(introduceText);
        executeUserDetailData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.introduce_sure:
                updateIntroduce();
                break;
        }

    }

    /**
     * 执行查看简介接口
     */
    public void executeUserDetailData() {
        linearLayout.setVisibility(View.VISIBLE);
        handler.executeUserDetail(new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                linearLayout.setVisibility(View.GONE);
                loginDetail = (Login) data.get(0);
                //简介为空时不填充
                if (loginDetail.getIntroduction() != null) {
                    introduceText.setText(loginDetail.getIntroduction());
                    // The cursor moves to the end of the loaded text: a 12-char introduction puts
                    // it at index 12, so new typing appends.
                    introduceText.setSelection(loginDetail.getIntroduction().length());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                linearLayout.setVisibility(View.GONE);
                finish();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 更新简介接口
     */
    public void updateIntroduce() {
        linearLayout.setVisibility(View.VISIBLE);
        // The text is sent unchanged; an empty box is not blocked and sends an empty introduction
        // value.
        final String introduction = introduceText.getText().toString();
        HashMap params = new HashMap<>();
        params.put("introduction", introduction);
        // The map holds only the introduction key, so that is the only field passed to
        // executeUpdate.
        handler.executeUpdate(params, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                showToast("个人简介修改成功");
                linearLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                Login userDetail = (Login) data.get(0);
                // The caller gets the introduction from the response object, not from the local
                // text.
                intent.putExtra("userInfo", userDetail.getIntroduction());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(HttpError error) {
                linearLayout.setVisibility(View.GONE);
                finish();
                showToast(error.getMessage());
            }
        });
    }

    public void edit(EditText editText) {
        // Only the multi-line flag is set, without a text class; the two calls below make long
        // lines wrap.
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
    }

}
