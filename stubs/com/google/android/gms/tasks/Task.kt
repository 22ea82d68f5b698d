// Stand-in for Play services' Task and OnCompleteListener: an already finished success or failure;
// listeners are called on the main thread, after the caller's code, as the real task does.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T> private constructor(private val exception: Exception?) {

    val isSuccessful: Boolean get() = exception == null

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        Handler(Looper.getMainLooper()).post { listener.onComplete(this) }
        return this
    }

    companion object {
        fun <T> success(): Task<T> = Task(null)

        fun <T> failure(exception: Exception): Task<T> = Task(exception)
    }
}
