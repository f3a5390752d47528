/*
 * Shows one profile image: onCreateView inflates the view binding, then onViewCreated reads the
 * image id from the arguments, builds the image address and has Coil load it behind a spinning
 * placeholder.
 */
package com.obratia.xtudr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import coil.load
import com.obratia.xtudr.databinding.FragmentProfileImagesBinding

const val USER_IMAGE_ID = "image_id"
const val IMAGE_INCIDENTAL = "false"

class ProfileImagesFragment : Fragment() {

    /**
     * Cleared in onDestroyView so the fragment holds no stale view.
     */
    private var _binding: FragmentProfileImagesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentProfileImagesBinding
        get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {


        _binding = FragmentProfileImagesBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments or without an image id, nothing is loaded and the view stays empty.
        arguments?.takeIf { it.containsKey(USER_IMAGE_ID) }?.apply {

            val circularProgressDrawable = CircularProgressDrawable(requireActivity())
            circularProgressDrawable.strokeWidth = 15f
            circularProgressDrawable.centerRadius = 30f
            circularProgressDrawable.setColorSchemeColors(requireActivity().getColor(R.color.colorStatusDisabled))
            circularProgressDrawable.start()

            // The id appears twice, once in the path and once in the file name.
            var userImageUrl = "https://www.media-host.example/images/getToken/" + getString(USER_IMAGE_ID) + "/large/C/" + getString(USER_IMAGE_ID) + ".jpg";

            // Incidental images are shown blurred
            if (getString(IMAGE_INCIDENTAL) == "true") {
                // Only the exact value "true" blurs; a missing value keeps the plain address.
                userImageUrl = "https://www.media-host.example/cdn-cgi/image/blur=50/images/getToken/" + getString(USER_IMAGE_ID) + "/large/C/" + getString(USER_IMAGE_ID) + ".jpg";
            }

            // The spinner shows until loading ends; allowHardware(false) requests a software
            // bitmap.
            binding.userProfileImageView.load(userImageUrl) {
                placeholder(circularProgressDrawable);
                allowHardware(false);

            }


        }
    }
}
