package com.obratia.xtudr

import android.media.MediaPlayer
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtilRes
import com.obratia.xtudr.databinding.ActivityResultPracticaBinding
import com.obratia.xtudr.library.rx2.Swipe
import com.obratia.xtudr.model.GridUser
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ResultPracticaActivity : AppCompatActivity() {

	lateinit var binding: ActivityResultPracticaBinding
	lateinit var adapterResult: AdapterRecyclerDiffUtilRes
	private var practica: String = ""
	private var practicaName: String = ""

	var maxProfiles: String = "99"
	var maxDaysConnected: String = "3"

	var itemsCells: ArrayList<GridUser>? = null
	var mLayoutManager: RecyclerView.LayoutManager? = null
	var job: Job? = null
	val gson: Gson = GsonBuilder().create()
	private var swipe: Swipe? = null
	private var slidingNavigationRight: SlidingNavigation? = null

	private var esFiltro = false
	private var isSwipeProcessing = false
	private var mediaPlayer: MediaPlayer? = null

	var puedehacerswipe = true
	var sefuelaconexion = false


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityResultPracticaBinding.inflate(layoutInflater)
		// The binding is inflated and set as content first, because every later step reaches its
		// views through it.
		setContentView(binding.root)
		val intent = intent
		// Both extras are required. A missing extra yields null, and the cast to String throws, so
		// the activity fails during creation.
		practica = intent.getSerializableExtra("practica") as String
		practicaName = intent.getSerializableExtra("practicaName") as String
		binding.ResultTitle.text = practicaName
		setRVLayoutManager()
		setListeners()
		setColorFilters()
		addNotifications()
		// Builds the right-hand menu off the creation path
		lifecycleScope.launch {
			// lifecycleScope runs this on the main thread and cancels it when the activity is
			// destroyed.
			setMenuDerecha()
		}.start()
	}

}
