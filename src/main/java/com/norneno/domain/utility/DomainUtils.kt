package com.norneno.domain.utility

import android.content.Context
import android.content.pm.PackageManager

import com.norneno.domain.Globals

import java.security.MessageDigest
import java.util.UUID

object DomainUtils {

    /**
     * A new random identifier of this installation; the caller persists it.
     */
    fun createNewUUID(context: Context): String = UUID.randomUUID().toString()

    /**
     * The signature header sent with the uuid: the SHA-256 of the uuid as lower-case hex.
     */
    fun getSign(uuid: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(uuid.toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it) }

    @Suppress("DEPRECATION")
    fun getCurrentAppVersionCode(context: Context): Int = try {
        // versionCode is deprecated in favour of longVersionCode. 0 when the package is not found.
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    /**
     * The installed version name, as the server compares versions ("1.10.2").
     */
    fun getCurrentAppVersionName(context: Context): String = try {
        // versionName may be null, and it becomes "" then.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /**
     * Reads the package manager through Globals, not a context. FEATURE_CAMERA_ANY covers a front,
     * back or external camera.
     */
    fun isHaveCamera(): Boolean =
        Globals.instance.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}
