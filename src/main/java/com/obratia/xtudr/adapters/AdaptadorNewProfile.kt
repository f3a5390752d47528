/*
 * Shows a profile as a vertical list in a RecyclerView, where each Profile's viewType picks either
 * a styled text row or a row of clickable practice tags. The adapter builds and binds the rows,
 * but the styling is decided inside the two holders at bind time. The caller sets the public
 * windowsize and practices fields, and the holders read them only when a row is bound, so a change
 * appears after the caller triggers a rebind. Taps on text rows go to the shared
 * ClickListenerOptions with the row position, and taps on tags open ResultPracticaActivity
 * directly.
 */
package com.obratia.xtudr.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obratia.xtudr.R
import com.obratia.xtudr.ResultPracticaActivity
import com.obratia.xtudr.databinding.PerfilesBinding
import com.obratia.xtudr.databinding.PerfilestagsBinding
import com.obratia.xtudr.interfaces.ClickListenerOptions
import com.obratia.xtudr.model.Practicas
import com.obratia.xtudr.model.Profile

/**
 * The three typefaces are handed to text rows by position. The context is used to inflate layouts,
 * resolve colors and strings, and start activities.
 */
class AdaptadorNewProfile(
    private val items: List<Profile>,
    private val listener: ClickListenerOptions,
    private val context: Context,
    private val robotoLight: Typeface,
    private val robotoMedium: Typeface,
    private val robotoRegular: Typeface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Height in pixels given to the text row at position 0. It is read only in onBindViewHolder,
     * so setting it does not resize a row that is already shown.
     */
    var windowsize: Int = 0
    /**
     * Every tag row shows this same list, whatever Profile item it is bound to.
     */
    var practices: List<Practicas> = listOf()

    /**
     * Only 0 and 1 are handled by onCreateViewHolder, and any other value in a Profile makes it
     * throw.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // The layout is inflated against parent so its layout params resolve, but it is
                // not attached, because RecyclerView attaches the view itself.
                val binding =
                    PerfilesBinding.inflate(LayoutInflater.from(context), parent, false)
                ProfileViewHolder(binding, listener)
            }
            1 -> {
                val binding =
                    PerfilestagsBinding.inflate(LayoutInflater.from(context), parent, false)
                ProfileTagsViewHolder(binding, listener)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The holder's class, not the item, decides which bind runs, and the two holder classes take
     * different arguments.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is ProfileViewHolder -> holder.bind(
                item,
                position,
                context,
                windowsize,
                robotoLight,
                robotoMedium,
                robotoRegular
            )
            is ProfileTagsViewHolder -> holder.bind(item, practices, context)
        }
    }

    override fun getItemCount(): Int = items.size

    class ProfileViewHolder(
        private val binding: PerfilesBinding,
        private val listener: ClickListenerOptions
    ) :
        RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        // Height limits from the layout, put back on rows that do not get a fixed height.
        private val defaultMinLines = binding.perfilesTitle.minLines
        private val defaultMinHeight = binding.perfilesTitle.minHeight
        private val defaultMaxLines = binding.perfilesTitle.maxLines
        private val defaultMaxHeight = binding.perfilesTitle.maxHeight

        /**
         * The whole row is clickable, not only the title text.
         */
        init {
            binding.root.setOnClickListener(this)
        }

        fun bind(
            item: Profile,
            position: Int,
            context: Context,
            windowsize: Int,
            robotoLight: Typeface,
            robotoMedium: Typeface,
            robotoRegular: Typeface
        ) {
            binding.perfilesTitle.text = item.title
            // Position 0 uses the light face, position 1 the medium face, and every later row the
            // regular face.
            binding.perfilesTitle.typeface = when (position) {
                0 -> robotoLight
                1 -> robotoMedium
                else -> robotoRegular
            }
            // For example, position 1 gives 22, position 4 gives 17, and positions 0, 2, 3 and 5
            // give 15. setTextSize(Float) reads the value as sp.
            val sp = when (position) {
                0 -> 15
                1 -> 22
                4 -> 17
                else -> 15
            }
            binding.perfilesTitle.setTextSize(sp.toFloat())
            // The color is reset on every bind because a recycled holder may still carry the
            // status color from position 2.
            binding.perfilesTitle.setTextColor(context.getColor(R.color.colorText))
            // TextView.height sets both the minimum and maximum height in pixels, so any other row
            // must undo it with restoreDefaultHeight, or a recycled holder would keep the fixed
            // height.
            if (position == 0) binding.perfilesTitle.height = windowsize else restoreDefaultHeight()
            // The status color applies only when position 2 holds exactly the localized online
            // string. Any other text keeps colorText.
            if (position == 2 && item.title == context.getString(R.string.text_online)) {
                binding.perfilesTitle.setTextColor(context.getColor(R.color.colorStatusEnabled))
            }
            // justificationMode exists only from API 29, so older devices skip this and show
            // unjustified text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Only position 4 is justified. The explicit NONE clears justification left by an
                // earlier bind on a recycled holder.
                binding.perfilesTitle.justificationMode = if (position == 4)
                    Layout.JUSTIFICATION_MODE_INTER_WORD else Layout.JUSTIFICATION_MODE_NONE
            }
        }

        /**
         * TextView reports minLines or maxLines as -1 when that limit was set in pixels. So each
         * limit is restored in whichever unit the layout used, which replaces the fixed height set
         * for position 0.
         */
        private fun restoreDefaultHeight() {
            if (defaultMinLines >= 0) binding.perfilesTitle.minLines = defaultMinLines
            else binding.perfilesTitle.minHeight = defaultMinHeight
            if (defaultMaxLines >= 0) binding.perfilesTitle.maxLines = defaultMaxLines
            else binding.perfilesTitle.maxHeight = defaultMaxHeight
        }

        override fun onClick(v: View?) {
            // A null view falls back to itemView. bindingAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) if the row was removed before the click was delivered.
            listener.onClick(v ?: itemView, bindingAdapterPosition)
        }
    }

    class ProfileTagsViewHolder(
        private val binding: PerfilestagsBinding,
        private val listener: ClickListenerOptions
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: Profile,
            practices: List<Practicas>,
            context: Context
        ) {
            // Old tags are cleared first, so a recycled holder does not stack the new tags onto
            // the previous ones.
            binding.perfilesTagView.removeAllTags()
            // Tags are centered on the row, and a color of 0 makes the tag container's background
            // fully transparent.
            binding.perfilesTagView.gravity = Gravity.CENTER
            binding.perfilesTagView.setBackgroundColor(0)
            // index follows the tag that was just added, so getTagView(index) styles that tag.
            // This relies on addTag appending to the end.
            var index = 0
            practices.forEach { practicas ->
                val practica = getPracticaNombre(context, practicas.practica_nombre)
                binding.perfilesTagView.addTag(practica)
                val thisTag = binding.perfilesTagView.getTagView(index)
                // getTagView can return null, and every call uses ?., so a missing tag view is
                // left unstyled and not clickable instead of throwing.
                thisTag?.setTagBackgroundColor(
                    ContextCompat.getColor(context, R.color.colorChatMe))
                thisTag?.setBorderWidth(0f)
                thisTag?.setBorderRadius(10f)
                thisTag?.setTagTextColor(ContextCompat.getColor(context, R.color.colorText))
                // The extra carries the practice id as a String and the localized label, not the
                // raw practica_nombre. The label is the one shown on the tag.
                thisTag?.setOnClickListener {
                    val intent = Intent(context, ResultPracticaActivity::class.java)
                    intent.putExtra("practica", practicas.practica_id.toString())
                    intent.putExtra("practicaName", practica)
                    context.startActivity(intent)
                }
                // The index moves forward once per practice, staying in step with the number of
                // tags added.
                index++
            }
        }

        // Maps the stored practice name to its localized label; unknown names are shown as-is.
        private fun getPracticaNombre(context: Context, titulo: String): String = when (titulo) {
            "Arneses" -> context.getString(R.string.pr02)
            "Axilas" -> context.getString(R.string.pr04)
            "Altos" -> context.getString(R.string.pr01)
            "Barbas" -> context.getString(R.string.pr06)
            "Bigotes" -> context.getString(R.string.pr07)
            "Bondage" -> context.getString(R.string.pr09)
            "Bajos" -> context.getString(R.string.pr05)
            "Bisexual" -> context.getString(R.string.pr08)
            "Botas" -> context.getString(R.string.pr10)
            "Calcetines" -> context.getString(R.string.pr11)
            "Calvos" -> context.getString(R.string.pr12)
            "Castidad" -> context.getString(R.string.pr13)
            "Cera" -> context.getString(R.string.pr14)
            "Cosquillas" -> context.getString(R.string.pr15)
            "Cuarto oscuro" -> context.getString(R.string.pr16)
            "Cuerdas" -> context.getString(R.string.pr17)
            "Cuero" -> context.getString(R.string.pr18)
            "Delgados" -> context.getString(R.string.pr19)
            "Depilados" -> context.getString(R.string.pr20)
            "Deportistas" -> context.getString(R.string.pr21)
            "Dilataciones" -> context.getString(R.string.pr22)
            "Femeninos" -> context.getString(R.string.pr23)
            "Feminización" -> context.getString(R.string.pr24)
            "Fiesta" -> context.getString(R.string.pr25)
            "Futbolistas" -> context.getString(R.string.pr26)
            "Goma" -> context.getString(R.string.pr27)
            "Gorras" -> context.getString(R.string.pr28)
            "Gruesos" -> context.getString(R.string.pr29)
            "Humillación" -> context.getString(R.string.pr30)
            "Inmobilización" -> context.getString(R.string.pr31)
            "Insultos" -> context.getString(R.string.pr32)
            "Jóvenes" -> context.getString(R.string.pr33)
            "Lapos" -> context.getString(R.string.pr34)
            "Leer relatos" -> context.getString(R.string.pr35)
            "Lluvia" -> context.getString(R.string.pr36)
            "Maduro y joven" -> context.getString(R.string.pr37)
            "Maduros" -> context.getString(R.string.pr38)
            "Maestro y alumno" -> context.getString(R.string.pr39)
            "Malotes" -> context.getString(R.string.pr40)
            "Masajes" -> context.getString(R.string.pr41)
            "Máscaras" -> context.getString(R.string.pr42)
            "Masculinos" -> context.getString(R.string.pr43)
            "Militares" -> context.getString(R.string.pr44)
            "Monogamia" -> context.getString(R.string.pr45)
            "Moteros" -> context.getString(R.string.pr46)
            "Musculosos" -> context.getString(R.string.pr47)
            "Obesos" -> context.getString(R.string.pr48)
            "Olor corporal" -> context.getString(R.string.pr49)
            "Osos" -> context.getString(R.string.pr50)
            "Pareja abierta" -> context.getString(R.string.pr51)
            "Peludos" -> context.getString(R.string.pr52)
            "Piercings" -> context.getString(R.string.pr53)
            "Pies" -> context.getString(R.string.pr54)
            "Pinzas" -> context.getString(R.string.pr55)
            "Policias" -> context.getString(R.string.pr56)
            "Relación de pareja" -> context.getString(R.string.pr57)
            "Ropa deportiva" -> context.getString(R.string.pr58)
            "Ropa fetish" -> context.getString(R.string.pr59)
            "Ropa interior" -> context.getString(R.string.pr60)
            "Ropa usada" -> context.getString(R.string.pr61)
            "Sandalias" -> context.getString(R.string.pr62)
            "Servicio doméstico" -> context.getString(R.string.pr63)
            "Sexo con protección" -> context.getString(R.string.pr64)
            "Sudor" -> context.getString(R.string.pr65)
            "Suspensión" -> context.getString(R.string.pr66)
            "Suspensorios" -> context.getString(R.string.pr67)
            "Tatuajes" -> context.getString(R.string.pr68)
            "Trajeados" -> context.getString(R.string.pr69)
            "Uniformes" -> context.getString(R.string.pr70)
            "Vainilla" -> context.getString(R.string.pr71)
            "Vello" -> context.getString(R.string.pr72)
            "Ver vídeos" -> context.getString(R.string.pr73)
            "Vestuarios" -> context.getString(R.string.pr74)
            "Zapas" -> context.getString(R.string.pr75)
            "Zapatos" -> context.getString(R.string.pr76)
            else -> titulo
        }
    }
}
