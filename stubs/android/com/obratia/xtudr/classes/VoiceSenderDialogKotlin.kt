// Stand-in for AsynctaskCoffee's VoiceRecorder dialog (not served): a bottom sheet where holding
// the button records the microphone into a file with MediaRecorder. The recording can then be
// listened to, deleted, or sent: sending hands its file Uri to the AudioRecordListener.
package com.obratia.xtudr.classes

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obratia.xtudr.R
import com.obratia.xtudr.databinding.FragmentBottomVoiceRecordBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import java.io.File

class VoiceSenderDialogKotlin(private val listener: AudioRecordListener, private val langObj: LangObj) :
    BottomSheetDialogFragment() {
    private var recorder: MediaRecorder? = null
    private var recording: File? = null
    private var player: MediaPlayer? = null

    /** The finished recording, once there is one. */
    private var audio: File? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBottomVoiceRecordBinding.inflate(inflater, container, false)
        showEmpty(binding)
        binding.btnRecord.setOnTouchListener { _, event ->
            if (audio == null) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> startRecording(binding)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopRecording(binding)
                }
            } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                if (player == null) startListening(binding) else stopListening(binding)
            }
            true
        }
        binding.audioDelete.setOnClickListener {
            stopListening(binding)
            audio?.delete()
            audio = null
            showEmpty(binding)
        }
        binding.audioSend.setOnClickListener {
            stopListening(binding)
            audio?.let { listener.onAudioReady(Uri.fromFile(it).toString()) }
            dismiss()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recorder?.release()
        recorder = null
        player?.release()
        player = null
    }

    private fun showEmpty(binding: FragmentBottomVoiceRecordBinding) {
        binding.txtRecordInfo.text = langObj.holdForRecordString
        binding.audioActionInfo.text = langObj.recordAudioString
        binding.btnRecord.setImageResource(R.drawable.ic_start_record)
        binding.audioDelete.visibility = View.INVISIBLE
        binding.audioSend.visibility = View.INVISIBLE
        binding.chrRecordDuration.base = SystemClock.elapsedRealtime()
    }

    private fun startRecording(binding: FragmentBottomVoiceRecordBinding) {
        val file = File(requireContext().cacheDir, "audio_${System.currentTimeMillis()}.m4a")
        @Suppress("DEPRECATION")
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(requireContext()) else MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            recorder.release()
            listener.onRecordFailed(e.message ?: e.toString())
            return
        }
        this.recorder = recorder
        recording = file
        listener.onReadyForRecord()
        binding.chrRecordDuration.base = SystemClock.elapsedRealtime()
        binding.chrRecordDuration.start()
        binding.txtRecordInfo.text = langObj.releaseForEndString
        binding.audioActionInfo.text = langObj.stopRecordString
        binding.btnRecord.setImageResource(R.drawable.ic_stop_record)
    }

    /** A press too short to record anything leaves no recording. */
    private fun stopRecording(binding: FragmentBottomVoiceRecordBinding) {
        val recorder = recorder ?: return
        this.recorder = null
        binding.chrRecordDuration.stop()
        val recorded = runCatching { recorder.stop() }.isSuccess
        recorder.release()
        if (!recorded) {
            recording?.delete()
            showEmpty(binding)
            return
        }
        audio = recording
        binding.txtRecordInfo.text = langObj.listenRecordString
        binding.audioActionInfo.text = langObj.sendRecordString
        binding.btnRecord.setImageResource(R.drawable.ic_play_record)
        binding.audioDelete.visibility = View.VISIBLE
        binding.audioSend.visibility = View.VISIBLE
    }

    private fun startListening(binding: FragmentBottomVoiceRecordBinding) {
        val player = MediaPlayer()
        try {
            player.setDataSource(audio!!.absolutePath)
            player.setOnCompletionListener { stopListening(binding) }
            player.prepare()
            player.start()
        } catch (e: Exception) {
            player.release()
            return
        }
        this.player = player
        binding.txtRecordInfo.text = langObj.stopListenRecordString
        binding.btnRecord.setImageResource(R.drawable.ic_stop_play)
    }

    private fun stopListening(binding: FragmentBottomVoiceRecordBinding) {
        val player = player ?: return
        this.player = null
        player.release()
        binding.txtRecordInfo.text = langObj.listenRecordString
        binding.btnRecord.setImageResource(R.drawable.ic_play_record)
    }
}
