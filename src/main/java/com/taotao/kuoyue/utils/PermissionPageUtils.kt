/*
 * Opens the system's details screen for this app, built from a package URI holding the activity's
 * own package name.
 */
package com.taotao.kuoyue.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the app's permission settings.
 */
class PermissionPageUtils(val activity: Activity) {
    fun jumpPermissionPage() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
