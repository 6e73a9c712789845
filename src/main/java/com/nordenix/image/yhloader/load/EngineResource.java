/*
 * Wraps a Resource and forwards size, value and recycle straight to it, adding no state of its
 * own, so recycling the wrapper recycles the wrapped resource.
 */
package com.nordenix.image.yhloader.load;

/**
 * 引擎交给监听者的资源：包装加载出的Resource
 */
class EngineResource<Z> implements Resource<Z> {
    private final Resource<Z> resource;

    EngineResource(Resource<Z> resource) {
        this.resource = resource;
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public void recycle() {
        resource.recycle();
    }

    @Override
    public Z get() {
        return resource.get();
    }
}
