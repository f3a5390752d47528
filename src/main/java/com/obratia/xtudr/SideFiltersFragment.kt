/*
 * Private argument key names, so they do not clash with RegaloFragment's.
 */
package com.obratia.xtudr

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
