/*
 * Subclasses GradientDrawable without adding or overriding any members.
 */
package com.obratia.xtudr

import android.graphics.drawable.GradientDrawable

class DotsGradientDrawable :GradientDrawable()
