/*
 * Lets the user type a new password twice and send it to the server. onCreate builds a two-row
 * list, and tapping a row opens changePassword1 or changePassword2. Each dialog writes the typed
 * text into that row's item and into newPassword or repeatPassword. The save button runs
 * saveChangeData, which checks both values on the main thread and then sends the request on the IO
 * dispatcher. The screen closes when the server answers with success and a non-empty body.
 */
package com.obratia.xtudr

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import android.widget.FrameLayout
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.adapters.AdaptadorChangePass
import com.obratia.xtudr.databinding.ActivityChangePasswordBinding
import com.obratia.xtudr.interfaces.ClickListenerChangePass
import com.obratia.xtudr.model.ChangePass
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class ChangePasswordActivity : AppCompatActivity() {
    private lateinit var binding: ActivityChangePasswordBinding

    private var recyclerChange: RecyclerView? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    private var adaptador: AdaptadorChangePass? = null
    /**
     * Both values start empty and only the OK buttons of the two dialogs set them, so saving
     * before both dialogs are confirmed stops at the empty-field check.
     */
    private var newPassword = ""
    private var repeatPassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lifecycleScope.launch(Dispatchers.Main) {
            binding.changeLeave.setOnClickListener {
                finish()
            }

            binding.changeSave.setOnClickListener {
                saveChangeData()
            }

            // Row 0 is the new password and row 1 its repetition; the click listener and both
            // dialogs address items by these positions, so the order must stay.
            val datos: ArrayList<ChangePass> = ArrayList()

            // Nueva contraseña
            datos.add(ChangePass(resources.getString(R.string.txt_new_pass), ""))
            // Repetir nueva contraseña
            datos.add(ChangePass(resources.getString(R.string.txt_rep_new_pass), ""))


            // Obtener el Recycler
            recyclerChange = findViewById(R.id.recyclerChange)

            layoutManager = LinearLayoutManager(this@ChangePasswordActivity)
            recyclerChange?.layoutManager = layoutManager

            // If the divider drawable cannot be loaded, the let block is skipped and the
            // decoration keeps its default divider.
            val separador = DividerItemDecoration(this@ChangePasswordActivity, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(
                this@ChangePasswordActivity,
                R.drawable.divider
            )?.let { separador.setDrawable(it) }
            recyclerChange?.addItemDecoration(separador)

            val accion: ClickListenerChangePass = object : ClickListenerChangePass {
                override fun onClick(vista: View, index: Int) {
                    // The tapped row is compared with the first and second entries: the first
                    // opens the new-password dialog, the second the repeat dialog, and any other
                    // index does nothing.
                    if (datos[index] == datos[0]) {
                        changePassword1()
                    } else if (datos[index] == datos[1]) {
                        changePassword2()
                    }
                }
            }

            // Crear un nuevo adaptador
            adaptador = AdaptadorChangePass(datos, accion)

            // Asignar el adaptador al RecyclerView
            recyclerChange?.adapter = adaptador
        }.start()
    }

    fun changePassword1(){
        runOnUiThread {
            val builder: AlertDialog.Builder = AlertDialog.Builder(
                this@ChangePasswordActivity,
                R.style.AlertDialogTheme
            )//style
            builder.setTitle(resources.getString(R.string.text_sign_pass1))
            val input = EditText(this)
            input.maxLines = 1
            input.transformationMethod = PasswordTransformationMethod.getInstance()

            val container = FrameLayout(this)
            // Padding is in pixels, 45 at start and end and 15 on top, so the field does not touch
            // the dialog edges.
            container.setPaddingRelative(45, 15, 45, 0)
            container.addView(input)

            builder.setView(container)
            // On OK the text goes into adaptador's item 0, so row 0 shows it after
            // notifyDataSetChanged, and into newPassword for saveChangeData; the !! relies on the
            // adapter existing, since this dialog opens only from its rows.
            builder.setPositiveButton(
                resources.getString(R.string.text_ok)
            ) { dialogoOpciones, id ->
                adaptador!!.items!![0].value = input.text.toString()
                newPassword = input.text.toString()
                adaptador!!.notifyDataSetChanged()
            }
            // Cancel only closes the dialog and leaves the row and newPassword unchanged.
            builder.setNegativeButton(resources.getString(R.string.text_cancel)
            ) { dialog, id -> dialog.cancel() }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Same dialog as changePassword1, but the confirmed text goes to item 1 and repeatPassword.
     */
    fun changePassword2(){
        runOnUiThread {
            val builder: AlertDialog.Builder = AlertDialog.Builder(
                this@ChangePasswordActivity,
                R.style.AlertDialogTheme
            )//style
            builder.setTitle(resources.getString(R.string.text_sign_pass_rep))
            val input = EditText(this)
            input.maxLines = 1
            input.transformationMethod = PasswordTransformationMethod.getInstance()

            val container = FrameLayout(this)
            container.setPaddingRelative(45, 15, 45, 0)
            container.addView(input)

            builder.setView(container)
            builder.setPositiveButton(
                resources.getString(R.string.text_ok)
            ) { dialogoOpciones, id ->
                adaptador!!.items!![1].value = input.text.toString()
                repeatPassword = input.text.toString()
                adaptador!!.notifyDataSetChanged()
            }
            builder.setNegativeButton(resources.getString(R.string.text_cancel)
            ) { dialog, id -> dialog.cancel() }
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun saveChangeData() {
        // Checks run in order: empty, mismatch, length; for example "abcdef" and "abcdeg" pass the
        // first and stop at the second.
        if (newPassword.isEmpty() || repeatPassword.isEmpty()){
            Toast.makeText(this, resources.getString(R.string.err_camp_vac), Toast.LENGTH_SHORT).show()
            return
        }
        if (newPassword != repeatPassword){
            Toast.makeText(this, resources.getString(R.string.err_pass_coinc), Toast.LENGTH_SHORT).show()
            return
        }
        // Length is checked only after both entries match; "abc12" typed twice passes the earlier
        // checks and stops here because 5 < 6.
        if (newPassword.length < 6){
            Toast.makeText(this, resources.getString(R.string.err_pass_short), Toast.LENGTH_SHORT).show()
            return
        }
        // The blocking call runs on the IO dispatcher; finish and the toast switch back to Main
        // because views may only be touched there.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // addPathSegments splits its argument on '/', and addQueryParameter encodes the
                // password as the nuevopassword value, so spaces or '&' arrive intact.
                val httpUrl = HttpUrl.Builder().scheme("https").host("www.service.example").addPathSegments("usuarios/app_change_password_new/" + Xtudr.usuarioToken).addQueryParameter("nuevopassword", this@ChangePasswordActivity.newPassword).build()
                val request = Request.Builder().url(httpUrl).build()
                // execute runs the call synchronously through the Firebase Performance wrapper so
                // the request is recorded; body.string() reads the whole body.
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                val resultado = response.body.string()

                // The screen closes only on a 2xx status with a non-empty body; any other reply
                // leaves it open without a message.
                if (response.isSuccessful && resultado.isNotEmpty()){
                    withContext(Dispatchers.Main) {
                        finish()
                    }
                }
            } catch (e: Exception) {
                // Any exception, including a timeout from client, ends here and shows a generic
                // toast.
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@ChangePasswordActivity, getString(R.string.something_went_worng), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Initialised when the activity is constructed, before onCreate, although it is declared last;
     * connect, read and write each give up after 10 seconds, which then reaches the catch block.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
}
