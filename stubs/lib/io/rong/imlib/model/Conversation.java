// Stand-in for RongCloud IMLib's Conversation: the conversation types, named as in conversation URIs.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, DISCUSSION, SYSTEM;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
