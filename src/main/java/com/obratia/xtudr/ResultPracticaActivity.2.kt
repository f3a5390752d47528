package com.obratia.xtudr

import android.content.Intent
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.gravity.SlideGravity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Used here, declared in other parts:
//   private fun updateFilters(type: String, value: String)
class ResultPracticaActivity : AppCompatActivity() {

    private var slidingNavigationRight: SlidingNavigation? = null

    // Builds the right-side filter menu and binds each filter checkbox to its stored value.
    private suspend fun setMenuDerecha() {
    
        // Every view lookup, listener binding and menu injection below touches the view hierarchy,
        // so the whole body is moved to the main thread. The suspend caller may be running on any
        // dispatcher.
        withContext(Dispatchers.Main) {

            // The checkboxes looked up below belong to R.layout.fragment_side_filters. The menu
            // must be injected before any findViewById call here, otherwise those lookups find
            // nothing and the casts fail. The menu starts closed.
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
            // Stored filter state uses the sentinel "Cualquiera" for "no filter", or true/false
            // for the toggles. Only the label shown to the user is translated. Each row restores
            // its checked state first and binds its click listener after. Setting isChecked from
            // code does not fire an OnClickListener, so restoring state never calls updateFilters.
            val textNumFotos: CheckBox = findViewById(R.id.checkBoxFotoSide) as CheckBox
            // Comparing via toString() counts the value as on only when it prints "true". A null
            // value prints "null" and leaves the box unchecked.
            if (Xtudr.usuariofilter_picture.toString() == "true") {
                textNumFotos.isChecked = true
            } else {
                textNumFotos.isChecked = false
            }
            // Only the on state gets a tint here. When off, the button keeps whatever tint the
            // layout gives it.
            if (Xtudr.usuariofilter_picture.toString() == "true") {
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(textNumFotos, myList)
            }
            // A CompoundButton toggles its checked state before calling the click listener, so
            // isChecked here is the state the user just chose. The picture row has no subscription
            // gate: every tap writes the global and calls updateFilters with the matching string.
            textNumFotos.setOnClickListener() {
            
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
            // These local copies are for display only. "Cualquiera" becomes the translated text,
            // while the globals keep the sentinel for the comparisons below.
            var edadmaxside = Xtudr.usuariofilter_edad_max
            if (Xtudr.usuariofilter_edad_min == "Cualquiera") {
                edadminside = resources.getString(R.string.text_cualquiera)
            }
            if (edadmaxside == "Cualquiera") {
                edadmaxside = resources.getString(R.string.text_cualquiera)
            }
            val edad: CheckBox = findViewById(R.id.checkBoxEdadSide)
            // The box is checked when at least one bound is set. With both bounds at "Cualquiera"
            // it keeps its layout state.
            if (Xtudr.usuariofilter_edad_min != "Cualquiera" || Xtudr.usuariofilter_edad_max != "Cualquiera") {
                edad.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(edad, myList)
            }
            // The label has three shapes. Example: min "Cualquiera", max "40" gives fedad + hasta
            // + "40". Min "25" with max "Cualquiera" falls into the last branch, which gives fedad
            // de 25 tohasta <text_cualquiera>.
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
            // The age row has no subscription gate. Checking it stores nothing here; the bottom
            // sheet picks the range. Unchecking posts both the plain and the "Results"-suffixed
            // notification names, so observers registered under either name are told.
            edad.setOnClickListener {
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
            // Both states set a tint explicitly here, so the off state does not depend on the
            // layout default.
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
            // There is no subscription gate. Every tap writes the global and calls updateFilters
            // with "true" or "false".
            verificados.setOnClickListener() {
            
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
            // Only the on state is restored. When the stored value does not print "true", the
            // checked state and tint come from the layout.
            if (Xtudr.usuariofilter_conectados.toString() == "true") {
                textConectados.isChecked = true
            }
            if (Xtudr.usuariofilter_conectados.toString() == "true") {
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(textConectados, myList)
            }
            textConectados.setOnClickListener() {
            
                // This row is gated on usuarioPro only. Without it, setChecked(false) reverts the
                // toggle the click just applied, and that call fires no click listener. Neither
                // the global nor updateFilters is touched, and the dialog offers CentroProActivity
                // instead.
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
            
                // This row is gated on usuarioes_unlimited, not on usuarioPro. A user with
                // usuarioPro but without that flag still gets the dialog.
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
                        // REORDER_TO_FRONT brings an existing CentroProActivity in this task
                        // forward instead of starting a second copy.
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
            // This stays empty unless the stored name is something other than "Cualquiera". Only
            // in that case is it used as the label.
            var filtername = ""
            val cname: CheckBox = findViewById(R.id.checkBoxName) as CheckBox
            // Example: a stored name "abc" checks the box and labels it filtnom + " abc".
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
                // Name search needs either usuarioPro or usuarioes_unlimited. Without both, every
                // tap, checking or unchecking, first resets the stored name filter to
                // "Cualquiera". The reset happens both in the global and through updateFilters, so
                // a name set earlier is cleared before the dialog appears.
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
                    // With access, checking opens the name bottom sheet, which supplies the value.
                    // Unchecking posts both notification names and leaves the clearing to their
                    // observers; no updateFilters call happens here.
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
            // This follows the same pattern as the name row. Example: a stored "abc" gives the
            // label filtdesc + " abc".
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
                // The entitlement rule is the same as for the name row: either usuarioPro or
                // usuarioes_unlimited. Without both, every tap clears the description filter to
                // "Cualquiera", in the global and through updateFilters, then shows the dialog.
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
            // This starts as the stored value, so a condition not listed below is shown exactly as
            // stored. Known values are replaced by their translations.
            var acond = acondicione
            val ccond: CheckBox = findViewById(R.id.checkBoxCondition) as CheckBox
            // Matches are exact and case-sensitive against the stored strings.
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
            // The fcondicion prefix is added only when a condition is set. The "Cualquiera" label
            // is built separately below, so the translation assigned for "Cualquiera" above is
            // never what gets shown.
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
            // The checked state is tested before the Pro flag. A user without usuarioPro can still
            // uncheck an active filter; only turning it on is gated. In that case the box is
            // reverted and the dialog offers CentroProActivity.
            ccond.setOnClickListener {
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
                    // Unchecking does not call updateFilters here. Clearing the condition is left
                    // to the observers of these two notifications.
                    NotificationCenter.defaultCenter().postNotification("desactivafiltercondition")
                    NotificationCenter.defaultCenter().postNotification("desactivafilterconditionResults")
                }
            }
            //altura
            var amaxmin = Xtudr.usuariofilter_altura_min
            // Both the metric and the imperial copies are prepared. Which pair is shown depends on
            // the unit system checked below.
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
            // Only the exact value "metrico" selects metric. Any other value uses the imperial
            // fields.
            if (Xtudr.usuariouser_system_internal == "metrico") {
                // Metric and imperial bounds are stored separately, and each branch looks only at
                // its own pair to decide whether the box is checked.
                if (Xtudr.usuariofilter_altura_min != "Cualquiera" || Xtudr.usuariofilter_altura_max != "Cualquiera") {
                    cheight.isChecked = true
                    val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                    CompoundButtonCompat.setButtonTintList(cheight, myList)
                }
                // Metric labels append the cm string after each number. Example: min "Cualquiera",
                // max "190" gives faltura hasta 190 cm.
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
                // No unit string is appended in imperial, so the stored imperial text is shown as
                // is after hasta or de.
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
            // The rule is the same as for the condition row. Unchecking is always allowed;
            // checking requires usuarioPro, and without it the box is reverted and the dialog is
            // shown.
            cheight.setOnClickListener {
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
                // Example in metric: min "60", max "90" gives fpeso de 60 kg tohasta 90 kg.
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
                // In imperial, the lbs string is concatenated with no space before it, so any
                // spacing has to come from the lbs resource itself.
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
            // Gating matches the height row: only checking needs usuarioPro, and unchecking posts
            // both notification names.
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
            // Stored body values not listed below pass through untranslated. The keys are
            // lowercase, and "atlético" includes the accent, so they must match the stored text
            // exactly.
            var cuerpotexto = cuerpo
            val cbody: CheckBox = findViewById(R.id.checkBoxBody) as CheckBox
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
            // The fbody prefix is added only when a body type is set. The "Cualquiera" label is
            // built separately below.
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
            if (Xtudr.usuariofilter_ethnicy != "Cualquiera") {
                cethy.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(cethy, myList)
                // The translation runs only when a filter is set. A stored value not in this list
                // falls to else and is shown as stored after the fethnicy prefix.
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
            // Only the stored sentinel "Cualquiera" produces the "any" label. Every other value
            // uses the label built above.
            cethy.text = if (Xtudr.usuariofilter_ethnicy == "Cualquiera") {
                resources.getString(R.string.fethnicy) + " " + resources.getString(R.string.cualquiera)
            } else {
                etnia
            }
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
            // This starts as the stored role, so a value not matched below is shown as stored
            // after the frole prefix.
            var arol = arolF
            if (Xtudr.usuariofilter_role != "Cualquiera") {
                crole.isChecked = true
                val myList = ContextCompat.getColorStateList(this@ResultPracticaActivity, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(crole, myList)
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
            // Unknown values pass through unchanged. "Siempre", "Nunca" and "Habitualmente" are
            // matched exactly as stored.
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
            // Gating matches the other attribute rows: only checking needs usuarioPro, and
            // unchecking posts both notification names without calling updateFilters.
            csafe.setOnClickListener {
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



}
