/*
 * Runs the settings screen of a painting game: onCreate inflates the layout, wires every row to a
 * handler and then registers preferenceListener, which onDestroy removes again. Each setup method
 * reads a stored value from MiscPrefs into its switch or highlight-area picker and then attaches a
 * listener that writes user changes back. When one of four watched preference keys changes,
 * onPreferenceChanged re-runs the matching setup method, so the screen follows writes made
 * elsewhere. Clearing the cache goes from a confirmation dialog to a permission check, possibly
 * through onRequestPermissionsResult, and then to a background deletion that reports the freed
 * kilobytes in a toast.
 */
package com.game.paint.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import analytics2.CrashReporter
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.activity.fragment.ClearCacheDialogStyleFragment
import com.game.paint.activity.fragment.HighlightAreaDialogFragment
import com.game.paint.activity.fragment.SettingsDialogStyleFragment
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.config.RemoteConfigManager
import com.game.paint.data.ExecuteStatus
import com.game.paint.database.entity.ExecuteState
import dialog.DialogActionListener
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.manager.resolveRootPath
import com.game.paint.media.PaintingMp3Manager
import com.game.paint.rateus.RateUsManager
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import com.game.paint.utils.PermissionUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.view.SettingsHighlightAreaItemView
import com.paint.by.number.coloring.book.R
import com.safedk.android.utils.Logger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : BaseActivity() {
    /**
     * Every view reference stays null until initViews runs, and each is used only through safe
     * calls or an elvis return, so a layout without a given id leaves that row inert.
     */
    private var navigationView: View? = null
    private var topCard: View? = null
    private var storeLayout: View? = null
    private var highlightAreasLayout: View? = null
    private var highlightAreaGray: SettingsHighlightAreaItemView? = null
    private var highlightAreaGridBlue: SettingsHighlightAreaItemView? = null
    private var highlightAreaGridPink: SettingsHighlightAreaItemView? = null
    private var highlightAreaGridPinkReal: SettingsHighlightAreaItemView? = null
    private var highlightAreasThumb: AppCompatImageView? = null
    private var vibrationTextView: AppCompatTextView? = null
    private var vibrationSwitch: SwitchCompat? = null
    private var autoChangeColorTextView: AppCompatTextView? = null
    private var autoChangeColorSwitch: SwitchCompat? = null
    private var fillAnimationSwitch: SwitchCompat? = null
    private var musicLayout: View? = null
    private var musicSwitch: SwitchCompat? = null
    private var clearCacheLayout: View? = null
    private var rateUsLayout: View? = null
    private var contactUsLayout: View? = null
    private var privacyPolicyLayout: View? = null
    private var termsOfServiceLayout: View? = null
    private var versionTextView: AppCompatTextView? = null
    /**
     * Holds the four highlight-area item views once setupHighlightAreaItems binds them; select
     * marks the chosen one.
     */
    private val highlightAreaController = HighlightAreaController()
    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener = SharedPreferences
        .OnSharedPreferenceChangeListener { preferences: SharedPreferences, key: String? ->
            onPreferenceChanged(
                preferences,
                key
            )
        }

    /**
     * Passed to the highlight-area dialog; only a confirmed result records the app type, and a
     * cancel does nothing.
     */
    private val dialogListener: SettingsDialogStyleFragment.DismissListener =
        object : SettingsDialogStyleFragment.DismissListener {
            override fun onResult(confirmed: Boolean) {
                if (confirmed) {
                    SaveGameDataManager.saveAppType(
                        this@SettingsActivity,
                        "app_type_settings"
                    )
                }
            }
        }

    @SuppressLint("MissingInflatedId")
    private fun initViews() {
        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_settings_grouped)
        navigationView = findViewById<View>(R.id.iv_navigation)
        topCard = findViewById<View>(R.id.top_card)
        storeLayout = findViewById<View>(R.id.setting_store_layout)
        highlightAreasLayout = findViewById<View>(R.id.highlight_areas_layout)
        highlightAreaGray = findViewById<SettingsHighlightAreaItemView?>(R.id.highlight_area_gray)
        highlightAreaGridBlue =
            findViewById<SettingsHighlightAreaItemView?>(R.id.highlight_area_grid_blue)
        highlightAreaGridPink =
            findViewById<SettingsHighlightAreaItemView?>(R.id.highlight_area_grid_pink)
        highlightAreaGridPinkReal =
            findViewById<SettingsHighlightAreaItemView?>(R.id.highlight_area_grid_pink_real)
        highlightAreasThumb =
            findViewById<AppCompatImageView?>(R.id.iv_highlight_areas_thumb)
        vibrationTextView =
            findViewById<AppCompatTextView?>(R.id.tv_vibration)
        vibrationSwitch =
            findViewById<SwitchCompat?>(R.id.vibration_switch)
        autoChangeColorTextView =
            findViewById<AppCompatTextView?>(R.id.tv_auto_change_color)
        autoChangeColorSwitch =
            findViewById<SwitchCompat?>(R.id.auto_change_color_switch)
        fillAnimationSwitch =
            findViewById<SwitchCompat?>(R.id.fill_animation_switch)
        musicLayout = findViewById<View>(R.id.music_layout)
        musicSwitch = findViewById<SwitchCompat?>(R.id.music_switch)
        clearCacheLayout = findViewById<View>(R.id.clear_cache_layout)
        rateUsLayout = findViewById<View>(R.id.rate_us_layout)
        contactUsLayout = findViewById<View>(R.id.settings_contact_us_layout)
        privacyPolicyLayout = findViewById<View>(R.id.settings_private_policy_layout)
        termsOfServiceLayout = findViewById<View>(R.id.settings_terms_of_service_layout)
        versionTextView = findViewById<AppCompatTextView?>(R.id.tv_version)
        navigationView?.setOnClickListener(View.OnClickListener { view: View -> this.onNavigationClick(view) })
        // Each setup method reads its stored state before wiring listeners, so the initial values
        // do not count as user changes.
        setupTopCard()
        setupHighlightArea()
        setupVibration()
        setupAutoChangeColor()
        setupFillAnimation()
        setupMusicSwitch()
        storeLayout?.setOnClickListener(
            View.OnClickListener { view: View -> this.openPromotionStore(view) })
        clearCacheLayout?.setOnClickListener(
            View.OnClickListener { view: View -> this.onClearCacheClick(view) })
        rateUsLayout?.setOnClickListener(
            View.OnClickListener { view: View -> this.onRateUsClick(view) })
        contactUsLayout?.setOnClickListener(
            View.OnClickListener { view: View -> this.onContactUsClick(view) })
        privacyPolicyLayout?.setOnClickListener(
            View.OnClickListener { view: View -> this.openPrivacyPolicy(view) })
        termsOfServiceLayout?.setOnClickListener(
            View.OnClickListener { view: View -> this.openTermsOfService(view) })
        // A tap on the version label opens the developer screen through an implicit intent.
        versionTextView?.setOnClickListener(View.OnClickListener { view: View -> this.openDeveloperActivity(view) })
        // Depending on a build flag, the label shows the plain versionName or the versionName with
        // a fixed suffix appended. Any exception while reading package info hides the label
        // instead of showing a partial value.
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            if (BuildConfig.p) {
                versionTextView?.setText(getString(R.string.version_n, versionName))
            } else {
                versionTextView?.setText(
                    getString(
                        R.string.version_n,
                        versionName + "_0826-1857"
                    )
                )
            }
        } catch (e: Exception) {
            versionTextView?.setVisibility(View.GONE)
        }
    }

    private fun onNavigationClick(view: View?) {
        finish()
    }

    /**
     * Prefixes every analytics event from this screen, for example "Settings_onClick" and
     * "Settings_onCreate".
     */
    private val screenName: String
        get() = "Settings"

    private fun openPrivacyPolicy(view: View) {
        try {
            val intent: Intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(PRIVACY_POLICY_URL))
            // startActivityWithLog does not catch ActivityNotFoundException, so the catch below
            // turns a device with no browser into a toast.
            startActivityWithLog(this, intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.makeToast(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openTermsOfService(view: View) {
        try {
            val intent: Intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(TERMS_OF_SERVICE_URL))
            startActivityWithLog(this, intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.makeToast(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openDeveloperActivity(view: View) {
        try {
            val intent = Intent()
            // setPackage limits resolution to this app's own package, so only an activity declared
            // here can match the action. Any failure, such as no matching activity, is only
            // printed.
            intent.setAction("com.game.paint.developer.activity.DeveloperActivity")
            intent.setPackage(packageName)
            startActivityWithLog(this, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openPromotionStore(view: View) {
        startActivityWithLog(
            this,
            PromotionStoreActivity.createIntent(this, false, "setting")
        )
    }

    private fun onClearCacheClick(view: View?) {
        // The dialog reports a confirmed choice through PermissionCallback, and nothing is deleted
        // until the user confirms.
        val dialogStyleFragment: DialogStyleFragment = ClearCacheDialogStyleFragment.createInstance()
        dialogStyleFragment.actionListener = PermissionCallback(this)
        dialogStyleFragment.show(supportFragmentManager, "clear_cache_dialog")
        val eventName = screenName + "_onClick"
        val eventBundle = Bundle()
        eventBundle.putString("btn_text", "clear cache")
        EventTracker.reportEventWithParams(eventName, eventBundle)
    }

    private fun onRateUsClick(view: View?) {
        RateUsManager.getInstance().showFromSettings(this)
        val eventName = screenName + "_onClick"
        val eventBundle = Bundle()
        eventBundle.putString("btn_text", "rate us")
        EventTracker.reportEventWithParams(eventName, eventBundle)
    }

    private fun onContactUsClick(view: View?) {
        try {
            val uri: Uri = Uri.parse("mailto:feedback@paintapp.example")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            // Intent.createChooser wraps the mail intent with an empty title. The click event
            // below is reported even when starting the chooser fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityWithLog(this, Intent.createChooser(intent, ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val eventName = screenName + "_onClick"
        val eventBundle = Bundle()
        eventBundle.putString("btn_text", "contact us")
        EventTracker.reportEventWithParams(eventName, eventBundle)
    }

    private fun onPreferenceChanged(preferences: SharedPreferences, key: String?) {
        // A null key is ignored. Other keys fall through the when unhandled, so only these four
        // preferences refresh the UI.
        if (key != null) {
            when (key) {
                "PalGames_fill_animation" -> setupFillAnimation()

                "PalGames_prefFinishedVibration" -> setupVibration()

                "PalGames_prefAutoChangeColor" -> setupAutoChangeColor()

                "PalGames_prefHighlightAreaPattern" -> setupHighlightArea()
            }
        }
    }

    /**
     * Bridges the clear-cache dialog's positive button to the permission flow. With permissions
     * already granted it deletes at once. Otherwise it requests them with REQUEST_PERMISSIONS, and
     * onRequestPermissionsResult calls clearCache after a grant.
     */
    private class PermissionCallback(private val activity: SettingsActivity) :
        DialogActionListener {
        override fun onPositive() {
            val permissions: Array<String> = PermissionUtils.getRequiredPermissions()
            if (PermissionUtils.hasPermissions(activity, permissions)) {
                activity.clearCache()
            } else {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS)
            }
        }
    }

    // Deletes the file or directory tree and returns the byte count it held.
    private fun deleteAndMeasure(file: File): Long {
        // For a regular file, the size comes from FileInputStream.available() read before the
        // delete, and use closes the stream first.
        if (file.isFile) {
            LogUtils.logDebug(TAG, "deleteFile " + file.name)
            val size: Long = FileInputStream(file).use { it.available() }.toLong()
            file.delete()

            return size
        }

        // listFiles returns null for a path that is neither a directory nor readable, which counts
        // as 0 bytes.
        val subFiles: Array<File>? = file.listFiles()
        if (subFiles == null) return 0

        var deletedFileSize: Long = 0
        // Sizes add up recursively. For example, a folder with files of 1500 and 2600 bytes
        // returns 4100. Only regular files reach delete(), and the directories themselves are left
        // in place.
        for (subFile: File in subFiles) {
            deletedFileSize += deleteAndMeasure(subFile)
        }

        return deletedFileSize
    }

    /**
     * Gathers deletion targets under the root path and the cache directory, then deletes them on
     * Dispatchers.IO. clearSize is captured by the coroutine and only read by the Main launch
     * queued after all deletions finish.
     */
    private fun clearCache() {
        try {
            var clearSize = 0
            val rootPath: String = resolveRootPath(this)
            val exists = File(rootPath)
            lifecycleScope.launch(Dispatchers.IO) {
                // Ids of tasks whose status is Done. Only their render outputs are deleted, so
                // in-progress work keeps its previews and executed images.
                val executeStates: List<ExecuteState> =
                    PaintingTaskHelper.queryExecuteStatesByStatus(ExecuteStatus.Done)
                val validIds: MutableList<String?> = ArrayList()
                for (executeState in executeStates) {
                    validIds.add(executeState.idText)
                }
                val files: MutableList<File?> = ArrayList<File?>()
                val context: Context = this@SettingsActivity
                val rs: Array<File?>? = exists.listFiles()
                if (rs != null) {
                    for (file in rs) {
                        // Each top-level directory name is treated as a task id. If "abc" is in
                        // validIds, its preview and executed files are queued. A content.zip is
                        // queued in every task directory, whether the task is done or not.
                        if (file!!.isDirectory()) {
                            val id: String = file.getName()
                            val valid = validIds.contains(id)
                            val subFiles: Array<File?>? = file.listFiles()
                            if (subFiles != null) {
                                for (subFile in subFiles) {
                                    if (valid) {
                                        if ((subFile!!.getName() == "preview")
                                            || (subFile.getName() == "previewWithThumbnail")
                                            || (subFile.getName() == "previewTmp")
                                            || (subFile.getName() == "executed")
                                            || (subFile.getName() == "executed565")
                                            || (subFile.getName() == "executedTmp")
                                        ) {
                                            files.add(subFile)
                                        }
                                    }
                                    if (subFile!!.getName() == "content.zip") {
                                        files.add(subFile)
                                    }
                                }
                            }
                        }
                    }
                }
                // The app cache directory is always queued, even when the root path lists nothing.
                files.add(context.cacheDir)
                for (file in files) {
                    if (file!!.exists()) {
                        try {
                            // Kilobytes are truncated per queued item before summing. Items of
                            // 3000 and 1500 bytes add 2 + 1 = 3, not 4. An IOException on one item
                            // is reported and the loop continues with the next.
                            clearSize += file.let { (deleteAndMeasure(it) / 1024).toInt() }
                        } catch (e: IOException) {
                            CrashReporter.reportException(e)
                        }
                    }
                }
                // The toast needs the main thread, so a second launch on Dispatchers.Main shows
                // the total computed on the IO thread.
                lifecycleScope.launch(Dispatchers.Main) {
                    val msg = resources.getString(
                        R.string.settings_clear_cache_message,
                        clearSize
                    )

                    ToastUtils.makeToast(this@SettingsActivity, msg, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: IOException) {
            CrashReporter.reportException(e)
        }
    }

    private fun setupAutoChangeColor() {
        // Both views are forced visible each time, so a layout that starts them hidden still shows
        // the option once setup runs.
        autoChangeColorTextView?.setVisibility(View.VISIBLE)
        autoChangeColorSwitch?.setVisibility(View.VISIBLE)
        val isChecked = MiscPrefs.getBoolean(this, "PalGames_prefAutoChangeColor")
        autoChangeColorSwitch?.setChecked(isChecked)
        // setChecked runs before the new listener is attached, so restoring the stored value does
        // not write it back or send an event.
        autoChangeColorSwitch?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            this.onAutoChangeColorChecked(buttonView, isChecked)
        })
    }

    private fun onAutoChangeColorChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        MiscPrefs.putBoolean(this, "PalGames_prefAutoChangeColor", isChecked)
        val eventName = screenName + "_onClick"
        val eventBundle = Bundle()
        eventBundle.putString("btn_text", "auto_change_color")
        EventTracker.reportEventWithParams(eventName, eventBundle)
    }

    fun setupFillAnimation() {
        var isChecked: Boolean
        // The default applies only while no value is stored. It is off when
        // GameApplication.deviceVuid is true and on otherwise.
        if (GameApplication.deviceVuid) {
            isChecked = MiscPrefs.getBoolean(this, "PalGames_fill_animation", false)
        } else {
            isChecked = MiscPrefs.getBoolean(this, "PalGames_fill_animation", true)
        }
        fillAnimationSwitch?.setChecked(isChecked)
        fillAnimationSwitch?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            this.onFillAnimationChecked(buttonView, isChecked)
        })
    }

    private fun onFillAnimationChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        // Unlike the other toggles, this one stores the value without reporting an analytics
        // event.
        MiscPrefs.putBoolean(this, "PalGames_fill_animation", isChecked)
    }

    /**
     * Uses the four inline item views when the layout has all of them. Otherwise it falls back to
     * a single row with a thumbnail that opens a dialog.
     */
    fun setupHighlightArea() {
        if (setupHighlightAreaItems()) {
            return
        }
        highlightAreasLayout?.setOnClickListener(
            View.OnClickListener { view: View -> this.onHighlightAreaSettingsClick(view) })
        // Stored pattern codes 1, 3, 4 and 5 each pick a thumbnail, and a missing value defaults
        // to 4.
        val patter = MiscPrefs.getInt(
            applicationContext, "PalGames_prefHighlightAreaPattern",
            4
        )
        if (patter == 1) {
            highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_gray)
        } else if (patter == 3) {
            highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_blue)
        } else if (patter == 4) {
            highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_gray)
        } else if (patter == 5) {
            highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_pink_real)
        } else {
            // Any other code, for example 2, is overwritten with 4 and leaves the thumbnail
            // unchanged. onCreate registers preferenceListener only after initViews, so a reset
            // made during that first setup happens before the listener here is registered.
            MiscPrefs.putInt(
                applicationContext,
                "PalGames_prefHighlightAreaPattern",
                4
            )
        }
    }

    private fun onHighlightAreaSettingsClick(view: View?) {
        // The dialog result goes to dialogListener. The argument 0 is passed as is.
        val dialogFragment = HighlightAreaDialogFragment.newInstance(0)
        dialogFragment.listener = this.dialogListener
        dialogFragment.show(supportFragmentManager, "settings_dialog")
    }

    /**
     * Returns false as soon as any of the four item views is missing, which sends
     * setupHighlightArea to the thumbnail path. The controller is bound before select is called.
     */
    private fun setupHighlightAreaItems(): Boolean {
        val grayItem = highlightAreaGray ?: return false
        val blueItem = highlightAreaGridBlue ?: return false
        val pinkItem = highlightAreaGridPink ?: return false
        val pinkRealItem = highlightAreaGridPinkReal ?: return false

        highlightAreaController.bindItems(grayItem, blueItem, pinkItem, pinkRealItem)
        val pattern = MiscPrefs.getInt(
            this,
            "PalGames_prefHighlightAreaPattern",
            4
        )
        // In this path pattern 4 selects the pink item, while the thumbnail path shows the grid
        // gray icon for 4.
        when (pattern) {
            1 -> highlightAreaController.select(grayItem)
            3 -> highlightAreaController.select(blueItem)
            4 -> highlightAreaController.select(pinkItem)
            5 -> highlightAreaController.select(pinkRealItem)
            else -> {
                // An unknown code selects the blue item and stores that item's own
                // highlightPattern, so later reads land on a known case.
                highlightAreaController.select(blueItem)
                MiscPrefs.putInt(
                    this,
                    "PalGames_prefHighlightAreaPattern",
                    blueItem.highlightPattern
                )
            }
        }

        // One shared listener serves all four items. onHighlightAreaSelected finds which item was
        // tapped from the view it receives.
        val clickListener = View.OnClickListener { view -> this.onHighlightAreaSelected(view) }
        grayItem.setOnClickListener(clickListener)
        blueItem.setOnClickListener(clickListener)
        pinkItem.setOnClickListener(clickListener)
        pinkRealItem.setOnClickListener(clickListener)
        grayItem.setVisibility(View.VISIBLE)
        return true
    }

    private fun onHighlightAreaSelected(view: View?) {
        // A click from any view that is not an item view is ignored. The stored pattern comes from
        // the tapped item's highlightPattern.
        val item = view as? SettingsHighlightAreaItemView ?: return
        highlightAreaController.select(item)
        MiscPrefs.putInt(
            this,
            "PalGames_prefHighlightAreaPattern",
            item.highlightPattern
        )
    }

    fun setupTopCard() {
        // The card's visibility follows the remote-config flag for in-app purchase features, read
        // once when the screen is set up.
        if ("dressColor".contains("halloweenColor") || !RemoteConfigManager.getSharedInstance()
                .isIapFeaturesDisplayEnabled()
        ) {
            topCard?.setVisibility(View.GONE)
        } else {
            topCard?.setVisibility(View.VISIBLE)
        }
    }

    fun setupMusicSwitch() {
        // With music disabled at build time, the whole row is hidden and neither the switch state
        // nor its listener is set up.
        if (!BuildConfig.ENABLE_MUSIC) {
            musicLayout?.setVisibility(View.GONE)
            return
        }
        musicLayout?.setVisibility(View.VISIBLE)
        // The listener is attached after setChecked. Restoring the stored state therefore does not
        // run onMusicSwitchChanged.
        val isChecked = PaintingMp3Manager.isMusicEnabled()
        musicSwitch?.setChecked(isChecked)
        musicSwitch?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            this.onMusicSwitchChanged(buttonView, isChecked)
        })
    }

    private fun onMusicSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The switch stays disabled while the IO work runs, so quick repeated taps cannot start
        // overlapping play and stop calls. withContext re-enables it on the main thread when the
        // work is done.
        musicSwitch?.setEnabled(false)
        lifecycleScope.launch(Dispatchers.IO) {
            // The enabled flag is saved before playback starts or stops.
            PaintingMp3Manager.setMusicEnable(isChecked, "settings")
            if (isChecked) {
                PaintingMp3Manager.play(PaintingMp3Manager.MUSIC_BG_SOURCE, className = "SettingsActivity")
            } else {
                PaintingMp3Manager.stopPlay()
            }
            withContext(Dispatchers.Main) {
                musicSwitch?.setEnabled(true)
            }
        }
    }

    fun setupVibration() {
        val enabled: Boolean =
            MiscPrefs.getBoolean(this, "PalGames_prefFinishedVibration")
        // The new listener is attached after setChecked, so this refresh does not record a user
        // toggle or send an event.
        vibrationSwitch?.setChecked(enabled)
        vibrationSwitch?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            this.onVibrationChecked(
                buttonView,
                isChecked
            )
        })
    }

    private fun onVibrationChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        MiscPrefs.putBoolean(this, "PalGames_prefFinishedVibration", isChecked)
        val eventName = screenName + "_onClick"
        val eventBundle = Bundle()
        eventBundle.putString("btn_text", "vibration")
        EventTracker.reportEventWithParams(eventName, eventBundle)
    }

    public override fun finish() {
        // Every exit reports RESULT_OK to the caller. The transition uses no enter animation and
        // slides this screen out to the right.
        setResult(RESULT_OK)
        super.finish()
        overridePendingTransition(0, R.anim.slide_from_right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        // Registration comes after initViews, so preference writes made during the first setup do
        // not trigger onPreferenceChanged.
        MiscPrefs.registerListener(this, preferenceListener)
        EventTracker.reportEventWithParams(screenName + "_onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener that onCreate registered, so preference changes no longer call
        // into a destroyed activity.
        MiscPrefs.unregisterListener(this, preferenceListener)
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Requests with other codes are left to the superclass call above.
        if (requestCode == REQUEST_PERMISSIONS) {
            // Empty grantResults, as after an interrupted request, count as not granted. Otherwise
            // the first result decides whether clearCache runs.
            val allGranted =
                grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            if (allGranted) {
                clearCache()
            }
        }
    }

    companion object {
        val TAG: String = SettingsActivity::class.java.getSimpleName()

        /**
         * Shared by PermissionCallback's request and the check in onRequestPermissionsResult.
         */
        const val REQUEST_PERMISSIONS = 1001

        const val PRIVACY_POLICY_URL: String = "http://web.paintapp.example/privacy_policy.html"

        const val TERMS_OF_SERVICE_URL: String = "http://web.paintapp.example/terms_of_services.html"

        fun createIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }

        // Logs the call before starting the activity; a null intent is ignored.
        fun startActivityWithLog(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // startActivity throws ActivityNotFoundException when nothing handles the intent. It
            // is not caught here, so callers such as openPrivacyPolicy catch it themselves.
            context.startActivity(intent)
        }
    }
}
