// Stand-in for andrefrsousa's SuperBottomSheet under the name the app's sheets use without an
// import (see com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment).
package com.obratia.xtudr

typealias SuperBottomSheetFragment = com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
