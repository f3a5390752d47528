/*
 * Sets up process-wide services when the app process starts and keeps a large set of user, filter
 * and session values in static fields that the rest of the app reads and writes. onCreate
 * initializes emoji support, registers a process lifecycle observer, configures purchases, gets
 * the socket view model from a store owned by the Application and restores the static fields from
 * shared preferences. The observer then drives the foreground cycle. On start it connects the
 * socket, clears notifications and starts a repeating session refresh. On stop it disconnects,
 * posts two background notifications, cancels the timer and queues a worker to save preferences.
 */
package com.obratia.xtudr

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import androidx.emoji2.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.SocketViewModel
import com.obratia.xtudr.database.AppDatabase
import com.obratia.xtudr.model.SavePreferencesWorker
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Android creates one Application object per process. The object registers the lambda in
 * lifecycleEventObserver rather than itself, so the LifecycleObserver supertype receives no events
 * through this class.
 */
class Xtudr : Application(), LifecycleObserver {
/**
 * Runs in the constructor, so instance is set before onCreate. applicationContext() and database
 * still read instance.applicationContext, which needs the base context that Android attaches
 * before calling onCreate.
 */
init {
    instance = this  // Asigna la instancia
}
/**
 * Null until the first ON_START. startTimerJob cancels any old job before storing a new one, and
 * onAppStopped cancels it, so at most one timer job is referenced at a time.
 */
private var timeJob: Job? = null  // Mantenemos una referencia al Job para cancelarlo cuando la app pase a segundo plano
/**
 * Assigned and read only inside loadPreferences. Reading it before onCreate reaches that call
 * throws UninitializedPropertyAccessException.
 */
private lateinit var sharedPreferences: SharedPreferences
/**
 * Belongs to the Application rather than to an activity, so view models taken from it survive
 * activity recreation and are cleared only in onTerminate.
 */
private val viewModelStore = ViewModelStore()
/**
 * Assigned in onCreate and used by onAppStarted and onAppStopped. This works because ON_START
 * reaches the observer only after onCreate returns and an activity starts.
 */
private lateinit var socketViewModel: SocketViewModel

override fun onCreate() {
    super.onCreate()

    initEmojiCompat()
    // At registration the process lifecycle is only created, so no start event arrives here.
    // ON_START comes later, once the lines below have set socketViewModel and loaded the
    // preferences.
    ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleEventObserver)//para el inicio de la app
    // Runs before any activity exists, so later Purchases calls from screens find the SDK already
    // configured with the application context.
    configurePurchases()
    // With the same store, ViewModelProvider.get returns the stored instance on repeated calls, so
    // SocketViewModel is created once per process. The Android factory can build view models that
    // take the Application in their constructor.
    socketViewModel = ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(this)).get(SocketViewModel::class.java)//para el inicio de la app solo intenta la conexion
    // Runs last in onCreate but still before any ON_START, so activities and onAppStarted see the
    // restored values rather than the initializers below.
    loadPreferences()

}

/**
 * Process-wide state that starts from these initializers in every new process. Only the fields
 * read by loadPreferences are restored from disk. Others, such as conversando, tabSelected,
 * usuarioNumensajes, cambioFoto and wasDestroyed, begin at these values each time.
 */
