/*
 * Wraps a value of type T with a loading, success or error status, an optional message and an
 * optional throwable. The companion factories build each case, and the is-properties each test for
 * one status.
 */
package com.game.paint.manager.resource

/**
 * A generic class that contains data and status about loading this data.
 */
data class Resource<T>(
    val status: Status,
    val data: T?,
    val message: String?,
    val throwable: Throwable? = null
) {

    val isError: Boolean
        get() = status == Status.ERROR

    val isLoading: Boolean
        get() = status == Status.LOADING

    val isSuccess: Boolean
        get() = status == Status.SUCCESS

    companion object {

        fun <T> error(message: String?, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, message)
        }

        /**
         * Unlike error, this keeps the cause for observers. With the default null throwable, it
         * builds the same value as error.
         */
        fun <T> errorWithThrowable(message: String?, data: T?, throwable: Throwable? = null): Resource<T> {
            return Resource(Status.ERROR, data, message, throwable)
        }

        /**
         * Loading and success results never carry a message, so only error results have text to
         * show.
         */
        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }

        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }
    }
}
