/*
 * Wraps androidx Pools so that acquire hands back either a pooled object or one freshly made by a
 * Factory when the wrapped pool is empty. On release, a Resetter clears the object before it goes
 * back into the pool. Objects that implement Poolable have their StateVerifier flag switched on
 * each hand-over. newPool and newListPool build SynchronizedPool instances; the list pool hands
 * out ArrayLists that are emptied on release.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object o) {}
    };

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> wrapWithFactory(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return wrap(pool, factory, FactoryPools.noOpResetter());
    }

    @NonNull
    public static <T> Pools.Pool<T> wrap(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @NonNull
    public static <T> Resetter<T> noOpResetter() {
        // One shared instance serves every T, because its reset ignores the argument.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> newPool(int size, @NonNull Factory<T> factory) {
        final Pools.Pool<T> pool = new Pools.SynchronizedPool<T>(size);
        return FactoryPools.wrapWithFactory(pool, factory);
    }

    @NonNull
    public static Pools.Pool<List<Object>> newDefaultListPool() {
        // The default capacity is 20 lists; once the pool already holds that many, further
        // released lists are not kept.
        return FactoryPools.newListPool(20);
    }

    @NonNull
    public static Pools.Pool<List<Object>> newListPool(int size) {
        final Pools.Pool<List<Object>> pool = new Pools.SynchronizedPool<>(size);
        //noinspection ConstantConditions
        return FactoryPools.wrap(pool, new FactoryPools.Factory<List<Object>>() {
            @NonNull
            @Override
            public List<Object> create() {
                return new ArrayList<>();
            }
        }, new FactoryPools.Resetter<List<Object>>() {
            @Override
            public void reset(@NonNull List<Object> objects) {
                this.clear(objects);
            }

            public void clear(@NonNull final List<Object> list) {
                list.clear();
            }
        });
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                    @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Nullable
        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty pool falls back to the factory. When VERBOSE logging is enabled for the
            // FactoryPools tag, each such creation is logged with its class.
            if (result == null) {
                result = this.factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Marks the object as live, so a later assertNotReleased on its verifier passes.
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getVerifier().setReleased(true);
            }
            // Reset runs before the object re-enters the pool, so the next acquire gets a cleared
            // object. The result is the wrapped pool's answer, which is false when that pool is
            // already full.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public interface Factory<T> {
        @NonNull
        T create();
    }

    public interface Poolable {
        @NonNull
        StateVerifier getVerifier();
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }
}
