/*
 * Shows the About screen: the cancel button closes the activity, and the version label shows
 * versionName from the PackageInfo that AppContext returns.
 */
package net.daldavo.cbijst.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.common.UIHelper;

public class About extends BaseActivity {
	
	private AppContext appContext;

	private Button btncancel;
	
	private String curVersionName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		appContext=(AppContext)getApplication();
		
		btncancel=(Button)findViewById(R.id.about_btn_cancel);
		// UIHelper.finish supplies the listener that ends this activity.
		btncancel.setOnClickListener(UIHelper.finish(this));
		
		TextView version = (TextView) findViewById(R.id.app_version);
		PackageInfo pinfo = appContext.getPackageInfo();
		this.curVersionName = pinfo.versionName;
		version.setText(curVersionName);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
