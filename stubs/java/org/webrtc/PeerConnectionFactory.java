// Stand-in for WebRTC's PeerConnectionFactory: no native WebRTC here, initialize does nothing.
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    public static void initialize(InitializationOptions options) {
    }

    public static class InitializationOptions {
        public static Builder builder(Context context) {
            return new Builder();
        }

        public static class Builder {
            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }
}
