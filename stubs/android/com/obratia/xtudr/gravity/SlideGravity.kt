// Stand-in for yarolegovich's SlidingRootNav side (not served; see SlidingMenuBuilder).
package com.obratia.xtudr.gravity

enum class SlideGravity { LEFT, RIGHT }
