/*
 * Holds an image loader's component lists: interceptors, keyers, mappers, fetcher factories and
 * decoder factories. Each keyer, mapper and fetcher factory is paired with the Class of data it
 * handles. The no-argument constructor gives every list as EmptyList.INSTANCE.
 * ComponentRegistryBuilder builds its own ArrayLists from an existing registry's lists, and
 * addKeyer and addFetcher append new pairs to those lists.
 */
package image.cache;

import app.cache.Decoder;
import app.image.fetch.Keyer;
import app.lazy.Pair2;

import collections.CollectionUtils;
import collections.EmptyList;

import fetcher.Fetcher;

import imageengine.Interceptor2;

import mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ComponentRegistry {
    public final List<Interceptor2> interceptors;
    /**
     * Each Pair2 holds the keyer first and the handled data type second; mappers and
     * fetcherFactories use the same order.
     */
    public final List<Pair2<Keyer<? extends Object, ? extends Object>, Class<? extends Object>>> keyers;
    public final List<Pair2<Mapper<? extends Object>, Class<? extends Object>>> mappers;
    public final List<Pair2<Fetcher.Factory<? extends Object>, Class<? extends Object>>> fetcherFactories;
    public final List<Decoder.Factory> decoderFactories;

    public ComponentRegistry() {
        this(EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE);
    }

    public ComponentRegistry(List<? extends Interceptor2> interceptors, List<? extends Pair2<? extends Keyer<? extends Object, ? extends Object>, ? extends Class<? extends Object>>> keyers, List<? extends Pair2<? extends Mapper<?>, ? extends Class<? extends Object>>> mappers, List<? extends Pair2<? extends Fetcher.Factory<?>, ? extends Class<? extends Object>>> fetcherFactories, List<? extends Decoder.Factory> decoderFactories) {
        // The casts only widen the wildcard types; the given list objects are stored as they are,
        // so later changes to a passed mutable list show through here.
        this.interceptors = (List<Interceptor2>) interceptors;
        this.keyers = (List<Pair2<Keyer<? extends Object, ? extends Object>, Class<? extends Object>>>) (List) keyers;
        this.mappers = (List<Pair2<Mapper<? extends Object>, Class<? extends Object>>>) (List) mappers;
        this.fetcherFactories = (List<Pair2<Fetcher.Factory<? extends Object>, Class<? extends Object>>>) (List) fetcherFactories;
        this.decoderFactories = (List<Decoder.Factory>) decoderFactories;
    }

    public static final class ComponentRegistryBuilder {
        /**
         * Raw ArrayLists, so element types are not checked when added.
         */
        public final ArrayList decoderFactories;
        public final ArrayList fetcherFactories;
        public final ArrayList interceptors;
        public final ArrayList keyers;
        public final ArrayList mappers;

        public ComponentRegistryBuilder(ComponentRegistry componentRegistry) {
            this.interceptors = CollectionUtils.newArrayList((Collection) componentRegistry.interceptors);
            this.keyers = CollectionUtils.newArrayList((Collection) componentRegistry.keyers);
            this.mappers = CollectionUtils.newArrayList((Collection) componentRegistry.mappers);
            this.fetcherFactories = CollectionUtils.newArrayList((Collection) componentRegistry.fetcherFactories);
            this.decoderFactories = CollectionUtils.newArrayList((Collection) componentRegistry.decoderFactories);
        }

        public final void addFetcher(Fetcher.Factory factory, Class type) {
            // Component first and type second, matching the order of the registry's pair lists.
            this.fetcherFactories.add(new Pair2(factory, type));
        }

        public final void addKeyer(Keyer keyer, Class type) {
            this.keyers.add(new Pair2(keyer, type));
        }
    }
}
