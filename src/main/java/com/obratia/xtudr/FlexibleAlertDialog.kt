package com.obratia.xtudr
