/*
 * Shows a three-column grid of profiles that a server search returns for one practice, next to a
 * right-hand sliding panel of filter checkboxes. The checkboxes read and write the filter fields
 * on the Xtudr companion. resultResults turns those fields into a query URL, then fetches and
 * parses the JSON on the IO dispatcher. ResultsCollector hands each non-null list to a freshly
 * built adapter on the main thread. Checkboxes and bottom-sheet pickers report back through
 * NotificationCenter names ending in "Results", and the handlers in addNotifications relabel the
 * checkboxes, reset filters, retint the filter button and start reloads.
 */
package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obratia.xtudr.Xtudr.Companion.usuarioPro
import com.obratia.xtudr.Xtudr.Companion.usuarioSafe
import com.obratia.xtudr.Xtudr.Companion.usuarioToken
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_body
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_condition
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_conectados
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_descripcion
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_edad_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_edad_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_ethnicy
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_name
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_picture
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_recientes
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_role
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_safe
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_verificados
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtilRes
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.databinding.ActivityResultPracticaBinding
import com.obratia.xtudr.gravity.SlideGravity
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.library.rx2.Swipe
import com.obratia.xtudr.library.rx2.SwipeListener
import com.obratia.xtudr.model.GridUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Lifecycle order matters here. onCreate builds the grid, the listeners and the notification
 * handlers. onStart starts a load, onResume and onPause add and remove the two toast handlers, and
 * onDestroy releases the sound player and drops the swipe detector. The job field links the
 * loading paths: onStart and pull-to-refresh cancel the stored job before starting another, and
 * loadResults compares itself against it.
 */
class ResultPracticaActivity : AppCompatActivity() {

	/**
	 * Assigned first thing in onCreate, and every other method reaches its views through it. Any
	 * code that runs before setContentView in onCreate must not touch it.
	 */
	lateinit var binding: ActivityResultPracticaBinding
	/**
	 * Replaced by a new instance on every setRVLayoutManager call, which happens in onCreate and
	 * again after each successful load. A reference kept from an earlier call may point to an
	 * adapter that is no longer attached to the grid.
	 */
	lateinit var adapterResult: AdapterRecyclerDiffUtilRes
	/**
	 * Copied once from the launching intent in onCreate and sent as the practica_id query
	 * parameter on every search request.
	 */
	private var practica: String = ""
	/**
	 * Also copied once from the intent; it is only used as the toolbar title.
	 */
	private var practicaName: String = ""

	/**
	 * Overwritten in setListeners according to subscription: "99" and "1" for users with none of
	 * Pro, unlimited or lifetime, otherwise "297" and "3". These initial values only hold until
	 * setListeners runs during onCreate.
	 */
	var maxProfiles: String = "99"
	var maxDaysConnected: String = "3"

	/**
	 * Last list parsed from the server. resultResults writes it on the IO dispatcher just before
	 * emitting it, so it is replaced by each non-empty response and left untouched when a request
	 * fails.
	 */
	var itemsCells: ArrayList<GridUser>? = null
	var mLayoutManager: RecyclerView.LayoutManager? = null
	/**
	 * The coroutine that is currently loading results. onStart and pull-to-refresh cancel it
	 * before replacing it. The loadResults notification handler replaces it without cancelling.
	 * loadResults checks this reference against its own Job when it finishes.
	 */
	var job: Job? = null
	val gson: Gson = GsonBuilder().create()
	/**
	 * Gesture detector that receives every touch from dispatchTouchEvent. It is created in
	 * setListeners during onCreate and set to null in onDestroy.
	 */
	private var swipe: Swipe? = null
	/**
	 * Assigned inside the coroutine that onCreate launches for setMenuDerecha. The filter button,
	 * the left swipe and the closeslidesResult handler all call isMenuOpened, openMenu or
	 * closeMenu on it, so they rely on that assignment having happened.
	 */
	private lateinit var slidingNavigationRight: SlidingNavigation

	/**
	 * Mirrors the panel state. It is set to true on every open path and to false on every close
	 * path, at the same points where the overlay view is shown or hidden.
	 */
	private var es_filtro = false
	private var isSwipeProcessing = false // Control al inicio
	/**
	 * Holds the player most recently created by playSound, so the next sound and onDestroy can
	 * release it.
	 */
	private var mediaPlayer: MediaPlayer? = null

