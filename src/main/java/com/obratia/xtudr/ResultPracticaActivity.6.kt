package com.obratia.xtudr

import android.content.res.ColorStateList
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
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
import com.obratia.xtudr.databinding.ActivityResultPracticaBinding
import com.obratia.xtudr.model.GridUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.HttpUrl
import okhttp3.Request

class ResultPracticaActivity : AppCompatActivity() {

    private lateinit var binding: ActivityResultPracticaBinding
    var itemsCells = ArrayList<GridUser>()
    private var adapterResult: AdapterRecyclerDiffUtilRes? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    private val gson = Gson()
    private var practica = ""
    var job: Job? = null

    private fun actualizafilterbody() {
        val checkBox_filter: CheckBox = findViewById(R.id.checkBoxBody)

        var body = usuariofilter_body

        // The stored value is a Spanish key, not display text. Each known key is swapped for its
        // localized label, and a key not listed here is shown as it is.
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
        // The test uses the raw stored value, not the translated one, so "Cualquiera" means no
        // filter in every language.
        val txtbody =
            if (usuariofilter_body != "Cualquiera") resources.getString(R.string.fbody) + " " + body else resources.getString(
                R.string.fbody
            ) + " " + resources.getString(R.string.cualquiera)
        // An active filter is checked and tinted orange, and "Cualquiera" is unchecked and tinted
        // with the secondary text color, so the checkbox shows the filter state rather than user
        // input.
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
        val checkBox_filter: CheckBox = findViewById(R.id.checkBoxSafe)

        var body = usuariofilter_safe

        // The same key-to-label mapping as for body. Unknown keys are shown untranslated.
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
        val checkBox_filter: CheckBox = findViewById(R.id.checkBoxEdadSide)
        var edadmin =
            usuariofilter_edad_min
        var edadmax =
            usuariofilter_edad_max

        if (edadmin == "Cualquiera") edadmin = resources.getString(R.string.cualquiera)
        if (edadmax == "Cualquiera") edadmax = resources.getString(R.string.cualquiera)

        // With a minimum of 18 and a maximum of "Cualquiera", the text falls to the last branch
        // and reads "from 18 to" followed by the localized "any" label.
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
        // The age filter counts as active if either bound is set. It is off only when both are
        // "Cualquiera".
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

    /**
     * Clears both age bounds in memory and passes each through updateFilters, then shows the "any"
     * label unchecked.
     */
    private fun desactivafilterage() {
        val checkBox_filter: CheckBox = findViewById(R.id.checkBoxEdadSide)
        usuariofilter_edad_min = "Cualquiera"
        usuariofilter_edad_max = "Cualquiera"
        updateFilters("filter_edad_min", "Cualquiera")
        updateFilters("filter_edad_max", "Cualquiera")
        checkBox_filter.text =
            resources.getString(R.string.fedad) + " " + resources.getString(R.string.cualquiera)
        checkBox_filter.isChecked = false
    }

    /**
     * Builds a new layout manager and adapter on every call, so each successful load replaces the
     * grid's adapter.
     */
    fun setRVLayoutManager() {
        // Three columns per row.
        mLayoutManager = GridLayoutManager(this, 3)
        binding.recyclerResultados.layoutManager = mLayoutManager
        binding.recyclerResultados.setHasFixedSize(true)
        adapterResult = AdapterRecyclerDiffUtilRes(this, usuarioSafe)
        binding.recyclerResultados.adapter = adapterResult
    }

    /**
     * Gson throws on malformed JSON. Inside resultResults that exception is caught and becomes a
     * null emission.
     */
    fun processJson(json: String): List<GridUser> {
        val clientes: Array<GridUser> = gson.fromJson(json, Array<GridUser>::class.java)
        return clientes.toList()
    }

    /**
     * AQUI RESULTADO DE LA BUSQUEDA DE RESULTADOS
     */
    private fun resultResults() = flow<ArrayList<GridUser>?> {
        try {
            val client = okhttp3.OkHttpClient()
            // addQueryParameter percent-encodes each value, so filter text with spaces or accents
            // is sent intact. Booleans are sent as "true" or "false".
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
            // This is a blocking call. flowOn(Dispatchers.IO) below keeps it off the main thread.
            val responseJson = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string()

            // An empty body is treated like a failure and emits null instead of an empty list.
            if (responseJson.isNotEmpty()) {
                // Replaces itemsCells as a side effect before emitting, so the field holds the
                // latest successful result.
                itemsCells = processJson(responseJson).toArrayList()
                emit(itemsCells)
            } else {
                emit(null)
            }
        } catch (e: Exception) {
            // Any network, parsing or other exception ends the flow with a single null. It is
            // never rethrown to the collector.
            emit(null)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The flow emits exactly once, either a list or null, so collect returns after one emission.
     */
    suspend fun loadResults() {
        withContext(Dispatchers.IO) {
            resultResults().collect(ResultsCollector(this@ResultPracticaActivity))
            // Runs only after collect has finished, which means after the single emission has been
            // handled.
            job?.cancel()
        }
    }

    /**
     * Rebuilds the grid only for a non-null result. After an empty response or an error, the
     * existing grid is left unchanged.
     */
    class ResultsCollector(private val activity: ResultPracticaActivity) :
        FlowCollector<ArrayList<GridUser>?> {
        override suspend fun emit(value: ArrayList<GridUser>?) {
            if (value != null) {
                activity.setRVLayoutManager()
            }
        }
    }
}
