/*
 * Adds an artificial delay to outgoing client packets. At the head of sendPacket, when
 * SwordcoreClient reports a positive added ping and a level is loaded, the call is cancelled and
 * rescheduled on the channel's event loop. The scheduled task re-enters sendPacket through the
 * invoker, and a thread-local flag lets that re-entry through instead of delaying it again.
 */
package ralvavo.swordcore.mixin.client;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;

import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralvavo.swordcore.SwordcoreClient;

@Mixin(Connection.class)
public abstract class ClientConnectionAddedPingMixin {
    /**
     * Thread-local so the flag applies only to the event-loop thread doing the delayed re-send.
     */
    private static final ThreadLocal<Boolean> SWORDCORE_SENDING_DELAYED_PACKET = ThreadLocal.withInitial(() -> false);

    @Shadow
    private Channel channel;

    /**
     * Runs the real sendPacket, and the head injection still fires for it.
     */
    @Invoker("sendPacket")
    protected abstract void swordcore$sendPacket(Packet<?> packet, ChannelFutureListener listener, boolean flush);

    @Inject(method = "sendPacket", at = @At("HEAD"), cancellable = true)
    private void swordcore$delayOutgoingPacket(
        Packet<?> packet,
        ChannelFutureListener listener,
        boolean flush,
        CallbackInfo ci
    ) {
        // Zero or negative disables the delay; 150 holds each packet back by 150 ms.
        int pingMillis = SwordcoreClient.getAddedPingMillis();
        if (pingMillis <= 0 || Boolean.TRUE.equals(SWORDCORE_SENDING_DELAYED_PACKET.get())) {
            return;
        }

        // A closed or missing channel gets the normal path, since there is no event loop to
        // schedule on.
        if (channel == null || !channel.isOpen()) {
            return;
        }
        if (Minecraft.getInstance().level == null) {
            return;
        }

        // Captured so the task can detect a level or dimension change while the packet waited.
        var levelAtSend = Minecraft.getInstance().level;
        var dimensionAtSend = levelAtSend.dimension();

        ci.cancel();
        channel.eventLoop().schedule(
            () -> {
                // Stale packet protection: if the player changed dimension/world (or left the world),
                // drop the packet instead of sending it into the new level.
                var level = Minecraft.getInstance().level;
                if (level != levelAtSend || !level.dimension().equals(dimensionAtSend)) {
                    return;
                }

                // The finally resets the flag even if sending throws, so later packets on this
                // thread are still delayed.
                SWORDCORE_SENDING_DELAYED_PACKET.set(true);
                try {
                    swordcore$sendPacket(packet, listener, flush);
                } finally {
                    SWORDCORE_SENDING_DELAYED_PACKET.set(false);
                }
            },
            pingMillis,
            TimeUnit.MILLISECONDS
        );
    }
}
