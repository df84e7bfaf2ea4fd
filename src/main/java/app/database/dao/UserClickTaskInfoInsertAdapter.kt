/*
 * Binds a UserClickTaskInfo to an INSERT OR REPLACE on user_click_task_info for
 * UserClickTaskDaoImpl.insert.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.UserClickTaskInfo

/**
 * UserClickTaskInfo 实体的插入适配器
 */
public class UserClickTaskInfoInsertAdapter : EntityInsertAdapter<UserClickTaskInfo>() {
    override fun createQuery(): String {
        // nullif turns a bound id of 0 into NULL, so SQLite picks the key when _id is an integer
        // primary key; a non-zero id such as 7 is written as given and replaces any row with _id
        // 7.
        return "INSERT OR REPLACE INTO `user_click_task_info` (`_id`,`task_id`,`createDay`,`event`,`count`) VALUES (nullif(?, 0),?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: UserClickTaskInfo) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.taskId)
        statement.bindText(3, entity.createDay)
        statement.bindText(4, entity.event)
        statement.bindLong(5, entity.count.toLong())
    }
}
