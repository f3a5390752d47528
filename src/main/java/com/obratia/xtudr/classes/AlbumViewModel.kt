/*
 * A ViewModel with no state or behaviour of its own.
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel

class AlbumViewModel : ViewModel()
