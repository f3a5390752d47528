package com.obratia.xtudr.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obratia.xtudr.model.SavePreferencesWorker

/**
 * Writes the session's Xtudr fields to the preferences now, as the app does when it goes to the
 * background, so settings just changed survive a process end.
 */
class SaveUserData(application: Application) : AndroidViewModel(application) {

    fun saveUserData() {
        WorkManager.getInstance(getApplication<Application>())
            .enqueue(OneTimeWorkRequest.Builder(SavePreferencesWorker::class.java).build())
    }
}
