/*
 * Edits a company introduction and returns it to the caller as the "intrduce" extra with
 * RESULT_OK. A counter under the text box shows the length of the text after each change. The done
 * button returns the trimmed text, but only when it is not blank. The left button and the hardware
 * back key both return an empty string, which CompanyActivity treats as no change.
 */
package com.quarelix.hzt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.MyActivity;

public class CompanyIntroduceActivity extends MyActivity implements View.OnClickListener {
    private EditText introduce_et;
    private TextView introduce_tv;
    private RelativeLayout include_rl_left;
    private TextView include_tv_title;
    private TextView include_tv_right;//右侧完成
    private RelativeLayout include_rl_right;
    private ImageView include_iv_left;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts every character of the current text, spaces included; 12 characters show
            // "12/300字".
            introduce_tv.setText(s.length() + "/300字");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intrpduct_layout);
        initView();
    }

    private void initView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_right = (TextView) findViewById(R.id.include_tv_right);
        introduce_tv = (TextView) findViewById(R.id.introduce_tv);
        introduce_et = (EditText) findViewById(R.id.introduce_et);

        include_rl_left.setOnClickListener(this);
        include_rl_right.setOnClickListener(this);
        include_tv_title.setText(getResources().getString(R.string.company_intruduce));
        include_tv_right.setText(getResources().getString(R.string.complete));
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        introduce_et.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.include_rl_left:
                // An empty extra tells the caller to keep its current introduction.
                intent.putExtra("intrduce","");
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.include_rl_right:
                if (introduce_et.getText().toString().trim().isEmpty()){
                    ToastUtil.showMessage("请选输入公司介绍");
                }else{
                    // Trimmed text is returned, matching the blank check above.
                    intent.putExtra("intrduce",introduce_et.getText().toString().trim());
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        //响应按键事件(KEYCODE_BACK被按下，事件为单击(仅仅执行一次))
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            Intent intent = new Intent();
            intent.putExtra("intrduce","");
            setResult(RESULT_OK,intent);
            finish();
            // Returning true consumes the key, so the default back handling in super does not run
            // after the result has been set.
            return  true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }
}
