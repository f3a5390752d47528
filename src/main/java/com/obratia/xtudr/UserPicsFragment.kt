/*
 * Shows one picture page whose image path is built from the "imageid" argument and loaded with
 * Coil into two views: a blurred background and a full-screen image with a spinning placeholder.
 * Whether the foreground is blurred depends on the "false" argument and Xtudr.usuarioSafe. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.obratia.xtudr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import coil.load
import com.obratia.xtudr.databinding.FragmentUserPicsBinding

/**
 * One page of UserPicsActivity: the image "imageid" full screen over a blurred copy of itself.
 * When "false" holds "true" (incidental) and the user has not enabled explicit content, the image
 * is blurred too and a notice is shown.
 */
class UserPicsFragment : Fragment() {

    /**
     * Null outside the view's life, so binding throws there.
     */
    private var _binding: FragmentUserPicsBinding? = null
    private val binding: FragmentUserPicsBinding
        get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUserPicsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an "imageid" argument nothing loads and the page stays empty.
        arguments?.takeIf { it.containsKey("imageid") }?.apply {

            val circularProgressDrawable = CircularProgressDrawable(requireActivity())
            circularProgressDrawable.strokeWidth = 15f
            circularProgressDrawable.centerRadius = 30f
            circularProgressDrawable.setColorSchemeColors(requireActivity().getColor(R.color.colorStatusDisabled))
            circularProgressDrawable.start()

            // With imageid "42" this gives images/getToken/42/large/C/42.jpg.
            val imagen = "images/getToken/" + getString("imageid") + "/large/C/" + getString("imageid") + ".jpg"
            val blurredUrl = "https://www.media-host.example/cdn-cgi/image/blur=50/$imagen"
            // A missing "false" argument yields null, which never equals "true", so the image is
            // not hidden.
            val oculta = getString("false") == "true" && !Xtudr.usuarioSafe

            binding.bgPicFragment.load(blurredUrl)
            binding.fullScreenImageView.load(if (oculta) blurredUrl else "https://www.media-host.example/$imagen") {
                placeholder(circularProgressDrawable)
                allowHardware(false)
            }
            // The notice is only ever shown here, never hidden, so the layout's own visibility
            // applies otherwise.
            if (oculta) binding.nsfwprofim.visibility = View.VISIBLE
        }
    }
}
