/*
 * Builds one user's profile page inside an outer ViewPager2 that pages between profiles. Fragment
 * arguments are turned into a list of text rows for a RecyclerView, and ProfileViewModel
 * coroutines tied to the view lifecycle fill in the description, practices, photos, and the
 * favorite, tap, album and gift state. Those coroutines write shared flags such as existeFav,
 * existeTap, hayalbum, existeGift and imagenes. The scroll listener and the button handlers read
 * those flags to decide visibility and which action to take. onCreateView must run first, because
 * it sets binding, fonts, finalheight and the outer pager. onViewCreated then creates viewModel
 * before any check or row loading starts.
 */
package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.obratia.xtudr.adapters.AdaptadorNewProfile
import com.obratia.xtudr.classes.CpmToast
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.ProfileViewModel
import com.obratia.xtudr.classes.SocketViewModel
import com.obratia.xtudr.databinding.FragmentUserProfileBinding
import com.obratia.xtudr.frogobox.animation.FrogoAnimation
import com.obratia.xtudr.frogobox.animation.core.Attention
import com.obratia.xtudr.interfaces.ClickListenerOptions
import com.obratia.xtudr.model.ImageUser
import com.obratia.xtudr.model.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Most state is kept in public mutable fields, so helpers and classes built around this fragment
 * can read and update the same profile flags.
 */
class UserProfileFragment : Fragment() {
    /**
     * Backing field for binding: it is non-null only between onCreateView and onDestroyView, and
     * the binding getter throws outside that window.
     */
    private var _binding: FragmentUserProfileBinding? = null
    /**
     * Assigned near the end of onViewCreated, so coroutines started earlier in that method reach
     * it through a null-safe call.
     */
    private var adaptador: AdaptadorNewProfile? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Comes from the profile's "ocultadistancia" argument; it and oculto_distancia are ORed, so
     * either one blanks the distance row.
     */
    var oculta_distancia: Boolean = false
    /**
     * Copied once from Xtudr.usuarioes_invisible in onViewCreated; when true, tareasdeVisita is
     * not called.
     */
    var es_invisible: Boolean = false
    lateinit var viewPager2: ViewPager2
    internal lateinit var viewModel: ProfileViewModel
    /**
     * Taken from the "profile" argument and compared with Xtudr.usuarioID to tell the own profile
     * from someone else's; the special value "2" also hides most rows and buttons.
     */
    var profile_id = ""
    /**
     * Holds the localized label after mapping, or the raw server value when no mapping matches;
     * the same pattern applies to user_body, user_ethnicy, user_role and user_safe.
     */
    var user_condition = ""
    var user_body = ""
    var user_ethnicy = ""
    var user_role = ""
    var user_safe = ""
    var user_image = ""
    internal var user_status = ""
    var user_nickname = ""
    /**
     * Copied from Xtudr.usuariouser_system_internal; only the exact text "metrico" selects cm and
     * kg, and any other value selects feet, inches and pounds.
     */
    var user_system = ""
    val gson = Gson()
    /**
     * Set by compruebaAlb; the scroll listener only toggles profAlb when this is true, so a
     * profile without an album keeps the button hidden.
     */
    var hayalbum = false
    /**
     * Filled by getPicsData and read by openFullScreen and by the scroll listener, which shows the
     * dots only when there are more than two images.
     */
    var imagenes: List<ImageUser> = emptyList()
    /**
     * Localized text loaded in onViewCreated and appended to the profile id in the dialog shown
     * when a tap is rejected.
     */
    internal var textoTap = ""
    /**
     * Set by compruebaTap and mePonesTap; it decides whether the next tap press removes or adds a
     * tap.
     */
    internal var existeTap = false
    /**
     * Set by compruebaFav and favoriteTap; it decides whether the next heart press removes or adds
     * the favorite.
     */
    internal var existeFav = false
    /**
     * Set by compruebaGift; the scroll listener restores the gift button only when this is true.
     */
    var existeGift = false
    private var imagesPosition = 0
    private var textoMens = ""
    /**
     * Kept as the text "true" or "false" rather than a Boolean, because it comes from string
     * arguments; entraConv compares it with "true".
     */
    var desdeexplorar = "false"
    /**
     * The text "false" makes each image page receive its incidental value; any other text leaves
     * that argument out of the page bundle.
     */
    var contenidoseguro = "false"
    /**
     * Global hide-distance preference copied from Xtudr in onViewCreated; it is ORed with
     * oculta_distancia.
     */
    var oculto_distancia = false
    /**
     * Screen height in dp; see the computation in onCreateView.
     */
    var finalheight  = 0f

    /**
     * Dispatchers are kept as fields so favoriteTap, mePonesTap and the gift and album code switch
     * threads through one place.
     */
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    internal val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    lateinit var robotoMedium: Typeface
    lateinit var robotoRegular: Typeface
    lateinit var robotoLight: Typeface

    /**
     * Filled in place by getMetrics in onCreateView; only heightPixels is read afterwards.
     */
    var displayMetrics = DisplayMetrics()

