/*
 * Hands out objects by an integer kind code fixed at construction, drawing them either from the
 * fields of a PerformanceModule or from platform singletons. get() switches on the kind: codes 2
 * and 3 read listener fields of the module, 1, 5 and 6 fetch singleton instances, and 4 or any
 * other value delegates to resolveDependency(), which chooses between the module's two callback
 * fields. Each result is passed through CameraUpdates.checkNotNull before it is returned.
 */
package app.provider;

import callback.ButtonClickListener;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import config.ConfigSource;

import db.TouchListener;

import inject.ValueProvider;

import input.ClickListener;

import module.PerformanceModule;

import support.CameraUpdates;

public final class ComponentProvider implements ValueProvider {
    public final int kind;
    public PerformanceModule container;

    public ComponentProvider(PerformanceModule module, int kind) {
        this.kind = kind;
        this.container = module;
    }

    /**
     * Picks the primary callback only for kind 4; every other kind, such as 7, falls to
     * secondaryCallback.
     */
    public final ButtonClickListener resolveDependency() {
        switch (this.kind) {
            case 4:
                ButtonClickListener primary = this.container.primaryCallback;
                CameraUpdates.checkNotNull(primary);
                return primary;
            default:
                ButtonClickListener secondary = this.container.secondaryCallback;
                CameraUpdates.checkNotNull(secondary);
                return secondary;
        }
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 1:
                // getClass() on the module throws a NullPointerException if container is null,
                // even though the module is not otherwise used for this kind.
                this.container.getClass();
                ConfigSource configSource = ConfigSource.getInstance();
                CameraUpdates.checkNotNull(configSource);
                return configSource;
            case 2:
                ClickListener clickListener = this.container.clickListener;
                CameraUpdates.checkNotNull(clickListener);
                return clickListener;
            case 3:
                TouchListener touchListener = this.container.touchListener;
                CameraUpdates.checkNotNull(touchListener);
                return touchListener;
            case 4:
                return resolveDependency();
            case 5:
                this.container.getClass();
                RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
                CameraUpdates.checkNotNull(remoteConfigManager);
                return remoteConfigManager;
            case 6:
                this.container.getClass();
                SessionManager sessionManager = SessionManager.getInstance();
                CameraUpdates.checkNotNull(sessionManager);
                return sessionManager;
            default:
                // Any unlisted kind, such as 0 or 7, reaches resolveDependency() and so ends up
                // with secondaryCallback.
                return resolveDependency();
        }
    }
}
