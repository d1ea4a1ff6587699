// The host's part of ARouter under Robolectric: ARouter keeps its routes and its init flags in
// static fields, which outlive an application when Robolectric reuses its sandbox for the next
// test. Each ARouter.init starts from a clean state, then runs ARouter's own init.
package com.calverex.host;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(ARouter.class)
public class ShadowARouter {

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }

    @Implementation
    protected static void init(Application application) throws ClassNotFoundException {
        ClassLoader loader = ARouter.class.getClassLoader();
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter", true, loader);
        // ARouter.init skips repeated calls while hasInit is set, so clearing it lets each call
        // run in full.
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(router, "hasInit", false);
        ReflectionHelpers.setStaticField(router, "interceptorService", null);
        ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse", true, loader), "clear");
        reflector(ARouterReflector.class).init(application);
    }
}