    /**
     * Shared client for the album-access requests, with a 10-second limit on connect, read and
     * write.
     */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS) // Tiempo máximo para conectarse al servidor
        .readTimeout(10, TimeUnit.SECONDS)    // Tiempo máximo para leer la respuesta
        .writeTimeout(10, TimeUnit.SECONDS)   // Tiempo máximo para enviar datos
        .build()

    /**
     * Scoped to the host activity, so every profile page in the pager shares one instance;
     * favoriteTap uses it to send the favorite event.
     */
    internal val socketViewModel: SocketViewModel by activityViewModels()

    /**
     * Property del enlace de binding con fragment_user_profile.xml
     */
    internal val binding get() = _binding!!

    /**
     * Inflates the binding, measures the screen, loads fonts and attaches the scroll listener that
     * links the profile list to the overlay buttons and to the outer pager.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUserProfileBinding.inflate(inflater, container, false)

        // finalheight is the screen height in dp, for example 2400 px at density 3.0 gives 800 dp.
        // It stays 0 when there is no activity and is passed to the adapter through windowsize.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Null when the fragment has no activity; the elvis operator on the next line turns that
        // case into 0.
        val metricsdp = activity?.applicationContext?.let { convertPixelsToDp(displayMetrics.heightPixels.toFloat(), it) }
        finalheight = metricsdp ?: 0f

        // Looked up in the activity layout, not the fragment's, because the page swiping belongs
        // to the activity; requireActivity throws if the fragment is detached.
        viewPager2 = requireActivity().findViewById(R.id.profileViewPager)

        // The non-null assertions throw if a font resource cannot be loaded; the three typefaces
        // are passed on to AdaptadorNewProfile.
        robotoLight = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)!!
        robotoMedium = ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)!!
        robotoRegular = ResourcesCompat.getFont(requireContext(), R.font.roboto_regular)!!

        binding.userProfileRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any vertical movement turns off horizontal swiping of the outer pager, so a
                // scroll gesture is not read as a page change; onScrollStateChanged turns it back
                // on when scrolling stops.
                if (dy != 0) {
                    viewPager2.isUserInputEnabled = false
                }

                val currentScroll = recyclerView.computeVerticalScrollOffset() //has scrolled
                val extent = recyclerView.computeVerticalScrollExtent()  // what's visible
                val range = recyclerView.computeVerticalScrollRange() //total offset + range

                // Share of the scrollable distance already covered; for example, an offset of 300
                // with a range of 2000 and an extent of 800 gives 100 × 300 / 1200 = 25.
                val percentage = 100.0f * currentScroll / (range - extent)
                val total = Math.round(percentage)

                // The cast holds because onViewCreated installs a LinearLayoutManager on this
                // RecyclerView.
                val lllmfn = recyclerView.layoutManager
                val lm = lllmfn as LinearLayoutManager
                val lastvisible = lm.findLastVisibleItemPosition()
                val itemscount = lm.itemCount - 1

                if (lastvisible < itemscount) {  //aunq haga scroll, como no llegue al final, el texto debe ser visible
                    // Alpha grows by 1 for every 25 percent; 10 percent gives 0.4. Once the last
                    // row is visible, alpha stops updating and keeps its last value.
                    binding.blurProfileView.setAlpha(total/25f)
                }
                // Any scroll away from the top hides the action buttons and clears the global
                // swipe-down flag; being back at 0 restores them.
                if (percentage > 0) {
                    binding.blurProfileView.visibility=View.VISIBLE
                    binding.profMsg.visibility=View.INVISIBLE
                    if (hayalbum) {
                        binding.profAlb.visibility=View.INVISIBLE
                    }
                    binding.profileLeave.visibility=View.INVISIBLE
                    binding.profileTap.visibility=View.INVISIBLE
                    binding.profileFav.visibility=View.INVISIBLE
                    binding.profileBlock.visibility=View.INVISIBLE  //block
                    binding.profileGift.visibility=View.INVISIBLE
                    binding.dotsindicator.visibility=View.INVISIBLE
                    Xtudr.usuariopuedehacerswipedown = false
                } else {
                    binding.blurProfileView.visibility=View.INVISIBLE
                    binding.profMsg.visibility=View.VISIBLE
                    if (hayalbum) {
                        binding.profAlb.visibility=View.VISIBLE
                    }
                    binding.profileLeave.visibility=View.VISIBLE
                    binding.profileTap.visibility=View.VISIBLE
                    binding.profileFav.visibility=View.VISIBLE
                    if (existeGift) {
                        binding.profileGift.visibility=View.VISIBLE
                    }
                    binding.profileBlock.visibility=View.VISIBLE   //block
                    // The threshold matches getPicsData: the image adapter shows one page fewer
                    // than the image count, so more than two images means at least two pages.
                    if (imagenes.size > 2) {
                        binding.dotsindicator.visibility=View.VISIBLE
                    }
                    Xtudr.usuariopuedehacerswipedown = true
                }
                // Applied after the branch above on every scroll event, because the else branch
                // would otherwise make these buttons visible again on the own profile or on
                // profile "2".
                if (Xtudr.usuarioID == profile_id || profile_id == "2") {
                    binding.profileTap.visibility=View.GONE
                    binding.profileFav.visibility=View.GONE
                    binding.profileBlock.visibility=View.GONE   //block
                    binding.profileGift.visibility=View.GONE
                }
            }

            // Swiping of the outer pager is restored only at SCROLL_STATE_IDLE; while dragging or
            // settling it stays off.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewPager2.isUserInputEnabled = true
                }
            }
        })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters and the scroll listener are detached before _binding is cleared, so the
        // views no longer point at the adapter or at a listener that refers to this fragment.
        binding.profileImageViewPager.adapter = null
        binding.userProfileRecycler.adapter = null
        binding.userProfileRecycler.clearOnScrollListeners()  // Asegurarse de que no se mantengan listeners
        _binding = null
    }

    /**
     * The handler is registered under the "hacompradoGift" name on the shared NotificationCenter
     * while this page is the one on show (the pager keeps its neighbours started, not resumed). It
     * hides the gift button and shows a success toast.
     */
    override fun onResume() {
        super.onResume()
        NotificationCenter.defaultCenter().addFunctionForNotification("hacompradoGift") {
            hacompradoGift()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregisters under the same name used in onResume, so a page that is no longer resumed
        // stops handling the event.
        NotificationCenter.defaultCenter().removeFunctionForNotification("hacompradoGift")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment rather than the activity, so each profile page in the pager gets
        // its own ProfileViewModel.
        viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        textoTap = requireActivity().applicationContext.getString(R.string.numepde)
        textoMens = requireActivity().applicationContext.getString(R.string.numede)
        // The global user settings are read once here; changes made while the page is open are not
        // seen until the view is created again.
        es_invisible = Xtudr.usuarioes_invisible
        user_system =  Xtudr.usuariouser_system_internal
        oculto_distancia = Xtudr.usuariooculta_distancia == true

        val pager = binding.profileImageViewPager
        // An empty adapter is installed right away so the pager has an adapter until getPicsData
        // replaces it with the loaded images.
        val adapter = ProfileImagesScreenSlidePagerAdapter(this@UserProfileFragment, emptyList())
        pager.adapter = adapter

        binding.profileLeave.setColorFilter(Color.argb(255, 255, 255, 255))

        arguments?.takeIf { it.containsKey("desdeexplorar") }?.apply {
            // The non-null assertion throws when the key exists but holds null; the same applies
            // to the other argument reads that use the same pattern.
            desdeexplorar = getString("desdeexplorar")!!
        }
        // The safe-content flag is read under the key "false", the same key
        // ProfileImagesScreenSlidePagerAdapter writes for each image page.
        arguments?.takeIf { it.containsKey("false") }?.apply {
            contenidoseguro = getString("false")!!
        }
        arguments?.takeIf { it.containsKey("profile") }?.apply {
            profile_id = getString("profile")!!
        }

        // Guardamos la imagen de Perfil por si la necesitamos mas tarde
        arguments?.takeIf { it.containsKey("image") }
            ?.apply { user_image = getString("image")!! }
        // Row model for the RecyclerView. Index 0 is the photo row; after it come the name, the
        // online or last-seen text and the distance, each only if present. Rows are then padded to
        // five, and index 4 always receives the description. Before padding the list can hold at
        // most four rows, so index 4 is always a padding row and never overwrites another field.
        val perfiles = ArrayList<Profile>()
        perfiles.add(Profile(profile_id, "", 0))

        // Guardamos el nombre por si lo necesitamos mas tarde
        arguments?.takeIf { it.containsKey("nickname") }?.apply {
            user_nickname = getString("nickname")!!
            // Profile "2" shows the txtsoptec string instead of the nickname and age.
            if (profile_id != "2") {
                // For example, the nickname "Leo" and the age "30" give the row "Leo 30".
                val sanddate = getString("nickname") + " " + getString("age")
                perfiles.add(Profile(profile_id,sanddate,0))
            } else {
                val txtsoptec = requireActivity().applicationContext.getString(R.string.txtsoptec)
                perfiles.add(Profile(profile_id,txtsoptec,0))
            }
        }

        // Miramos si esta Online, o cuando ha estado visto por ultima vez
        arguments?.takeIf { it.containsKey("status") }
            ?.apply {
                user_status = getString("status")!!
                // Only the exact text "Online" counts as online; any other status falls through to
                // the last-seen calculation.
                if (getString("status") == "Online") {
                    val onoffmsg = resources.getString(R.string.text_online)
                    perfiles.add(Profile(profile_id, onoffmsg, 0))
                } else {
                    // Cogenos el lastseen
                    arguments?.takeIf { it.containsKey("lastseen") }
                        ?.apply {
                            // The pattern expects the form year-month-day hours:minutes:seconds,
                            // and it is parsed in the device's default time zone.
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            val lastseen1 = getString("lastseen")
                            if (!lastseen1.isNullOrEmpty()) {
                                val lastseen = sdf.parse(lastseen1)!!
                                val cal = Calendar.getInstance()
                                val now = cal.timeInMillis
                                // Whole days since last seen, rounded down by integer division; 3
                                // days and 5 hours gives 3.
                                val dias = (now - lastseen.time) / (1000 * 60 * 60 * 24)
                                val relTime: CharSequence = DateUtils.getRelativeTimeSpanString(
                                    lastseen.time,
                                    Calendar.getInstance().timeInMillis,
                                    DateUtils.MINUTE_IN_MILLIS
                                )
                                // When the relative text equals the txttimeago string, it is
                                // replaced with the txtnowago string.
                                val diff = if (relTime == resources.getString(R.string.txttimeago)) {
                                    resources.getString(R.string.txtnowago)  // now ago = (justo ahora)
                                } else {
                                    relTime
                                }
                                // More than two whole days, so 72 hours or more, shows the generic
                                // txtrecently text instead of the exact relative time.
                                val txt = if (dias > 2) {
                                    resources.getString(R.string.txtrecently)   // recently = (hace tiempo)
                                } else {
                                    diff
                                }
                                perfiles.add(Profile(profile_id, txt.toString(), 0))
                            }
                        }
                }
            }

        arguments?.takeIf { it.containsKey("ocultadistancia") }
            ?.apply {
                val ocultadistancia = getString("ocultadistancia")
                // Any value other than "0", including an empty string, hides the distance.
                oculta_distancia = ocultadistancia != "0"
            }
        // Miramos si tienen la distancia oculta o no
        arguments?.takeIf { it.containsKey("distance") }
            ?.apply {
                // A hidden distance still adds an empty row, so the row count does not depend on
                // the privacy setting; profile "2" adds no distance row at all.
                if (oculto_distancia || oculta_distancia) {
                    perfiles.add(Profile(profile_id,"",0))
                } else {
                    if (profile_id != "2") {
                        val sanddate = resources.getString(R.string.text_distance) + " " + getString("distance")
                        perfiles.add(Profile(profile_id,sanddate,0))
                    }
                }
            }

        // Relleno con elementos vacios hasta tener 5
        while (perfiles.size < 5) {
            perfiles.add(Profile(profile_id, "", 0))
        }

        // Cargo la descripcion en la posicion 4 del array
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs on the main thread through lifecycleScope. If descUsu suspends, this code
            // resumes after onViewCreated has returned and adaptador is already set.
            val descu = viewModel.descUsu(profile_id)
            // The text "null" returned by the server is treated the same as an empty description.
            if (descu.isNotEmpty() && descu != "null") {
                if (profile_id != "2") {
                    // perfiles is the same list later given to AdaptadorNewProfile, so the new row
                    // is picked up even if the adapter does not exist yet and the notify call
                    // below is skipped.
                    perfiles[4] = Profile(profile_id, descu, 0)
                } else {
                    val chatwithxtudrsuppo = requireActivity().applicationContext.getString(R.string.chatwithxtudrsuppo)
                    perfiles[4] = Profile(profile_id, chatwithxtudrsuppo, 0)
                }
            } else {
                perfiles[4] = Profile(profile_id, "", 0)
            }
            adaptador?.notifyItemChanged(4)
        }

        arguments?.takeIf { it.containsKey("condition") }
            ?.apply {
                // toString turns a missing value into the text "null", which is why the next check
                // compares against "null".
                user_condition = getString("condition").toString()
                if (user_condition != "null" && user_condition.isNotEmpty()) {
                    // Known server values are mapped to localized strings; any other value is
                    // shown as received. The role, body, ethnicity and safe blocks below follow
                    // the same pattern.
                    if (user_condition == "Switch") {
                        user_condition = resources.getString(R.string.txt_switch)
                    } else if (user_condition == "Amo") {
                        user_condition = resources.getString(R.string.txt_amo)
                    } else if (user_condition == "Esclavo") {
                        user_condition = resources.getString(R.string.txt_esclavo)
                    }
                    // These detail rows are appended after index 4 in the fixed order of the
                    // blocks below, not in the order of the arguments.
                    if (profile_id != "2") {
                        val sanddate = resources.getString(R.string.opt_condicion) + " " + user_condition
                        perfiles.add(Profile(profile_id,sanddate,0))
                    }
                }
            }
        arguments?.takeIf { it.containsKey("role") }
            ?.apply {
                user_role = getString("role").toString()
                if (user_role != "null" && user_role.isNotEmpty()) {
                    if (user_role == "versátil") {
                        user_role = resources.getString(R.string.txt_rolvers)
                    } else if (user_role == "activo") {
                        user_role = resources.getString(R.string.txt_rolact)
                    } else if (user_role == "pasivo") {
                        user_role = resources.getString(R.string.txt_rolpas)
                    }
                    if (profile_id != "2") {
                        val sanddate = resources.getString(R.string.opt_rol) + " " + user_role
                        perfiles.add(Profile(profile_id,sanddate,0))
                    }
                }
            }
        arguments?.takeIf { it.containsKey("body") }
            ?.apply {
                user_body = getString("body").toString()
                if (user_body != "null" && user_body.isNotEmpty()) {
                    if (user_body == "fuerte") {
                        user_body = resources.getString(R.string.txt_bodfuer)
                    } else if (user_body == "normal") {
                        user_body = resources.getString(R.string.txt_bodnorm)
                    } else if (user_body == "fibrado") {
                        user_body = resources.getString(R.string.txt_bodfib)
                    } else if (user_body == "culturista") {
                        user_body = resources.getString(R.string.txt_bodcul)
                    } else if (user_body == "gordo") {
                        user_body = resources.getString(R.string.txt_bodgor)
                    } else if (user_body == "obeso") {
                        user_body = resources.getString(R.string.txt_bodob)
                    } else if (user_body == "musculoso") {
                        user_body = resources.getString(R.string.txt_bodmus)
                    } else if (user_body == "atlético") {
                        user_body = resources.getString(R.string.txt_bodat)
                    } else if (user_body == "delgado") {
                        user_body = resources.getString(R.string.txt_boddel)
                    }
                    if (profile_id != "2") {
                        val sanddate = resources.getString(R.string.opt_cuerpo) + " " + user_body
                        perfiles.add(Profile(profile_id,sanddate,0))
                    }
                }
            }

        arguments?.takeIf { it.containsKey("height") }
            ?.apply {
                val altura = getString("height")
                if (altura != null && altura != "null" && altura.isNotEmpty()) {
                    // In the metric system the stored value is shown as is with " cm"; in any
                    // other system it is converted to feet and inches.
                    if (user_system == "metrico") {
                        val alturastring = resources.getString(R.string.opt_altura) + " " + getString("height") + " cm"
                        perfiles.add(Profile(profile_id,alturastring,0))
                    } else {
                        // Converts centimeters to total inches; for example, 180 cm gives 70.87
                        // inches.
                        val alturalb = getString("height").orEmpty().ifEmpty {120.toString()}.toDouble() / 2.54
                        // Whole feet, rounded down: 70.87 / 12 gives 5.
                        val feetlb5 = (alturalb / 12).toInt()
                        // The remaining inches are rounded: 70.87 − 60 = 10.87 becomes 11, so the
                        // row reads 5' 11".
                        val inchlb5 = (alturalb - feetlb5 * 12).roundToInt()
                        if (profile_id != "2") {
                            val alturaenlb = resources.getString(R.string.opt_altura) + " " + feetlb5 + "' " + inchlb5 + "\""
                            perfiles.add(Profile(profile_id,alturaenlb,0))
                        }
                    }
                }
            }
        arguments?.takeIf { it.containsKey("weight") }
            ?.apply {
                val pesokilos = getString("weight")
                if (pesokilos != null && pesokilos != "null" && pesokilos.isNotEmpty()) {
                    if (user_system == "metrico") {
                        if (profile_id != "2") {
                            val pesoencm = resources.getString(R.string.opt_peso) + " " + getString("weight") + " kg"
                            perfiles.add(Profile(profile_id,pesoencm,0))
                        }
                    } else {
                        // Converts kilograms to pounds; 70 kg × 2.205 = 154.35.
                        val pesolbs = getString("weight").orEmpty().ifEmpty { 120.toString() }.toDouble() * 2.205
                        // Truncated rather than rounded, so 154.35 is shown as 154 lbs.
                        val pesoenlb = pesolbs.toInt()
                        if (profile_id != "2") {
                            val pesoencm2 = resources.getString(R.string.opt_peso) + " " + pesoenlb + " lbs"
                            perfiles.add(Profile(profile_id,pesoencm2,0))
                        }
                    }
                }
            }

        arguments?.takeIf { it.containsKey("ethnicy") }
            ?.apply {
                user_ethnicy = getString("ethnicy").toString()
                if (user_ethnicy != "null" && user_ethnicy.isNotEmpty()) {
                    if (user_ethnicy == "Latino") {
                        user_ethnicy = resources.getString(R.string.txt_etlatin)
                    } else if (user_ethnicy == "Asiático") {
                        user_ethnicy = resources.getString(R.string.txt_etasian)
                    } else if (user_ethnicy == "Otra") {
                        user_ethnicy = resources.getString(R.string.txt_etotra)
                    } else if (user_ethnicy == "Negro") {
                        user_ethnicy = resources.getString(R.string.txt_etnegro)
                    } else if (user_ethnicy == "Árabe") {
                        user_ethnicy = resources.getString(R.string.txt_etarab)
                    } else if (user_ethnicy == "Blanco") {
                        user_ethnicy = resources.getString(R.string.txt_etblanco)
                    }
                    if (profile_id != "2") {
                        val sanddate = resources.getString(R.string.opt_etnia) + " " + user_ethnicy
                        perfiles.add(Profile(profile_id, sanddate,0))
                    }
                }
            }
        arguments?.takeIf { it.containsKey("safe") }
            ?.apply {
                user_safe = getString("safe").toString()
                if (user_safe != "null" && user_safe.isNotEmpty()) {
                    if (user_safe == "Habitualmente") {
                        user_safe = resources.getString(R.string.txt_habitual)
                    } else if (user_safe == "Siempre") {
                        user_safe = resources.getString(R.string.txt_siempre)
                    } else if (user_safe == "Nunca") {
                        user_safe = resources.getString(R.string.txt_nunca)
                    }
                    if (profile_id != "2") {
                        val sanddate = resources.getString(R.string.opt_safe) + " " + user_safe
                        perfiles.add(Profile(profile_id,sanddate,0))
                    }
                }
            }
        // Terminamos añadiendo un fantasma
        perfiles.add(Profile(profile_id, "tag", 1))
        // Rellenamos el RecyclerView

        binding.userProfileRecycler.setHasFixedSize(false)
        // The layout manager is built from the application context; the scroll listener relies on
        // it being a LinearLayoutManager.
        layoutManager = LinearLayoutManager(requireActivity().applicationContext)
        (layoutManager as LinearLayoutManager).isItemPrefetchEnabled = true
        binding.userProfileRecycler.layoutManager = layoutManager
        // AdaptadorNewProfile receives the row list, the click handler, the activity, the three
        // typefaces and, through windowsize, the screen height in dp.
        adaptador = AdaptadorNewProfile(perfiles, object : ClickListenerOptions {
            override fun onClick(vista: View, index: Int) {
                // blurProfileView is visible only while the list is scrolled away from the top, as
                // set by the scroll listener, so a tap then returns to the photo.
                if (binding.blurProfileView.visibility == View.VISIBLE) {  // si esta la descripcion completa, al hacer tap se baja a la foto
                    scrollPerfil()
                } else {
                    // The clicked row is compared with the photo row at index 0; a match opens the
                    // images in full screen.
                    if (perfiles[index] == perfiles[0]) {  // si es un foto de perfil, y no esta la descripcion completa, se entra en fullscreen
                        openFullScreen()
                    } else {  // si no es una foto de perfil, y no esta la descripcion completa, al hacer tap se sube al inicio
                        scrollPerfil()
                    }
                }
            }
        }, requireActivity(),robotoLight,robotoMedium,robotoRegular)
            .apply { windowsize = finalheight.toInt() }
        binding.userProfileRecycler.adapter = adaptador

        // Practices arrive separately. If the returned collection is empty, the adapter is left
        // untouched and no item is redrawn.
        viewLifecycleOwner.lifecycleScope.launch {
            val practices = viewModel.practicasUsuario(profile_id)
            if (practices.isNotEmpty()) {
                adaptador!!.practices = practices
                val last = adaptador!!.itemCount - 1
                adaptador!!.notifyItemChanged(last)
            }
        }

        binding.profileLeave.setOnClickListener {
            // Closes the whole host activity, not just this page of the pager.
            activity?.finish()
        }
        binding.profileBlock.setOnClickListener {
            val animation = FrogoAnimation()
            animation.setAnimation(Attention.Ruberband(binding.profileBlock))
            animation.setDuration(300L)
            animation.start()
            // Without a connection, a no-connection bottom sheet is shown instead of the block and
            // report options; the favorite and tap buttons below do the same.
            if (Xtudr.tenemosconexion == true) {
                rightTap()
            } else {
                val bottomSheetDialog = BottomSheetDialog(requireContext())
                val parentLayout: View = bottomSheetDialog.layoutInflater.inflate(R.layout.fragment_noconnection, null)
                bottomSheetDialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                bottomSheetDialog.setCancelable(true)
                bottomSheetDialog.setContentView(parentLayout)
                bottomSheetDialog.show()
            }
        }
        binding.profileFav.setOnClickListener {
            val animation = FrogoAnimation()
            animation.setAnimation(Attention.Ruberband(binding.profileFav))
            animation.setDuration(300L)
            animation.start()
            if (Xtudr.tenemosconexion == true) {
                viewLifecycleOwner.lifecycleScope.launch { favoriteTapJob() }
            } else {
                val bottomSheetDialog = BottomSheetDialog(requireContext())
                val parentLayout: View = bottomSheetDialog.layoutInflater.inflate(R.layout.fragment_noconnection, null)
                bottomSheetDialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                bottomSheetDialog.setCancelable(true)
                bottomSheetDialog.setContentView(parentLayout)
                bottomSheetDialog.show()
            }
        }
        // On someone else's profile, the album button runs AlbumAccessCheck on the IO dispatcher;
        // on the own profile it opens AlbumActivity directly.
        if (Xtudr.usuarioID != profile_id) {
            fun onViewCreated38(fragment: Fragment) {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        val builder = Request.Builder().url("https://www.service.example/usuarios/app_images_album_access/$profile_id/${Xtudr.usuarioID}")
                        val request = builder.build()
                        val apiClient: OkHttpClient = client
                        val response1 =
                            FirebasePerfOkHttpClient.execute(apiClient.newCall(request))
                        val json = response1.body.string()
                        if (json.isEmpty()) {
                            return@launch
                        }
                        if (json != "null") {
                            val list = processJsonImg(json)
                            val lista = list.toCollection(ArrayList())
                            val intent = Intent(requireContext(), UserPicsActivity::class.java)
                            intent.putExtra("userImages", lista)
                            intent.putExtra("imagePosition", 0)
                            startActivity(intent)
                        }
                    } catch (e: Exception) {
                        return@launch
                    }
                }
            }
            binding.profAlb.setOnClickListener {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { AlbumAccessCheck(this@UserProfileFragment).run() }
            }
        } else {
            binding.profAlb.setOnClickListener {
                val intent2 = Intent(requireContext(), AlbumActivity::class.java)
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing AlbumActivity in the task to
                // the front instead of stacking a new one.
                intent2.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent2)
            }
        }
        binding.profileTap.setOnClickListener {
            val animation = FrogoAnimation()
            animation.setAnimation(Attention.Ruberband(binding.profileTap))
            animation.setDuration(300L)
            animation.start()
            if (Xtudr.tenemosconexion == true) {
                viewLifecycleOwner.lifecycleScope.launch { mePonesTapJob() }
            } else {
                val bottomSheetDialog = BottomSheetDialog(requireContext())
                val parentLayout: View = bottomSheetDialog.layoutInflater.inflate(R.layout.fragment_noconnection, null)
                bottomSheetDialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                bottomSheetDialog.setCancelable(true)
                bottomSheetDialog.setContentView(parentLayout)
                bottomSheetDialog.show()
            }
        }
        binding.profMsg.setOnClickListener {
            // On the own profile this button becomes an edit button that opens OptionsActivity
            // with a slide transition; otherwise it starts a conversation through entraConv.
            if (Xtudr.usuarioID == profile_id) {
                val intent1 = Intent(requireContext(), OptionsActivity::class.java)
                intent1.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity?.startActivity(intent1)
                activity?.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out)
            } else {
                entraConv()
            }
        }

        // Each check launches its own coroutine, so they run independently and each updates its
        // flag and button when its answer arrives.
        compruebaFav()
        compruebaTap()
        compruebaAlb()
        // The gift check is skipped on the own profile and on profile "2", so the gift button
        // keeps its layout visibility there until the scroll listener or the own-profile branch
        // changes it.
        if (Xtudr.usuarioID != profile_id) {
            if (profile_id != "2") {
                compruebaGift()
            }
        }
        // The own profile hides the social action buttons and turns the message button into an
        // edit button with a settings icon.
        if (Xtudr.usuarioID == profile_id) {
            val optionsIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_settings_24)
            binding.profileTap.visibility = View.GONE
            binding.profileGift.visibility = View.GONE
            binding.profileFav.visibility = View.GONE
            binding.profileBlock.visibility = View.GONE   //block
            binding.profMsg.setText(R.string.side_edit)
            binding.profMsg.setCompoundDrawablesWithIntrinsicBounds(optionsIcon, null, null, null)
        } else {
            val optionsIcon = ContextCompat.getDrawable(requireContext(), R.drawable.baseline_chat_bubble_24)
            binding.profMsg.setCompoundDrawablesWithIntrinsicBounds(optionsIcon, null, null, null)
        }
        getPicsData()
        if (es_invisible == false) {  // solo añado la visita si no estoy invisible
            tareasdeVisita()
        }

        // Builds a gift sheet with two purchase buttons. Each button calls compraRegalo with an
        // offering identifier and the request object that sends the gift afterwards.
        binding.profileGift.setOnClickListener {
            val bottomsheet = BottomSheetDialog(requireContext())
            bottomsheet.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val bottomlayout: View = layoutInflater.inflate(R.layout.fragment_regalo, null)
            val giftPriceText = bottomlayout.findViewById<TextView>(R.id.fragiftTitle)
            val giftCompraPro = bottomlayout.findViewById<Button>(R.id.fragiftCompraProButton)
            val giftCompraUnlimited = bottomlayout.findViewById<Button>(R.id.fragiftCompraUnlimitedButton)
            val giftTerminos = bottomlayout.findViewById<Button>(R.id.fragiftTerminos)
            val giftPrivacidad = bottomlayout.findViewById<Button>(R.id.fragiftPrivacidad)
            val progress = bottomlayout.findViewById<ProgressBar>(R.id.progressBarGift)

            progress.visibility = View.VISIBLE
            // "default" pairs with GiftProRequest and "unlimited" with GiftUnkRequest; each
            // request object receives this fragment and the sheet.
            giftCompraPro.setOnClickListener { compraRegalo("default") { GiftProRequest(this@UserProfileFragment, bottomsheet).run() } }
            giftCompraUnlimited.setOnClickListener { compraRegalo("unlimited") { GiftUnkRequest(this@UserProfileFragment, bottomsheet).run() } }
            /**
             * Ocultamos los textos y botones mientras se cargan los datos del regalo
             */
            giftPriceText.visibility = View.GONE
            giftCompraPro.visibility = View.GONE
            giftCompraUnlimited.visibility = View.GONE
            giftTerminos.visibility = View.GONE
            giftPrivacidad.visibility = View.GONE

            viewLifecycleOwner.lifecycleScope.launch(ioDispatcher) {
                withContext(mainDispatcher) {
                    progress.visibility = View.GONE
                    giftPriceText.visibility = View.VISIBLE
                    giftCompraPro.visibility = View.VISIBLE
                    giftCompraUnlimited.visibility = View.VISIBLE
                    giftTerminos.visibility = View.VISIBLE
                    giftPrivacidad.visibility = View.VISIBLE
                }
            }
            bottomsheet.setCancelable(true)
            bottomsheet.setContentView(bottomlayout)
            bottomsheet.show()
        }
        // Reset when the view is created, so swipe-down is allowed until the profile list is
        // scrolled.
        Xtudr.usuariopuedehacerswipedown = true
    }

    fun hacompradoGift() {
        // Uses viewLifecycleOwner, which throws if no view exists; the onResume registration keeps
        // the handler bound to a resumed, visible page.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.profileGift.visibility = View.GONE
            // The gift button is hidden first and the success toast appears 200 ms later.
            delay(200)
            CpmToast.toastSuccess(requireActivity(), requireContext().getString(R.string.regenv))
        }
    }

    private fun convertPixelsToDp(px: Float, context: Context): Float {
        // Uses the density of the given context, not the displayMetrics field, to turn pixels into
        // dp.
        return px / context.resources.displayMetrics.density
    }

    /** Abro las imagenes del Album de un usuario */
    fun getPicsAlbumDataProfile() {
        // Runs on the IO dispatcher because the call below blocks. An empty body or the text
        // "null" ends without opening anything, and any exception ends the coroutine silently.
        viewLifecycleOwner.lifecycleScope.launch(ioDispatcher) {
            try {
                val request = Request.Builder()
                    .url("https://www.service.example/usuarios/app_images_album_access/$profile_id/${Xtudr.usuarioID}")
                    .build()
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                val json = response.body.string()
                if (json.isEmpty()) {
                    return@launch
                }
                if (json != "null") {
                    val lista = processJsonImg(json).toArrayList()
                    //Abro la actividad Apropiada al usuario con el Viewpager lleno de imagenes
                    val intent1 = Intent(requireContext(), UserPicsActivity::class.java)
                    // Each image is sent as a serializable list together with a start position of
                    // 0.
                    intent1.putExtra("userImages", ArrayList(lista))
                    intent1.putExtra("imagePosition", 0)
                    startActivity(intent1)
                }
            } catch (e: Exception) {
                return@launch
            }
        }
    }

    /**
     * Parses a JSON array of ImageUser objects; malformed JSON or any other parsing failure
     * returns an empty list instead of throwing.
     */
    fun processJsonImg(json: String): List<ImageUser> {
        return try {
            gson.fromJson(json, Array<ImageUser>::class.java).toList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun openFullScreen() {
        val intent = Intent(activity, UserPicsActivity::class.java)
        val lista = imagenes.toCollection(ArrayList())
        intent.putExtra("userImages", lista)
        // The start position comes from the pager bound to the dots indicator; it is null if
        // getPicsData has not yet bound that pager.
        intent.putExtra("imagePosition", binding.dotsindicator.pager?.currentItem as Serializable?)
        intent.putExtra("profile_id", profile_id)
        intent.putExtra("contenidoseguro", contenidoseguro)
        if (Xtudr.usuarioID == profile_id) {
            // The extra is set only on the own profile, so UserPicsActivity receives it just for
            // the user's own photos.
            intent.putExtra("es_mi_perfil", true)
        }
        activity?.startActivity(intent)
    }

    fun scrollPerfil() {
        // Scrolls back to the photo row at index 0, which in turn makes the scroll listener
        // restore the buttons.
        binding.userProfileRecycler.smoothScrollToPosition(0)
    }
    /**
     * Shows a sheet with two choices. Both pass the profile id under "report_user", either to
     * ReportActivity or to BloqueadoActivity, and close the sheet once the activity is started.
     */
    private fun rightTap() {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val parentLayout: View = layoutInflater.inflate(R.layout.fragment_dialog_blockreport, null)
        val reportTap = parentLayout.findViewById<Button>(R.id.dialogreportButton)
        val blockTap = parentLayout.findViewById<Button>(R.id.dialogblockButton)

        reportTap.setOnClickListener {
            val intent3 = Intent(requireContext(), ReportActivity::class.java)
            intent3.putExtra("report_user", profile_id)
            startActivity(intent3)
            bottomSheetDialog.dismiss()
        }

        blockTap.setOnClickListener {
            val intent3 = Intent(requireContext(), BloqueadoActivity::class.java)
            intent3.putExtra("report_user", profile_id)
            startActivity(intent3)
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setCancelable(true)
        bottomSheetDialog.setContentView(parentLayout)
        bottomSheetDialog.show()
    }

    private fun compruebaFav() {
        // On failure, existeFav becomes false but the heart icon keeps whatever look it had.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val tienefavorito = viewModel.compruebaFav(Xtudr.usuarioID, profile_id)

                withContext(mainDispatcher) {
                    if (tienefavorito == true) {
                        existeFav = true
                        binding.profileFav.setImageResource(R.drawable.ic_favoritos_1)
                        binding.profileFav.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorOrange), PorterDuff.Mode.MULTIPLY)
                    } else {
                        existeFav = false
                        binding.profileFav.setImageResource(R.drawable.ic_favoritos_0)
                        binding.profileFav.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorText), PorterDuff.Mode.MULTIPLY)
                    }
                }
            } catch (e: Exception) {
                existeFav = false
            }
        }
    }

    private fun actualizarAparienciaFavorito(esFavorito: Boolean) {
        // Applies the same icon and tint pairing as compruebaFav and favoriteTap: the filled heart
        // in orange or the empty heart in the text color, and updates existeFav to match.
        binding.profileFav.setImageResource(if (esFavorito) R.drawable.ic_favoritos_1 else R.drawable.ic_favoritos_0)
        binding.profileFav.setColorFilter(
            ContextCompat.getColor(requireActivity(), if (esFavorito) R.color.colorOrange else R.color.colorText),
            PorterDuff.Mode.MULTIPLY
        )
        existeFav = esFavorito
    }

    /**
     * The gift is paid in the store first (a month of the plan, from CentroPro's offerings); only a
     * paid purchase sends it.
     */
    private fun compraRegalo(oferta: String, regala: suspend () -> Unit) {
        // The offering is looked up by the identifier the caller passes. A missing offering or one
        // without a monthly package ends silently, and store errors are ignored. After a
        // successful purchase, regala runs on the IO dispatcher in the view lifecycle scope.
        Purchases.sharedInstance.getOfferingsWith(onError = { }, onSuccess = { offerings ->
            val paquete = offerings.getOffering(oferta)?.monthly ?: return@getOfferingsWith
            Purchases.sharedInstance.purchaseWith(PurchaseParams.Builder(requireActivity(), paquete).build(),
                onError = { _, _ -> }, onSuccess = { _, _ -> viewLifecycleOwner.lifecycleScope.launch(ioDispatcher) { regala() } })
        })
    }

    private fun compruebaGift() {
        // Sets existeGift and the gift button's visibility from viewModel.compruebaGift. On
        // failure only the flag is cleared and the button visibility stays as it was.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val tienegift = viewModel.compruebaGift(profile_id)

                withContext(mainDispatcher) {
                    if (tienegift == true) {
                        existeGift = true
                        binding.profileGift.visibility = View.VISIBLE
                    } else {
                        existeGift = false
                        binding.profileGift.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                existeGift = false
            }
        }
    }

    /**
     * Sirve para poner o borrar corazón
     */
    fun favoriteTap() {
        // existeFav chooses between removing and adding. On the add path, deleteFav runs first so
        // an existing entry is cleared before addFav.
        viewLifecycleOwner.lifecycleScope.launch {
            // The network calls run on the default dispatcher, and every change to the button and
            // to existeFav is made back on the main dispatcher.
            withContext(defaultDispatcher) {
                if (existeFav == true) {
                    try {
                        viewModel.deleteFav(Xtudr.usuarioID, profile_id)

                        withContext(mainDispatcher) {
                            binding.profileFav.setImageResource(R.drawable.ic_favoritos_0)
                            binding.profileFav.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorText), PorterDuff.Mode.MULTIPLY)
                            existeFav = false
                        }
                    } catch (e: Exception) {}
                } else {
                    try {
                        viewModel.deleteFav(Xtudr.usuarioID, profile_id)
                        val res = viewModel.addFav(Xtudr.usuarioID, profile_id)

                        withContext(mainDispatcher) {
                            // Only a result of 1 sends the favorite over the socket; any other
                            // result still switches the heart to the filled state.
                            if (res == 1) {
                                socketViewModel.sendFavorite(Xtudr.usuarioID,profile_id)
                            }

                            binding.profileFav.setImageResource(R.drawable.ic_favoritos_1)
                            binding.profileFav.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorOrange), PorterDuff.Mode.MULTIPLY)
                            existeFav = true
                        }
                    } catch (e: Exception) {
                        // Manejo de error
                    }
                }
            }
        }
    }

    /**
     * Compruebo si le he dado tap en el pasado o no
     */
    fun compruebaTap() {
        // A failed check is treated the same as no tap, so the button shows the empty tap icon.
        viewLifecycleOwner.lifecycleScope.launch {
            val tienetap = try {
                viewModel.compruebaTap(Xtudr.usuarioID, profile_id)
            } catch (e: Exception) {
                false
            }
            if (tienetap == true) {
                withContext(mainDispatcher) {
                    existeTap = true
                    binding.profileTap.setImageResource(R.drawable.user_taps_1)
                    binding.profileTap.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorOrange), PorterDuff.Mode.MULTIPLY)
                }
            } else {
                withContext(mainDispatcher) {
                    existeTap = false
                    binding.profileTap.setImageResource(R.drawable.user_taps_0)
                    binding.profileTap.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorText), PorterDuff.Mode.MULTIPLY)
                }
            }
        }
    }

    fun compruebaAlb() {
        // On failure both hayalbum and the album button are left unchanged.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val tienealbum = viewModel.compruebaAlb(profile_id)

                withContext(mainDispatcher) {
                    if (tienealbum == true) {
                        hayalbum = true
                        binding.profAlb.visibility = View.VISIBLE
                    } else {
                        hayalbum = false
                        binding.profAlb.visibility = View.GONE
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    fun mePonesTap() {
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(defaultDispatcher) {
                // When a tap exists, the icon and flag are cleared only if the server answers
                // exactly "filasborradas2"; any other answer leaves them as they are.
                if (existeTap == true) {
                    try {
                        val response = viewModel.delTapfromProfile(Xtudr.usuarioID, profile_id)

                        withContext(mainDispatcher) {
                            if (response == "filasborradas2") {
                                binding.profileTap.setImageResource(R.drawable.user_taps_0)
                                binding.profileTap.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorText), PorterDuff.Mode.MULTIPLY)
                                existeTap = false
                            }
                        }

                    } catch (e: Exception) {
                        // Maneja la excepción
                    }

                } else {

                    try {
                        val response = viewModel.delTapfromProfile(Xtudr.usuarioID, profile_id)

                        withContext(mainDispatcher) {
                            // The answer "taprechazado" shows a dialog whose message is the
                            // profile id followed by textoTap. Any other answer marks the tap as
                            // given and calls sendnotificationTap.
                            if (response == "taprechazado") {
                                val alertDialog = AlertDialog.Builder(requireActivity())
                                val mensajeTap = profile_id + " " + textoTap

                                alertDialog.apply {
                                    setTitle(R.string.txte)
                                    setMessage(mensajeTap)
                                    setPositiveButton(R.string.txt_e) { dialog, _ ->
                                        dialog.cancel()
                                    }
                                }.create().show()

                            } else {

                                binding.profileTap.setImageResource(R.drawable.user_taps_1)
                                binding.profileTap.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorOrange), PorterDuff.Mode.MULTIPLY)
                                existeTap = true
                                sendnotificationTap()
                            }
                        }

                    } catch (e: Exception) {
                        // Maneja el error
                    }
                }
            }
        }
    }

    internal fun sendnotificationTap() {
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(ioDispatcher) {
            }
        }.start()
    }

    private fun entraConv() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Without a connection, only the no-connection sheet is shown.
            if (Xtudr.tenemosconexion == false) {
                // No existe conexion a internet
                val bottomSheetDialog = BottomSheetDialog(requireContext())
                val parentLayout: View = layoutInflater.inflate(R.layout.fragment_noconnection, null)
                bottomSheetDialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                bottomSheetDialog.setCancelable(true)
                bottomSheetDialog.setContentView(parentLayout)
                bottomSheetDialog.show()
            } else {
                // Users without unlimited who opened this profile from explore while tab 3 is
                // selected are sent to CentroProActivity's "unlimited" section instead of the
                // conversation.
                if ((Xtudr.usuarioes_unlimited == false) && (Xtudr.tabSelected == 3) && (desdeexplorar == "true")) {
                    val intent5 = Intent(activity, CentroProActivity::class.java)
                    intent5.putExtra("sectionSelected","unlimited")
                    intent5.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    activity?.startActivity(intent5)
                } else {
                    try {

                        withContext(ioDispatcher) {
                            // openConversation runs on the IO dispatcher, and any exception it
                            // throws is swallowed by the surrounding try.
                            openConversation(this@UserProfileFragment)
                        }

                    } catch (e: Exception) {}
                }
            }
        }
    }

    fun processJson(json: String): List<ImageUser> {
        // Same parsing as processJsonImg: a JSON array of ImageUser, or an empty list on any
        // failure.
        return try {
            gson.fromJson(json, Array<ImageUser>::class.java).toList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Registra la visita al perfil de un usuario y, si se registra, calcula el match
     */
    fun tareasdeVisita() {
        viewLifecycleOwner.lifecycleScope.launch {
            // viewModel.calcMatch runs only when viewModel.visita returns true; a false or null
            // result skips it.
            val visitarUsuario = viewModel.visita(Xtudr.usuarioID, profile_id)
            if (visitarUsuario == true) {
                viewModel.calcMatch(Xtudr.usuarioID, profile_id)
            }
        }
    }

    /** Inicializo el PagerAdapter del ViewPager */
    fun getPicsData() {
        val pager = binding.profileImageViewPager
        val dotsIndicator = binding.dotsindicator

        viewLifecycleOwner.lifecycleScope.launch {
            // Obtener y procesar imágenes
            val img = viewModel.imagesUsuario(profile_id)
            // imagenes is set before the new adapter, so openFullScreen and the scroll listener
            // see the same list the pager shows.
            imagenes = img

            // Configurar adaptador y asignarlo al ViewPager
            val adapter = ProfileImagesScreenSlidePagerAdapter(this@UserProfileFragment, img)
            // Replaces the empty adapter installed in onViewCreated.
            pager.adapter = adapter

            // Actualizar la UI en el hilo principal
            withContext(mainDispatcher) {
                // Configurar el indicador
                dotsIndicator.setViewPager2(pager)
                // With one page fewer than the image count, three images give two pages and show
                // the dots, while two images give one page and hide them.
                dotsIndicator.visibility = if (img.size > 2) View.VISIBLE else View.GONE

                // Configurar el ViewPager
                pager.setCurrentItem(pager.currentItem,false)
                pager.setPageTransformer(MarginPageTransformer(0))

                // Each call registers a new callback; onViewCreated calls getPicsData once per
                // view.
                pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        dotsIndicator.refreshDots()
                    }
                })
            }
        }
    }

    /**
     * Un PagerAdapter Personalizado al cual se pasan las imagenes del usuario para crear otros
     * Fragments, en este caso ProfileImagesFragment
     */
    private inner class ProfileImagesScreenSlidePagerAdapter(fa: Fragment, var items: List<ImageUser>) :
        FragmentStateAdapter(fa) {
        // Devolvemos el tamaño del Slider de items (sin el último, que el servidor añade de relleno)
        override fun getItemCount(): Int = maxOf(items.size - 1, 0)
        // Creamos un Fragment por item
        override fun createFragment(position: Int): Fragment {
            val fragment = ProfileImagesFragment()
            // getOrNull keeps an out-of-range position from throwing; the page then gets a null
            // image_id and the text "null" for incidental.
            val item = items.getOrNull(position)
            val bundle = Bundle().apply {
                // A cada Fragment le pasamos el ID de su imagen
                putString("image_id", item?.user_image)
                // Incidental is passed only when contenidoseguro is "false", and it uses the same
                // "false" key that onViewCreated reads from its own arguments.
                if (contenidoseguro == "false") {
                    putString("false", item?.incidental.toString())
                }
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
