// The host's part of Robolectric for what outlives a test in the reused sandbox: an answer to a
// request that a test left running arrives on the main looper after that test has ended, and the
// screens a test left open stay subscribed on EventBus's default bus; both would act inside the next
// test, on screens that are gone. Before each test sets up its application, the app's client cancels
// what is left and waits for it to end, the main looper drops what it posted, and the default bus
// starts empty.
package com.calverex.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

public class FinishAppRequests implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
        try {
            Field bus = sandbox.loadClass("org.greenrobot.eventbus.EventBus").getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field field = sandbox.loadClass("com.calverex.common.network.ServiceFactory").getDeclaredField("retrofit");
            field.setAccessible(true);
            Object retrofit = field.get(null);
            if (retrofit == null) {
                return;
            }
            Object client = retrofit.getClass().getMethod("callFactory").invoke(retrofit);
            Object dispatcher = client.getClass().getMethod("dispatcher").invoke(client);
            dispatcher.getClass().getMethod("cancelAll").invoke(dispatcher);
            long end = System.currentTimeMillis() + 5000;
            while ((int) dispatcher.getClass().getMethod("runningCallsCount").invoke(dispatcher) > 0
                    && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            sandbox.loadClass("org.robolectric.shadows.ShadowPausedLooper").getMethod("resetLoopers").invoke(null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
