/*
 * Holds one lazily created instance of each provider kind for a page controller. bind stores the
 * controller. On first use, each getter builds its provider through an overridable create method,
 * then bindChild binds it to the stored controller and runs its init; later calls return the
 * cached object. unbind releases every provider that was created and clears its slot, so a later
 * getter builds a fresh one. A subclass changes which implementation is used by overriding a
 * create method.
 */
package com.syronix.page.provider;

import app.router.HybridController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ProviderManager implements ProviderSet {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These slots are protected so subclasses can read them; null means the provider is not yet
     * created or was released by unbind.
     */
    protected BackPressedProvider mBackProvider;
    /**
     * Set only by bind. The manager never clears it, not even in unbind.
     */
    private HybridController mHybridController = null;
    protected KeyBoardProvider mKeyBoardProvider;
    protected LoadingProvider mLoadingProvider;
    protected NlogProvider mNlogProvider;
    protected ShareProvider mShareProvider;

    /**
     * Must run before the first getter, because children are bound to this field; with null,
     * children derived from BaseProvider throw in their bind. Unlike the other methods, it has no
     * Robust hook.
     */
    @Override
    public void bind(HybridController hybridController) {
        this.mHybridController = hybridController;
    }

    /**
     * The order is fixed: bind fills the provider's activity, params and web view, and init may
     * use them, as LoadingProviderImpl.init does with its container and web view.
     */
    public void bindChild(Provider provider) {
        if (PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 26407, new Class[]{Provider.class}, Void.TYPE).isSupported) {
            return;
        }
        provider.bind(this.mHybridController);
        provider.init();
    }

    /**
     * Each create method returns a new, unbound instance and is called only when its slot is
     * empty. Overriding one swaps the implementation without changing the getter's caching.
     */
    public BackPressedProvider createBackPressedProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26405, new Class[0], BackPressedProvider.class);
        if (proxy.isSupported) {
            return (BackPressedProvider) proxy.result;
        }
        return new BackPressProviderImpl();
    }

    public KeyBoardProvider createKeyBoardProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26402, new Class[0], KeyBoardProvider.class);
        if (proxy.isSupported) {
            return (KeyBoardProvider) proxy.result;
        }
        return new KeyBoardProviderImpl();
    }

    public LoadingProvider createLoadingProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26404, new Class[0], LoadingProvider.class);
        if (proxy.isSupported) {
            return (LoadingProvider) proxy.result;
        }
        return new LoadingProviderImpl();
    }

    /**
     * Defaults to the no-op recorder, so timing calls do nothing unless a subclass supplies
     * another recorder.
     */
    public NlogProvider createNlogProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26406, new Class[0], NlogProvider.class);
        if (proxy.isSupported) {
            return (NlogProvider) proxy.result;
        }
        return new NoOpNlogProvider();
    }

    public ShareProvider createShareProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26403, new Class[0], ShareProvider.class);
        if (proxy.isSupported) {
            return (ShareProvider) proxy.result;
        }
        return new ShareProviderImpl();
    }

    /**
     * All five getters follow this pattern. A Robust patch result wins outright and skips the
     * cache; otherwise the first call creates and binds the provider. For example, two calls here
     * return the same object, bound once.
     */
    @Override
    public BackPressedProvider getBackPressedProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26400, new Class[0], BackPressedProvider.class);
        if (proxy.isSupported) {
            return (BackPressedProvider) proxy.result;
        }
        // The slot is assigned before bindChild, so if bind or init throws, the slot still holds
        // that provider and later calls return it without retrying.
        if (this.mBackProvider == null) {
            this.mBackProvider = createBackPressedProvider();
            bindChild(this.mBackProvider);
        }
        return this.mBackProvider;
    }

    @Override
    public KeyBoardProvider getKeyBoardProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26397, new Class[0], KeyBoardProvider.class);
        if (proxy.isSupported) {
            return (KeyBoardProvider) proxy.result;
        }
        if (this.mKeyBoardProvider == null) {
            this.mKeyBoardProvider = createKeyBoardProvider();
            bindChild(this.mKeyBoardProvider);
        }
        return this.mKeyBoardProvider;
    }

    @Override
    public LoadingProvider getLoadingProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26399, new Class[0], LoadingProvider.class);
        if (proxy.isSupported) {
            return (LoadingProvider) proxy.result;
        }
        if (this.mLoadingProvider == null) {
            this.mLoadingProvider = createLoadingProvider();
            bindChild(this.mLoadingProvider);
        }
        return this.mLoadingProvider;
    }

    @Override
    public NlogProvider getNlogProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26401, new Class[0], NlogProvider.class);
        if (proxy.isSupported) {
            return (NlogProvider) proxy.result;
        }
        if (this.mNlogProvider == null) {
            this.mNlogProvider = createNlogProvider();
            bindChild(this.mNlogProvider);
        }
        return this.mNlogProvider;
    }

    @Override
    public ShareProvider getShareProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26398, new Class[0], ShareProvider.class);
        if (proxy.isSupported) {
            return (ShareProvider) proxy.result;
        }
        if (this.mShareProvider == null) {
            this.mShareProvider = createShareProvider();
            bindChild(this.mShareProvider);
        }
        return this.mShareProvider;
    }

    /**
     * Unbinds in a fixed order: keyboard, share, back, loading, then timing. Each slot is nulled
     * after its unbind, so a repeated call skips it.
     */
    @Override
    public void unbind() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26396, new Class[0], Void.TYPE).isSupported) {
            // Only providers that were created are touched. A getter called afterwards builds a
            // new provider and binds it to the controller still held in mHybridController.
            Provider keyBoardProvider = this.mKeyBoardProvider;
            if (keyBoardProvider != null) {
                keyBoardProvider.unbind();
                this.mKeyBoardProvider = null;
            }
            Provider shareProvider = this.mShareProvider;
            if (shareProvider != null) {
                shareProvider.unbind();
                this.mShareProvider = null;
            }
            Provider backProvider = this.mBackProvider;
            if (backProvider != null) {
                backProvider.unbind();
                this.mBackProvider = null;
            }
            Provider loadingProvider = this.mLoadingProvider;
            if (loadingProvider != null) {
                loadingProvider.unbind();
                this.mLoadingProvider = null;
            }
            Provider nlogProvider = this.mNlogProvider;
            if (nlogProvider != null) {
                nlogProvider.unbind();
                this.mNlogProvider = null;
            }
        }
    }
}
