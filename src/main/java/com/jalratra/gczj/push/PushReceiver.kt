/*
 * Receives push-service broadcasts, logs each one by its action string, and when a notification is
 * opened turns the payload's extra JSON into a page for the in-app web view. onReceive picks the
 * branch by action. Only the opened-notification branch calls openNotification. That method
 * launches MainActivity and CommonWebViewActivity together, or just MainActivity if the payload
 * cannot be read. printBundle in the companion object formats every extra for the log line and
 * expands the extra JSON field by field.
 */
package com.jalratra.gczj.push

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.jalratra.gczj.start_module.CommonWebViewActivity
import com.jalratra.gczj.start_module.MainActivity
import org.json.JSONException
import org.json.JSONObject

class PushReceiver : BroadcastReceiver() {

    /**
     * Reads the ints "type" and "id" from the extra JSON; for example {"type":2,"id":7} selects
     * the second detail page with productid 7. A missing extra, bad JSON or a missing key throws
     * and falls through to the catch.
     */
    private fun openNotification(context: Context, bundle: Bundle?) {
        val extra = bundle?.getString("cn.jpush.android.EXTRA")
        try {
            val jsonObject = JSONObject(extra)
            val type: Int = jsonObject.getInt("type")
            val id: Int = jsonObject.getInt("id")
            // Any type other than 1, 2 or 3 leaves this empty, and the web activity is still
            // launched with it as first_load.
            var openUrl = ""

            if (type == 1)
                openUrl = "http://app.example/#/Index/SecondCarDetail?productid=${id}&type=2"
            else if (type == 2)
                openUrl = "http://app.example/#/Index/SecondCarDetailQian?productid=${id}&type=2"
            else if (type == 3)
                openUrl = "http://app.example/#/quan/QuanDetail?id=${id}"

            //打开自定义的Activity
            val webIntent = Intent(context, CommonWebViewActivity::class.java)
            webIntent.putExtra("first_load", openUrl)
            val mainIntent = Intent(context, MainActivity::class.java)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // getActivities builds the back stack in array order with the last entry on top, so
            // the web page shows over MainActivity and Back returns to MainActivity.
            val array: Array<Intent?> = arrayOf(mainIntent, webIntent)
            // Request code 0 with FLAG_ONE_SHOT means this PendingIntent can only be sent once; it
            // is sent straight away below.
            val pendingIntent = PendingIntent.getActivities(context, 0, array, PendingIntent.FLAG_ONE_SHOT)
            pendingIntent.send()
        } catch (e: Exception) {
            // Fallback for any failure above: opens only the main screen, which needs NEW_TASK
            // because a receiver context has no activity task.
            val i = Intent(context, MainActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
        }

    }

    /**
     * The bundle!! reads throw when extras or the named value are absent; the outer catch absorbs
     * that, so a malformed broadcast only skips its log line.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.extras
            Logger.d("[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle))

            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")!!
                Logger.d("[MyReceiver] 接收Registration Id : $regId")
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                Logger.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle!!.getString("cn.jpush.android.MESSAGE")!!)
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                Logger.d("[MyReceiver] 接收到推送下来的通知")
                val notificationId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
                Logger.d("[MyReceiver] 接收到推送下来的通知的ID: $notificationId")
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                Logger.d("[MyReceiver] 用户点击打开了通知")
                // intent.extras is the same bundle read above, so the payload reaches
                // openNotification unchanged.
                openNotification(context, intent.extras)
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                Logger.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString("cn.jpush.android.EXTRA")!!)
            }
        } catch (e: Exception) {
            // Every exception is swallowed here, so no broadcast can crash the receiver.
            e.printStackTrace()
        }

    }

    companion object {

        private val TAG = PushReceiver::class.java.simpleName

        /**
         * Puts each key on its own line. NOTIFICATION_ID is read as an int and CONNECTION_CHANGE
         * as a boolean. The extra JSON is expanded, and every other key goes through the generic
         * get.
         */
        private fun printBundle(bundle: Bundle?): String {
            val sb = StringBuilder()
            if (bundle != null) {
                for (key in bundle.keySet()) {
                    if (key == "cn.jpush.android.NOTIFICATION_ID") {
                        sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
                    } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                        sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
                    } else if (key == "cn.jpush.android.EXTRA") {
                        // An empty extra is left out of the output entirely instead of being
                        // printed blank.
                        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                            Logger.i("This message has no Extra data")
                            continue
                        }

                        try {
                            val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                            val it = json.keys()

                            while (it.hasNext()) {
                                val myKey = it.next()
                                // For example, the extra {"type":1} adds
                                // "key:cn.jpush.android.EXTRA, value: [type - 1]".
                                sb.append("\nkey:" + key + ", value: [" +
                                        myKey + " - " + json.optString(myKey) + "]")
                            }
                        } catch (e: JSONException) {
                            // Unparseable extra JSON is logged as an error, and its key gets no
                            // line in the output.
                            Logger.e("Get message extra JSON error!")
                        }

                    } else {
                        sb.append("\nkey:" + key + ", value:" + bundle.get(key))
                    }
                }
            }
            return sb.toString()
        }
    }
}
