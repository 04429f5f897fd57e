/*
 * Decides on each call which heartbeat kind an SDK should report, by asking a storage object two
 * questions about the same moment. The component factory builds the object from the container's
 * Context, and a Lazy provider creates the storage on the first get() instead of at construction.
 * getHeartBeatCode then combines the SDK-specific and global answers into one enum value.
 */
package com.google.firebase.k;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements HeartBeatInfo {
    /**
     * Every thread the executor creates gets this same fixed name.
     */
    private static final ThreadFactory THREAD_FACTORY = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private final Executor backgroundExecutor;
    private Provider<HeartBeatInfoStorage> storageProvider;

    d_2(final Context context, final Set<HeartBeatConsumer> consumers) {
        // Core size 0 and maximum 1 with an unbounded queue means at most one worker runs, later
        // tasks wait in the queue, and an idle worker ends after 30 seconds.
        this(new Lazy<>(() -> HeartBeatInfoStorage.getInstance(context)), consumers, new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), THREAD_FACTORY));
    }

    public static Component<HeartBeatInfo> component() {
        Component.Builder<HeartBeatInfo> builder = Component.builder(HeartBeatInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(HeartBeatConsumer.class));
        // The factory reads exactly the two dependencies declared above.
        builder.factory(container -> new d_2(container.get(Context.class), container.setOf(HeartBeatConsumer.class)));
        return builder.build();
    }

    d_2(Provider<HeartBeatInfoStorage> storageProvider, Set<HeartBeatConsumer> consumers, Executor backgroundExecutor) {
        this.storageProvider = storageProvider;
        this.backgroundExecutor = backgroundExecutor;
    }

    @Override
    public HeartBeatInfo.HeartBeat getHeartBeatCode(String sdk) {
        // One timestamp serves both checks, so the SDK and global decisions refer to the same
        // instant.
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdkHeartBeat = this.storageProvider.get().shouldSendSdkHeartBeat(sdk, currentTimeMillis);
        boolean globalHeartBeat = this.storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);
        // Both due gives COMBINED, only the global one GLOBAL, only the SDK's one SDK, neither NONE.
        return (sdkHeartBeat && globalHeartBeat) ? HeartBeatInfo.HeartBeat.COMBINED : globalHeartBeat ? HeartBeatInfo.HeartBeat.GLOBAL : sdkHeartBeat ? HeartBeatInfo.HeartBeat.SDK : HeartBeatInfo.HeartBeat.NONE;
    }
}
