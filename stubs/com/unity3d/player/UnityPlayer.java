// Stand-in for Unity's player (com.unity3d.player): UnitySendMessage prints one line per message and
// keeps it, so the host example and the tests can read what reached the game.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final List<String> messages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " " + message;
        messages.add(line);
        System.out.println("UnitySendMessage: " + line);
    }

    /** Every message so far, one "GameObject.method message" line each. */
    public static synchronized List<String> getMessages() {
        return new ArrayList<>(messages);
    }
}
