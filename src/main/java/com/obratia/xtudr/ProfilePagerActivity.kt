/*
 * Shows a horizontally swipeable pager of user profiles, one UserProfileFragment per GridUser
 * received in the launching intent, opened at the tapped grid position. Every touch goes first to
 * a Swipe detector. A vertical drag disables paging until the finger lifts, and a completed
 * downward swipe closes the screen when the global Xtudr.usuariopuedehacerswipedown flag allows
 * it. Back presses are ignored until one second after each resume. While the activity is between
 * onResume and onPause, it listens on NotificationCenter for "toastSocket" and "toastMePones" and
 * shows banners that lead to a chat or to ActividadActivity.
 */
package com.obratia.xtudr

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.ProfileViewModel
import com.obratia.xtudr.databinding.ActivityProfilePagerBinding
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.library.rx2.Swipe
import com.obratia.xtudr.library.rx2.SwipeListener
import com.obratia.xtudr.model.GridUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProfilePagerActivity : FragmentActivity(){
    /**
     * Scoped to this activity, so any fragment that asks for the activity's ProfileViewModel gets
     * the same instance across pages.
     */
    val viewModel: ProfileViewModel by viewModels()

    private lateinit var viewPager: ViewPager2
    private lateinit var binding: ActivityProfilePagerBinding

    /**
     * Stays empty when the "gridUsers" extra is missing or not an ArrayList, and the pager then
     * has zero pages.
     */
    var usuarios = listOf<GridUser>()
    private var gridPosition = 0
    var desdeexplorar = false

    /**
     * Gates the back press. onResume and onPause reset it to false, and it becomes true only after
     * the one-second delay started in onResume.
     */
    private var sepuedevolver = false

    private var swipe: Swipe? = null
    /**
     * Checked by onSwipedDown, which closes the screen only when this is false.
     */
    private var isSwipeProcessing = false

    val context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProfilePagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewPager = binding.profileViewPager
        // Keeps one page on each side of the current page created, so neighbouring profiles are
        // ready before the user swipes to them.
        viewPager.offscreenPageLimit = 1
        var intent = getIntent()
        val list = intent.getSerializableExtra("gridUsers")
        if (list is ArrayList<*>) {
            // Drops any element that is not a GridUser instead of failing on a bad cast.
            usuarios = list.filterIsInstance<GridUser>()
        }
        if (intent.getSerializableExtra("gridPosition") != null) {
            gridPosition = intent.getSerializableExtra("gridPosition") as Int
        }
        if (intent.getSerializableExtra("desdeexplorar") != null) {
            desdeexplorar = intent.getSerializableExtra("desdeexplorar") as Boolean
        }

        // Inicializa el ViewPager2 y establece el adaptador
        val pagerAdapter = ScreenSlidePagerAdapter(this, usuarios)
        viewPager.adapter = pagerAdapter
        // Passing false jumps without animation. For example, with three users and gridPosition 2,
        // the pager opens directly on the third profile.
        viewPager.setCurrentItem(gridPosition, false)

        Swipe(200, 200).also { swipe = it }
            .setListener(object : SwipeListener {
                override fun onSwipedUp(event: MotionEvent?): Boolean {
                    return false
                }

                override fun onSwipingLeft(event: MotionEvent) {

                }

                override fun onSwipingRight(event: MotionEvent) {

                }

                // Fires while a vertical drag is in progress and turns off horizontal paging for
                // that gesture. dispatchTouchEvent turns paging back on at ACTION_UP or
                // ACTION_CANCEL.
                override fun onSwipingDown(event: MotionEvent?) {
                    if (isSwipeProcessing) return
                    isSwipeProcessing = true
                    viewPager.isUserInputEnabled = false
                    isSwipeProcessing = false
                }

                // Returning true after finish() reports the gesture as consumed. In every other
                // case, including when the global flag is off, it returns false and the screen
                // stays open.
                override fun onSwipedDown(event: MotionEvent?): Boolean {
                    if(!isSwipeProcessing) {
                        if (Xtudr.usuariopuedehacerswipedown) {
                            finish()
                            return true
                        }
                    }
                    return false
                }

                override fun onSwipedLeft(event: MotionEvent?): Boolean {
                    return false
                }

                override fun onSwipedRight(event: MotionEvent?): Boolean {
                    return false
                }

                override fun onSwipingUp(event: MotionEvent?) {

                }

            })

        // Because this callback is always enabled, the system default back action never runs. A
        // back press within the first second after resume does nothing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(sepuedevolver){
                    finish()
                }

            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, the ?. call in dispatchTouchEvent skips the detector.
        swipe = null
    }

    /**
     * The detector sees each event before the normal view dispatch, so it can react to the gesture
     * even when a child view consumes it. The return value still comes from the normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        swipe?.dispatchTouchEvent(event)
        val handled = super.dispatchTouchEvent(event)
        if (event?.actionMasked == MotionEvent.ACTION_UP || event?.actionMasked == MotionEvent.ACTION_CANCEL) {
            viewPager.isUserInputEnabled = true
        }
        return handled
    }

    /**
     * Invoked through the "toastSocket" notification registered in onResume. The guard limits it
     * to API 26 and later, where Resources.getFont exists. Otherwise it does nothing.
     */
    fun toastSocket(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Sneaker.with(this)
            .setTitle(Xtudr.usuariotitusocket, R.color.white)
            .setMessage(Xtudr.usuariomensasocket, R.color.white)
            .setDuration(4000)
            .autoHide(true)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setTypeface(resources.getFont(R.font.roboto_regular))
            .setOnSneakerClickListener(object : OnSneakerClickListener {
                override fun onSneakerClick(view: View) {
                    // Posts "salimos" before opening the chat, so any listeners for it run first.
                    NotificationCenter.defaultCenter().postNotification("salimos")
                    val intent = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                    intent.putExtra("message_nickname", Xtudr.usuariotitusocket)
                    intent.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                    // The thumbnail and large-image extras both receive the same
                    // Xtudr.usuarioimagesocket value.
                    intent.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                    intent.putExtra("message_status", Xtudr.usuariostatussocket)
                    intent.putExtra("conv_id", Xtudr.usuarioconvsocket)
                    intent.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                    this@ProfilePagerActivity.startActivity(intent)
                }
            })
            .setCornerRadius(20, 20)
            .sneak(R.color.colorSnik)
        }

    }

    /**
     * Same API 26 guard as toastSocket. The banner is built inside a coroutine on the Main
     * dispatcher, so callers on other threads still get it shown on the UI thread.
     */
    fun toastMePones(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lifecycleScope.launch(Dispatchers.Main) {
            Sneaker.with(this@ProfilePagerActivity)
                .setTitle("\uD83D\uDD25")
                .setMessage(getString(R.string.numepde), R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        val intent = Intent(this@ProfilePagerActivity, ActividadActivity::class.java)
                        // Brings an existing ActividadActivity instance in the task to the front
                        // instead of creating another one.
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        this@ProfilePagerActivity.startActivity(intent)
                    }
                })
                .setCornerRadius(20, 20)
                .sneak(R.color.colorSnik)
        }
    }



    }


    override fun onResume() {
        super.onResume()
        sepuedevolver = false

        // Reapplied on every resume, so a change to Xtudr.usuariopantallaon made elsewhere takes
        // effect when the user returns.
        pantallaEncendida()

        // Registration is by name and paired with removal in onPause, so banners appear only while
        // this screen is in the foreground.
        NotificationCenter.defaultCenter().addFunctionForNotification(
            "toastSocket"
        ) { this.toastSocket() }

        NotificationCenter.defaultCenter().addFunctionForNotification(
            "toastMePones"
        ) { this.toastMePones() }


        // After 1000 ms the back press starts to close the screen. onPause resets the flag, so
        // leaving and returning restarts the wait.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            sepuedevolver = true
        }

    }

    override fun onPause() {
        super.onPause()
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
        sepuedevolver = false
    }

    private fun pantallaEncendida() {


        if (Xtudr.usuariopantallaon)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private inner class ScreenSlidePagerAdapter(fa: FragmentActivity, chicos: List<GridUser>) : FragmentStateAdapter(fa) {
        private val items: List<GridUser> = chicos

        /**
         * Sized by the list given at construction, so the page count is fixed for the adapter's
         * lifetime.
         */
        override fun getItemCount(): Int = items.size

        /**
         * The page is built only from its arguments bundle, which FragmentStateAdapter keeps when
         * it recreates the fragment. Every value is passed as a String.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = UserProfileFragment()
            val user = items[position]
            val bundle = Bundle().apply {
                putString("nickname", user?.user_nickname)
                putString("image", user?.user_image_large)
                putString("age", user?.user_age.toString())
                putString("status", user?.user_status)
                putString("lastseen", user?.user_last_seen)
                putString("distance", user?.user_distance)
                putString("condition", user?.user_condition)
                putString("body", user?.user_body)
                putString("weight", user?.user_weight)
                putString("height", user?.user_height)
                putString("ethnicy", user?.user_ethnicy)
                putString("role", user?.user_role)
                putString("safe", user?.user_safe)
                putString("profile", user?.profile_id)
                putString("ocultadistancia", user?.oculta_distancia?: null)
                // Converted to the text "true" or "false" rather than stored as a boolean.
                putString("desdeexplorar", desdeexplorar.toString())
                putString("false", Xtudr.usuarioSafe.toString())

            }

            fragment.arguments = bundle
            return fragment
        }
    }



}
