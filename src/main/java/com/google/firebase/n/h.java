package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.q;

public class h {

    public interface a_2<T> {
        String a(T t);
    }

    /**
     * Both values are fixed when the component is registered.
     */
    public static com.google.firebase.components.d_2<?> a(String str, String str2) {
        return com.google.firebase.components.d_2.g(f.a(str, str2), f.class);
    }

    /**
     * The second value is computed from the Context each time the factory builds the component.
     */
    public static com.google.firebase.components.d_2<?> b(String str, a_2<Context> extractor) {
        com.google.firebase.components.d_2.b_2 h = com.google.firebase.components.d_2.h(f.class);
        h.b(q.i(Context.class));
        h.e(container -> f.a(str, extractor.a((Context) container.a(Context.class))));
        return h.c();
    }
}
