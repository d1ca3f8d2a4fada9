/*
 * Builds a short toast pinned across the top of the screen from an inflated layout that shows the
 * given text, and can play a sound each time it is shown. makeText assembles the view, duration
 * and placement; show displays the toast first and then starts a new player that releases itself
 * when playback ends.
 */
package net.daldavo.cbijst.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.daldavo.cbijst.R;

/**
 * 新数据提示：顶部显示的Toast，可带提示音
 */
public class NewDataToast extends Toast {

	private Context mContext;
	private boolean mIsSound;

	public NewDataToast(Context context, boolean isSound) {
		super(context);
		mContext = context;
		mIsSound = isSound;
	}

	@Override
	public void show() {
		super.show();
		if (mIsSound) {
			// 设备上也可能创建失败，返回null
			MediaPlayer player = MediaPlayer.create(mContext, R.raw.newdatatoast);
			if (player != null) {
				// Every show call creates its own player, so releasing it in its completion
				// callback frees each one after a single play.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		}
	}

	public static NewDataToast makeText(Context context, CharSequence text, boolean isSound) {
		NewDataToast result = new NewDataToast(context, isSound);
		// Inflated with a null parent, so the layout root's XML layout params are not applied
		// against any container.
		View v = LayoutInflater.from(context).inflate(R.layout.new_data_toast, null);
		((TextView) v.findViewById(R.id.new_data_toast_message)).setText(text);
		result.setView(v);
		result.setDuration(Toast.LENGTH_SHORT);
		// TOP with FILL_HORIZONTAL stretches the toast across the full width at the top edge, and
		// the zero offsets keep it flush there.
		result.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
		return result;
	}
}
