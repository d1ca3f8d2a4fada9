/*
 * Replaces Robolectric's shadows of the tab and activity classes so that tab contents run as real
 * child activities. Shadows with no @Implementation methods, like those for TabHost and TabSpec,
 * still take the place of the library's own, so the framework methods run. ActivityGroup and
 * TabActivity inherit the parent lookup and finish behaviour of the activity shadow.
 */
package net.daldavo.cbijst;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows of the tab classes never start a tab's activity: these bring the real
 * framework code back (see shared/BUILD.md), so Main runs its tabs as on a device.
 */
public class RealTabShadows {

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {
		@RealObject
		private Activity realActivity;

		@Implementation
		@Override
		protected Activity getParent() {
			Activity parent = super.getParent();
			// When the library's shadow knows no parent, the framework's mParent field is read
			// instead, because a tab's child activity has its parent there.
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}

		/** As the framework does: a tab's activity finishes through its parent. */
		@Implementation
		@Override
		protected void finish() {
			Activity parent = getParent();
			if (parent != null)
				parent.finishFromChild(realActivity);
			else
				super.finish();
		}
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ActivityShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so no started intent is handled as an SDK sandbox activity.
			return false;
		}
	}
}
