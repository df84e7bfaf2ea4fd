/*
 * Exercises PaintingTaskHelper's database calls for execute state, resource status and in-app
 * purchase rows. It reopens the SQLite file directly to check what was written. The @Before step
 * clears the singleton database objects, so each test opens a file in its own app data folder. The
 * second test writes a version 107 file by hand and expects the helper's first call to migrate it
 * to version 108 with its rows intact.
 */
package com.game.paint.database

import android.database.sqlite.SQLiteDatabase
import billing.Purchase
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.ResourceStatus
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.utils.AppContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaintingTaskHelperTest {

    /**
     * A getter, so the context is looked up on each use.
     */
    private val context get() = AppContextProvider.getContext()

    @Before
    fun forgetDatabaseOfEarlierTest() {
        // The database and its proxy are process singletons; each test has a new app data folder.
        for (owner in listOf(PaintingDataBase::class.java, PaintingDataBaseProxy::class.java)) {
            // Sets each class's static instance field to null by reflection, so the next helper
            // call opens the database again in this test's folder.
            owner.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun progressResourceAndPurchaseAreSavedInTheDatabaseFile() {
        // Stores the executed region ids as JSON-like text together with status, section count and
        // seconds.
        PaintingTaskHelper.insertExecuteState("t001", "[3,7,12]", ExecuteStatus.Processing, 40, seconds = 95)
        val state = PaintingTaskHelper.queryExecuteState("t001")!!
        assertEquals("[3,7,12]", state.executedRegionsText)
        assertEquals(ExecuteStatus.Processing.name, state.statusText)
        assertEquals(40, state.sectionCountValue)
        assertEquals(95, state.secondsValue)
        // A second insert for the same task_id, which is the table's primary key.
        PaintingTaskHelper.insertExecuteState("t001", "[3,7,12,20]", ExecuteStatus.Done, 40)
        assertEquals("[3,7,12,20]", PaintingTaskHelper.queryExecuteState("t001")!!.executedRegionsText)
        // Only t001 is listed under Done, which shows the second insert replaced the Processing
        // row rather than adding one.
        assertEquals(listOf("t001"), PaintingTaskHelper.queryExecuteStatesByStatus(ExecuteStatus.Done).map { it.idText })
        // An id with no row yields null.
        assertNull(PaintingTaskHelper.queryExecuteState("t002"))

        val brief = PaintingTaskBrief().apply { id = "t001"; title = "Cat"; preview = "http://host/p.png" }
        PaintingTaskHelper.insertResourceState(brief, ResourceStatus.Downloading)
        assertEquals(ResourceStatus.Downloading, PaintingTaskHelper.queryResourceStatus("t001"))
        PaintingTaskHelper.updateTaskResourceStatus("t001", ResourceStatus.Ready)
        assertEquals(ResourceStatus.Ready, PaintingTaskHelper.queryResourceStatus("t001"))
        // An id with no resource row yields ResourceStatus.None, not null.
        assertEquals(ResourceStatus.None, PaintingTaskHelper.queryResourceStatus("t404"))

        // One purchase with two SKUs is expected to become one iab_info row per SKU, since sku_id
        // is the key.
        PaintingTaskHelper.saveIabPurchases(
            Purchase(listOf("sku_a", "sku_b"), "token1", true, Purchase.State.PURCHASED.value, 1, "order1")
        )
        // Sorted because the test does not depend on the query order.
        val purchases = PaintingTaskHelper.queryIabInfos().sortedBy { it.skuId }
        assertEquals(listOf("sku_a", "sku_b"), purchases.map { it.skuId })
        assertEquals("token1", purchases[0].purchaseTokenText)
        // autoRenewing true is stored as the integer 1.
        assertEquals(1, purchases[0].autoRenewingFlag)
        assertEquals(Purchase.State.PURCHASED.value, purchases[0].purchaseStateCode)
        PaintingTaskHelper.deleteIabPurchase("sku_a")
        // Deleting by SKU removes only that row.
        assertEquals(listOf("sku_b"), PaintingTaskHelper.queryIabInfos().map { it.skuId })

        val file = context.getDatabasePath(PaintingDataBase.DB_NAME)
        assertTrue(file.exists())
        // Opens the file with the platform API, bypassing the helper, to show the rows and the
        // schema version are on disk.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            assertEquals(108, db.version)
            db.rawQuery("SELECT task_executed_regions FROM execute_state_table WHERE task_id = ?", arrayOf("t001")).use {
                assertTrue(it.moveToFirst())
                assertEquals("[3,7,12,20]", it.getString(0))
            }
        }
    }

    @Test
    fun version107FileMigratesTo108KeepingItsRows() {
        val file = context.getDatabasePath(PaintingDataBase.DB_NAME)
        // The databases folder may not exist yet in a fresh app data folder.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            // Schema of version 107: the 108 tables without resource_status.task_listKey.
            db.execSQL("CREATE TABLE `execute_state_table` (`task_id` TEXT NOT NULL, `task_executed_regions` TEXT NOT NULL, `task_status` TEXT NOT NULL, `task_updated_time` INTEGER NOT NULL, `task_section_count` INTEGER NOT NULL, `task_seconds` INTEGER NOT NULL, `task_lock_color` INTEGER NOT NULL, PRIMARY KEY(`task_id`))")
            db.execSQL("CREATE TABLE `resource_status` (`task_id` TEXT NOT NULL, `task_title` TEXT NOT NULL, `task_preview` TEXT NOT NULL, `task_previewClean` TEXT, `task_previewSquare` TEXT, `task_previewFinish` TEXT, `task_finish` TEXT, `task_url` TEXT, `task_status` TEXT, `task_parent_theme_id` TEXT, `task_is_collect` INTEGER, `task_collect_time` INTEGER, `task_sub_script` INTEGER NOT NULL, `task_sub_new` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, `task_preview_animation` TEXT, `task_show_gray` INTEGER NOT NULL, `task_unit_price` INTEGER NOT NULL, `task_music` TEXT, `task_remove_watermark` INTEGER NOT NULL, `task_created_at` INTEGER NOT NULL, `task_likes` INTEGER NOT NULL, `task_owner` TEXT, `task_ugc_reported` INTEGER NOT NULL, `task_ugc_liked` INTEGER NOT NULL, `task_ugc_own` INTEGER NOT NULL, `task_blind` INTEGER NOT NULL, `task_anim_url` TEXT, `task_designer_name` TEXT, `task_block` INTEGER NOT NULL, `task_date` TEXT NOT NULL, PRIMARY KEY(`task_id`))")
            db.execSQL("CREATE TABLE `iab_info` (`sku_id` TEXT NOT NULL, `purchase_token` TEXT NOT NULL, `auto_renewing` INTEGER NOT NULL, `purchase_state` INTEGER NOT NULL, `order_id` TEXT NOT NULL, PRIMARY KEY(`sku_id`))")
            db.execSQL("CREATE TABLE `module_theme_info` (`id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `user_click_task_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_id` TEXT NOT NULL, `createDay` TEXT NOT NULL, `event` TEXT NOT NULL, `count` INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE `task_take_info` (`task_id` TEXT NOT NULL, `color_number` INTEGER NOT NULL, `take_time` INTEGER NOT NULL, `done_time` INTEGER NOT NULL, PRIMARY KEY(`task_id`))")
            // The values follow the column order of execute_state_table.
            db.execSQL("INSERT INTO execute_state_table VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any>("t107", "[1,2]", "Processing", 1000L, 30, -1, 0))
            db.execSQL("INSERT INTO resource_status (task_id, task_title, task_preview, task_status, task_sub_script, task_sub_new, task_type, task_show_gray, task_unit_price, task_remove_watermark, task_created_at, task_likes, task_ugc_reported, task_ugc_liked, task_ugc_own, task_blind, task_block, task_date) VALUES (?, ?, ?, ?, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, '')",
                arrayOf<Any>("t107", "Old", "http://host/old.png", "Downloaded"))
            db.execSQL("INSERT INTO iab_info VALUES (?, ?, ?, ?, ?)", arrayOf<Any>("sku_old", "tok", 0, 1, ""))
            // Marking the file as 107 makes the next open run the 107-to-108 migration.
            db.version = 107
        }

        // The first helper call opens, and so migrates, the file, then reads the old row.
        assertEquals("[1,2]", PaintingTaskHelper.queryExecuteState("t107")!!.executedRegionsText)
        assertEquals(ResourceStatus.Downloaded, PaintingTaskHelper.queryResourceStatus("t107"))
        assertTrue(PaintingTaskHelper.isTaskWatermarkRemoved("t107"))
        assertEquals(listOf("sku_old"), PaintingTaskHelper.queryIabInfos().map { it.skuId })
        // Writes the task_listKey column that only exists after migration, and 1 matches the
        // single t107 row.
        assertEquals(1, PaintingTaskHelper.updateTaskListKey("t107", "daily"))
        // The open helper now reports the file at version 108.
        assertEquals(108, PaintingDataBase.getDataBase().openHelper.readableDatabase.version)
    }
}
