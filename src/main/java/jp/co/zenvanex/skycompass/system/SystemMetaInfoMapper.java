package jp.co.zenvanex.skycompass.system;

import io.reactivex.rxjava3.functions.Function;

/**
 * Turns a Boolean signal into the repository's meta info observable.
 */
public final class SystemMetaInfoMapper<T, R> implements Function {
    public final SystemRepository repository;

    public SystemMetaInfoMapper(SystemRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object apply(Object it) {
        ((Boolean) it).booleanValue();
        return this.repository.getMetaInfoObservable();
    }
}
