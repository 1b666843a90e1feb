/*
 * Sets addedPing and sends a packet through the client connection. Packets are held until that
 * many milliseconds pass and a tick runs, are dropped if the level object is replaced meanwhile,
 * and go out at once when addedPing is 0.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** Job 22: added ping holds outgoing packets back by addedPing ms, and drops them when the level changed. */
class PingAddedTest extends GameTest {
    /**
     * An empty packet whose identity is checked with assertSame at the far end.
     */
    final Packet<?> packet = new Packet<Object>() {
    };

    @Test
    void packetGoesOutAddedPingLater() throws Exception {
        SwordcoreClient.swordConfig.addedPing = 300;
        // Taken before send, so the sent time checked below covers the whole hold.
        long start = System.nanoTime();
        mc.connection.send(packet);
        // A tick before 300 ms have passed sends nothing.
        mc.tick();
        assertEquals(0, mc.connection.sent.size());
        // 320 ms leaves 20 ms of slack over the 300 ms delay.
        Thread.sleep(320);
        mc.tick();
        assertEquals(1, mc.connection.sent.size());
        assertTrue(mc.connection.sent.get(0).nanoTime() - start >= 300_000_000L);
        assertSame(packet, ((EmbeddedChannel) mc.connection.channel()).readOutbound());
    }

    @Test
    void heldPacketIsDroppedWhenTheLevelChangesAndNoPingSendsAtOnce() throws Exception {
        SwordcoreClient.swordConfig.addedPing = 30;
        mc.connection.send(packet);
        // The level is replaced while the packet is held; the tick after the 30 ms delay has
        // passed sends nothing.
        mc.level = new ClientLevel(Level.OVERWORLD);
        Thread.sleep(50);
        mc.tick();
        assertEquals(0, mc.connection.sent.size());
        SwordcoreClient.swordConfig.addedPing = 0;
        mc.connection.send(packet);
        // With addedPing 0 the packet goes out inside send, with no tick needed.
        assertEquals(1, mc.connection.sent.size());
    }
}
