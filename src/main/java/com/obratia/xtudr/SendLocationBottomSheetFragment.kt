/*
 * Shows a static map image centred on the user's stored position and, when the send button is
 * tapped, posts a notification and closes.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentSendLocationBinding

/**
 * Shows the user's last known position on a map; sending posts "sendMessageLoc", which makes
 * ChatRoomActivity send that position to the partner.
 */
class SendLocationBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentSendLocationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    lateinit var appContext: Context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflating with attachToParent false leaves adding the view to the sheet itself.
        _binding = FragmentSendLocationBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both coordinates are read once when the view is built; later position changes do not
        // redraw the preview.
        val latitude = Xtudr.usuariolatitude
        val longitude = Xtudr.usuariolongitude
        // The same static map as a location bubble in the chat.
        val url =
            ("https://maps.google.com/maps/api/staticmap?key="
                    + "YOUR_GOOGLE_MAPS_API_KEY"
                    + "&center="
                    + latitude + "," + longitude
                    + "&zoom=18&size=400x400&sensor=false&markers=color:red|label:"
                    + "⦿" + "|" + latitude + "," + longitude)
        // Coil loads the image asynchronously into the view, so the sheet can appear before the
        // map arrives.
        binding.locpreviewMessage.load(url)

        binding.locSendButton.setOnClickListener {
            // Only the notification name is posted; no coordinates travel with it.
            NotificationCenter.defaultCenter().postNotification("sendMessageLoc")
            dismiss()
        }
    }

    /**
     * Sheet styling: dark grey, always expanded and as tall as its content.
     */
    override fun getBackgroundColor() = Color.DKGRAY

    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }
}
