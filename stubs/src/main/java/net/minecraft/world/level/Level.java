// Stand-in for Minecraft's Level: block states by position (default air, a stone floor below the ground level), entities by id, block raycasts.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.of("minecraft:overworld");
    public static final ResourceKey<Level> NETHER = ResourceKey.of("minecraft:the_nether");
    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    private final Map<Integer, Entity> entities = new ConcurrentHashMap<>();
    private final ResourceKey<Level> dimension;
    /** Blocks below this y are stone unless set otherwise. */
    public int groundLevel = 64;
    /** Look vectors of crossbow shots fired. */
    public final List<Vec3> shots = new CopyOnWriteArrayList<>();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.getY() < groundLevel ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Always answers true; Minecraft's setBlock takes update flags and returns false when nothing
     * was set, such as outside the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos.immutable(), state);
        return true;
    }

    public void addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities.values();
    }

    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) out.add(e);
        return out;
    }

    /** The first block shape (or fluid, per the context) the segment enters; a miss at the end point otherwise. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.from(), to = context.to();
        double best = Double.MAX_VALUE;
        BlockHitResult hit = null;
        for (BlockPos pos : BlockPos.betweenClosed((int) Math.floor(Math.min(from.x, to.x)), (int) Math.floor(Math.min(from.y, to.y)), (int) Math.floor(Math.min(from.z, to.z)),
                (int) Math.floor(Math.max(from.x, to.x)), (int) Math.floor(Math.max(from.y, to.y)), (int) Math.floor(Math.max(from.z, to.z)))) {
            AABB shape = shapeFor(getBlockState(pos), context);
            if (shape == null) continue;
            AABB box = shape.move(pos.getX(), pos.getY(), pos.getZ());
            Vec3 at = box.clip(from, to).orElse(null);
            if (at != null && at.distanceToSqr(from) < best) {
                best = at.distanceToSqr(from);
                hit = new BlockHitResult(at, faceAt(box, at, from), pos, box.contains(from));
            }
        }
        if (hit != null) return hit;
        Vec3 dir = to.subtract(from);
        // A miss faces DOWN or UP when the ray runs mostly vertically and NORTH otherwise;
        // Minecraft takes the nearest of all six directions to the reversed ray, so a flat miss
        // can face any side.
        return BlockHitResult.miss(to, Math.abs(dir.y) > Math.max(Math.abs(dir.x), Math.abs(dir.z)) ? (dir.y > 0 ? Direction.DOWN : Direction.UP) : Direction.NORTH, BlockPos.containing(to));
    }

    private static AABB shapeFor(BlockState state, ClipContext context) {
        Block block = state.getBlock();
        if (block.outline() != null && (context.block() == ClipContext.Block.OUTLINE || block.collides())) return block.outline();
        FluidState fluid = state.getFluidState();
        boolean fluidHit = context.fluid() == ClipContext.Fluid.ANY && !fluid.isEmpty() || context.fluid() == ClipContext.Fluid.SOURCE_ONLY && fluid.isSource();
        // Every fluid stops the ray at the same box 0.875 high; in Minecraft a fluid's shape
        // height follows its level.
        return fluidHit ? new AABB(0, 0, 0, 1, 0.875, 1) : null;
    }

    /** The face of the box the point lies on, picked as the one the ray came through. */
    private static Direction faceAt(AABB box, Vec3 at, Vec3 from) {
        double eps = 1.0E-7;
        if (Math.abs(at.y - box.maxY) < eps && from.y >= box.maxY) return Direction.UP;
        if (Math.abs(at.y - box.minY) < eps && from.y <= box.minY) return Direction.DOWN;
        if (Math.abs(at.x - box.maxX) < eps && from.x >= box.maxX) return Direction.EAST;
        if (Math.abs(at.x - box.minX) < eps && from.x <= box.minX) return Direction.WEST;
        if (Math.abs(at.z - box.maxZ) < eps && from.z >= box.maxZ) return Direction.SOUTH;
        return Direction.NORTH;
    }

    public void tickEntities() {
        for (Entity e : List.copyOf(entities.values())) {
            e.tick();
        }
    }
}
