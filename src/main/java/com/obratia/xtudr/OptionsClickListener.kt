/*
 * Routes taps on the options list to the matching editor. onClick looks up the tapped Opciones by
 * index and compares it against the entries at positions 0 to 12 of the same list, and each
 * matching branch first checks the global flag Xtudr.tenemosconexion. When the flag is true the
 * branch shows a bottom sheet on the activity's supportFragmentManager, calls showHeight or
 * showWeight on the activity, or starts AlbumActivity. When it is false every branch shows the
 * same NoConOpBottomSheetFragment instead.
 */
package com.obratia.xtudr

import android.content.Intent
import android.view.View
import com.obratia.xtudr.interfaces.ClickListenerOptions
import com.obratia.xtudr.model.Opciones
import java.util.ArrayList

// Opens the editor for the tapped option, or the no-connection sheet when offline.
class OptionsClickListener(private val options: ArrayList<Opciones>,
                           private val activity: OptionsActivity) : ClickListenerOptions {

    /**
     * index has to lie within options, or the lookup throws. The when then compares the picked
     * entry with options[0], options[1] and so on in order and runs the first equal one, so
     * tapping index 4 checks positions 0 to 3, matches options[4] and calls showHeight. If an
     * earlier entry equals a later one, the earlier branch runs, and a tap past position 12
     * matches nothing and does nothing.
     */
    override fun onClick(vista: View, index: Int) {
        val opciones = options[index]
        when (opciones) {
            options[0] -> {
                // The flag is read at the moment of the tap, so a change in connection between
                // taps picks a different sheet for the same row.
                if (Xtudr.tenemosconexion) {
                    val bottomSheetFragment = OptionsNameBottomSheetFragment()
                    // The tag passed to show is the fragment's class name, which lets the fragment
                    // manager find this sheet by that tag later.
                    bottomSheetFragment.show(activity.supportFragmentManager, "OptionsNameBottomSheetFragment")
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }
            }

            options[1] -> {
                if (Xtudr.tenemosconexion) {
                    val bottomSheetFragment = OptionsDescriptionBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "OptionsDescriptionBottomSheetFragment")
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }

            }

            options[2] -> {
                if (Xtudr.tenemosconexion) {
                    val bottomSheetFragment = OptionsConditionBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "OptionsConditionBottomSheetFragment")
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }

            }

            options[3] -> {
                if (Xtudr.tenemosconexion) {
                    val bottomSheetFragment = OptionsBirthdayBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "OptionsBirthdayBottomSheetFragment")
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }

            }

            options[4] -> {
                // Height and weight are not opened as sheets here; the activity's own showHeight
                // and showWeight handle them, and only the offline case shows a sheet.
                if (Xtudr.tenemosconexion) activity.showHeight()  else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }
            }

            options[5] -> {
                if (Xtudr.tenemosconexion) activity.showWeight()  else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }
            }

            options[6] -> {
                if (Xtudr.tenemosconexion) {
                    val bottomSheetFragment = OptionsBodyBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "OptionsBodyBottomSheetFragment")
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }

            }

            options[7] -> {
                if (Xtudr.tenemosconexion) {
                    val bottomSheetFragment = OptionsEthnicyBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "OptionsEthnicyBottomSheetFragment")
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }

            }

            options[8] -> {
                if (Xtudr.tenemosconexion) {
                    val bottomSheetFragment = OptionsRoleBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "OptionsRoleBottomSheetFragment")
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }

            }

            options[9] -> {
                if (Xtudr.tenemosconexion) {
                    val bottomSheetFragment = OptionsSafeBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "OptionsSafeBottomSheetFragment")
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }

            }

            options[10] -> {
                if (Xtudr.tenemosconexion) {
                    val bottomSheetFragment = OptionsPracticesBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "OptionsPracticesBottomSheetFragment")
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }

            }

            options[11] -> {
                if (Xtudr.tenemosconexion) {
                    val bottomSheetFragment = PrivateImageBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "PrivateImageBottomSheetFragment")
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }

            }

            options[12] -> {
                if (Xtudr.tenemosconexion) {
                    val intent = Intent(activity, AlbumActivity::class.java)
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an AlbumActivity already in the task
                    // to the front instead of starting a second copy; if none exists a new one is
                    // created.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    activity.startActivity(intent)
                } else {
                    val bottomSheetFragment = NoConOpBottomSheetFragment()
                    bottomSheetFragment.show(activity.supportFragmentManager, "NoConOpBottomSheetFragment")
                }

            }
        }
    }
}
