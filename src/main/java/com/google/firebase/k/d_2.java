package com.google.firebase.k;

import android.content.Context;

import com.google.firebase.components.q;
import com.google.firebase.components.t;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f {
    private static final ThreadFactory c = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private final Executor b;
    private com.google.firebase.l.b_2<g> a;

    d_2(final Context context, final Set<e_2> set) {
        // At most one worker thread and no core threads, so the thread exits after 30 idle
        // seconds. The queue is unbounded, so tasks wait rather than being rejected.
        this(new t(() -> g.a(context)), set, new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), c));
    }

    public static com.google.firebase.components.d_2<f> b() {
        com.google.firebase.components.d_2.b_2 a = com.google.firebase.components.d_2.a(f.class);
        a.b(q.i(Context.class));
        a.b(q.j(e_2.class));
        a.e(container -> new d_2((Context) container.a(Context.class), container.b(e_2.class)));
        return a.c();
    }

    d_2(com.google.firebase.l.b_2<g> provider, Set<e_2> set, Executor executor) {
        this.a = provider;
        this.b = executor;
    }

    @Override
    public f.a_2 a(String str) {
        // Both checks get the same timestamp, so they judge the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        boolean d = this.a.get().d(str, currentTimeMillis);
        boolean c = this.a.get().c(currentTimeMillis);
        // Both true gives COMBINED, only c gives GLOBAL, only d gives SDK, neither gives NONE.
        return (d && c) ? f.a_2.COMBINED : c ? f.a_2.GLOBAL : d ? f.a_2.SDK : f.a_2.NONE;
    }
}