companion object {

    /**
     * A static reference to the Application lives no longer than the process itself. The private
     * setter leaves the init block as the only writer.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var instance: Xtudr
        private set
    /**
     * Gives code without an activity a context once the Application is constructed and attached.
     */
    fun applicationContext(): Context {
        return instance.applicationContext
    }

    /**
     * lazy builds the database on first access and, in its default synchronized mode, only once
     * even if several threads reach it together. When a schema version has no migration path, Room
     * drops and recreates the tables, so stored rows are lost.
     */
    val database: AppDatabase by lazy {

        Room.databaseBuilder(instance.applicationContext, AppDatabase::class.java, "app_database")
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Set only by onAppDestroyed and never saved, so a new process always starts with false.
     */
    var wasDestroyed: Boolean = false
    var conversando = ""
    var tenemosconexion: Boolean = true
    var tabSelected = 1
    var usuarioID = ""
    var usuarioNumensajes = 0
    var usarioNumepones = 0
    var usuarioToken = ""
    var tokenFoto = ""
    var usuariopantallaon: Boolean = true
    var usuarioSonido: Boolean = true
    var usuarioSafe: Boolean = false
    var usuariovibra: Boolean = true
    /**
     * For fields that loadPreferences reads, these initializers are visible only until it runs.
     * After that the getter default applies. To change a starting value, edit it both here and in
     * loadPreferences; usuariouser_weight, for example, uses "40" in both places.
     */
    var usuariofilter_safe = "Cualquiera"
    var usuariofilter_role = "Cualquiera"
    var usuariofilter_ethnicy = "Cualquiera"
    var usuariofilter_body = "Cualquiera"
    var usuariofilter_peso_max = "Cualquiera"
    var usuariofilter_peso_max_imperial = "Cualquiera"
    var usuariofilter_peso_min = "Cualquiera"
    var usuariofilter_peso_min_imperial = "Cualquiera"
    var usuariofilter_altura_max_imperial = "Cualquiera"
    var usuariofilter_altura_max = "Cualquiera"
    var usuariofilter_altura_min_imperial = "Cualquiera"
    var usuariofilter_altura_min = "Cualquiera"
    var usuariofilter_edad_max = "Cualquiera"
    var usuariofilter_edad_min = "Cualquiera"
    var usuariofilter_condition = "Cualquiera"
    var usuariofilter_recientes: Boolean = false
    var usuariofilter_picture: Boolean = false
    var usuariofilter_conectados: Boolean = false
    var usuariofilter_name = "Cualquiera"
    var usuariofilter_descripcion = "Cualquiera"
    var usuariofilter_verificados: Boolean = false
    var usuariouser_system = ""
    var usuariouser_system_internal = ""
    var usuarioes_vitalicio: Boolean = false
    var usuarioes_unlimited: Boolean = false
    var usuarioes_invisible: Boolean = false
    var usuarioviaje_zona = "nil"
    var usuarioviaje_longitud = "0.0"
    var usuarioviaje_latitud = "0.0"
    var usuariolongitude = "0.0"
    var usuariolatitude = "0.0"
    var cambioFoto = false
    var usuariouser_description = ""
    var usuariouser_nickname = ""
    var usuariomaxDaysConnected = "1"
    var usuariomaxProfiles = "99"
    var usuariomenu_abierto: Boolean = false
    var usuarioselectedValue = ""
    var usuarioselectedObject = 0
    var usuarioPro = false
    var usuarioRegalo = false
    var usuarioopentimes = 0
    var usuariois_from_remote = false
    var usuariouser_condition = ""
    var usuariouser_privacy = "1"
    var usuariouser_email = ""
    var usuariouser_safe = ""
    var usuariouser_role = ""
    var usuariouser_ethnicy = ""
    var usuariouser_body = ""
    var usuariouser_weight = "40"
    var usuariouser_weight_imperial = "88"
    var usuariouser_height = "140"
    var usuariouser_height_imperial = "0"
    var usuariouser_height_feet = "4"
    var usuariouser_height_inches = "120"
    var usuariouser_birthdate = "1980-08-08"
    var usuariouser_birtstring = ""
    var usuariouser_image = ""
    var usuariouser_pending = ""
    var usuariolocated: Boolean = false
    var usuariodestinatario_id = ""
    var usuarioseleccionadahash = ""
    var usuariolastAudio = ""
    var usuariotextoseleccionado = ""
    var usuariotextosideleccionado = ""
    var usuariooculto_distancia = false
    var usuarioscreenhalf = 0
    var usuariosignup_nickname = ""
    var usuariosignup_email = ""
    var usuariosignup_password = ""
    var usuariosignup_birthdate = ""
    var usuariooculta_distancia = false
    var usuarioaparece_explorar = true
    var usuariotodas_conv = false
    var usuarionotificacionesnew2 = false
    var usuariotexto_reply = ""
    var usuarionotifchat2 = true
    var usuarionotifpromo2 = true
    var usuarioversionactual = ""
    var usuariotitusocket = ""
    var usuariomensasocket = ""
    var usuarioimagesocket = ""
    var usuariostatussocket = ""
    var usuarioconvsocket = ""
    var usuarioprofilesocket = ""
    var usuariosubverified = "false"
    var usuariosehamostradoverificacion = false
    var usuariopuedehacerswipedown = true



}
/**
 * Declared as a property, so it is built during construction and is non-null when onCreate
 * registers it. Events other than the three below, such as ON_RESUME and ON_PAUSE, fall into the
 * empty branch.
 */
private val lifecycleEventObserver = LifecycleEventObserver { _, event ->// Observa el ciclo de vida del proceso. TAMBIEN SIRVE PARA ABRIR LA APP ON_START
    when (event) {

        Lifecycle.Event.ON_START -> onAppStarted()  // cuando se abre la app o cuando se entra de segundo plano a primer plano
        // ProcessLifecycleOwner sends ON_STOP after a short delay once the last activity stops, so
        // a rotation or a quick switch between activities does not reach onAppStopped.
        Lifecycle.Event.ON_STOP -> onAppStopped() // se activa cuando se pasa a segundo plano
        Lifecycle.Event.ON_DESTROY -> onAppDestroyed() // Se activa cuando Android destruye la app y se cierra solo
        else -> {}
    }
}
/**
 * Purchases.configure sets up the SDK's shared instance with the application context and the key
 * string given here.
 */
private fun configurePurchases() {// para definir las compras y suscripciones
    Purchases.configure(
        PurchasesConfiguration.Builder(applicationContext, "REVENUECAT_API_KEY")
            .build()
    )
}
private fun initEmojiCompat() {// Configuración personalizada de EmojiCompat
    // A local single-thread executor, used only for this config, so the bundled emoji font loads
    // off the main thread.
    val executor = Executors.newSingleThreadExecutor()
    val config = BundledEmojiCompatConfig(applicationContext, executor).apply {
        // setReplaceAll(true) makes EmojiCompat draw every emoji it knows with the bundled font,
        // not only those the system font cannot render.
        setReplaceAll(true)
    }
    EmojiCompat.init(config)
}

override fun onTerminate() {//Este método se llama sólo en emuladores cuando el proceso de la app ha terminado. En dispositivos físicos la app simplemente desaparece sin llamar a este método.
    super.onTerminate()

    // Clearing the store calls onCleared on each view model it holds, including socketViewModel.
    viewModelStore.clear()

}

/**
 * Each key equals its field name, and each default equals the field's initializer. Whatever writes
 * these values must use the file XtudrPref with the same keys and types. The elvis after getString
 * covers a null stored under a key, which the platform return type allows.
 */
private fun loadPreferences() {// Carga de SharedPreferences
    sharedPreferences = getSharedPreferences("XtudrPref", Context.MODE_PRIVATE)
    usuarioToken = sharedPreferences.getString("usuarioToken", "") ?: ""
    usuarioID = sharedPreferences.getString("usuarioID", "") ?: ""
    tenemosconexion = sharedPreferences.getBoolean("tenemosconexion", true)
    usuarioSafe = sharedPreferences.getBoolean("usuarioSafe", false)
    tokenFoto = sharedPreferences.getString("tokenFoto", "") ?: ""
    usuariopantallaon = sharedPreferences.getBoolean("usuariopantallaon", true)
    usuarioSonido = sharedPreferences.getBoolean("usuarioSonido", true)
    usuariovibra = sharedPreferences.getBoolean("usuariovibra", true)
    usuarioPro = sharedPreferences.getBoolean("usuarioPro", false)
    // getInt returns 0 for a missing key, so a first install sees usuarioopentimes as 0.
    usuarioopentimes = sharedPreferences.getInt("usuarioopentimes", 0)
    usuariolocated = sharedPreferences.getBoolean("usuariolocated", false)
    usuariofilter_safe = sharedPreferences.getString("usuariofilter_safe", "Cualquiera") ?: "Cualquiera"
    usuariofilter_role = sharedPreferences.getString("usuariofilter_role", "Cualquiera") ?: "Cualquiera"
    usuariofilter_ethnicy = sharedPreferences.getString("usuariofilter_ethnicy", "Cualquiera") ?: "Cualquiera"
    usuariofilter_body = sharedPreferences.getString("usuariofilter_body", "Cualquiera") ?: "Cualquiera"
    usuariofilter_peso_max = sharedPreferences.getString("usuariofilter_peso_max", "Cualquiera") ?: "Cualquiera"
    usuariofilter_peso_max_imperial = sharedPreferences.getString("usuariofilter_peso_max_imperial", "Cualquiera") ?: "Cualquiera"
    usuariofilter_peso_min = sharedPreferences.getString("usuariofilter_peso_min", "Cualquiera") ?: "Cualquiera"
    usuariofilter_peso_min_imperial = sharedPreferences.getString("usuariofilter_peso_min_imperial", "Cualquiera") ?: "Cualquiera"
    usuariofilter_altura_max_imperial = sharedPreferences.getString("usuariofilter_altura_max_imperial", "Cualquiera") ?: "Cualquiera"
    usuariofilter_altura_max = sharedPreferences.getString("usuariofilter_altura_max", "Cualquiera") ?: "Cualquiera"
    usuariofilter_altura_min_imperial = sharedPreferences.getString("usuariofilter_altura_min_imperial", "Cualquiera") ?: "Cualquiera"
    usuariofilter_altura_min = sharedPreferences.getString("usuariofilter_altura_min", "Cualquiera") ?: "Cualquiera"
    usuariofilter_edad_max = sharedPreferences.getString("usuariofilter_edad_max", "Cualquiera") ?: "Cualquiera"
    usuariofilter_edad_min = sharedPreferences.getString("usuariofilter_edad_min", "Cualquiera") ?: "Cualquiera"
    usuariofilter_condition = sharedPreferences.getString("usuariofilter_condition", "Cualquiera") ?: "Cualquiera"
    usuariofilter_recientes = sharedPreferences.getBoolean("usuariofilter_recientes", false)
    usuariofilter_picture = sharedPreferences.getBoolean("usuariofilter_picture", false)
    usuariofilter_conectados = sharedPreferences.getBoolean("usuariofilter_conectados", false)
    usuariofilter_name = sharedPreferences.getString("usuariofilter_name", "Cualquiera") ?: "Cualquiera"
    usuariofilter_descripcion = sharedPreferences.getString("usuariofilter_descripcion", "Cualquiera") ?: "Cualquiera"
    usuariofilter_verificados = sharedPreferences.getBoolean("usuariofilter_verificados", false)
    usuariouser_system = sharedPreferences.getString("usuariouser_system", "") ?: ""
    usuariouser_system_internal = sharedPreferences.getString("usuariouser_system_internal", "") ?: ""
    usuarioes_vitalicio = sharedPreferences.getBoolean("usuarioes_vitalicio", false)
    usuarioes_unlimited = sharedPreferences.getBoolean("usuarioes_unlimited", false)
    usuarioes_invisible = sharedPreferences.getBoolean("usuarioes_invisible", false)
    usuarioviaje_zona = sharedPreferences.getString("usuarioviaje_zona", "nil") ?: "nil"
    usuarioviaje_longitud = sharedPreferences.getString("usuarioviaje_longitud", "0.0") ?: "0.0"
    usuarioviaje_latitud = sharedPreferences.getString("usuarioviaje_latitud", "0.0") ?: "0.0"
    usuariolongitude = sharedPreferences.getString("usuariolongitude", "0.0") ?: "0.0"
    usuariolatitude = sharedPreferences.getString("usuariolatitude", "0.0") ?: "0.0"
    usuariouser_description = sharedPreferences.getString("usuariouser_description", "") ?: ""
    usuariouser_nickname = sharedPreferences.getString("usuariouser_nickname", "") ?: ""
    usuariomaxDaysConnected = sharedPreferences.getString("usuariomaxDaysConnected", "1") ?: "1"
    usuariomaxProfiles = sharedPreferences.getString("usuariomaxProfiles", "99") ?: "99"
    usuariomenu_abierto = sharedPreferences.getBoolean("usuariomenu_abierto", false)
    usuarioselectedValue = sharedPreferences.getString("usuarioselectedValue", "") ?: ""
    usuarioselectedObject = sharedPreferences.getInt("usuarioselectedObject", 0)
    usuariois_from_remote = sharedPreferences.getBoolean("usuariois_from_remote", false)
    usuariouser_condition = sharedPreferences.getString("usuariouser_condition", "") ?: ""
    usuariouser_privacy = sharedPreferences.getString("usuariouser_privacy", "1") ?: "1"
    usuariouser_email = sharedPreferences.getString("usuariouser_email", "") ?: ""
    usuariouser_safe = sharedPreferences.getString("usuariouser_safe", "") ?: ""
    usuariouser_role = sharedPreferences.getString("usuariouser_role", "") ?: ""
    usuariouser_ethnicy = sharedPreferences.getString("usuariouser_ethnicy", "") ?: ""
    usuariouser_body = sharedPreferences.getString("usuariouser_body", "") ?: ""
    usuariouser_weight = sharedPreferences.getString("usuariouser_weight", "40") ?: "40"
    usuariouser_weight_imperial = sharedPreferences.getString("usuariouser_weight_imperial", "88") ?: "88"
    usuariouser_height = sharedPreferences.getString("usuariouser_height", "140") ?: "140"
    usuariouser_height_imperial = sharedPreferences.getString("usuariouser_height_imperial", "0") ?: "0"
    usuariouser_height_feet = sharedPreferences.getString("usuariouser_height_feet", "4") ?: "4"
    usuariouser_height_inches = sharedPreferences.getString("usuariouser_height_inches", "120") ?: "120"
    usuariouser_birthdate = sharedPreferences.getString("usuariouser_birthdate", "1980-08-08") ?: "1980-08-08"
    usuariouser_image = sharedPreferences.getString("usuariouser_image", "") ?: ""
    usuariouser_pending = sharedPreferences.getString("usuariouser_pending", "") ?: ""
    usuariodestinatario_id = sharedPreferences.getString("usuariodestinatario_id", "") ?: ""
    usuarioseleccionadahash = sharedPreferences.getString("usuarioseleccionadahash", "") ?: ""
    usuariolastAudio = sharedPreferences.getString("usuariolastAudio", "") ?: ""
    usuariotextoseleccionado = sharedPreferences.getString("usuariotextoseleccionado", "") ?: ""
    usuariotextosideleccionado = sharedPreferences.getString("usuariotextosideleccionado", "") ?: ""
    usuariooculto_distancia = sharedPreferences.getBoolean("usuariooculto_distancia", false)
    usuarioscreenhalf = sharedPreferences.getInt("usuarioscreenhalf", 0)
    usuariosignup_nickname = sharedPreferences.getString("usuariosignup_nickname", "") ?: ""
    usuariosignup_email = sharedPreferences.getString("usuariosignup_email", "") ?: ""
    usuariosignup_password = sharedPreferences.getString("usuariosignup_password", "") ?: ""
    usuariosignup_birthdate = sharedPreferences.getString("usuariosignup_birthdate", "") ?: ""
    usuariooculta_distancia = sharedPreferences.getBoolean("usuariooculta_distancia", false)
    usuarioaparece_explorar = sharedPreferences.getBoolean("usuarioaparece_explorar", true)
    usuariotodas_conv = sharedPreferences.getBoolean("usuariotodas_conv", false)
    usuarionotificacionesnew2 = sharedPreferences.getBoolean("usuarionotificacionesnew2", false)
    usuariotexto_reply = sharedPreferences.getString("usuariotexto_reply", "") ?: ""
    usuarionotifchat2 = sharedPreferences.getBoolean("usuarionotifchat2", true)
    usuarionotifpromo2 = sharedPreferences.getBoolean("usuarionotifpromo2", true)
    usuarioversionactual = sharedPreferences.getString("usuarioversionactual", "") ?: ""
    usuariotitusocket = sharedPreferences.getString("usuariotitusocket", "") ?: ""
    usuariomensasocket = sharedPreferences.getString("usuariomensasocket", "") ?: ""
    usuarioimagesocket = sharedPreferences.getString("usuarioimagesocket", "") ?: ""
    usuariostatussocket = sharedPreferences.getString("usuariostatussocket", "") ?: ""
    usuarioconvsocket = sharedPreferences.getString("usuarioconvsocket", "") ?: ""
    usuarioprofilesocket = sharedPreferences.getString("usuarioprofilesocket", "") ?: ""
    // This key is read with getString and falls back to the text "false", not a Boolean.
    // SharedPreferences throws ClassCastException when a key is read as a different type than it
    // was stored, so the writer must store a String.
    usuariosubverified = sharedPreferences.getString("usuariosubverified", "false") ?: "false"
    usuariosehamostradoverificacion = sharedPreferences.getBoolean("usuariosehamostradoverificacion", false)
    usuariopuedehacerswipedown = sharedPreferences.getBoolean("usuariopuedehacerswipedown", true)


}

private fun enqueueSavePreferencesWorker() {// Para persistir las preferencias
    // Each call builds a new request with no constraints and no unique name, so every ON_STOP
    // queues another SavePreferencesWorker run. WorkManager keeps the request even if the process
    // is killed while in the background.
    val workRequest = OneTimeWorkRequest.Builder(SavePreferencesWorker::class.java).build()
    WorkManager.getInstance(applicationContext).enqueue(workRequest)
}
private fun onAppStarted() {// si el evento es ON_START (se entra en primer plano es este metodo)
    // socket is nullable, so connect is skipped when SocketViewModel holds no socket.
    socketViewModel.socket?.connect() // nos conectamos al socket
    // cancelAll removes only this app's notifications from the shade.
    clearNotifications()  // borramos todas las notificaciones stackeadas en caso de haberlas
    // The old job is cancelled and a new one started on each foreground entry, so the countdown
    // restarts. After 150 s in the background, the user waits a full 200 s again rather than the
    // 50 s left before.
    startTimerJob() // Iniciamos el timer
}
/**
 * Sets the static flag first, then calls removeAll on the default NotificationCenter.
 */
private fun onAppDestroyed() {// cuando si destruye solo el proceso se activa este metodo
    wasDestroyed = true
    NotificationCenter.defaultCenter().removeAll()
}
private fun startTimerJob() {// Timer que se repite mientras la app está en primer plano
    timeJob?.cancel() // Cancelamos cualquier job anterior si lo hubiera
    // This scope is not tied to any lifecycle, so the loop ends only through timeJob.cancel().
    // startCoroutineTimer launches in a scope of its own: keeping its Job lets timeJob.cancel() stop it.
    // 200000 ms is 200 s, or 3 min 20 s, used both for the first wait and for each repeat.
    timeJob = startCoroutineTimer(200000L, 200000L) { // Inicia coroutine con delay y repetición cada 200 segundos
        // Only the name refrescaSession is posted. The refresh itself is done by whatever observes
        // that name in NotificationCenter.
        NotificationCenter.defaultCenter().postNotification("refrescaSession")
    }
}
private fun clearNotifications() {// Limpiamos las notificaciones cuando la app pasa a primer plano
    // getSystemService returns a general object, so the cast gives the NotificationManager for
    // this app.
    val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.cancelAll()
}
private fun onAppStopped() { // se activa cuando se entra en segundo plano
    usuariolocated = false

    // Disconnecting goes through the view model's desconexion, while onAppStarted connects through
    // socket?.connect(). A change to connection handling has to keep both paths in step.
    socketViewModel.desconexion()
    postNotificationsOnPause()
    timeJob?.cancel() // Cancelamos el Job cuando la app pasa a segundo plano
    // Persistir preferencias al cerrar o pasar a segundo plano
    enqueueSavePreferencesWorker()
}
/**
 * Called only from onAppStopped, before the timer is cancelled and the save worker is queued. It
 * resets usuariolocated again and posts the two background names on the default center.
 */
private fun postNotificationsOnPause() {

    usuariolocated = false

    NotificationCenter.defaultCenter().postNotification("noecosistema")
    NotificationCenter.defaultCenter().postNotification("noecosistemaconv")

}
}
