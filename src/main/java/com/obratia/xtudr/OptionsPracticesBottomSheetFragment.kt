/*
 * Shows the user's practices as a grid of tags in a dark, always-expanded bottom sheet. Those the
 * user already has are shown highlighted, and the rest can be toggled by tapping. onCreateView
 * inflates the binding, then onViewCreated calls getPracticas. That method fetches the full list
 * on a background coroutine, turns the JSON into Practicas objects through processJson, and
 * switches to the main thread to build one tag per item. Each tap on a toggleable tag sends an add
 * or remove request for that practice's id, and recolours the tag only when the server answers
 * with a non-empty body.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obratia.xtudr.databinding.FragmentOptionsPracticasBinding
import com.obratia.xtudr.model.Practicas
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Tags are added in the same order as practicas_todas, so tag index and list index stay aligned;
 * the click handlers rely on that match.
 */
class OptionsPracticesBottomSheetFragment: SuperBottomSheetFragment() {

    // VIEW BINDING
    private var _binding: FragmentOptionsPracticasBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    internal val binding get() = _binding!!

    /**
     * Set from the application context in onCreateView, so it is available after the view is
     * created.
     */
    lateinit var appContext: Context

    /**
     * Filled once from the server response in getPracticas and then iterated on the main thread to
     * build the tags; null until the first successful fetch.
     */
    private var practicas_todas: ArrayList<Practicas>? = null
    /**
     * Shared parser used by processJson; it is built with default settings, so JSON keys must
     * match the Practicas property names.
     */
    val gson: Gson = GsonBuilder().create()

    /**
     * Dark grey background for the sheet behind the tag view.
     */
    override fun getBackgroundColor(): Int {
        return Color.DKGRAY
    }
    /**
     * Keeps the sheet fully expanded instead of stopping at a peek height.
     */
    override fun isSheetAlwaysExpanded() :Boolean{
        return true
    }

