/*
 * Service that moves itself into the foreground with an ongoing, minimum-importance notification
 * as soon as it is created. It returns START_STICKY so the system recreates it after killing it,
 * and it refuses binding.
 */
package com.priviro.android.superanswer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.priviro.android.guessidiom.tx.R;

/**
 * 保活前台服务：常驻通知，被系统杀死后自动重启。
 */
public class LocalForegroundService extends Service {
    private static final String CHANNEL_ID = "keepAlive";

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26. On older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "玩赚答题", NotificationManager.IMPORTANCE_MIN));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("玩赚答题")
                .setOngoing(true)
                .build();
        // The id is the runtime class name's hash. RemoteForegroundService therefore gets a
        // different notification id from this class.
        startForeground(getClass().getName().hashCode(), notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service can only be started.
        return null;
    }
}
