/*
 * Binds an ExecuteState to the seven placeholders of an INSERT OR REPLACE statement on
 * execute_state_table, which is how every insert method in ExecuteStateDaoImpl writes rows.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.ExecuteState

/**
 * ExecuteState 实体的插入适配器
 */
public class ExecuteStateInsertAdapter : EntityInsertAdapter<ExecuteState>() {
    override fun createQuery(): String {
        // 列顺序：task_id, task_executed_regions, task_status, task_updated_time, task_section_count, task_seconds, task_lock_color
        return "INSERT OR REPLACE INTO `execute_state_table` (`task_id`,`task_executed_regions`,`task_status`,`task_updated_time`,`task_section_count`,`task_seconds`,`task_lock_color`) VALUES (?,?,?,?,?,?,?)"
    }

    /**
     * Indices are 1-based and must follow the column order in createQuery; the three Int fields
     * are widened to Long for bindLong.
     */
    override fun bind(statement: SQLiteStatement, entity: ExecuteState) {
        statement.bindText(1, entity.idText)
        statement.bindText(2, entity.executedRegionsText)
        statement.bindText(3, entity.statusText)
        statement.bindLong(4, entity.updatedTimeValue)
        statement.bindLong(5, entity.sectionCountValue.toLong())
        statement.bindLong(6, entity.secondsValue.toLong())
        statement.bindLong(7, entity.lockColorValue.toLong())
    }
}