    /**
     * Returns the WRAP_CONTENT layout constant (-2) instead of a pixel value, so the expanded
     * sheet height follows its content, which is the tag view.
     */
    @Suppress("DEPRECATION")
    override fun getExpandedHeight() :Int{
        return android.view.WindowManager.LayoutParams.WRAP_CONTENT
    }
    /**
     * The super call runs first for the base sheet setup, but this method returns its own inflated
     * root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
// INFLAMOS
        _binding = FragmentOptionsPracticasBinding.inflate(inflater, container, false)
// SETEAMOS
        appContext = requireContext().applicationContext

        return binding.root
    }
    /**
     * Dropping the binding here releases the view hierarchy while the fragment itself may live on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    /**
     * The fetch starts only here, once the binding exists, because the result is written straight
     * into binding.pracTagView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getPracticas()
    }

    /**
     * Fetches every practice along with the user's choice for each and renders them as tags. Each
     * item produces exactly one addTag call in either branch, which keeps getTagView(ircount)
     * pointing at the tag just added. A network error, a JSON error or a detached fragment is
     * caught by the outer catch, and the sheet stays empty.
     */
    private fun getPracticas() {

// HILO BACKGROUND
        lifecycleScope.launch(Dispatchers.Default) {
            try {
// HACEMOS PETICION AL SERVIDOR
                val client = OkHttpClient()
                // The user token is taken from Xtudr and appended to the query string unencoded.
                val request = Request.Builder()
                    .url("https://www.service.example/usuarios/app_todas_practicas_new?user_token=" + Xtudr.usuarioToken)
                    .build()

                // The call is made through the Firebase Performance wrapper so it is traced, and
                // the whole body is read into memory as a single string.
                val result = FirebasePerfOkHttpClient.execute(client.newCall(request)).body.string()
                // An empty body skips parsing and UI work altogether, so no tags are drawn.
                if (result.isNotEmpty()) {
// PROCESAMOS JSON RESULTANTE
                    practicas_todas = (processJson(result)).toArrayList()
// HILO PRINCIPAL
                    withContext(Dispatchers.Main) {
// SETEO DE TAGS
                        binding.pracTagView.setGravity(Gravity.CENTER)
                        // requireActivity throws if the fragment is no longer attached; the outer
                        // catch absorbs that.
                        binding.pracTagView.setBackgroundColor(ContextCompat.getColor(requireActivity(), androidx.cardview.R.color.cardview_dark_background))
// RECORREMOS PRACTICAS
                        for ((ircount, practicas) in practicas_todas!!.withIndex()) {
                            // Known Spanish server names are mapped to localised string resources.
                            // Any name not listed, such as a newly added practice, falls through
                            // to else and is shown exactly as the server sent it; for example
                            // "Botas" becomes R.string.pr10 and an unknown name stays unchanged.
                            val practica_nombre = when (practicas.practica_nombre) {
                                "Arneses" -> resources.getString(R.string.pr02)
                                "Deportistas" -> resources.getString(R.string.pr21)
                                "Ropa usada" -> resources.getString(R.string.pr61)
                                "Sudor" -> resources.getString(R.string.pr65)
                                "Lapos" -> resources.getString(R.string.pr34)
                                "Uniformes" -> resources.getString(R.string.pr70)
                                "Suspensión" -> resources.getString(R.string.pr66)
                                "Tatuajes" -> resources.getString(R.string.pr68)
                                "Lluvia" -> resources.getString(R.string.pr36)
                                "Suspensorios" -> resources.getString(R.string.pr67)
                                "Ropa fetish" -> resources.getString(R.string.pr59)
                                "Pareja abierta" -> resources.getString(R.string.pr51)
                                "Trajeados" -> resources.getString(R.string.pr69)
                                "Gruesos" -> resources.getString(R.string.pr29)
                                "Gorras" -> resources.getString(R.string.pr28)
                                "Policias" -> resources.getString(R.string.pr56)
                                "Musculosos" -> resources.getString(R.string.pr47)
                                "Peludos" -> resources.getString(R.string.pr52)
                                "Maduro y joven" -> resources.getString(R.string.pr37)
                                "Insultos" -> resources.getString(R.string.pr32)
                                "Calvos" -> resources.getString(R.string.pr12)
                                "Axilas" -> resources.getString(R.string.pr04)
                                "Botas" -> resources.getString(R.string.pr10)
                                "Bigotes" -> resources.getString(R.string.pr07)
                                "Maestro y alumno" -> resources.getString(R.string.pr39)
                                "Ver vídeos" -> resources.getString(R.string.pr73)
                                "Servicio doméstico" -> resources.getString(R.string.pr63)
                                "Maduros" -> resources.getString(R.string.pr38)
                                "Altos" -> resources.getString(R.string.pr01)
                                "Masajes" -> resources.getString(R.string.pr41)
                                "Leer relatos" -> resources.getString(R.string.pr35)
                                "Cera" -> resources.getString(R.string.pr14)
                                "Humillación" -> resources.getString(R.string.pr30)
                                "Zapas" -> resources.getString(R.string.pr75)
                                "Dilataciones" -> resources.getString(R.string.pr22)
                                "Militares" -> resources.getString(R.string.pr44)
                                "Vello" -> resources.getString(R.string.pr72)
                                "Masculinos" -> resources.getString(R.string.pr43)
                                "Monogamia" -> resources.getString(R.string.pr45)
                                "Cosquillas" -> resources.getString(R.string.pr15)
                                "Zapatos" -> resources.getString(R.string.pr76)
                                "Moteros" -> resources.getString(R.string.pr46)
                                "Vestuarios" -> resources.getString(R.string.pr74)
                                "Inmobilización" -> resources.getString(R.string.pr31)
                                "Barbas" -> resources.getString(R.string.pr06)
                                "Asexuales" -> resources.getString(R.string.pr03)
                                "Bisexual" -> resources.getString(R.string.pr08)
                                "Bondage" -> resources.getString(R.string.pr09)
                                "Bajos" -> resources.getString(R.string.pr05)
                                "Castidad" -> resources.getString(R.string.pr13)
                                "Calcetines" -> resources.getString(R.string.pr11)
                                "Cuarto oscuro" -> resources.getString(R.string.pr16)
                                "Cuero" -> resources.getString(R.string.pr18)
                                "Cuerdas" -> resources.getString(R.string.pr17)
                                "Olor corporal" -> resources.getString(R.string.pr49)
                                "Ropa interior" -> resources.getString(R.string.pr60)
                                "Delgados" -> resources.getString(R.string.pr19)
                                "Depilados" -> resources.getString(R.string.pr20)
                                "Fiesta" -> resources.getString(R.string.pr25)
                                "Femeninos" -> resources.getString(R.string.pr23)
                                "Feminización" -> resources.getString(R.string.pr24)
                                "Futbolistas" -> resources.getString(R.string.pr26)
                                "Goma" -> resources.getString(R.string.pr27)
                                "Osos" -> resources.getString(R.string.pr50)
                                "Obesos" -> resources.getString(R.string.pr48)
                                "Pies" -> resources.getString(R.string.pr54)
                                "Pinzas" -> resources.getString(R.string.pr55)
                                "Malotes" -> resources.getString(R.string.pr40)
                                "Máscaras" -> resources.getString(R.string.pr42)
                                "Piercings" -> resources.getString(R.string.pr53)
                                "Relación de pareja" -> resources.getString(R.string.pr57)
                                "Sexo con protección" -> resources.getString(R.string.pr64)
                                "Sandalias" -> resources.getString(R.string.pr62)
                                "Ropa deportiva" -> resources.getString(R.string.pr58)
                                "Vainilla" -> resources.getString(R.string.pr71)
                                "Jóvenes" -> resources.getString(R.string.pr33)
                                else -> practicas.practica_nombre
                            }
                            // An empty practica_user marks a practice the user has not chosen: it
                            // gets a grey, toggleable tag. Any other value gives a highlighted tag
                            // with no click listener.
                            if (practicas.practica_user == "") {
// SETEO DEL TAG
                                binding.pracTagView.addTag(practica_nombre)
// VARIABLE TAG
                                val tag = binding.pracTagView.getTagView(ircount)
// SETEO DE FONDO
                                tag.setTagBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorStatusDisabled))
// SETEO DEL BORDE
                                tag.setBorderWidth(0f)
// SETEO DE RADIO DE BORDE
                                tag.setBorderRadius(10f)
// SETEO DE TEXTO
                                tag.setTagTextColor(ContextCompat.getColor(requireActivity(), R.color.colorText))
// SETEO DE TEXTO TAMAÑO
                                tag.setTextSize(30f)
                                // isSelected doubles as the current server state for this tag:
                                // false means the next tap sends the add request.
                                tag.isSelected = false
// CLICK EN EL TAG
                                var enviando = false
                                // enviando is local to this one tag, so the debounce blocks
                                // repeated taps on the same tag only, not requests on other tags.
                                tag.setOnClickListener {
                                    // Taps that arrive while a request for this tag is still
                                    // running are ignored.
                                    if (enviando) return@setOnClickListener
                                    // Set before the coroutine starts so that a second tap in the
                                    // same frame is already blocked.
                                    enviando = true
// HILO DE BACKGROUND
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        // Runs on Main so the tag can be read and recoloured
                                        // directly; only the HTTP call moves to IO.
                                        try {
                                            // The endpoint is chosen from the tag's current state.
                                            // For example, a grey tag (isSelected false) calls
                                            // app_agrega_gusta_new, and once it turns highlighted
                                            // the next tap calls app_elimina_gusta_new with the
                                            // same practica_id.
                                            val url = if (tag.isSelected) {
// ELIMINA LA PRACTICA
                                                "https://www.service.example/usuarios/app_elimina_gusta_new?user_token=" + Xtudr.usuarioToken +
                                                        "&practica=" + practicas.practica_id
                                            } else {
// AÑADE LA PRACTICA
                                                "https://www.service.example/usuarios/app_agrega_gusta_new?user_token=" + Xtudr.usuarioToken +
                                                        "&practica=" + practicas.practica_id
                                            }
// HACEMOS PETICION AL SERVIDOR
                                            val request = Request.Builder()
                                                .url(url)
                                                .build()
                                            // Reuses the OkHttpClient created for the initial
                                            // fetch, captured by this closure.
                                            val result = withContext(Dispatchers.IO) { FirebasePerfOkHttpClient.execute(client.newCall(request)).body.string() }
                                            // Only a non-empty reply counts as success. An empty
                                            // body or an exception leaves the colour and
                                            // isSelected unchanged, so the tag still matches its
                                            // previous state.
                                            if (result.isNotEmpty()) {
// HILO PRINCIPAL
                                                withContext(Dispatchers.Main) {
// SELECCION DE PRACTICA USER
                                                    tag.setTagBackgroundColor(if (tag.isSelected) {
// ESTA SELECCIONADA
                                                        ContextCompat.getColor(requireActivity(), R.color.colorStatusDisabled)
                                                    } else {
// ESTA NO
                                                        ContextCompat.getColor(requireActivity(), R.color.colorChatMe)
                                                    })
                                                    // Flipped after the colour is chosen, because the
                                                    // colour branch reads the old value: selected goes
                                                    // to grey, unselected goes to colorChatMe.
                                                    tag.isSelected = !tag.isSelected
                                                }
                                            }
                                        } catch (e: Exception) {

                                        } finally {
                                            // Runs on success, on an empty reply and on an
                                            // exception alike, so the tag always accepts taps
                                            // again.
                                            enviando = false
                                        }
                                    }.start()
                                }
                            } else {

                                // Highlighted tags take the same index slot as grey ones, so later
                                // getTagView(ircount) lookups stay aligned.
                                binding.pracTagView.addTag(practica_nombre)
// VARIABLE TAG
                                val tag = binding.pracTagView.getTagView(ircount)
// SETEO DE FONDO
                                tag.setTagBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorChatMe))
// SETEO DEL BORDE
                                tag.setBorderWidth(0f)
// SETEO DE RADIO DE BORDE
                                tag.setBorderRadius(10f)
// SETEO DE TEXTO
                                tag.setTagTextColor(ContextCompat.getColor(requireActivity(), R.color.colorText))
// SETEO DE TEXTO TAMAÑO
                                tag.setTextSize(30f)
                                // Marked selected to reflect the server state, though no listener
                                // is attached to this tag here.
                                tag.isSelected = true

                            }
                        }
                    }
                }
            } catch (e: Exception) {

            }
// HILO BACKGROUND
        }.start()
    }
    // PASAMOS JSON A LISTA DE PRACTICAS
    fun processJson(json: String): List<Practicas> {
        // The response must be a top-level JSON array; a single object or invalid JSON makes Gson
        // throw, and the caller's catch absorbs the error.
        return gson.fromJson(json, Array<Practicas>::class.java).toList()
    }
}
