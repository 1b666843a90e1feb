// Stand-in for Minecraft's Component: styled text with appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The plain text of this component and all its siblings. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
