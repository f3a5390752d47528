package com.obratia.xtudr

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric with a new sandbox for every test, as a device starts a new process for every run of
 * the app: the app's and its libraries' singletons start afresh. The stand-in backend is one for
 * all of them (its package is left to the JVM's own class loader).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.obratia.stub")
            .doNotAcquireClass("process." + method.declaringClass.name + "." + method.name)
            .build()
}
