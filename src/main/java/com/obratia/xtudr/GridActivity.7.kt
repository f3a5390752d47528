package com.obratia.xtudr

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat

class GridActivity : AppCompatActivity() {

    // Filter only for subscribers: everyone else gets it reset and is offered a subscription.
    private fun onConectadosClick(conectados: CheckBox, activity: GridActivity, view: View) {
        // Pro or unlimited unlocks this filter. onRecientesClick asks for unlimited alone.
        if (!Xtudr.usuarioPro && !Xtudr.usuarioes_unlimited) {
            // By the time this runs the tap has already toggled the box, so a non-subscriber's tap
            // is undone. The stored filter, the global copy, the tint and the checked state are
            // all set back to off.
            activity.updateFilters("filter_conectados", "false")
            Xtudr.usuariofilter_conectados = false
            CompoundButtonCompat.setButtonTintList(
                conectados,
                ContextCompat.getColorStateList(
                    activity,
                    R.color.colorTextSecond
                )
            )
            // Unchecking comes last so the box ends up matching the stored "false".
            conectados.setChecked(false)

            val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            builder.setTitle(activity.resources.getString(R.string.txtacsi))
            builder.setMessage(
                activity.resources
                    .getString(R.string.paraprounl)
            )
            builder.setPositiveButton(activity.resources.getString(R.string.tctcontratt)) { dialog, which ->
                val intent = Intent(activity, CentroProActivity::class.java)
                // REORDER_TO_FRONT brings a CentroProActivity that is already in the task to the
                // front instead of stacking a second one.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
            builder.setNegativeButton(activity.resources.getString(R.string.text_cancel)) { dialog, which ->
                dialog.cancel()

            }
            builder.show()
        } else {
            // isChecked already holds the state after the tap, so it is the value the user wants.
            if (conectados.isChecked()) {
                // The global flag and the stored filter are both written so they never disagree.
                // Orange marks an active filter and colorTextSecond an inactive one, in every
                // handler here.
                Xtudr.usuariofilter_conectados = true
                activity.updateFilters("filter_conectados", "true")
                CompoundButtonCompat.setButtonTintList(
                    conectados,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorOrange
                    )
                )
            } else {
                Xtudr.usuariofilter_conectados = false
                activity.updateFilters("filter_conectados", "false")
                CompoundButtonCompat.setButtonTintList(
                    conectados,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorTextSecond
                    )
                )
            }
        }
    }

    // Filter only for unlimited users: everyone else gets it reset and is sent to the unlimited offer.
    private fun onRecientesClick(reciente: CheckBox, activity: GridActivity, view: View) {
        // Only unlimited users get this filter. A Pro subscription alone falls through to the
        // reset below.
        if (Xtudr.usuarioes_unlimited) {

            if (reciente.isChecked()) {
                activity.updateFilters("filter_recientes", "true")
                Xtudr.usuariofilter_recientes = true
                CompoundButtonCompat.setButtonTintList(
                    reciente,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorOrange
                    )
                )

            } else {
                activity.updateFilters("filter_recientes", "false")
                Xtudr.usuariofilter_recientes = false
                CompoundButtonCompat.setButtonTintList(
                    reciente,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorTextSecond
                    )
                )
            }
        } else {
            // This is the same reset as for connected users: stored value, global copy, tint, then
            // the checked state.
            activity.updateFilters("filter_recientes", "false")
            Xtudr.usuariofilter_recientes = false
            CompoundButtonCompat.setButtonTintList(
                reciente,
                ContextCompat.getColorStateList(
                    activity,
                    R.color.colorTextSecond
                )
            )
            reciente.setChecked(false)
            val builder = AlertDialog.Builder(
                activity, R.style.AlertDialogTheme
            )
            builder.setTitle(activity.resources.getString(R.string.txtacsi))
            builder.setMessage(
                activity.resources
                    .getString(R.string.txtunlili)
            )
            builder.setPositiveButton(activity.resources.getString(R.string.tctcontratt)) { dialog, which ->
                val intent = Intent(activity, CentroProActivity::class.java)
                // This opens the subscription screen on its unlimited section, matching the
                // txtunlili message, while the other offers open it without a section.
                intent.putExtra("sectionSelected", "unlimited")
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
            builder.setNegativeButton(activity.resources.getString(R.string.text_cancel)) { dialog, which
                ->
                dialog.cancel()

            }
            builder.show()
        }
    }

    private fun onNombreClick(name: CheckBox, activity: GridActivity, view: View) {
        if (!Xtudr.usuarioPro && !Xtudr.usuarioes_unlimited
        ) {
            // The text filters use "Cualquiera" as their off value, where the boolean filters use
            // "false".
            activity.updateFilters("filter_name", "Cualquiera")
            Xtudr.usuariofilter_name = "Cualquiera"
            CompoundButtonCompat.setButtonTintList(
                name,
                ContextCompat.getColorStateList(
                    activity,
                    R.color.colorTextSecond
                )
            )
            name.setChecked(false)
            val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            builder.setTitle(activity.resources.getString(R.string.txtacsi))
            builder.setMessage(
                activity.resources
                    .getString(R.string.paraprounl)
            )
            builder.setPositiveButton(activity.resources.getString(R.string.ver_susc)) { dialog, which ->
                val intent = Intent(activity, CentroProActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
            builder.setNegativeButton(activity.resources.getString(R.string.text_cancel)) { dialog, which ->
                dialog.cancel()
            }
            builder.show()
        } else {
            // Checking only tints the box and opens the sheet. No filter value is written here, so
            // the box can show orange before any value is chosen.
            if (name.isChecked) {

                CompoundButtonCompat.setButtonTintList(
                    name,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorOrange
                    )
                )
                // The tag names this sheet in the fragment manager.
                FilterNameBottomSheetFragment().show(
                    activity.supportFragmentManager,
                    "FilterNameBottomSheetFragment"
                )
            } else {
                CompoundButtonCompat.setButtonTintList(
                    name,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorTextSecond
                    )
                )
                // Unchecking clears through desactivafiltername instead of writing the filter
                // here.
                activity.desactivafiltername()
            }
        }
    }

    private fun onDescripcionClick(descrp: CheckBox, activity: GridActivity, view: View) {
        if (!Xtudr.usuarioPro && !Xtudr.usuarioes_unlimited
        ) {
            activity.updateFilters("filter_description", "Cualquiera")
            Xtudr.usuariofilter_descripcion = "Cualquiera"
            CompoundButtonCompat.setButtonTintList(
                descrp,
                ContextCompat.getColorStateList(
                    activity,
                    R.color.colorTextSecond
                )
            )
            descrp.setChecked(false)

            val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            builder.setTitle(activity.resources.getString(R.string.txtacsi))
            builder.setMessage(
                activity.resources
                    .getString(R.string.paraprounl)
            )
            builder.setPositiveButton(activity.resources.getString(R.string.ver_susc)) { dialog, which ->
                val intent = Intent(activity, CentroProActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
            builder.setNegativeButton(activity.resources.getString(R.string.text_cancel)) { dialog, which ->
                dialog.cancel()
            }
            builder.show()
        } else {
            // Like the name filter, checking opens the sheet without writing a value.
            if (descrp.isChecked()) {

                CompoundButtonCompat.setButtonTintList(
                    descrp,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorOrange
                    )
                )
                FilterDescriptionBottomSheetFragment().show(
                    activity.supportFragmentManager,
                    "FilterDescriptionBottomSheetFragment"
                )

            } else {
                CompoundButtonCompat.setButtonTintList(
                    descrp,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorTextSecond
                    )
                )
                // Unchecking clears through desactivafilterdescription.
                activity.desactivafilterdescription()
            }
        }
    }

    private fun onCondicionClick(condicion: CheckBox, activity: GridActivity, view: View) {
        if (!Xtudr.usuarioPro && !Xtudr.usuarioes_unlimited
        ) {
            // The key here is "filter_condition", while the global is usuariofilter_condition.
            activity.updateFilters("filter_condition", "Cualquiera")
            Xtudr.usuariofilter_condition = "Cualquiera"
            CompoundButtonCompat.setButtonTintList(
                condicion,
                ContextCompat.getColorStateList(
                    activity,
                    R.color.colorTextSecond
                )
            )
            condicion.setChecked(false)

            val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            builder.setTitle(activity.resources.getString(R.string.txtacsi))
            builder.setMessage(
                activity.resources
                    .getString(R.string.paraprounl)
            )
            builder.setPositiveButton(activity.resources.getString(R.string.ver_susc)) { dialog, which ->
                val intent = Intent(activity, CentroProActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
            builder.setNegativeButton(activity.resources.getString(R.string.text_cancel)) { dialog, which ->
                dialog.cancel()
            }
            builder.show()
        } else {
            // Like the name filter, checking opens the sheet without writing a value.
            if (condicion.isChecked()) {
                CompoundButtonCompat.setButtonTintList(
                    condicion,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorOrange
                    )
                )

                FilterConditionBottomSheetFragment().show(
                    activity.supportFragmentManager,
                    "FilterConditionBottomSheetFragment"
                )

            } else {
                CompoundButtonCompat.setButtonTintList(
                    condicion,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorTextSecond
                    )
                )
                // Unchecking clears through desactivafiltercondition.
                activity.desactivafiltercondition()

            }
        }
    }

    // Keeps the screen on while the user's setting asks for it.
    private fun pantallaEncendida() {
        if (Xtudr.usuariopantallaon) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        } else {
            // The flag stays on the window once added, so it has to be cleared when the setting is
            // off.
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

}
