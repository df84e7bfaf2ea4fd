/*
 * Wraps one LibraryTaskListResource per view model, giving its category list as LiveData and
 * passing load calls straight to it. The resource is created when the view model is, and defalt
 * defaults to true.
 */
package app.paint.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.game.paint.manager.resource.LibraryTaskListResource
import com.game.paint.manager.resource.Resource
import com.game.paint.tasklist.TaskCategory

public class TaskListViewModel() : ViewModel() {
    private val libraryTaskList = LibraryTaskListResource()

    public fun getTaskCategories(): LiveData<Resource<List<TaskCategory>>> {
        return libraryTaskList.getCategories()
    }

    public fun load(ctx: Context, from_pkg: Boolean, defalt: Boolean = true) {
        libraryTaskList.load(ctx, from_pkg, defalt)
    }
}
