/*
 * Delegates notification setup for the results screen to loading the results.
 */
package com.obratia.xtudr

suspend fun ResultPracticaActivity.addNotificationsLoadResults(){
    loadResults()
}
