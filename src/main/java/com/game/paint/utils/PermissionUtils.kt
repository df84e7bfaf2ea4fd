package com.game.paint.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Storage permissions that saving pictures needs, and whether they are granted.
 */
object PermissionUtils {
    /** Writing to shared storage needs a permission only before Android Q. */
    fun requiredPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            emptyArray()
        }

    fun getRequiredPermissions(): Array<String> = requiredPermissions()

    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    @JvmName("hasAllPermissions")
    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        hasPermissions(context, arrayOf(*permissions))
}
