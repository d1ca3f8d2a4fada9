/*
 * Shows the VIP screen, whose button hands the customer-service phone number string resource to
 * UIHelper.showPhone.
 */
package net.daldavo.cbijst.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.daldavo.cbijst.R;
import net.daldavo.cbijst.common.UIHelper;

public class Vip extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip);
		Button btnTel=(Button)findViewById(R.id.vip_content);
		btnTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v.getContext() is this activity, and the number is read from resources on each
				// click.
				UIHelper.showPhone(v.getContext(),getString(R.string.kefu_tel));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
