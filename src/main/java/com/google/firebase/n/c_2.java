package com.google.firebase.n;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i {
    private final d_2 b;
    private final String a;

    c_2(Set<f> set, d_2 b) {
        // Built once here, so later changes to the set are not reflected.
        this.a = d(set);
        this.b = b;
    }

    public static com.google.firebase.components.d_2<i> b() {
        com.google.firebase.components.d_2.b_2 a = com.google.firebase.components.d_2.a(i.class);
        a.b(q.j(f.class));
        a.e(container -> new c_2(container.b(f.class), d_2.a()));
        return a.c();
    }

    /**
     * Joins each entry as "b()/c()" with single spaces between entries and no trailing space. An
     * empty set gives an empty string.
     */
    private static String d(Set<f> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<f> it = set.iterator();
        while (it.hasNext()) {
            f next = it.next();
            sb.append(next.b());
            sb.append('/');
            sb.append(next.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String a() {
        // Returns the cached string unchanged when there is nothing to append.
        if (b.b().isEmpty()) {
            return this.a;
        }
        return this.a + " " + d(b.b());
    }
}
