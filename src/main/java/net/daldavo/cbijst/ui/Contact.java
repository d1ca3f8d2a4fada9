/*
 * Contact screen: a cancel button closes it, and a call button passes the number from the kefu_tel
 * string resource to UIHelper.showPhone.
 */
package net.daldavo.cbijst.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.daldavo.cbijst.R;
import net.daldavo.cbijst.common.UIHelper;

public class Contact extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
	
		Button btnCancel=(Button)findViewById(R.id.contact_btn_cancel);
		btnCancel.setOnClickListener(UIHelper.finish(this));
		
		Button btnTel=(Button)findViewById(R.id.contact_btn_tel);
		btnTel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is read from resources at click time, so it follows the current
				// configuration's string value.
				UIHelper.showPhone(v.getContext(), getString(R.string.kefu_tel));
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
