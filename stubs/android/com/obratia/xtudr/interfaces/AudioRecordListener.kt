// Stand-in for AsynctaskCoffee's VoiceRecorder listener (the library isn't served; see
// com.obratia.xtudr.classes.VoiceSenderDialogKotlin).
package com.obratia.xtudr.interfaces

interface AudioRecordListener {
    fun onAudioReady(audioUri: String?)
    fun onRecordFailed(errorMessage: String)
    fun onReadyForRecord()
}
