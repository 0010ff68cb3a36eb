/*
 * Offers an in-app upgrade when the server's VersionCode has a download url and a version above
 * the installed one. Confirming reports the current version through HttpUtils, then downloads the
 * package with AppUpdater. Type 1 makes the dialog mandatory: closing it ends the process.
 */
@file:JvmName("Contexts")

package com.jalratra.gczj.utils

import android.app.AlertDialog
import android.content.Context
import com.king.app.updater.AppUpdater
import com.jalratra.gczj.http.HttpUtils
import com.jalratra.gczj.module.home.bean.VersionCode
import java.util.Date
import kotlin.system.exitProcess

fun Context.processUpdate(resp: VersionCode?) {
    if (resp != null && !resp.url.isNullOrEmpty()) {
        if (resp.version > PackageUtil.getVersionCode(this)) {
            val time = DateUtil.getDateByDateTimeFormat(resp.push_at)
            // The dialog is skipped only when push_scope is 2, push_at parses to a time in the
            // past, and pushVersion differs from the installed version. For example, scope 2,
            // push_at yesterday, pushVersion 5 and installed 4 skips it.
            if (resp.push_scope != 2 || time == null || time.time >= Date().time || resp.pushVersion == PackageUtil.getVersionCode(this)) {
                val builder = AlertDialog.Builder(this)
                        .setTitle("有新版本升级啦")
                        .setMessage(resp.name)
                        .setPositiveButton("去升级") { dialog, which ->
                            HttpUtils.getInstance().updateReport(
                                PackageUtil.getVersionCode(this),
                                UpdateReportCallback()
                            )
                            val updaterBuilder =
                                AppUpdater.Builder().setVersionCode(resp.version.toLong()).setUrl(resp.url)
                                    .setFilename("AppUpdater.apk")
                            updaterBuilder.build(this).start()
                            dialog.dismiss()
                        }
                // Forced upgrade: Back and outside taps cannot dismiss it. The close button calls
                // cancel, which fires the cancel listener and exits the process.
                if (resp.type == 1) {//强制升级

                    builder.setCancelable(false)
                    builder.setNegativeButton("关闭应用") { dialog, which -> dialog.cancel() }
                    builder.setOnCancelListener { exitProcess(0) }
                } else {//普通升级
                    builder.setNegativeButton("取消") { dialog, which -> dialog.cancel() }
                }
                val dialog = builder.create()
                dialog.show()
            }
        }
    }
}
