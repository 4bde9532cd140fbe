// Stand-in for the JPush client SDK (cn.jpush.android.api), a push service that can't be had here.
// It keeps the registration, alias and push state of this device in memory, and delivers a pushed
// notification the way the SDK does: it shows it and tells the app's receiver by broadcasts.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.UUID;

public class JPushInterface {

    private static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static String registrationId;
    private static String alias;
    private static boolean stopped;
    private static boolean debug;
    private static int notificationId;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
    }

    public static String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    /**
     * A notification pushed to this device arrives: it is shown in the notification bar, and the
     * app's receiver gets NOTIFICATION_RECEIVED; tapping the notification sends the receiver
     * NOTIFICATION_OPENED. extras is the JSON the push carries (cn.jpush.android.EXTRA). Returns
     * the notification's id.
     */
    public static int deliverNotification(Context context, String title, String alert, String extras) {
        int id = ++notificationId;
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Bundle bundle = new Bundle();
        bundle.putInt("cn.jpush.android.NOTIFICATION_ID", id);
        bundle.putString("cn.jpush.android.MSG_ID", String.valueOf(id));
        bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title == null ? appName : title);
        bundle.putString("cn.jpush.android.ALERT", alert);
        bundle.putString("cn.jpush.android.EXTRA", extras);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("jpush", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "jpush");
        } else {
            builder = new Notification.Builder(context);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title == null ? appName : title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, broadcast(context, ACTION_NOTIFICATION_OPENED, bundle), flags));
        manager.notify(id, builder.build());
        context.sendBroadcast(broadcast(context, ACTION_NOTIFICATION_RECEIVED, bundle));
        return id;
    }

    /** A broadcast to the app's own receiver, with the app's package as category as the SDK sends it. */
    private static Intent broadcast(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        return intent;
    }
}
