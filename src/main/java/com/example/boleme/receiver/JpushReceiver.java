/*
 * Receives broadcasts from the JPush service and reacts to each by its action string. It logs the
 * registration id, reads the notification id or the connection flag, and opens a screen when a
 * notification is tapped. For a tapped notification it parses the JSON carried in the extras and
 * uses msg_title and turnPage to choose between customer, work report and program detail screens.
 * The helpers can also format a bundle as a debug string and post a local notification built from
 * the push fields.
 */
package com.example.boleme.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.example.boleme.R;
import com.example.boleme.constant.Constant;
import com.example.boleme.ui.activity.customer.CustomerDetailActivity;
import com.example.boleme.ui.activity.customer.CustomerOceanActivity;
import com.example.boleme.ui.activity.customer.WorkReportActivity;
import com.example.boleme.ui.activity.home.ProgramDetailsActivity;
import com.orhanobut.logger.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The catch block around onReceive swallows every exception, so a malformed intent or a null
 * bundle ends handling silently.
 */
public class JpushReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG-Example";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, intent.toString());
        try {
            Bundle bundle = intent.getExtras();
            // The action constant is on the left of equals, so an intent with a null action
            // matches nothing instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d("[JpushReceiver] 接收Registration Id : " + regId);
                Log.d(TAG, "[JpushReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // A tapped notification is the only action that leads to navigation.
                openNotification(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        } catch (Exception e) {

        }
    }


    //打开通知
    private void openNotification(Context context, Bundle bundle) {
        // The extra is a JSON string whose "extras" field is itself a JSON string, so it is parsed
        // twice below.
        String open = bundle.getString("cn.jpush.android.EXTRA");
        Logger.e("open==" + open);

        // The fields are declared outside the try block so they stay in scope for the routing
        // after parsing.
        String myValue = null;
        String customerId;
        String msgTitle;
        String turnPage;
        String userId;
        int id;
        String id_;

        try {
            JSONObject extrasJson = new JSONObject(open);
             myValue = extrasJson.optString("extras");
            JSONObject msgJson = new JSONObject(myValue);
              // getString and getInt throw if a key is missing or has the wrong type, so all five
              // fields must be present.
              customerId=msgJson.getString("customerId");
            msgTitle = msgJson.getString("msg_title");
            turnPage=msgJson.getString("turnPage");
            userId=msgJson.getString("userId");
            id=msgJson.getInt("id");
            // The numeric message id is converted to text because every target screen receives it
            // as the string extra "messagId".
            id_=String.valueOf(id);

        } catch (Exception e) {
            Logger.w("Unexpected: extras is not a valid json", e);
            // Returning here is needed because the locals read below are definitely assigned only
            // when parsing succeeds.
            return;
        }

        // A msg_title of "1" opens a customer screen chosen by turnPage, "0" opens the work report
        // and "2" opens program details. Any other value starts no activity.
        if (msgTitle.equals("1")) {
            if(turnPage.equals("recordAdd")||turnPage.equals("customerDetail")||turnPage.equals("willFallOcean")){
                Intent i = new Intent(context, CustomerDetailActivity.class);
                i.putExtra("customerId", customerId);
                i.putExtra("messagId", id_);
                // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP
                // reuses an instance already on the stack and removes the activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(turnPage.equals("fallOcean")){

                Intent i = new Intent(context, CustomerOceanActivity.class);
                i.putExtra("customerId", customerId);
                i.putExtra("messagId", id_);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            }

        } else if (msgTitle.equals("0")){
            Intent i = new Intent(context, WorkReportActivity.class);
            // For work reports, turnPage carries the URL to load instead of a page name.
            i.putExtra("url",turnPage);
            i.putExtra("messagId", id_);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else if(msgTitle.equals("2")){
            Intent i = new Intent(context, ProgramDetailsActivity.class);
            try {
                // Here customerId holds the plan id, so "17" becomes the int 17. If parsing fails,
                // the activity still starts without a "planid" extra.
                i.putExtra("planid",Integer.parseInt(customerId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            i.putExtra("messagId", id_);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        if (!TextUtils.isEmpty(Constant.token)) {

        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key is read with the getter that matches its expected type: an int for the
        // notification id, a boolean for the connection flag, and a string for every other key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra is logged and skipped instead of being parsed.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each top-level JSON key becomes its own line, for example "[customerId -
                        // 5]" under the EXTRA key.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }

    private void receivingNotification(Context context, Bundle bundle) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        //通知title
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.d(TAG, "==title : " + title);
        //通知内容
        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.d(TAG, "==message : " + message);
        String extra = bundle
                .getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "==extras : " + extra);

        for (String key : bundle.keySet()) {
            // For non-string values, Bundle.getString returns null, so those entries log
            // "content=null".
            Log.e("==Bundle Content", "Key=" + key + ", content=" + bundle.getString(key));
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentText(message)//通知内容
                .setSmallIcon(R.mipmap.ic_launcher)//设置通知小ICON
                .setContentTitle(context.getString(R.string.app_name));//通知标题

        //设置默认声音
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);

        // The fixed id 1 makes each posted notification replace the previous one instead of
        // stacking.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
