/*
 * Shows a screen with a top bar titled "工序模板" and a button that opens hz_get_sys_flow. Both
 * clickable views get a MyListener, which picks its action by view id: the back area closes the
 * activity and the button starts the next screen.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.MyActivity;

public class hz_my_template extends MyActivity {
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private Button sys_flow_button;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_creat_my_template);
		prepareView();
	}

	private void prepareView() {
		// 顶部导航栏相关
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("工序模板");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

		// 我的工序模板相关
		sys_flow_button = (Button) findViewById(R.id.sys_flow_button);

		// 监听事件绑定
		include_rl_left.setOnClickListener(new MyListener());
		sys_flow_button.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// An id that matches neither case does nothing, and the intent created above goes
			// unused.
			switch (v.getId()) {
			case R.id.include_rl_left:
				finish();
				break;

			case R.id.sys_flow_button:
				intent.setClass(context, hz_get_sys_flow.class);
				startActivity(intent);
				break;
			}
		}
	}
}