	/**
	 * True while the filter panel is closed. The left-swipe handler opens the panel only when this
	 * is true and then clears it. Both close paths (the filter button and closeslidesResult) set
	 * it back to true, so repeated left swipes do not reopen an open panel.
	 */
	var puedehacerswipe = true
	var sefuelaconexion = false


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityResultPracticaBinding.inflate(layoutInflater)
		setContentView(binding.root)
		val intent = intent
		// Precondition: the launching intent must carry "practica" and "practicaName" as String
		// extras. The non-null cast throws if either one is absent or of another type.
		practica = intent.getSerializableExtra("practica") as String
		practicaName = intent.getSerializableExtra("practicaName") as String
		binding.ResultTitle.text = practicaName
		// Order matters. addNotifications must run here in onCreate, before onStart posts
		// "detectFiltersResults"; a name posted with no handler registered reaches nobody.
		// setRVLayoutManager gives the grid its adapter before any load can deliver results.
		setRVLayoutManager()
		setListeners()
		setColorFilters()
		addNotifications()
		// Builds the right-hand menu off the creation path
		lifecycleScope.launch {
			setMenuDerecha()
		}.start()
	}

    // Builds the right-side filter menu and binds each filter checkbox to its stored value.
    private suspend fun setMenuDerecha() {
    
        // The panel is injected into the activity's view hierarchy from
        // R.layout.fragment_side_filters, so every findViewById below finds its checkbox only
        // after inject() has returned. Both the injection and the view lookups must run on the
        // main thread, which is why the whole block is wrapped in Dispatchers.Main.
        withContext(Dispatchers.Main) {

            // The panel starts closed on the right with a drag distance of 260. In this class it
            // is moved only by explicit openMenu and closeMenu calls, from the filter button, the
            // left swipe and the closeslidesResult handler.
            slidingNavigationRight = SlidingMenuBuilder(this@ResultPracticaActivity)
                    .withMenuOpened(false)
                    .withContentClickableWhenMenuOpened(true)
                    .withMenuLocked(true)
                    .withGravity(SlideGravity.RIGHT)
                    .withDragDistance(260)
                    .withRootViewScale(1f)
                    .withRootViewElevation(0)
                    .withRootViewYTranslation(0)
                    .withMenuLayout(R.layout.fragment_side_filters)
                    .inject()
            val textNumFotos: CheckBox = findViewById(R.id.checkBoxFotoSide) as CheckBox
            // The picture filter is a Boolean on the companion, compared through its string form.
            // The orange tint is applied only when the filter is on; when it is off, the checkbox
            // keeps the tint from the layout.
            if (Xtudr.usuariofilter_picture.toString() == "true") {
                textNumFotos.isChecked = true
            } else {
                textNumFotos.isChecked = false
            }
            if (Xtudr.usuariofilter_picture.toString() == "true") {
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(textNumFotos, myList)
            }
            textNumFotos.setOnClickListener() {
            
                // Any user can toggle this filter. Each tap writes the new checked state to the
                // companion field and sets the tint to orange when on or colorTextSecond when off.
                // The grid is not reloaded here; the reload happens when the panel is closed
                // through the filter button or closeslidesResult.
                if (textNumFotos.isChecked == true) {
                    Xtudr.usuariofilter_picture = true
                    updateFilters("filter_picture", "true")
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                    CompoundButtonCompat.setButtonTintList(textNumFotos, myList)


                } else {
                    Xtudr.usuariofilter_picture = false
                    updateFilters("filter_picture", "false")
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(textNumFotos, myList)

                }
            }
            //edad
            var edadminside = Xtudr.usuariofilter_edad_min
            // The stored sentinel "Cualquiera" means no bound. Only these display copies are
            // localized; the companion fields keep the literal sentinel, and that literal is what
            // the search request sends.
            var edadmaxside = Xtudr.usuariofilter_edad_max
            if (Xtudr.usuariofilter_edad_min == "Cualquiera") {
                edadminside = resources.getString(R.string.text_cualquiera)
            }
            if (edadmaxside == "Cualquiera") {
                edadmaxside = resources.getString(R.string.text_cualquiera)
            }
            val edad: CheckBox = findViewById(R.id.checkBoxEdadSide)
            // The checkbox shows as active when either bound is set. A range that is open at one
            // end, such as a minimum of 25 with no maximum, still checks it.
            if (Xtudr.usuariofilter_edad_min != "Cualquiera" || Xtudr.usuariofilter_edad_max != "Cualquiera") {
                edad.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(edad, myList)
            }
            // Three label cases. With min "Cualquiera" and max "40", the first branch gives fedad
            // + hasta + "40". With both at "Cualquiera", the second branch gives fedad +
            // cualquiera. With min "25" and max "Cualquiera", neither test matches, so the else
            // branch shows "de 25" followed by the localized any-text as the upper bound.
            edad.text = if (Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max != "Cualquiera") {
                //Edad hasta
                resources.getString(R.string.fedad) + " " + resources.getString(R.string.hasta) + " " + edadmaxside
            } else if (Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max == "Cualquiera") {
                //Cualquier edad
                resources.getString(R.string.fedad) + " " + resources.getString(R.string.cualquiera)
            } else {
                //Edad de x a x
                resources.getString(R.string.fedad) + " " + resources.getString(R.string.de) + " " + edadminside + " " + resources.getString(R.string.tohasta) + " " + edadmaxside
            }
            edad.setOnClickListener {
                // Any user can use the age filter. Checking it only tints the box and opens the
                // age bottom sheet; the stored bounds do not change at this point. Unchecking
                // greys the box and posts two names. "desactivafilterageResults" runs this
                // activity's desactivafilterage, which resets both bounds. "desactivafilterage"
                // reaches any other listener registered under that name.
                if (edad.isChecked == true) {
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                    CompoundButtonCompat.setButtonTintList(edad, myList)

                    val bottomSheetFragment = FilterAgeBottomSheetFragmentResults()
                    bottomSheetFragment.show(supportFragmentManager, "FilterAgeBottomSheetFragmentResults")


                }else{
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(edad, myList)

                    NotificationCenter.defaultCenter().postNotification("desactivafilterageResults")
                    NotificationCenter.defaultCenter().postNotification("desactivafilterage")
                }

            }
            //verificados
            val verificados: CheckBox = findViewById(R.id.checkBoxVerificados)
            // Same Boolean pattern as the picture filter. Unlike the picture filter, the grey tint
            // is also set explicitly when the stored value is false.
            if (Xtudr.usuariofilter_verificados.toString() == "true") {
                verificados.isChecked = true
            } else {
                verificados.isChecked = false
            }
            if (Xtudr.usuariofilter_verificados.toString() == "true") {
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(verificados, myList)
            } else {
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                CompoundButtonCompat.setButtonTintList(verificados, myList)
            }
            verificados.setOnClickListener() {
            
                // Any user can toggle this filter. The stored value follows the checked state
                // directly, and the new state is picked up by the next reload.
                if (verificados.isChecked == true) {
                    Xtudr.usuariofilter_verificados = true
                    updateFilters("filter_verificados", "true")
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                    CompoundButtonCompat.setButtonTintList(verificados, myList)

                } else {
                    Xtudr.usuariofilter_verificados = false
                    updateFilters("filter_verificados", "false")
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(verificados, myList)
                }
            }

            //online
            val textConectados: CheckBox = findViewById(R.id.checkBoxOnlineSide) as CheckBox
            // The checkbox reflects the stored online filter no matter whether the user is still
            // Pro. A value saved earlier therefore still shows as checked.
            if (Xtudr.usuariofilter_conectados.toString() == "true") {
                textConectados.isChecked = true
            }
            if (Xtudr.usuariofilter_conectados.toString() == "true") {
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(textConectados, myList)
            }
            textConectados.setOnClickListener() {
            
                // The online filter is gated on usuarioPro. For a non-Pro user, the tap is undone
                // by forcing the box unchecked, the stored filter is left as it was, and a dialog
                // is shown whose positive button opens CentroProActivity.
                if (Xtudr.usuarioPro == true) {
                    if (textConectados.isChecked == true) {
                        Xtudr.usuariofilter_conectados = true
                        updateFilters("filter_conectados", "true")
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(textConectados, myList)

                    } else {
                        Xtudr.usuariofilter_conectados = false
                        updateFilters("filter_conectados", "false")
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                        CompoundButtonCompat.setButtonTintList(textConectados, myList)
                    }
                } else {
                    textConectados.setChecked(false)
                    val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                    builder.setMessage(resources.getString(R.string.text_fun_pro))

                    builder.setPositiveButton(resources.getString(R.string.text_haz_pro)) { dialog, which ->
                        val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                        startActivity(intent)
                    }

                    builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                        dialog.cancel()
                    }

                    builder.show()
                }
            }
            //recientes
            val textRecientes: CheckBox = findViewById(R.id.checkBoxRecientesSide) as CheckBox
            if (Xtudr.usuariofilter_recientes.toString() == "true") {
                textRecientes.isChecked = true
            }
            if (Xtudr.usuariofilter_recientes.toString() == "true") {
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(textRecientes, myList)
            }
            textRecientes.setOnClickListener() {
            
                // The recent filter is gated on usuarioes_unlimited instead of Pro. Its upsell
                // opens CentroProActivity with sectionSelected "unlimited" and
                // FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance of that screen is
                // brought forward rather than stacked again.
                if (Xtudr.usuarioes_unlimited == true) {
                    if (textRecientes.isChecked == true) {
                        updateFilters("filter_recientes", "true")
                        Xtudr.usuariofilter_recientes = true
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(textRecientes, myList)

                    } else {
                        updateFilters("filter_recientes", "false")
                        Xtudr.usuariofilter_recientes = false
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                        CompoundButtonCompat.setButtonTintList(textRecientes, myList)
                    }
                } else {
                    textRecientes.setChecked(false)
                    val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                    builder.setMessage(resources.getString(R.string.txt_unlim))

                    builder.setPositiveButton(resources.getString(R.string.ver_susc)) { dialog, which ->
                        val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                        intent.putExtra("sectionSelected","unlimited")
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        startActivity(intent)
                    }

                    builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                        dialog.cancel()
                    }

                    builder.show()
                }
            }
            //nombre
            val aName: String = Xtudr.usuariofilter_name
            var filtername = ""
            val cname: CheckBox = findViewById(R.id.checkBoxName) as CheckBox
            // The stored name is shown as entered, without going through the localized mapping
            // that the fixed-choice filters use.
            if (Xtudr.usuariofilter_name != "Cualquiera") {
                cname.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(cname, myList)

                filtername = resources.getString(R.string.filtnom) + " " + aName
            }
            cname.text = if (Xtudr.usuariofilter_name == "Cualquiera") {
                resources.getString(R.string.filtnom) + " " + resources.getString(R.string.cualquiera)
            } else {
                filtername
            }
            cname.setOnClickListener() {
                // The name filter needs Pro or unlimited. For any other user, every tap first
                // resets the stored name to "Cualquiera" and unchecks the box. A name saved while
                // the user was subscribed is therefore cleared as soon as they touch the box, and
                // then the access dialog is shown.
                if (Xtudr.usuarioPro == false && Xtudr.usuarioes_unlimited == false) {


                    updateFilters("filter_name", "Cualquiera")
                    Xtudr.usuariofilter_name = "Cualquiera"
                    //uncheck
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(cname, myList)
                    cname.isChecked = false

                    val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                    builder.setTitle(resources.getString(R.string.txtacsi))
                    builder.setMessage(resources.getString(R.string.paraprounl))

                    builder.setPositiveButton(resources.getString(R.string.ver_susc)) { dialog, which ->
                        val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        startActivity(intent)
                    }

                    builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                        dialog.cancel()
                    }

                    builder.show()
                } else {
                    // For an eligible user, checking the box opens the name sheet. Unchecking it
                    // posts desactivafiltername and desactivafilternameResults; the second name
                    // runs this activity's desactivafiltername, which clears the stored name and
                    // resets the label and tint.
                    if (cname.isChecked == true) {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(cname, myList)
                        val bottomSheetFragment = FilterNameBottomSheetFragmentResults()
                        bottomSheetFragment.show(supportFragmentManager, "FilterNameBottomSheetFragmentResults")
                    } else {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                        CompoundButtonCompat.setButtonTintList(cname, myList)
                        NotificationCenter.defaultCenter().postNotification("desactivafiltername")
                        NotificationCenter.defaultCenter().postNotification("desactivafilternameResults")
                    }
                }
            }
            //descripcion
            val aDescription: String = Xtudr.usuariofilter_descripcion
            var filterdescrip = ""
            val cdescrip: CheckBox = findViewById(R.id.checkBoxDescription) as CheckBox
            // Mirrors the name filter for the description text: the stored text is shown raw, and
            // the box is active whenever the text is anything other than the sentinel.
            if (Xtudr.usuariofilter_descripcion != "Cualquiera") {
                cdescrip.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(cdescrip, myList)
                filterdescrip = resources.getString(R.string.filtdesc) + " " + aDescription
            }
            cdescrip.text = if (Xtudr.usuariofilter_descripcion == "Cualquiera") {
                resources.getString(R.string.filtdesc) + " " + resources.getString(R.string.cualquiera)
            } else {
                filterdescrip
            }
            cdescrip.setOnClickListener {
                // Same gating as the name filter. A user with neither Pro nor unlimited has the
                // stored description reset to "Cualquiera" on every tap before the dialog is
                // shown.
                if (Xtudr.usuarioPro == false && Xtudr.usuarioes_unlimited == false) {
                    updateFilters("filter_description", "Cualquiera")
                    Xtudr.usuariofilter_descripcion = "Cualquiera"
                    //uncheck
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(cdescrip, myList)
                    cdescrip.isChecked = false

                    val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                    builder.setTitle(resources.getString(R.string.txtacsi))
                    builder.setMessage(resources.getString(R.string.paraprounl))

                    builder.setPositiveButton(resources.getString(R.string.ver_susc)) { dialog, which ->
                        val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        startActivity(intent)
                    }

                    builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                        dialog.cancel()
                    }

                    builder.show()
                } else {
                    if (cdescrip.isChecked == true) {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(cdescrip, myList)
                        val bottomSheetFragment = FilterDescriptionBottomSheetFragmentResults()
                        bottomSheetFragment.show(supportFragmentManager, "FilterDescriptionBottomSheetFragmentResults")
                    } else {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                        CompoundButtonCompat.setButtonTintList(cdescrip, myList)
                        NotificationCenter.defaultCenter().postNotification("desactivafilterdescription")
                        NotificationCenter.defaultCenter().postNotification("desactivafilterdescriptionResults")
                    }
                }
            }
            val acondicione: String = Xtudr.usuariofilter_condition
            var acond = acondicione
            val ccond: CheckBox = findViewById(R.id.checkBoxCondition) as CheckBox
            // Maps each stored condition to its localized label. A value not listed here is shown
            // unchanged, and the "fcondicion" prefix is added below only when the filter is
            // active.
            when (acondicione) {
                "Switch" -> {
                    acond = resources.getString(R.string.txt_switch)
                }
                "Amo" -> {
                    acond = resources.getString(R.string.txt_amo)
                }
                "Esclavo" -> {
                    acond = resources.getString(R.string.txt_esclavo)
                }
                "Cualquiera" -> {
                    acond = resources.getString(R.string.cualquiera)
                }
            }
            if (Xtudr.usuariofilter_condition != "Cualquiera") {
                ccond.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(ccond, myList)
                acond = resources.getString(R.string.fcondicion) + " " + acond
            }
            ccond.text = if (Xtudr.usuariofilter_condition == "Cualquiera") {
                resources.getString(R.string.fcondicion) + " " + resources.getString(R.string.cualquiera)
            } else {
                acond
            }
            ccond.setOnClickListener {
                // Pro is required only when checking the box. Unchecking is allowed for everyone
                // and posts the reset notifications, so a user who lost Pro can still clear a
                // condition saved earlier.
                if (ccond.isChecked == true) {
                    if (Xtudr.usuarioPro == true) {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(ccond, myList)
                        val bottomSheetFragment = FilterConditionBottomSheetFragmentResults()
                        bottomSheetFragment.show(supportFragmentManager, "FilterConditionBottomSheetFragmentResults")
                    } else {
                        ccond.setChecked(false)
                        val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                        builder.setMessage(resources.getString(R.string.text_fun_pro))

                        builder.setPositiveButton(resources.getString(R.string.text_haz_pro)) { dialog, which ->
                            val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }

                        builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                            dialog.cancel()
                        }

                        builder.show()
                    }
                } else {
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(ccond, myList)
                    NotificationCenter.defaultCenter().postNotification("desactivafiltercondition")
                    NotificationCenter.defaultCenter().postNotification("desactivafilterconditionResults")
                }
            }
            //altura
            var amaxmin = Xtudr.usuariofilter_altura_min
            var amainmin = Xtudr.usuariofilter_altura_min_imperial
            var amaxmax = Xtudr.usuariofilter_altura_max
            var amainmax = Xtudr.usuariofilter_altura_max_imperial
            if (amaxmin == "Cualquiera") {
                amaxmin = resources.getString(R.string.cualquiera)
            }
            if (amainmin == "Cualquiera") {
                amainmin = resources.getString(R.string.cualquiera)
            }
            if (amaxmax == "Cualquiera") {
                amaxmax = resources.getString(R.string.cualquiera)
            }
            if (amainmax == "Cualquiera") {
                amainmax = resources.getString(R.string.cualquiera)
            }
            val cheight: CheckBox = findViewById(R.id.checkBoxAlturaSide) as CheckBox
            // The unit system comes from usuariouser_system_internal. Exactly "metrico" selects
            // the metric fields with a cm suffix; any other value selects the imperial fields,
            // whose labels get no unit suffix.
            if (Xtudr.usuariouser_system_internal == "metrico") {
                if (Xtudr.usuariofilter_altura_min != "Cualquiera" || Xtudr.usuariofilter_altura_max != "Cualquiera") {
                    cheight.isChecked = true
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                    CompoundButtonCompat.setButtonTintList(cheight, myList)
                }
                // Worked case in metric: min "170" and max "Cualquiera" skip both tests and fall
                // to the else branch, giving faltura + de + "170 cm" + tohasta + the localized
                // any-text followed by "cm".
                cheight.text = if (Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max != "Cualquiera") {
                    //Altura hasta x
                    resources.getString(R.string.faltura) + " " + resources.getString(R.string.hasta) + " " + amaxmax + " " + resources.getString(R.string.cm)
                } else if (Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max == "Cualquiera") {
                    //Cualquier altura
                    resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
                } else {
                    //Altura de x a x
                    resources.getString(R.string.faltura) + " " + resources.getString(R.string.de) + " " + amaxmin + " " + resources.getString(R.string.cm) + " " + resources.getString(R.string.tohasta) + " " + amaxmax + " " + resources.getString(R.string.cm)
                }
            } else {
                if (Xtudr.usuariofilter_altura_min_imperial != "Cualquiera" || Xtudr.usuariofilter_altura_max_imperial != "Cualquiera") {
                    cheight.isChecked = true
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                    CompoundButtonCompat.setButtonTintList(cheight, myList)
                }
                cheight.text = if (Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial != "Cualquiera") {
                    //Altura hasta x
                    resources.getString(R.string.faltura) + " " + resources.getString(R.string.hasta) + " " + amainmax
                } else if (Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial == "Cualquiera") {
                    //Cualquier altura
                    resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
                } else {
                    //Altura de x a x
                    resources.getString(R.string.faltura) + " " + resources.getString(R.string.de) + " " + amainmin + " " + resources.getString(R.string.tohasta) + " " + amainmax
                }
            }
            cheight.setOnClickListener {
                // Same rule as the condition filter: only checking the box needs Pro. Unchecking
                // posts the height reset for every user.
                if (cheight.isChecked == true) {
                    if (Xtudr.usuarioPro == true) {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(cheight, myList)
                        val bottomSheetFragment = FilterHeightBottomSheetFragmentResults()
                        bottomSheetFragment.show(supportFragmentManager, "FilterHeightBottomSheetFragmentResults")
                    } else {
                        cheight.setChecked(false)
                        val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                        builder.setMessage(resources.getString(R.string.text_fun_pro))

                        builder.setPositiveButton(resources.getString(R.string.text_haz_pro)) { dialog, which ->
                            val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }

                        builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                            dialog.cancel()
                        }

                        builder.show()
                    }
                } else {
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(cheight, myList)
                    NotificationCenter.defaultCenter().postNotification("desactivafilterheight")
                    NotificationCenter.defaultCenter().postNotification("desactivafilterheightResults")
                }
            }
            //peso
            var amaxpesomin: String = Xtudr.usuariofilter_peso_min
            var amainpesomin: String = Xtudr.usuariofilter_peso_min_imperial
            var amaxpesomax: String = Xtudr.usuariofilter_peso_max
            var amainpesomax: String = Xtudr.usuariofilter_peso_max_imperial
            if (amaxpesomin == "Cualquiera") {
                amaxpesomin = resources.getString(R.string.cualquiera)
            }
            if (amainpesomin == "Cualquiera") {
                amainpesomin = resources.getString(R.string.cualquiera)
            }
            if (amaxpesomax == "Cualquiera") {
                amaxpesomax = resources.getString(R.string.cualquiera)
            }
            if (amainpesomax == "Cualquiera") {
                amainpesomax = resources.getString(R.string.cualquiera)
            }
            val cpeso: CheckBox = findViewById(R.id.checkBoxPesoSide) as CheckBox
            if (Xtudr.usuariouser_system_internal == "metrico") {
                if (Xtudr.usuariofilter_peso_min != "Cualquiera" || Xtudr.usuariofilter_peso_max != "Cualquiera") {
                    cpeso.isChecked = true
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                    CompoundButtonCompat.setButtonTintList(cpeso, myList)
                }
                cpeso.text = if (Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max != "Cualquiera") {
                    //Peso hasta ()
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.hasta) + " " + amaxpesomax + " " + resources.getString(R.string.kg)
                } else if (Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max == "Cualquiera") {
                    //Cualquier peso
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
                } else {
                    //Peso de x a x
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.de) + " " + amaxpesomin + " " + resources.getString(R.string.kg) + " " + resources.getString(R.string.tohasta) + " " + amaxpesomax + " " + resources.getString(R.string.kg)
                }
            } else {
                if (Xtudr.usuariofilter_peso_min_imperial != "Cualquiera" || Xtudr.usuariofilter_peso_max_imperial != "Cualquiera") {
                    cpeso.isChecked = true
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                    CompoundButtonCompat.setButtonTintList(cpeso, myList)
                }
                // Worked case in imperial: min "150" and max "200" reach the else branch and give
                // fpeso + de + "150" + lbs + tohasta + "200" + lbs, with no space between each
                // number and its unit.
                cpeso.text = if (Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial != "Cualquiera") {
                    //Peso hasta ()
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.hasta) + " " + amainpesomax + resources.getString(R.string.lbs)
                } else if (Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial == "Cualquiera") {
                    //Cualquier peso
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
                } else {
                    //Peso de x a x
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.de) + " " + amainpesomin + resources.getString(R.string.lbs) + " " + resources.getString(R.string.tohasta) + " " + amainpesomax + resources.getString(R.string.lbs)
                }
            }
            cpeso.setOnClickListener {
                if (cpeso.isChecked == true) {
                    if (Xtudr.usuarioPro == true) {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(cpeso, myList)
                        val bottomSheetFragment = FilterWeightBottomSheetFragmentResults()
                        bottomSheetFragment.show(supportFragmentManager, "FilterWeightBottomSheetFragmentResults")
                    } else {
                        cpeso.setChecked(false)
                        val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                        builder.setMessage(resources.getString(R.string.text_fun_pro))

                        builder.setPositiveButton(resources.getString(R.string.text_haz_pro)) { dialog, which ->
                            val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }

                        builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                            dialog.cancel()
                        }

                        builder.show()
                    }
                } else {
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(cpeso, myList)
                    NotificationCenter.defaultCenter().postNotification("desactivafilterweight")
                    NotificationCenter.defaultCenter().postNotification("desactivafilterweightResults")
                }
            }
            //cuerpo
            val cuerpo: String = Xtudr.usuariofilter_body
            var cuerpotexto = cuerpo
            val cbody: CheckBox = findViewById(R.id.checkBoxBody) as CheckBox
            // Maps the ten known body values to localized text. An unknown stored value falls
            // through and is shown as stored.
            when (cuerpo) {
                "fuerte" -> {
                    cuerpotexto = resources.getString(R.string.txt_bodfuer)
                }
                "normal" -> {
                    cuerpotexto = resources.getString(R.string.txt_bodnorm)
                }
                "fibrado" -> {
                    cuerpotexto = resources.getString(R.string.txt_bodfib)
                }
                "culturista" -> {
                    cuerpotexto = resources.getString(R.string.txt_bodcul)
                }
                "obeso" -> {
                    cuerpotexto = resources.getString(R.string.txt_bodob)
                }
                "gordo" -> {
                    cuerpotexto = resources.getString(R.string.txt_bodgor)
                }
                "musculoso" -> {
                    cuerpotexto = resources.getString(R.string.txt_bodmus)
                }
                "atlético" -> {
                    cuerpotexto = resources.getString(R.string.txt_bodat)
                }
                "delgado" -> {
                    cuerpotexto = resources.getString(R.string.txt_boddel)
                }
                "Cualquiera" -> {
                    cuerpotexto = resources.getString(R.string.cualquiera)
                }
            }
            if (Xtudr.usuariofilter_body != "Cualquiera") {
                cbody.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(cbody, myList)
                cuerpotexto = resources.getString(R.string.fbody) + " " + cuerpotexto
            }
            cbody.text = if (Xtudr.usuariofilter_body == "Cualquiera") {
                resources.getString(R.string.fbody) + " " + resources.getString(R.string.cualquiera)
            } else {
                cuerpotexto
            }
            cbody.setOnClickListener {
                // The body filter follows the Pro-only-on-check rule: a non-Pro user gets the
                // dialog when checking, and unchecking resets the filter for everyone.
                if (cbody.isChecked == true) {
                    if (Xtudr.usuarioPro == true) {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(cbody, myList)
                        val bottomSheetFragment = FilterBodyBottomSheetFragmentResults()
                        bottomSheetFragment.show(supportFragmentManager, "FilterBodyBottomSheetFragmentResults")
                    } else {
                        cbody.setChecked(false)
                        val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                        builder.setMessage(resources.getString(R.string.text_fun_pro))

                        builder.setPositiveButton(resources.getString(R.string.text_haz_pro)) { dialog, which ->
                            val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }

                        builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                            dialog.cancel()
                        }

                        builder.show()
                    }
                } else {
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(cbody, myList)
                    NotificationCenter.defaultCenter().postNotification("desactivafilterbody")
                    NotificationCenter.defaultCenter().postNotification("desactivafilterbodyResults")
                }
            }
            //etnia
            val cethy: CheckBox = findViewById(R.id.checkBoxEthnicy) as CheckBox
            var etnia = ""
            // The localized mapping runs only inside the active branch, so the "Cualquiera" case
            // in the when is never reached from here. An unknown stored ethnicity is shown raw
            // through the else branch.
            if (Xtudr.usuariofilter_ethnicy != "Cualquiera") {
                cethy.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(cethy, myList)
                etnia = when (Xtudr.usuariofilter_ethnicy) {
                    "Negro" -> {
                        resources.getString(R.string.txt_etnegro)
                    }
                    "Latino" -> {
                        resources.getString(R.string.txt_etlatin)
                    }
                    "Blanco" -> {
                        resources.getString(R.string.txt_etblanco)
                    }
                    "Árabe" -> {
                        resources.getString(R.string.txt_etarab)
                    }
                    "Asiático" -> {
                        resources.getString(R.string.txt_etasian)
                    }
                    "Otra" -> {
                        resources.getString(R.string.txt_etotra)
                    }
                    "Cualquiera" -> {
                        resources.getString(R.string.text_cualquiera)
                    }
                    else -> {
                        Xtudr.usuariofilter_ethnicy
                    }
                }
                etnia = resources.getString(R.string.fethnicy) + " " + etnia
            }
            cethy.text = if (Xtudr.usuariofilter_ethnicy == "Cualquiera") {
                resources.getString(R.string.fethnicy) + " " + resources.getString(R.string.cualquiera)
            } else {
                etnia
            }
            // Checking the ethnicity box needs Pro, and unchecking posts the reset notifications
            // for any user.
            cethy.setOnClickListener {
                if (cethy.isChecked == true) {
                    if (Xtudr.usuarioPro == true) {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(cethy, myList)
                        val bottomSheetFragment = FilterEthnicyBottomSheetFragmentResults()
                        bottomSheetFragment.show(supportFragmentManager, "FilterEthnicyBottomSheetFragmentResults")
                    } else {
                        cethy.setChecked(false)
                        val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                        builder.setMessage(resources.getString(R.string.text_fun_pro))

                        builder.setPositiveButton(resources.getString(R.string.text_haz_pro)) { dialog, which ->
                            val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }

                        builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                            dialog.cancel()
                        }

                        builder.show()
                    }
                } else {
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(cethy, myList)
                    NotificationCenter.defaultCenter().postNotification("desactivafilterethnicy")
                    NotificationCenter.defaultCenter().postNotification("desactivafilterethnicyResults")
                }
            }
            //rol
            val crole: CheckBox = findViewById(R.id.checkBoxRole) as CheckBox
            val arolF: String = Xtudr.usuariofilter_role
            var arol = arolF
            if (Xtudr.usuariofilter_role != "Cualquiera") {
                crole.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(crole, myList)
                // The role mapping also runs only when the filter is active. An unrecognized
                // stored role keeps its raw value and still gets the "frole" prefix.
                when (arolF) {
                    "pasivo" -> {
                        arol = resources.getString(R.string.txt_rolpas)
                    }
                    "activo" -> {
                        arol = resources.getString(R.string.txt_rolact)
                    }
                    "versátil" -> {
                        arol = resources.getString(R.string.txt_rolvers)
                    }
                    "Cualquiera" -> {
                        arol = resources.getString(R.string.cualquiera)
                    }
                }
                arol = resources.getString(R.string.frole) + " " + arol
            }
            crole.text = if (Xtudr.usuariofilter_role == "Cualquiera") {
                resources.getString(R.string.frole) + " " + resources.getString(R.string.cualquiera)
            } else {
                arol
            }
            crole.setOnClickListener {
                if (crole.isChecked == true) {
                    if (Xtudr.usuarioPro == true) {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(crole, myList)
                        val bottomSheetFragment = FilterRoleBottomSheetFragmentResults()
                        bottomSheetFragment.show(supportFragmentManager, "FilterRoleBottomSheetFragmentResults")
                    } else {
                        crole.setChecked(false)
                        val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                        builder.setMessage(resources.getString(R.string.text_fun_pro))

                        builder.setPositiveButton(resources.getString(R.string.text_haz_pro)) { dialog, which ->
                            val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }

                        builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                            dialog.cancel()
                        }

                        builder.show()
                    }
                } else {
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(crole, myList)
                    NotificationCenter.defaultCenter().postNotification("desactivafilterrole")
                    NotificationCenter.defaultCenter().postNotification("desactivafilterroleResults")
                }
            }
            //condon
            val csafe: CheckBox = findViewById(R.id.checkBoxSafe) as CheckBox
            val asafeF: String = Xtudr.usuariofilter_safe
            var asafe = asafeF
            // Maps the four stored safe-practice values to localized labels. The "fsafe" prefix is
            // added below only when the filter is active.
            when (asafeF) {
                "Siempre" -> {
                    asafe = resources.getString(R.string.txt_siempre)
                }
                "Nunca" -> {
                    asafe = resources.getString(R.string.txt_nunca)
                }
                "Cualquiera" -> {
                    asafe = resources.getString(R.string.cualquiera)
                }
                "Habitualmente" -> {
                    asafe = resources.getString(R.string.txt_habitual)
                }
            }
            if (Xtudr.usuariofilter_safe != "Cualquiera") {
                csafe.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(csafe, myList)
                asafe = resources.getString(R.string.fsafe) + " " + asafe
            }
            csafe.text = if (Xtudr.usuariofilter_safe == "Cualquiera") {
                resources.getString(R.string.fsafe) + " " + resources.getString(R.string.cualquiera)
            } else {
                asafe
            }
            csafe.setOnClickListener {
                // The last gated filter. As with the others, Pro is required only to check the
                // box, and unchecking is open to everyone.
                if (csafe.isChecked == true) {
                    if (Xtudr.usuarioPro == true) {
                        val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                        CompoundButtonCompat.setButtonTintList(csafe, myList)
                        val bottomSheetFragment = FilterSafeBottomSheetFragmentResults()
                        bottomSheetFragment.show(supportFragmentManager, "FilterSafeBottomSheetFragmentResults")
                    } else {
                        csafe.setChecked(false)
                        val builder = AlertDialog.Builder(this@ResultPracticaActivity, R.style.AlertDialogTheme)
                        builder.setMessage(resources.getString(R.string.text_fun_pro))

                        builder.setPositiveButton(resources.getString(R.string.text_haz_pro)) { dialog, which ->
                            val intent = Intent(this@ResultPracticaActivity, CentroProActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }

                        builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, which ->
                            dialog.cancel()
                        }

                        builder.show()
                    }
                } else {
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorTextSecond)
                    CompoundButtonCompat.setButtonTintList(csafe, myList)
                    NotificationCenter.defaultCenter().postNotification("desactivafiltersafe")
                    NotificationCenter.defaultCenter().postNotification("desactivafiltersafeResults")
                }
            }

        }
    }

    /**
     * Posting detectFiltersResults each time the screen becomes visible brings the filter button
     * tint back in line with the companion filter state. This relies on the handler registered in
     * onCreate.
     */
    override fun onStart() {
        super.onStart()
        NotificationCenter.defaultCenter()
            .postNotification("detectFiltersResults")
        // Cancelar cualquier job previo y lanzar una corrutina para cargar los resultados
        job?.cancel()
        job = lifecycleScope.launch {
            loadResults()
        }
        job!!.start()
    }

    /**
     * The keep-screen-on preference is read again on every resume, so a change made on another
     * screen takes effect when the user returns. The two toast handlers are registered only while
     * the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        pantallaEncendida()
        NotificationCenter.defaultCenter().addFunctionForNotification("toastSocket") {
            toastSocket()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("toastMePones") {
            toastMePones()
        }
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }

    /**
     * Writes the companion field that matches the given key. Keys that are not listed are ignored
     * without error. Boolean keys go through String.toBoolean, which is true only for "true" in
     * any letter case; "1" or "yes" store false. Only in-memory state changes, and nothing is
     * reloaded from here.
     */
    private fun updateFilters(filterType: String, filterValue: String) {
        when (filterType) {
            "filter_altura_min" -> Xtudr.usuariofilter_altura_min = filterValue
            "filter_altura_max" -> Xtudr.usuariofilter_altura_max = filterValue
            "filter_altura_min_imperial" -> Xtudr.usuariofilter_altura_min_imperial = filterValue
            "filter_altura_max_imperial" -> Xtudr.usuariofilter_altura_max_imperial = filterValue

            "filter_peso_max" -> Xtudr.usuariofilter_peso_max = filterValue
            "filter_peso_min" -> Xtudr.usuariofilter_peso_min = filterValue
            "filter_peso_min_imperial" -> Xtudr.usuariofilter_peso_min_imperial = filterValue
            "filter_peso_max_imperial" -> Xtudr.usuariofilter_peso_max_imperial = filterValue

            "filter_ethnicy" -> Xtudr.usuariofilter_ethnicy = filterValue
            "filter_body" -> Xtudr.usuariofilter_body = filterValue
            "filter_picture" -> Xtudr.usuariofilter_picture = filterValue.toBoolean()
            "filter_safe" -> Xtudr.usuariofilter_safe = filterValue

            "filter_description" -> Xtudr.usuariofilter_descripcion = filterValue
            "filter_name" -> Xtudr.usuariofilter_name = filterValue
            "filter_condition" -> Xtudr.usuariofilter_condition = filterValue
            "filter_verificados" -> Xtudr.usuariofilter_verificados = filterValue.toBoolean()
            "filter_conectados" -> Xtudr.usuariofilter_conectados = filterValue.toBoolean()
            "filter_recientes" -> Xtudr.usuariofilter_recientes = filterValue.toBoolean()
            "filter_edad_min" -> Xtudr.usuariofilter_edad_min = filterValue
            "filter_edad_max" -> Xtudr.usuariofilter_edad_max = filterValue
            "filter_role" -> Xtudr.usuariofilter_role = filterValue
        }
    }

    /**
     * Shows a 4000 ms banner for an incoming socket message, using the title and body previously
     * stored on the companion. It only acts on API 26 and above because Resources.getFont needs
     * that level; on older devices nothing is shown.
     */
    fun toastSocket() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white) // Mensaje
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(
                    resources.getFont(
                        R.font.roboto_regular
                    )
                )
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    // Tapping the banner posts "salimos" first, then opens ChatRoomActivity with
                    // the companion's socket fields as extras. The single stored image is passed
                    // as both the small and the large thumbnail.
                    override fun onSneakerClick(view: View) {
                        NotificationCenter.defaultCenter()
                            .postNotification("salimos")
                        // The intent is built with the application context; startActivity is still
                        // called on this activity, so the chat opens in this task.
                        val i = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        i.putExtra(
                            "message_nickname",
                            Xtudr.usuariotitusocket
                        )
                        i.putExtra(
                            "message_image_thumb",
                            Xtudr.usuarioimagesocket
                        )
                        i.putExtra(
                            "message_large_thumb",
                            Xtudr.usuarioimagesocket
                        )
                        i.putExtra(
                            "message_status",
                            Xtudr.usuariostatussocket
                        )
                        i.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        i.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        startActivity(i)
                    }
                })
                .setCornerRadius(
                    20,
                    20
                ) // radius in px
                .sneak(R.color.colorSnik)
        }
    }

    /**
     * The banner is built inside lifecycleScope on Dispatchers.Main, so the notification can be
     * posted from any thread, and the work is dropped once this activity is destroyed. What a tap
     * does is left to ToastMePonesSneakerListener.
     */
    fun toastMePones() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lifecycleScope.launch(Dispatchers.Main) {
                Sneaker.with(this@ResultPracticaActivity)
                    .setTitle("\uD83D\uDD25") // Mensaje
                    .setMessage(
                        getString(R.string.numepde),
                        R.color.white
                    )
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(
                        resources.getFont(
                            R.font.roboto_regular
                        )
                    )
                    .setOnSneakerClickListener(ToastMePonesSneakerListener(this@ResultPracticaActivity))
                    .setCornerRadius(
                        20,
                        20
                    ) // radius in px
                    .sneak(R.color.colorSnik)
            }
        }
    }

    /**
     * Plays a raw resource once, through an android.resource URI built from the package name and
     * the resource id. The notification usage and sonification content type route it like a
     * notification sound.
     */
    private fun playSound(context: Context, soundResourceId: Int) {
        // Si ya hay un reproductor, lo liberamos para evitar fugas de memoria
        mediaPlayer?.release()
        val player = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            setDataSource(
                context,
                Uri.parse("android.resource://com.obratia.xtudr/$soundResourceId")
            )
            // prepare() is synchronous and must complete before start(); calling start() on an
            // unprepared MediaPlayer throws IllegalStateException. The completion listener frees
            // the player once the clip ends.
            prepare()
            start()
            setOnCompletionListener {
                release() // Siempre libera el reproductor al finalizar
            }
        }
        mediaPlayer = player
    }

    /**
     * Vibrates once for 200 ms. It returns without doing anything if the service is not a
     * Vibrator. On Q and above it uses a one-shot VibrationEffect at default amplitude; below that
     * it uses the older duration-only overload.
     */
    private fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val haptic =
                VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(haptic)
        } else {
            vibrator.vibrate(200)
        }
    }

    private fun setListeners() {
        binding.swipeRefreshResLayout.setOnRefreshListener {

            // Sound and vibration feedback for pull-to-refresh, each controlled separately by the
            // usuarioSonido and usuariovibra preferences.
            if (Xtudr.usuarioSonido) {
                playSound(this@ResultPracticaActivity, R.raw.pullnuevo)
            }

            if (Xtudr.usuariovibra) {
                vibrate(this@ResultPracticaActivity)
            }

            binding.noItemsTextResultados.visibility = View.INVISIBLE
            // The current load is cancelled before setListenersLoadResults is launched and stored
            // as the new job, so only one refresh-started load is tracked at a time.
            job?.cancel()
            job = lifecycleScope.launch {
                setListenersLoadResults()
            }
            job!!.start()

            // The spinner is hidden right after the load is launched, not when the load finishes,
            // so it only flashes briefly.
            binding.swipeRefreshResLayout.isRefreshing = false
        }

        binding.ResultLeave.setOnClickListener {
            finish()
        }

        // Users with none of Pro, unlimited or lifetime see the textViewProResult upgrade link,
        // which opens CentroProActivity and brings an existing instance to the front, and get
        // limits "99" and "1". Everyone else has the link hidden and gets "297" and "3".
        if (!Xtudr.usuarioPro && !Xtudr.usuarioes_unlimited && !Xtudr.usuarioes_vitalicio) {
            binding.textViewProResult.visibility = View.VISIBLE
            maxProfiles = "99"
            maxDaysConnected = "1"
            binding.textViewProResult.setOnClickListener {
                val i = Intent(this, CentroProActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(i)
            }
        } else {
            maxProfiles = "297"
            binding.textViewProResult.visibility = View.GONE
            maxDaysConnected = "3"
        }

        // The overlay is shown only while the panel is open, so a tap on it posts
        // closeslidesResult, and that handler's toggle closes the panel.
        binding.viewDisableLayoutPractica.setOnClickListener {
            NotificationCenter.defaultCenter()
                .postNotification("closeslidesResult")
        }

        binding.viewDisableLayoutPractica.setOnClickListener {
            NotificationCenter.defaultCenter().postNotification("closeslidesResult")
        }

        // Toggles the panel. Closing it hides the overlay, allows the left swipe again, then posts
        // detectFiltersResults and loadResults so the button tint and the grid both reflect the
        // filters edited in the panel. Opening it shows the overlay and blocks the left swipe.
        binding.filtrosResultsBtn.setOnSingleClickListener {
            if (slidingNavigationRight.isMenuOpened) {
                // Si el menú de filtros está abierto, ciérralo
                slidingNavigationRight.closeMenu(true)
                // También desactiva el layout de superposición
                binding.viewDisableLayoutPractica.visibility = View.GONE
                es_filtro = false
                puedehacerswipe = true
                NotificationCenter.defaultCenter()
                    .postNotification("detectFiltersResults")
                NotificationCenter.defaultCenter()
                    .postNotification("loadResults")
            } else {
                // Si está cerrado, ábrelo
                slidingNavigationRight.openMenu(true)
                es_filtro = true
                binding.viewDisableLayoutPractica.visibility = View.VISIBLE
                puedehacerswipe = false
            }
        }

        // A single tap and a double tap on the title behave the same: both smoothly scroll the
        // grid back to its first cell.
        val click = DoubleClick(object : DoubleClickListener {
            override fun onDoubleClickEvent(view: View) {
                binding.recyclerResultados.smoothScrollToPosition(0)
            }

            override fun onSingleClickEvent(view: View) {
                binding.recyclerResultados.smoothScrollToPosition(0)
            }
        })

        binding.ResultTitle.setOnClickListener(click)

        swipe = Swipe(200, 200)

        swipe!!.setListener(object : SwipeListener {
            // A right swipe closes the screen only if onSwipingRight has flagged movement first.
            // The flag is cleared afterwards, and returning true marks the gesture as handled.
            override fun onSwipedRight(event: MotionEvent?): Boolean {
                if (isSwipeProcessing) {
                    finish()
                    isSwipeProcessing =
                        false // marcamos que ya se procesó el swipe derecho y se cerró
                    return true
                }
                return false
            }

            // Opens the panel only while it is closed. When the panel is already open, this
            // returns false and leaves the event unhandled.
            override fun onSwipedLeft(event: MotionEvent?): Boolean {
                if (puedehacerswipe) {
                    slidingNavigationRight.openMenu(true)
                    slidingNavigationRight.openMenu(true)
                    es_filtro = true
                    binding.viewDisableLayoutPractica.visibility = View.VISIBLE
                    puedehacerswipe = false
                    return true
                }
                return false
            }


            // The first rightward movement sets the flag that onSwipedRight checks. Later movement
            // callbacks return early until the flag is cleared again.
            override fun onSwipingRight(event: MotionEvent) {
                if (isSwipeProcessing) return // Previene llamadas múltiples en loop
                isSwipeProcessing = true
            }

            override fun onSwipingLeft(event: MotionEvent) {
                // No hacer nada para bloquear el izquierdo
            }

            // Vertical swipes return false, so scrolling the grid and pull-to-refresh keep getting
            // their touches.
            override fun onSwipedDown(event: MotionEvent?): Boolean {
                return false
            }

            override fun onSwipedUp(event: MotionEvent?): Boolean {
                // No hacer nada para bloquear el swipe hacia arriba
                return false
            }

            override fun onSwipingUp(event: MotionEvent?) {
                // No hacer nada para bloquear el swipe hacia arriba
            }

            override fun onSwipingDown(event: MotionEvent?) {
                // No hacer nada para bloquear el swipe hacia abajo
            }
        })

    }

    /**
     * Each touch goes to the swipe detector first and then through normal dispatch, whatever the
     * detector decides, so swipe detection never takes taps or scrolls away from the views. The
     * detector must already exist, which it does once setListeners has run in onCreate.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        swipe!!.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Registers handlers by name on the shared NotificationCenter. The panel checkboxes, the
     * filter button and the bottom sheets post these names to reach this screen. It runs once,
     * from onCreate.
     */
    fun addNotifications() {
        NotificationCenter.defaultCenter().addFunctionForNotification("loadResults") {
            // Unlike onStart and pull-to-refresh, this handler does not cancel the current job
            // before replacing the reference. An earlier load keeps running, and loadResults'
            // identity check then sees that it has been superseded.
            job = lifecycleScope.launch {
                loadResults()
            }
            job!!.start()
            binding.noItemsTextResultados.visibility = View.INVISIBLE
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("detectFiltersResults") {
            // When every filter is at its default, the button is tinted colorTextThird with
            // SRC_IN; otherwise it gets colorFilterAct through the overload without a mode. This
            // check includes verificados, name and description, which setColorFilters leaves out.
            // Neither check looks at the imperial height or weight fields.
            if (!Xtudr.usuariofilter_conectados && !Xtudr.usuariofilter_picture && !Xtudr.usuariofilter_recientes && Xtudr.usuariofilter_condition == "Cualquiera" && Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max == "Cualquiera" && Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max == "Cualquiera" && Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max == "Cualquiera" && Xtudr.usuariofilter_body == "Cualquiera" && Xtudr.usuariofilter_ethnicy == "Cualquiera" && Xtudr.usuariofilter_role == "Cualquiera" && Xtudr.usuariofilter_safe == "Cualquiera" && !Xtudr.usuariofilter_verificados && Xtudr.usuariofilter_name == "Cualquiera" && Xtudr.usuariofilter_descripcion == "Cualquiera") {
                binding.filtrosResultsBtn.setColorFilter(
                        ContextCompat.getColor(
                                this,
                                R.color.colorTextThird
                        ), PorterDuff.Mode.SRC_IN
                )
            } else {
                binding.filtrosResultsBtn.setColorFilter(ContextCompat.getColor(this, R.color.colorFilterAct))
            }
        }
        // The same toggle as the filter button: closing retints the button and reloads the grid,
        // while opening shows the overlay and blocks the left swipe.
        NotificationCenter.defaultCenter().addFunctionForNotification("closeslidesResult") {
            // Alterna el panel lateral de filtros
            if (slidingNavigationRight.isMenuOpened) {
                slidingNavigationRight.closeMenu(true)
                binding.viewDisableLayoutPractica.visibility = View.GONE
                es_filtro = false
                NotificationCenter.defaultCenter().postNotification("detectFiltersResults")
                NotificationCenter.defaultCenter().postNotification("loadResults")
                puedehacerswipe = true
            } else {
                slidingNavigationRight.openMenu(true)
                es_filtro = true
                binding.viewDisableLayoutPractica.visibility = View.VISIBLE
                puedehacerswipe = false
            }
        }
        // Each picker filter gets a pair of handlers: the actualiza handler re-renders the
        // checkbox from the stored value, and the desactiva handler resets the stored value and
        // the label.
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterageResults") {
            actualizafilterage()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterageResults") {
            desactivafilterage()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterconditionResults") {
            actualizafiltercondition()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterconditionResults") {
            desactivafiltercondition()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterheightResults") {
            actualizafilterheight()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterheightResults") {
            desactivafilterheight()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterweightResults") {
            actualizafilterweight()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterweightResults") {
            desactivafilterweight()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterbodyResults") {
            actualizafilterbody()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterbodyResults") {
            desactivafilterbody()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterethnicyResults") {
            actualizafilterethnicy()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterethnicyResults") {
            desactivafilterethnicy()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterroleResults") {
            actualizafilterrole()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterroleResults") {
            desactivafilterrole()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafiltersafeResults") {
            actualizafiltersafe()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafiltersafeResults") {
            desactivafiltersafe()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilternameResults") {
            actualizafiltername()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilternameResults") {
            desactivafiltername()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterdescriptionResults") {
            actualizafilterdescription()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterdescriptionResults") {
            desactivafilterdescription()
        }
    }

    private fun pantallaEncendida() {
        // Adds or clears FLAG_KEEP_SCREEN_ON on this window according to the usuariopantallaon
        // preference. Only this activity's window is affected.
        if (Xtudr.usuariopantallaon) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases whichever player playSound created last. Clearing swipe afterwards drops the
        // detector's listener, which refers back to this activity.
        mediaPlayer?.release()
        swipe = null
    }

    /**
     * Sets the initial tint in onCreate. It applies grey first and then works out the final tint;
     * its default check leaves out verificados, name and description.
     */
    private fun setColorFilters() {
        binding.filtrosResultsBtn.setColorFilter(
                ContextCompat.getColor(
                        this,
                        R.color.colorTextThird
                ), PorterDuff.Mode.SRC_IN
        )

        if (Xtudr.usuariofilter_conectados.toString() == "false" && Xtudr.usuariofilter_picture.toString() == "false" && Xtudr.usuariofilter_recientes.toString() == "false" && Xtudr.usuariofilter_condition == "Cualquiera" && Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max == "Cualquiera" && Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max == "Cualquiera" && Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max == "Cualquiera" && Xtudr.usuariofilter_body == "Cualquiera" && Xtudr.usuariofilter_ethnicy == "Cualquiera" && Xtudr.usuariofilter_role == "Cualquiera" && Xtudr.usuariofilter_safe == "Cualquiera") {
            binding.filtrosResultsBtn.setColorFilter(
                    ContextCompat.getColor(
                            this,
                            R.color.colorTextThird
                    ), PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.filtrosResultsBtn.setColorFilter(ContextCompat.getColor(this, R.color.colorFilterAct))
        }

    }

    //Actualizadores de filtros
    private fun actualizafilterrole() {
        // Re-renders the role checkbox from the stored value, for example after the role sheet has
        // saved a choice. The checked state, tint and localized label all follow whether the
        // stored role is "Cualquiera".
        val checkBox: CheckBox = findViewById(R.id.checkBoxRole)
        var checkbox: String?
        checkbox = Xtudr.usuariofilter_role
        when (checkbox) {
            "versátil" -> checkbox = resources.getString(R.string.txt_rolvers)
            "Cualquiera" -> checkbox = resources.getString(R.string.cualquiera)
            "pasivo" -> checkbox = resources.getString(R.string.txt_rolpas)
            "activo" -> checkbox = resources.getString(R.string.txt_rolact)
        }
        val checkboxtext = (if (Xtudr.usuariofilter_role != "Cualquiera")
            resources.getString(R.string.frole) + " " + checkbox
        else resources.getString(R.string.frole) + " " + resources.getString(R.string.cualquiera))
        if (Xtudr.usuariofilter_role != "Cualquiera") {
            checkBox.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        } else {
            checkBox.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }
        checkBox.text = checkboxtext

    }

    private fun actualizafiltername() {
        // The label shows the stored name as entered. A value of "Cualquiera" unchecks the box and
        // greys it.
        val checkBox: CheckBox = findViewById(R.id.checkBoxName)

        val checkboxtext = (if (Xtudr.usuariofilter_name != "Cualquiera") resources.getString(R.string.filtnom) + " " + Xtudr.usuariofilter_name
        else resources.getString(R.string.filtnom) + " " + resources.getString(R.string.cualquiera))
        if (Xtudr.usuariofilter_name != "Cualquiera") {
            checkBox.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        } else {
            checkBox.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }
        checkBox.text = checkboxtext

    }

    private fun actualizafilterdescription() {
        // Same re-render as for the name, for the description text: the stored text is shown raw,
        // and the sentinel value unchecks and greys the box.
        val checkBox: CheckBox = findViewById(R.id.checkBoxDescription)

        val checkboxtext = (if (Xtudr.usuariofilter_descripcion != "Cualquiera") resources.getString(R.string.filtdesc) + " " + Xtudr.usuariofilter_descripcion
        else resources.getString(R.string.filtdesc) + " " + resources.getString(R.string.cualquiera))
        if (Xtudr.usuariofilter_descripcion != "Cualquiera") {
            checkBox.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        } else {
            checkBox.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }
        checkBox.text = checkboxtext

    }

    private fun actualizafilterethnicy() {
        // Maps the known ethnicity values to localized labels. An unknown value keeps its stored
        // text, and the sentinel case inside the active branch is never reached.
        val checkBox: CheckBox = findViewById(R.id.checkBoxEthnicy)

        val checkboxtext = if (Xtudr.usuariofilter_ethnicy != "Cualquiera"){
            var txtEthnicity = Xtudr.usuariofilter_ethnicy
            when(Xtudr.usuariofilter_ethnicy){
                "Blanco" -> {
                    txtEthnicity = resources.getString(R.string.txt_etblanco)
                }
                "Negro" -> {
                    txtEthnicity = resources.getString(R.string.txt_etnegro)
                }
                "Latino" -> {
                    txtEthnicity = resources.getString(R.string.txt_etlatin)
                }
                "Árabe" -> {
                    txtEthnicity = resources.getString(R.string.txt_etarab)
                }
                "Asiático" -> {
                    txtEthnicity = resources.getString(R.string.txt_etasian)
                }
                "Otra" -> {
                    txtEthnicity = resources.getString(R.string.txt_etotra)
                }
                "Cualquiera" -> {
                    txtEthnicity = resources.getString(R.string.text_cualquiera)
                }
            }

            resources.getString(R.string.fethnicy) + " " + txtEthnicity
        } else {
            resources.getString(R.string.fethnicy) + " " + resources.getString(R.string.cualquiera)
        }

        if (Xtudr.usuariofilter_ethnicy != "Cualquiera") {
            checkBox.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        } else {
            checkBox.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }
        checkBox.text = checkboxtext

    }

    /**
     * Methods for Filters
     */
	private fun desactivafilterheight() {
		// Resets both the metric and the imperial bounds, so no height limit remains in either
		// unit system. The tint is not changed here; the click listener that posts this reset has
		// already greyed the box.
		val check = findViewById<CheckBox>(R.id.checkBoxAlturaSide)
		Xtudr.usuariofilter_altura_min = "Cualquiera"
		Xtudr.usuariofilter_altura_max = "Cualquiera"
		Xtudr.usuariofilter_altura_min_imperial = "Cualquiera"
		Xtudr.usuariofilter_altura_max_imperial = "Cualquiera"
		// The fields were already set directly just above; these calls write the same four fields
		// again through the shared key mapping.
		updateFilters("filter_altura_min", "Cualquiera")
		updateFilters("filter_altura_max", "Cualquiera")
		updateFilters("filter_altura_min_imperial", "Cualquiera")
		updateFilters("filter_altura_max_imperial", "Cualquiera")
		check.text = resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	private fun desactivafilterweight() {
		// Resets all four weight bounds and the label. As with height, the box's tint is left as
		// the click listener set it.
		val check = findViewById<CheckBox>(R.id.checkBoxPesoSide)
		Xtudr.usuariofilter_peso_min = "Cualquiera"
		Xtudr.usuariofilter_peso_max = "Cualquiera"
		Xtudr.usuariofilter_peso_min_imperial = "Cualquiera"
		Xtudr.usuariofilter_peso_max_imperial = "Cualquiera"
		updateFilters("filter_peso_min", "Cualquiera")
		updateFilters("filter_peso_max", "Cualquiera")
		updateFilters("filter_peso_min_imperial", "Cualquiera")
		updateFilters("filter_peso_max_imperial", "Cualquiera")
		check.text = resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	/**
	 * Unlike the panel setup and actualizafilterweight, which read usuariouser_system_internal,
	 * this method picks the unit system from usuariouser_system.
	 */
	private fun actualizafilterheight() {
		var filt_min = Xtudr.usuariofilter_altura_min
		var filt_min_imperial = Xtudr.usuariofilter_altura_min_imperial
		var filt_max = Xtudr.usuariofilter_altura_max
		var filt_max_imperial = Xtudr.usuariofilter_altura_max_imperial
		val uSystem = Xtudr.usuariouser_system
		if (filt_min == "Cualquiera") filt_min = resources.getString(R.string.cualquiera)
		if (filt_min_imperial == "Cualquiera") filt_min_imperial = resources.getString(R.string.cualquiera)
		if (filt_max == "Cualquiera") filt_max = resources.getString(R.string.cualquiera)
		if (filt_max_imperial == "Cualquiera") filt_max_imperial = resources.getString(R.string.cualquiera)
		var txt = ""
		val check = findViewById<CheckBox>(R.id.checkBoxAlturaSide)
		if (uSystem == "metrico") {
			// Worked case in metric: min "Cualquiera" and max "190" take the first branch, giving
			// faltura + hasta + "190 cm". Only setting both bounds to the sentinel produces the
			// plain "any" label.
			txt = when {
				Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max != "Cualquiera"
				-> resources.getString(R.string.faltura) + " " + resources.getString(R.string.hasta) + " " + filt_max + " " + resources.getString(R.string.cm)
				Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max == "Cualquiera"
				-> resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
				else
				-> resources.getString(R.string.faltura) + " " +
						resources.getString(R.string.de) + " " + filt_min + " " + resources.getString(R.string.cm) + " " +
						resources.getString(R.string.tohasta) + " " + filt_max + " " + resources.getString(R.string.cm)
			}
			// The box is unchecked and greyed only when both bounds of the selected unit system
			// are the sentinel; a single bound keeps it checked.
			if (Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max == "Cualquiera") {
				check.isChecked = false
				val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			} else {
				check.isChecked = true
				val cstl = ContextCompat.getColorStateList(this, R.color.colorOrange)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			}
		} else {
			txt = when {
				Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial != "Cualquiera"
				-> resources.getString(R.string.faltura) + " " + resources.getString(R.string.hasta) + " " + filt_max_imperial
				Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial == "Cualquiera"
				-> resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
				else
				-> resources.getString(R.string.faltura) + " " +
						resources.getString(R.string.de) + " " + filt_min_imperial + " " +
						resources.getString(R.string.tohasta) + " " + filt_max_imperial
			}
			if (Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial == "Cualquiera") {
				check.isChecked = false
				val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			} else {
				check.isChecked = true
				val cstl = ContextCompat.getColorStateList(this, R.color.colorOrange)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			}
		}
		check.text = txt
	}

	private fun actualizafilterweight() {
		var filt_min = Xtudr.usuariofilter_peso_min
		var filt_min_imperial = Xtudr.usuariofilter_peso_min_imperial
		var filt_max = Xtudr.usuariofilter_peso_max
		var filt_max_imperial = Xtudr.usuariofilter_peso_max_imperial
		if (filt_min == "Cualquiera") filt_min = resources.getString(R.string.cualquiera)
		if (filt_min_imperial == "Cualquiera") filt_min_imperial = resources.getString(R.string.cualquiera)
		if (filt_max == "Cualquiera") filt_max = resources.getString(R.string.cualquiera)
		if (filt_max_imperial == "Cualquiera") filt_max_imperial = resources.getString(R.string.cualquiera)
		var txt = ""
		// Selects metric or imperial bounds using the same field as the panel setup. Both branches
		// then update the checked state and tint from the chosen pair.
		if (Xtudr.usuariouser_system_internal == "metrico") {
			txt = when {
				Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max != "Cualquiera"
				-> resources.getString(R.string.fpeso) + " " + resources.getString(R.string.hasta) + " " + filt_max + " " + resources.getString(R.string.kg)
				Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max == "Cualquiera"
				-> resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
				else
				-> resources.getString(R.string.fpeso) + " " +
						resources.getString(R.string.de) + " " + filt_min + " " + resources.getString(R.string.kg) + " " +
						resources.getString(R.string.tohasta) + " " + filt_max + " " + resources.getString(R.string.kg)
			}
			val check = findViewById<CheckBox>(R.id.checkBoxPesoSide)
			if (Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max == "Cualquiera") {
				check.isChecked = false
				val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			} else {
				check.isChecked = true
				val cstl = ContextCompat.getColorStateList(this, R.color.colorOrange)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			}
		} else {
			txt = when {
				Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial != "Cualquiera"
				-> resources.getString(R.string.fpeso) + " " + resources.getString(R.string.hasta) + " " + filt_max_imperial + resources.getString(R.string.lbs)
				Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial == "Cualquiera"
				-> resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
				else
				-> resources.getString(R.string.fpeso) + " " +
						resources.getString(R.string.de) + " " + filt_min_imperial + resources.getString(R.string.lbs) + " " +
						resources.getString(R.string.tohasta) + " " + filt_max_imperial + resources.getString(R.string.lbs)
			}
			val check = findViewById<CheckBox>(R.id.checkBoxPesoSide)
			if (Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial == "Cualquiera") {
				check.isChecked = false
				val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			} else {
				check.isChecked = true
				val cstl = ContextCompat.getColorStateList(this, R.color.colorOrange)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			}
		}
		// The checkbox is looked up again here because check is declared inside each branch. The
		// label is written once, after the branches.
		findViewById<CheckBox>(R.id.checkBoxPesoSide).text = txt
	}

	private fun desactivafiltercondition() {
		// Resets only the condition field and its label. The grey tint was already set by the
		// click listener that posts this reset.
		val check = findViewById<CheckBox>(R.id.checkBoxCondition)
		Xtudr.usuariofilter_condition = "Cualquiera"
		updateFilters("filter_condition", "Cualquiera")
		check.text = resources.getString(R.string.fcondicion) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	private fun desactivafiltername() {
		// Unlike the other resets, this one also sets the grey tint itself, because the name
		// listener can reach it from the non-subscriber path as well.
		val check = findViewById<CheckBox>(R.id.checkBoxName)
		Xtudr.usuariofilter_name = "Cualquiera"
		updateFilters("filter_name", "Cualquiera")
		check.text = resources.getString(R.string.filtnom) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
		val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
		CompoundButtonCompat.setButtonTintList(check, cstl)
	}

	private fun desactivafilterdescription() {
		// Clears the description text and restores the grey tint together with the label, the same
		// as the name reset does.
		val check = findViewById<CheckBox>(R.id.checkBoxDescription)
		Xtudr.usuariofilter_descripcion = "Cualquiera"
		updateFilters("filter_description", "Cualquiera")
		check.text = resources.getString(R.string.filtdesc) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
		val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
		CompoundButtonCompat.setButtonTintList(check, cstl)
	}

	private fun desactivafilterbody() {
		// Resets the body filter and its label. The tint stays as the click listener left it.
		val check = findViewById<CheckBox>(R.id.checkBoxBody)
		Xtudr.usuariofilter_body = "Cualquiera"
		updateFilters("filter_body", "Cualquiera")
		check.text = resources.getString(R.string.fbody) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	private fun desactivafiltersafe() {
		// Resets the safe-practice filter and its label.
		val check = findViewById<CheckBox>(R.id.checkBoxSafe)
		Xtudr.usuariofilter_safe = "Cualquiera"
		updateFilters("filter_safe", "Cualquiera")
		check.text = resources.getString(R.string.fsafe) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	private fun desactivafilterrole() {
		// Resets the role filter and its label.
		val check = findViewById<CheckBox>(R.id.checkBoxRole)
		Xtudr.usuariofilter_role = "Cualquiera"
		updateFilters("filter_role", "Cualquiera")
		check.text = resources.getString(R.string.frole) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	private fun desactivafilterethnicy() {
		// Resets the ethnicity filter and its label.
		val check = findViewById<CheckBox>(R.id.checkBoxEthnicy)
		Xtudr.usuariofilter_ethnicy = "Cualquiera"
		updateFilters("filter_ethnicy", "Cualquiera")
		check.text = resources.getString(R.string.fethnicy) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	private fun actualizafiltercondition() {
		// Re-renders the condition checkbox after the condition sheet has changed the stored
		// value. An unknown condition is shown raw after the "fcondicion" prefix.
		val check = findViewById<CheckBox>(R.id.checkBoxCondition)
		var filt = Xtudr.usuariofilter_condition
		when (filt) {
			"Switch" -> filt = resources.getString(R.string.txt_switch)
			"Amo" -> filt = resources.getString(R.string.txt_amo)
			"Esclavo" -> filt = resources.getString(R.string.txt_esclavo)
			"Cualquiera" -> filt = resources.getString(R.string.cualquiera)
		}
		val txt: String
		if (Xtudr.usuariofilter_condition != "Cualquiera") {
			txt = resources.getString(R.string.fcondicion) + " " + filt
			check.isChecked = true
			val cstl = ContextCompat.getColorStateList(this, R.color.colorOrange)
			CompoundButtonCompat.setButtonTintList(check, cstl)
		} else {
			txt = resources.getString(R.string.fcondicion) + " " + resources.getString(R.string.cualquiera)
			check.isChecked = false
			val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
			CompoundButtonCompat.setButtonTintList(check, cstl)
		}
		check.text = txt
	}

    private fun actualizafilterbody() {
        val checkBox_filter: CheckBox = findViewById(R.id.checkBoxBody)

        // This is the same companion field as Xtudr.usuariofilter_body, reached through the
        // import.
        var body = usuariofilter_body

        when (body) {
            "fuerte" -> {
                body = resources.getString(R.string.txt_bodfuer)
            }
            "normal" -> {
                body = resources.getString(R.string.txt_bodnorm)
            }
            "fibrado" -> {
                body = resources.getString(R.string.txt_bodfib)
            }
            "culturista" -> {
                body = resources.getString(R.string.txt_bodcul)
            }
            "gordo" -> {
                body = resources.getString(R.string.txt_bodgor)
            }
            "obeso" -> {
                body = resources.getString(R.string.txt_bodob)
            }
            "musculoso" -> {
                body = resources.getString(R.string.txt_bodmus)
            }
            "atlético" -> {
                body = resources.getString(R.string.txt_bodat)
            }
            "Cualquiera" -> {
                body = resources.getString(R.string.cualquiera)
            }
            "delgado" -> {
                body = resources.getString(R.string.txt_boddel)
            }
        }
        // The prefix and the localized body are combined only when the filter is active; otherwise
        // the label is the fixed "any" text.
        val txtbody =
            if (usuariofilter_body != "Cualquiera") resources.getString(R.string.fbody) + " " + body else resources.getString(
                R.string.fbody
            ) + " " + resources.getString(R.string.cualquiera)
        if (usuariofilter_body != "Cualquiera") {
            checkBox_filter.isChecked = true
            val colorvm: ColorStateList? = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox_filter, colorvm)
        } else {
            checkBox_filter.isChecked = false
            val colorvm: ColorStateList? = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox_filter, colorvm)
        }
        checkBox_filter.text = txtbody
    }

    private fun actualizafiltersafe() {
        // Re-renders the safe-practice checkbox using the same four-value mapping that the panel
        // setup uses.
        val checkBox_filter: CheckBox = findViewById(R.id.checkBoxSafe)

        var body = usuariofilter_safe

        when (body) {
            "Habitualmente" -> {
                body = resources.getString(R.string.txt_habitual)
            }
            "Siempre" -> {
                body = resources.getString(R.string.txt_siempre)
            }
            "Nunca" -> {
                body = resources.getString(R.string.txt_nunca)
            }
            "Cualquiera" -> {
                body = resources.getString(R.string.cualquiera)
            }
        }
        val txtbody =
            if (usuariofilter_safe != "Cualquiera") resources.getString(R.string.fsafe) + " " + body else resources.getString(
                R.string.fsafe
            ) + " " + resources.getString(R.string.cualquiera)
        if (usuariofilter_safe != "Cualquiera") {
            checkBox_filter.isChecked = true
            val colorvm: ColorStateList? = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox_filter, colorvm)
        } else {
            checkBox_filter.isChecked = false
            val colorvm: ColorStateList? = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox_filter, colorvm)
        }
        checkBox_filter.text = txtbody
    }

    private fun actualizafilterage() {
        // Age labels have no unit suffix. Worked case: min "25" and max "40" give fedad + de +
        // "25" + tohasta + "40", and the box is checked and tinted orange.
        val checkBox_filter: CheckBox = findViewById(R.id.checkBoxEdadSide)
        var edadmin =
            usuariofilter_edad_min
        var edadmax =
            usuariofilter_edad_max

        if (edadmin == "Cualquiera") edadmin = resources.getString(R.string.cualquiera)
        if (edadmax == "Cualquiera") edadmax = resources.getString(R.string.cualquiera)

        val txtedad =
            if (usuariofilter_edad_min == "Cualquiera" && usuariofilter_edad_max != "Cualquiera") {
                resources.getString(R.string.fedad) + " " + resources.getString(R.string.hasta) + " " + edadmax
            } else if (usuariofilter_edad_min == "Cualquiera" && usuariofilter_edad_max == "Cualquiera") {
                resources.getString(R.string.fedad) + " " + resources.getString(R.string.cualquiera)
            } else {
                resources.getString(R.string.fedad) + " " + resources.getString(R.string.de) + " " + edadmin + " " + resources.getString(
                    R.string.tohasta
                ) + " " + edadmax
            }
        if (usuariofilter_edad_min == "Cualquiera" && usuariofilter_edad_max == "Cualquiera") {
            checkBox_filter.isChecked = false
            val colorvm: ColorStateList? = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox_filter, colorvm)
        } else {
            checkBox_filter.isChecked = true
            val colorvm: ColorStateList? = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox_filter, colorvm)
        }
        checkBox_filter.text = txtedad
    }

    private fun desactivafilterage() {
        val checkBox_filter: CheckBox = findViewById(R.id.checkBoxEdadSide)
        // Resets both age bounds to the sentinel and relabels the box. The grey tint was set by
        // the age click listener before it posted this reset.
        usuariofilter_edad_min = "Cualquiera"
        usuariofilter_edad_max = "Cualquiera"
        updateFilters("filter_edad_min", "Cualquiera")
        updateFilters("filter_edad_max", "Cualquiera")
        checkBox_filter.text =
            resources.getString(R.string.fedad) + " " + resources.getString(R.string.cualquiera)
        checkBox_filter.isChecked = false
    }

    fun setRVLayoutManager() {
        // A three-column grid. Because the layout manager and the adapter are both new on each
        // call, every successful load starts again from the top with a fresh adapter.
        // setHasFixedSize tells RecyclerView that content changes do not alter the grid's own
        // size.
        mLayoutManager = GridLayoutManager(this, 3)
        binding.recyclerResultados.layoutManager = mLayoutManager
        binding.recyclerResultados.setHasFixedSize(true)
        adapterResult = AdapterRecyclerDiffUtilRes(this, usuarioSafe)
        binding.recyclerResultados.adapter = adapterResult
    }

    fun processJson(json: String): List<GridUser> {
        // Expects a top-level JSON array of GridUser objects. Gson throws on malformed JSON, and
        // the catch in resultResults turns that into an emitted null.
        val clientes: Array<GridUser> = gson.fromJson(json, Array<GridUser>::class.java)
        return clientes.toList()
    }

    /**
     * AQUI RESULTADO DE LA BUSQUEDA DE RESULTADOS
     */
    private fun resultResults() = flow<ArrayList<GridUser>?> {
        try {
            // A new OkHttpClient is created for each request; no client is kept between loads.
            val client = okhttp3.OkHttpClient()
            // Every filter is read from the companion at the moment the flow is collected. Only
            // the metric height and weight bounds are sent; booleans go as "true" or "false";
            // tienepro reflects usuarioPro.
            val k = HttpUrl.Builder()
                .scheme("https")
                .host("www.app.example")
                .addPathSegments("usuarios/app_resultados_practica_android_nueva_51")
                .addQueryParameter("user_token", usuarioToken)
                .addQueryParameter("practica_id", practica)
                .addQueryParameter("filter_conectados", usuariofilter_conectados.toString())
                .addQueryParameter("filter_picture", usuariofilter_picture.toString())
                .addQueryParameter("filter_recientes", usuariofilter_recientes.toString())
                .addQueryParameter("filter_condition", usuariofilter_condition)
                .addQueryParameter("filter_edad_min", usuariofilter_edad_min)
                .addQueryParameter("filter_edad_max", usuariofilter_edad_max)
                .addQueryParameter("filter_altura_min", usuariofilter_altura_min)
                .addQueryParameter("filter_altura_max", usuariofilter_altura_max)
                .addQueryParameter("filter_peso_min", usuariofilter_peso_min)
                .addQueryParameter("filter_peso_max", usuariofilter_peso_max)
                .addQueryParameter("filter_body", usuariofilter_body)
                .addQueryParameter("filter_ethnicy", usuariofilter_ethnicy)
                .addQueryParameter("filter_role", usuariofilter_role)
                .addQueryParameter("filter_safe", usuariofilter_safe)
                .addQueryParameter("filter_verificados", usuariofilter_verificados.toString())
                .addQueryParameter("filter_name", usuariofilter_name)
                .addQueryParameter("filter_description", usuariofilter_descripcion)
                .addQueryParameter("tienepro", usuarioPro.toString())
                .build()

            val request =
                Request.Builder()
                    .url(k)
                    .build()
            // Blocking execute, which is acceptable because the flow runs on the IO dispatcher;
            // the call goes through the Firebase Performance wrapper. The status code is not
            // checked, so any non-empty body is parsed.
            val responseJson = FirebasePerfOkHttpClient.execute(client.newCall(request)).body.string()

            // An empty body emits null. ResultsCollector ignores null, so the grid keeps its
            // previous contents.
            if (responseJson.isNotEmpty()) {
                itemsCells = processJson(responseJson).toArrayList()
                emit(itemsCells)
            } else {
                emit(null)
            }
        } catch (e: Exception) {
            // A network failure, a parse error or any other exception also emits null, and the
            // last grid shown stays on screen.
            emit(null)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Runs the search and hands its single emission to ResultsCollector. Collection happens inside
     * withContext(Dispatchers.IO), and ResultsCollector switches back to the main thread itself.
     */
    suspend fun loadResults() {
        // This coroutine's Job is captured before switching dispatchers, so it can be compared
        // later with the job field.
        val ownJob = currentCoroutineContext()[Job]
        withContext(Dispatchers.IO) {
            resultResults().collect(ResultsCollector(this@ResultPracticaActivity))
            // If the job field still refers to this coroutine, it cancels itself once collection
            // has finished. If a newer load has replaced the field in the meantime, that newer job
            // is left running.
            if (job === ownJob) job?.cancel()
        }
    }

    /**
     * Keeps a strong reference to the activity for as long as the collection lasts.
     */
    class ResultsCollector(private val activity: ResultPracticaActivity) :
        FlowCollector<ArrayList<GridUser>?> {
        override suspend fun emit(value: ArrayList<GridUser>?) {
            // Null emissions are dropped, so a failed or empty response never clears the grid. A
            // non-null list is first given a freshly built adapter.
            if (value != null) {
                // The new grid gets the list (LoadResultsCollector), on the main thread as views need.
                withContext(Dispatchers.Main) { activity.setRVLayoutManager(); LoadResultsCollector(activity).emit(value) }
            }
        }
    }

}
