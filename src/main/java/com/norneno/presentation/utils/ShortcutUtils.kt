/*
 * Publishes and withdraws the app's launcher shortcuts for the menu, sales and order-history
 * screens, on Android 7.1 and later only. create builds one ShortcutInfo per MenuTypeItem and
 * replaces the dynamic shortcut set with them. Each shortcut opens LocationActivity with that
 * item's name as an extra. remove clears that set and disables the same ids. Both public entry
 * points check the API level first, so the private N_MR1 helpers run only on systems that have
 * ShortcutManager.
 */
package com.norneno.presentation.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat

import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.SettingsPref
import com.norneno.extension.getDrawableAccentColor
import com.norneno.extension.mainTitle
import com.norneno.presentation.feature.locations.activity.LocationActivity

/**
 * Shortcut ids are this prefix plus the enum name, for example "idSALE"; getShortCutIds must build
 * the same strings.
 */
internal const val PREFIX_ID = "id"

object ShortcutUtils {

    fun create(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            createInternal(context)
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun createInternal(context: Context) {
        val shortCuts = arrayListOf<ShortcutInfo>()

        shortCuts.add(createShortCut(context, SettingsPref.activityField.mainTitle, R.drawable.side_menu, MenuTypeItem.MENU))
        shortCuts.add(createShortCut(context, R.string.title_sales, R.drawable.side_sale, MenuTypeItem.SALE))
        shortCuts.add(createShortCut(context,  R.string.title_order_history, R.drawable.side_history, MenuTypeItem.ORDER_HISTORY))

        val shortCutManager = context.getSystemService(ShortcutManager::class.java)
        // Assigning the list replaces every dynamic shortcut published before, so repeated calls
        // don't add duplicate entries.
        shortCutManager.dynamicShortcuts = shortCuts
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun createShortCut(context: Context, @StringRes titleID: Int, @DrawableRes iconId: Int, menuTypeItem: MenuTypeItem): ShortcutInfo {
        return ShortcutInfo.Builder(context, PREFIX_ID + menuTypeItem.name)
                .setShortLabel(context.getString(titleID))
                .setIntent(getIntent(context, menuTypeItem))
                .setIcon(getIcon(context, iconId))
                .build()
    }

    private fun getIntent(context: Context, menuTypeItem: MenuTypeItem): Intent {
        val intent = Intent(context, LocationActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        // The enum name is stored, not the enum, so the receiver gets a plain string such as
        // "SALE" and must map it back.
        intent.putExtra(LocationActivity.EXTRA_TYPE_ITEM, menuTypeItem.name)
        intent.putExtra(LocationActivity.EXTRA_IS_SHORT_CUT, true)
        return intent
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun getIcon(context: Context, @DrawableRes iconId: Int): Icon {
        var drawable = context.getDrawableAccentColor(iconId)
        // When the accent-tinted drawable is null, the app icon mipmap is used instead, so a
        // missing menu icon still yields a shortcut icon.
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, R.mipmap.ic_icon)!!
        }
        val bitmap = ImageUtils.createBitmapFromDrawable(drawable)
        return Icon.createWithBitmap(bitmap)
    }

    fun remove(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            removeInternal(context)
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun removeInternal(context: Context) {
        val shortCutManager = context.getSystemService(ShortcutManager::class.java)
        shortCutManager.removeAllDynamicShortcuts()
        // Disabling the ids also covers copies the user pinned to the launcher, which
        // removeAllDynamicShortcuts leaves in place.
        shortCutManager.disableShortcuts(getShortCutIds())
    }

    /**
     * Must list the same three items that createInternal publishes, or a pinned shortcut for a
     * missing item would stay enabled after remove.
     */
    private fun getShortCutIds(): List<String> {
        val ids = arrayListOf<String>()
        ids.add(PREFIX_ID + MenuTypeItem.MENU.name)
        ids.add(PREFIX_ID + MenuTypeItem.SALE.name)
        ids.add(PREFIX_ID + MenuTypeItem.ORDER_HISTORY.name)
        return ids
    }
}
