/*
 * Static screen with two buttons: one closes the activity through UIHelper.finish, and the other
 * passes the customer-service number from the string resources to UIHelper.showPhone.
 */
package net.daldavo.cbijst.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.daldavo.cbijst.R;
import net.daldavo.cbijst.common.UIHelper;

public class Register extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register);

		// 返回按钮
		Button btnCancel = (Button) findViewById(R.id.register_btn_cancel);
		btnCancel.setOnClickListener(UIHelper.finish(this));

		// 拨打客服电话按钮
		Button btnTel = (Button) findViewById(R.id.register_content);
		btnTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is read from resources at click time, through the activity's
				// getString.
				UIHelper.showPhone(v.getContext(), getString(R.string.kefu_tel));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
