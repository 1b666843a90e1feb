// Stand-in for Minecraft's Entity: position, rotation, motion and box; falls under gravity onto colliding blocks, no other physics.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int id = NEXT_ID.getAndIncrement();
    protected Level level;
    protected final float width;
    protected final float height;
    protected final float eyeHeight;
    private double x;
    private double y;
    private double z;
    public double xo;
    public double yo;
    public double zo;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean sprinting;
    private boolean shiftKeyDown;
    public boolean passenger;
    public boolean fallFlying;
    public int remainingFireTicks;
    public boolean removed;
    public int tickCount;
    public double fallDistance;

    protected Entity(Level level, float width, float height, float eyeHeight) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public int getId() { return id; }
    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getEyeY() { return y + eyeHeight; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick + eyeHeight, zo + (z - zo) * partialTick);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Places the entity with no motion left over from before (old position = new position). */
    public void moveTo(double x, double y, double z) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
    }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = Math.max(-90, Math.min(90, xRot)); }

    /** Unit look vector for the current rotation (yaw 0 looks south, +z; pitch 90 looks down). */
    public Vec3 getViewVector(float partialTick) {
        // Uses the current rotation only and ignores the partial tick, while Minecraft
        // interpolates from the previous rotation.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The block this entity looks at within the distance (fluids too when asked). */
    public HitResult pick(double distance, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition(partialTick);
        return level.clip(new ClipContext(eye, eye.add(getViewVector(partialTick).scale(distance)), ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double dx, double dy, double dz) { this.deltaMovement = new Vec3(dx, dy, dz); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isPassenger() { return passenger; }
    public boolean isFallFlying() { return fallFlying; }
    public boolean isAlive() { return !removed; }
    public boolean isSpectator() { return false; }
    public boolean isInWater() { return isInFluid(FluidTags.WATER); }
    public boolean isInLava() { return isInFluid(FluidTags.LAVA); }
    /**
     * Lava counts as burning here; Minecraft's isOnFire looks at fire ticks and a synced flag, not
     * at lava.
     */
    public boolean isOnFire() { return remainingFireTicks > 0 || isInLava(); }

    private boolean isInFluid(TagKey<Fluid> tag) {
        AABB box = getBoundingBox();
        // Counts any block with the fluid whose full cube meets the box, ignoring the fluid's
        // height, which Minecraft's check uses.
        for (BlockPos p : BlockPos.betweenClosed((int) Math.floor(box.minX), (int) Math.floor(box.minY), (int) Math.floor(box.minZ), (int) Math.floor(box.maxX), (int) Math.floor(box.maxY), (int) Math.floor(box.maxZ)))
            if (level.getFluidState(p).is(tag) && box.intersects(new AABB(p))) return true;
        return false;
    }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 point) { return position().distanceToSqr(point); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    /** The jump impulse a player gets. */
    public void jumpFromGround() {
        // A fixed 0.42 with no sprint boost; Minecraft's jump also pushes a sprinting entity
        // forward.
        setDeltaMovement(deltaMovement.x, 0.42, deltaMovement.z);
        onGround = false;
    }

    /** Vertical motion only: gravity and landing on the top of a colliding block. */
    public void tick() {
        tickCount++;
        xo = x;
        yo = y;
        zo = z;
        if (remainingFireTicks > 0) remainingFireTicks--;
        // An entity on the ground stays there even if the block under it is removed, while
        // Minecraft works out onGround again on each move.
        if (onGround && deltaMovement.y <= 0) {
            return;
        }
        double dy = deltaMovement.y;
        double newY = y + dy;
        BlockPos below = BlockPos.containing(x, newY, z);
        if (dy < 0 && level.getBlockState(below).getBlock().collides() && newY < below.getY() + 1) {
            newY = below.getY() + 1;
            onGround = true;
            fallDistance = 0;
            deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
        } else {
            onGround = false;
            if (dy < 0) fallDistance -= dy;
            deltaMovement = new Vec3(deltaMovement.x, (dy - 0.08) * 0.98, deltaMovement.z);
        }
        y = newY;
    }

    /**
     * Returns a String here; Minecraft's getName returns a Component.
     */
    public String getName() {
        return getClass().getSimpleName() + "#" + id;
    }

    @Override
    public String toString() {
        return getName();
    }
}
