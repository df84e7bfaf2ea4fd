/*
 * Hands out server data through one static instance that creates a shared ServerDataLoader on the
 * first getter call and starts its load. Both getters return LiveData from that same loader, so
 * the data and the loading flag describe one load.
 */
package com.game.paint.manager;

import androidx.lifecycle.MutableLiveData;

import com.game.paint.data.ServerData;
import com.game.paint.manager.resource.Resource;
import com.game.paint.manager.resource.ServerDataLoader;

import nullness.MaybeNull;
import nullness.NeverNull;

public final class ServerDataRepository {

    @NeverNull
    public static final ServerDataRepository INSTANCE = new ServerDataRepository();

    /**
     * 共享的加载器，首次访问时创建。
     */
    @MaybeNull
    public static ServerDataLoader sharedLoader;

    @NeverNull
    public final MutableLiveData<Resource<ServerData>> getServerData() {
        ServerDataLoader loader = sharedLoader;
        if (loader != null) {
            return loader.getData();
        }

        // With no loader yet, create one, store it in the static field, then call load, so later
        // calls reuse it without loading again.
        ServerDataLoader newLoader = new ServerDataLoader();
        sharedLoader = newLoader;
        newLoader.load();
        return newLoader.getData();
    }

    @NeverNull
    public final MutableLiveData<Boolean> getLoadingState() {
        ServerDataLoader loader = sharedLoader;
        if (loader != null) {
            return loader.getLoading();
        }

        ServerDataLoader newLoader = new ServerDataLoader();
        sharedLoader = newLoader;
        newLoader.load();
        return newLoader.getLoading();
    }

    /**
     * This reloads only a loader that a getter has already created; before that it does nothing.
     */
    public final void refreshServerData() {
        ServerDataLoader loader = sharedLoader;
        if (loader != null) {
            loader.load();
        }
    }
}
