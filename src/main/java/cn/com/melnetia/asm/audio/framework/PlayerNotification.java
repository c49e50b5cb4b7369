/*
 * Builds and shows an ongoing music-control notification from a custom RemoteViews layout, with
 * play, next and close buttons that each send a broadcast carrying a type code. A single instance
 * is created lazily by getInstance, and setNotificationManager must be called before
 * showNotification or cancelNotification, which both use the manager. updateView fills in the
 * title, author and play/pause icon, then re-posts through showNotification under the same
 * notification id so the existing notification is replaced.
 */
package cn.com.melnetia.asm.audio.framework;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.VideoBean;

/**
 * 播放通知
 */
@Deprecated
public class PlayerNotification extends Notification {

	private static PlayerNotification instance;

	private final int notificationId = 10001;

	private final int requestCode = 30000;

	private Notification notification = null;

	private NotificationManager notificationManager = null;

	private Notification.Builder builder = null;

	private Intent playIntent = null;

	private Intent nextIntent = null;

	private Intent closeIntent = null;

	private PendingIntent pendingIntent = null;

	private RemoteViews remoteViews;

	private Context context;

	/**
	 * 设置通知的view
	 */
	private PlayerNotification(Context context) {
		this.context = context;
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.list_item_notification);
		builder = new Notification.Builder(context);
		playIntent = new Intent();
		playIntent.setAction("musicnotificaion.To.PLAY");
		nextIntent = new Intent();
		nextIntent.setAction("musicnotificaion.To.NEXT");
		closeIntent = new Intent();
		closeIntent.setAction("musicnotificaion.To.CLOSE");
	}

	/**
	 * The context given on the first call is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	static PlayerNotification getInstance(Context context) {
		if (instance == null) {
			instance = new PlayerNotification(context);
		}
		return instance;
	}

	/**
	 * 显示通知
	 */
	@SuppressLint("NewApi")
	void showNotification() {
		// 播放
		playIntent.putExtra("type", 30001);
		// All three PendingIntents share requestCode but stay distinct because their Intent
		// actions differ; FLAG_UPDATE_CURRENT refreshes the type extra on an existing one.
		PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, requestCode, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_play, playPendingIntent);
		// 下一首
		nextIntent.putExtra("type", 30002);
		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, requestCode, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_next, nextPendingIntent);
		// 关闭
		closeIntent.putExtra("type", 30003);
		PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, requestCode, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_colse, closePendingIntent);

		builder.setContent(remoteViews).setWhen(System.currentTimeMillis()).setOngoing(true)
				.setTicker("播放音频").setSmallIcon(R.drawable.logo);
		// getNotification is used below API 16, where build is unavailable.
		if (Build.VERSION.SDK_INT < 16) {
			notification = builder.getNotification();
		} else {
			notification = builder.build();
		}
		// Assigning flags replaces whatever the builder set with only FLAG_ONGOING_EVENT, keeping
		// the notification from being swiped away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(notificationId, notification);
	}

	public void setNotificationManager(NotificationManager notificationManager) {
		this.notificationManager = notificationManager;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	void cancelNotification() {
		notificationManager.cancel(notificationId);
	}

	/**
	 * 更新通知
	 */
	void updateView(VideoBean videoInfo, boolean isPlay) {
		remoteViews.setTextViewText(R.id.tv_nofitication_singname,
				videoInfo.name != null ? videoInfo.name : "" + "");

		remoteViews.setTextViewText(R.id.tv_nofitication_singer,
				videoInfo.author != null ? videoInfo.author : "" + "");

		// isPlay only swaps the icon; the broadcast type for this button stays 30001 in both
		// states.
		if (isPlay) {

			remoteViews.setImageViewResource(R.id.iv_nofitication_kzhi_play, android.R.drawable.ic_media_pause);

		} else {
			remoteViews.setImageViewResource(R.id.iv_nofitication_kzhi_play, android.R.drawable.ic_media_play);
		}

		showNotification();

	}
}
