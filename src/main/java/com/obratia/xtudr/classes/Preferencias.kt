/*
 * Declares one shared store of persisted account, filter, session and UI values as the singleton
 * object AccountPref inside Preferencias. Each property is created by a string, boolean or int
 * pref delegate with the default passed to it. Callers reach the values through
 * Preferencias.AccountPref.
 */
package com.obratia.xtudr.classes

import com.altator.kotlindatastore.KotlinDataStoreModel
import com.altator.kotlindatastore.pref.booleanFlowPref
import com.altator.kotlindatastore.pref.intFlowPref
import com.altator.kotlindatastore.pref.stringFlowPref

class Preferencias {

    /**
     * Because this is a Kotlin object, every caller shares one instance and one set of
     * preferences. The model's type argument is the object itself.
     */
    object AccountPref : KotlinDataStoreModel<AccountPref>() {
        val user_token by stringFlowPref("")
        val user_id by stringFlowPref("")
        val located by booleanFlowPref(false)
        val opentimes by intFlowPref(0)
        /**
         * "Cualquiera" is the default for most filter_ strings and works as the no-restriction
         * value. Code that reads a filter must compare against this exact text before treating the
         * value as a number or a category.
         */
        val filter_safe by stringFlowPref("Cualquiera")
        val filter_role by stringFlowPref("Cualquiera")
        val filter_ethnicy by stringFlowPref("Cualquiera")
        val filter_body by stringFlowPref("Cualquiera")
        /**
         * Each metric filter has a separate _imperial twin. Updating one does not change the
         * other, so writers must set both together.
         */
        val filter_peso_max by stringFlowPref("Cualquiera")
        val filter_peso_max_imperial by stringFlowPref("Cualquiera")
        val filter_peso_min by stringFlowPref("Cualquiera")
        val filter_peso_min_imperial by stringFlowPref("Cualquiera")
        val filter_altura_max_imperial by stringFlowPref("Cualquiera")
        val filter_altura_max by stringFlowPref("Cualquiera")
        val filter_altura_min_imperial by stringFlowPref("Cualquiera")
        val filter_altura_min by stringFlowPref("Cualquiera")
        val filter_edad_max by stringFlowPref("Cualquiera")
        val filter_edad_min by stringFlowPref("Cualquiera")
        val filter_condition by stringFlowPref("Cualquiera")
        /**
         * filter_recientes is a boolean stored as the text "false", as are the other text flags
         * below it and subverified. Readers must compare strings rather than read a boolean.
         */
        val filter_recientes by stringFlowPref("false")
        val filter_picture by stringFlowPref("false")
        val filter_conectados by stringFlowPref("false")
        val filter_name by stringFlowPref("Cualquiera")
        val filter_descripcion by stringFlowPref("Cualquiera")
        val filter_verificados by stringFlowPref("false")
        val user_system by stringFlowPref("")
        val es_pro by booleanFlowPref(false)
        val es_vitalicio by booleanFlowPref(false)
        val es_unlimited by booleanFlowPref(false)
        val es_invisible by booleanFlowPref(false)
        /**
         * viaje_zona defaults to the text "nil" rather than an empty string. The viaje_
         * coordinates default to "0.0" and must be parsed before use.
         */
        val viaje_zona by stringFlowPref("nil")
        val viaje_longitud by stringFlowPref("0.0")
        val viaje_latitud by stringFlowPref("0.0")
        /**
         * Current longitude and latitude are stored as text and must be parsed as numbers.
         */
        val longitude by stringFlowPref("0.0")
        val latitude by stringFlowPref("0.0")
        val user_description by stringFlowPref("")
        val user_nickname by stringFlowPref("")
        /**
         * maxDaysConnected ("1") and maxProfiles ("99") hold numeric limits as strings, so they
         * also need parsing.
         */
        val maxDaysConnected by stringFlowPref("1")
        val maxProfiles by stringFlowPref("99")
        val pantalla_encendida by booleanFlowPref(true)
        val menu_abierto by booleanFlowPref(false)
        val usa_sonido by booleanFlowPref(true)
        val selectedValue by stringFlowPref("")
        val selectedObject by intFlowPref(0)
        val is_authenticated by booleanFlowPref(false)
        val is_from_remote by booleanFlowPref(false)
        val user_condition by stringFlowPref("")
        val user_privacy by stringFlowPref("1")
        val user_email by stringFlowPref("")
        val user_safe by stringFlowPref("")
        val user_role by stringFlowPref("")
        val user_ethnicy by stringFlowPref("")
        val user_body by stringFlowPref("")
        /**
         * The metric and imperial weights are separate entries. The defaults agree: 40 kg times
         * about 2.2046 is about 88 lb.
         */
        val user_weight by stringFlowPref("40")
        val user_weight_imperial by stringFlowPref("88")
        /**
         * The default height of 140 cm is about 4.59 ft, which matches the whole feet default of
         * "4" in user_height_feet.
         */
        val user_height by stringFlowPref("140")
        val user_height_imperial by stringFlowPref("0")
        val user_height_feet by stringFlowPref("4")
        val user_height_inches by stringFlowPref("120")
        val user_birthdate by stringFlowPref("1980-08-08")
        val user_image by stringFlowPref("")
        val user_pending by stringFlowPref("")
        /**
         * tabSelected starts at 1, not 0, so the default selection is whatever index 1 means to
         * its readers.
         */
        val tabSelected by intFlowPref(1)
        val destinatario_id by stringFlowPref("")
        val seleccionadahash by stringFlowPref("")
        val lastAudio by stringFlowPref("")
        val textoseleccionado by stringFlowPref("")
        val textosideleccionado by stringFlowPref("")
        val oculto_distancia by booleanFlowPref(false)
        val screenhalf by intFlowPref(0)
        val signup_nickname by stringFlowPref("")
        val signup_email by stringFlowPref("")
        val signup_password by stringFlowPref("")
        val signup_birthdate by stringFlowPref("")
        val usa_vibracion by booleanFlowPref(true)
        val oculta_distancia by booleanFlowPref(false)
        val aparece_explorar by booleanFlowPref(true)
        val todas_conv by booleanFlowPref(false)
        val notificacionesnew2 by booleanFlowPref(false)
        val texto_reply by stringFlowPref("")
        val notifchat2 by booleanFlowPref(true)
        val notifpromo2 by booleanFlowPref(true)
        val versionactual by stringFlowPref("")
        /**
         * The six *socket strings each default to empty, so their readers must handle a blank
         * value.
         */
        val titusocket by stringFlowPref("")
        val mensasocket by stringFlowPref("")
        val imagesocket by stringFlowPref("")
        val statussocket by stringFlowPref("")
        val convsocket by stringFlowPref("")
        val profilesocket by stringFlowPref("")
        val subverified by stringFlowPref("false")
        val sehamostradoverificacion by booleanFlowPref(false)
        /**
         * puedehacerswipedown defaults to true, so that action is allowed until false is stored.
         */
        val puedehacerswipedown by booleanFlowPref(true)
    }
}
