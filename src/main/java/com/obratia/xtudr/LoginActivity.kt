/*
 * Signs the user in, either with the email and password typed into the form or with a Google
 * account, and on success moves on to the next screen. A button tap or the Google sign-in result
 * starts a coroutine on the IO dispatcher. That coroutine makes a blocking GET request and parses
 * the JSON reply. It then stores the returned user id and token in three places: the Xtudr
 * globals, the database's userDao and the "XtudrPref" preferences. Finally it switches to the main
 * dispatcher to change views or start the next activity. Any error on either path ends in the same
 * failure dialog.
 */
package com.obratia.xtudr

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.obratia.xtudr.classes.CpmToast
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.RefreshSession
import com.obratia.xtudr.classes.SaveUserData
import com.obratia.xtudr.database.AppDatabase
import com.obratia.xtudr.databinding.ActivityLoginBinding
import com.obratia.xtudr.entities.User
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {
    /**
     * Taken from Xtudr.database in onCreate and written only from the IO coroutines, after a
     * successful reply.
     */
    lateinit var database: AppDatabase
    /**
     * Assigned at the end of onCreate; only the login coroutines read it, and they start from
     * clicks or activity results, so it is set before any use.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * One client shared by both requests; calls go through the blocking execute(), so they must
     * run on ioDispatcher, never on the main thread.
     */
    val client = OkHttpClient()
    lateinit var binding: ActivityLoginBinding
    var job: Job? = null

    /**
     * IO coroutines switch back to this with withContext before they touch views, show dialogs or
     * start activities.
     */
    val mainDispatcher : CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher = Dispatchers.IO

    /**
     * Built in onCreate because onStart calls signOut on it, and onStart always runs after
     * onCreate.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient

    /**
     * Activity-scoped view models; both are called only after the id and token have been stored,
     * and from the IO coroutine.
     */
    val refreshSessionViewModel: RefreshSession by viewModels()
    val saveuserdataViewModel: SaveUserData by viewModels()

    @SuppressLint("SourceLockedOrientationActivity", "WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any listener or coroutine below reads a view through it.
        binding = ActivityLoginBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        database = Xtudr.database
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        //google sign in
        val gso =
            GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
       mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        // Any code that posts "toastRemember" makes toastRemember run here; toastRemember switches
        // to the UI thread itself, so the poster's thread does not matter.
        NotificationCenter.defaultCenter()
            .addFunctionForNotification(name = "toastRemember") {
                toastRemember()
            }

        binding.editTextTextEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        binding.forgotText.setOnClickListener {
            val  sheet = RememberBottomSheetFragment()
            sheet.show(supportFragmentManager, "RememberBottomSheetFragment")
        }
        // Text is read at tap time; makeLogin itself deals with empty fields, so no check is
        // needed here.
        binding.buttonLogin.setOnClickListener {
            val user_name = binding.editTextTextEmail.getText()
            val password = binding.editTextTextPassword.getText()
            makeLogin(user_name!!, password!!)
        }
        binding.buttonReg.setOnClickListener {
            val intent = Intent(this@LoginActivity,TermsActivity::class.java)
            startActivity(intent)
        }
        // 123 is the request code that onActivityResult matches to pick out this result.
        binding.signinbutton.setOnClickListener {
            val  signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 123);
        }

        sharedPreferences = getSharedPreferences("XtudrPref",Context.MODE_PRIVATE)
    }

    override fun onStart() {
        super.onStart()
        // Drops any account the Google client still holds, so each tap of signinbutton asks for an
        // account again instead of reusing the last one.
        mGoogleSignInClient.signOut()
    }
    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in result is handled here; every other result stops at super.
        if (requestCode == 123) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    /**
     * getResult throws ApiException when the sign-in did not succeed; that catch is empty, so the
     * form stays as it was and no request is made.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            lifecycleScope.launch(ioDispatcher) {
                try {
                    val httpUrl = HttpUrl.Builder()
                        .scheme("https")
                        .host("www.app.example")
                        .addPathSegments("usuarios/app_login_remote_comprobation_new")
                        .addQueryParameter("emailcomprobation", account.email.toString())
                        .build()
                    val request = Request.Builder()
                        .url(httpUrl)
                        .build()
                    // Network errors, a non-JSON body or a missing key all throw inside this try
                    // and end in the catch below.
                    val response = client.newCall(request).execute()
                    val responseCreate = response.body.string()
                    // An empty body skips both branches, so the coroutine ends with no change to
                    // the screen.
                    if (responseCreate.isNotEmpty()) {
                        val jsonResponse = JSONObject(responseCreate)
                        // getBoolean throws JSONException if "existeUsuario" is absent, which also
                        // lands in the catch.
                        if (jsonResponse.getBoolean("existeUsuario")) {
                            Xtudr.usuarioID = jsonResponse.getString("user_id")
                            Xtudr.usuarioToken = jsonResponse.getString("token")
                            val user =
                                User(jsonResponse.getString("user_id").toInt(),jsonResponse.getString("token"))
                            database.userDao().insert(user)
                            val editor: SharedPreferences.Editor = sharedPreferences.edit()
                            editor.putString("usuarioToken", jsonResponse.getString("token"))
                            editor.putString("usuarioID", jsonResponse.getString("user_id"))
                            // apply() writes to disk asynchronously, but the new values are
                            // readable from sharedPreferences at once.
                            editor.apply()
                            refreshSessionViewModel.refreshSession()
                            saveuserdataViewModel.saveUserData()
                            withContext(mainDispatcher) {
                                binding.editTextTextEmail.setVisibility(View.INVISIBLE)
                                binding.editTextTextPassword.setVisibility(View.INVISIBLE)
                                binding.buttonLogin.setVisibility(View.INVISIBLE)
                                binding.buttonReg.setVisibility(View.INVISIBLE)
                                binding.forgotText.setVisibility(View.INVISIBLE)
                                binding.signinbutton.setVisibility(View.INVISIBLE)
                                binding.progressBarLogin.setVisibility(View.VISIBLE)
                                val intent = Intent(this@LoginActivity, TermsLoginActivity::class.java)
                                // This flag combination starts TermsLoginActivity in a fresh task
                                // and clears the old one, so Back cannot return to the login
                                // screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                                finish()
                            }
                        } else {
                            // A server reply marking the account as unknown still carries a user
                            // id and token; they are stored the same way, and the
                            // usuariois_from_remote flag is set as well.
                            Xtudr.usuarioID = jsonResponse.getString("user_id")
                            Xtudr.usuarioToken = jsonResponse.getString("token")
                            val user =
                                User(
                                    jsonResponse.getString("user_id").toInt(),jsonResponse.getString("token")
                                )
                            database.userDao().insert(user)
                            val editor: SharedPreferences.Editor = sharedPreferences.edit()
                            editor.putString("usuarioToken", jsonResponse.getString("token"))
                            editor.putString("usuarioID", jsonResponse.getString("user_id"))
                            editor.apply()
                            Xtudr.usuariois_from_remote = true
                            refreshSessionViewModel.refreshSession()
                            saveuserdataViewModel.saveUserData()
                            withContext(mainDispatcher) {
                                // No task-clearing flags here, unlike the known-account branch, so
                                // RemoteBirthActivity is simply stacked over the cleared task.
                                val intent = Intent(this@LoginActivity, RemoteBirthActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On this path the form was never hidden, so only the dialog is shown and the
                    // form does not need restoring.
                    withContext(mainDispatcher) {
                        showLoginFailed()
                    }
                }
            }
        } catch (e: ApiException) {
        }
    }
    @SuppressLint("SetTextI18n")
    private fun makeLogin(user_name: Editable, password: Editable) {
        dismissKeyboard(this@LoginActivity)
        binding.editTextTextEmail.setVisibility(View.INVISIBLE)
        binding.editTextTextPassword.setVisibility(View.INVISIBLE)
        binding.buttonLogin.setVisibility(View.INVISIBLE)
        binding.buttonReg.setVisibility(View.INVISIBLE)
        binding.forgotText.setVisibility(View.INVISIBLE)
        binding.signinbutton.setVisibility(View.INVISIBLE)
        binding.progressBarLogin.setVisibility(View.VISIBLE)
        // The same dialog theme is used by both dialogs in this method.
        val theme = R.style.AlertDialogTheme
        var builder = AlertDialog.Builder(this@LoginActivity, theme)
        // Example: email "a@b" with an empty password gives length 0, so no request is sent and OK
        // brings the form back.
        if (user_name.length == 0 || password.length == 0) {
            builder.setTitle(resources.getString(R.string.text_incomplete))
            builder.setMessage(resources.getString(R.string.text_complete))
            val ok = resources.getString(R.string.text_ok)
            builder.setPositiveButton(ok) { dialog, which ->
                showLoginForm()
            }
            builder.show()
        } else {
            lifecycleScope.launch(ioDispatcher) {
                try {
                    // Credentials go out as the query parameters "usuario" and "password" of a GET
                    // request.
                    val httpUrl = HttpUrl.Builder()
                        .scheme("https")
                        .host("www.app.example")
                        .addPathSegments("usuarios/app_login_new")
                        .addQueryParameter("usuario",user_name.toString())
                        .addQueryParameter("password",password.toString())
                        .build()
                    val request = Request.Builder()
                        .url(httpUrl)
                        .build()
                    val response = client.newCall(request).execute()
                    val responseCreate = response.body.string()
                    if (responseCreate.isNotEmpty()){
                        val jsonResponse = JSONObject(responseCreate)
                        // getString turns a JSON boolean true into "true", so both true and "true"
                        // pass, while false, "1" or "TRUE" take the else branch; a missing key
                        // throws and reaches the catch.
                        if(jsonResponse.getString("validlogin").toString() == "true"){

                            Xtudr.usuarioID = jsonResponse.getString("user_id")
                            Xtudr.usuarioToken = jsonResponse.getString("token")
                            val user =
                                User(
                                    jsonResponse.getString("user_id").toInt(),jsonResponse.getString("token")
                                )
                            database.userDao().insert(user)
                            val editor: SharedPreferences.Editor = sharedPreferences.edit()
                            editor.putString("usuarioToken",jsonResponse.getString("token"))
                            editor.putString("usuarioID", jsonResponse.getString("user_id"))
                            editor.apply()
                            refreshSessionViewModel.refreshSession()
                            saveuserdataViewModel.saveUserData()
                            withContext(mainDispatcher){
                                val intent = Intent(this@LoginActivity, TermsLoginActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                                finish()
                            }
                        } else {
                            // Rejected credentials: OK restores the form and clears only the
                            // password, so the typed email is kept.
                            withContext(mainDispatcher){
                                AlertDialog.Builder(this@LoginActivity, theme).apply {
                                    setTitle(resources.getString(R.string.text_algovamal))
                                    setMessage(resources.getString(R.string.text_nomcontinc))
                                    setPositiveButton(resources.getString(R.string.text_ok)) { _, _ ->
                                        showLoginForm()
                                        binding.editTextTextPassword.setText(null)
                                    }
                                    show()
                                }
                            }
                        }
                    } else throw IllegalStateException("Empty response")
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The form is restored before the dialog opens, so after dismissal the user
                    // can retry at once.
                    withContext(mainDispatcher) {
                        showLoginForm()
                        showLoginFailed()
                    }
                }
            }

        }
    }
    /** Shows the form again and hides the spinner, undoing the start of makeLogin. */
    private fun showLoginForm() {
        binding.editTextTextEmail.setVisibility(View.VISIBLE)
        binding.editTextTextPassword.setVisibility(View.VISIBLE)
        binding.buttonLogin.setVisibility(View.VISIBLE)
        binding.buttonReg.setVisibility(View.VISIBLE)
        binding.forgotText.setVisibility(View.VISIBLE)
        binding.signinbutton.setVisibility(View.VISIBLE)
        binding.progressBarLogin.setVisibility(View.INVISIBLE)
    }

    /** The "algo ha ido mal" dialog for a sign-in that ended in an error or an empty answer. */
    private fun showLoginFailed() {
        // A null button listener means OK only dismisses the dialog; callers restore the form
        // themselves when they need to.
        AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
            setTitle(resources.getString(R.string.text_algovamal))
            setPositiveButton(resources.getString(R.string.text_ok), null)
            show()
        }
    }

    private fun toastRemember() {
        // Runs on the UI thread because the notification can be posted from any thread.
        runOnUiThread{
            CpmToast.toastSuccess(this@LoginActivity,getString(R.string.text_mailenv), 2000)
        }
    }
    /**
     * Hides the keyboard using whichever view has focus; when nothing has focus, the root view's
     * window token is used instead.
     */
    private fun dismissKeyboard(activity: Activity) {
        val imm: InputMethodManager = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)

        } else {
            imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
    }
}
