// Stand-in for AsynctaskCoffee's VoiceRecorder labels (the library isn't served; see
// VoiceSenderDialogKotlin).
package com.obratia.xtudr.classes

class LangObj(
    val recordAudioString: String,
    val holdForRecordString: String,
    val releaseForEndString: String,
    val listenRecordString: String,
    val stopListenRecordString: String,
    val stopRecordString: String,
    val sendRecordString: String,
)
