// Stand-in for Minecraft's Connection: writes packets to a real Netty channel (an EmbeddedChannel here) and keeps what was sent, with when.
package net.minecraft.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.network.protocol.Packet;

public class Connection {
    private Channel channel;
    public final List<Sent> sent = new CopyOnWriteArrayList<>();

    public record Sent(Packet<?> packet, long nanoTime) {
    }

    public Connection(Channel channel) {
        this.channel = channel;
    }

    public Channel channel() {
        return channel;
    }

    public void send(Packet<?> packet) {
        sendPacket(packet, null, true);
    }

    private void sendPacket(Packet<?> packet, ChannelFutureListener listener, boolean flush) {
        sent.add(new Sent(packet, System.nanoTime()));
        if (flush) {
            channel.writeAndFlush(packet).addListener(listener == null ? ChannelFutureListener.FIRE_EXCEPTION_ON_FAILURE : listener);
        } else {
            channel.write(packet);
        }
    }

    /** Runs the channel's due tasks, as its event loop would. */
    public void tick() {
        if (channel instanceof EmbeddedChannel embedded) {
            embedded.runScheduledPendingTasks();
        }
    }
}
