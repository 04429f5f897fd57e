// Stand-in for Firebase's heartbeat consumer: a component that takes part in heartbeats.
package com.google.firebase.k;

public interface HeartBeatConsumer {
}
