/*
 * Keeps one process-wide registry of component services keyed by their id string, wires each one
 * into an Android Lifecycle and tells registered listeners when services come and go. install
 * stores the service, makes it observe its Fragment's lifecycle or, failing that, the lifecycle of
 * the FragmentActivity given to init, and then notifies listeners. uninstall and release undo
 * these steps and call each service's release. getService finds a service by class name or by
 * instanceof, and findServiceByInterface finds one by a directly declared marker interface. The
 * map, the listener list and the context are shared by every caller of getInstance, so init should
 * run before install for Activity lifecycle wiring, and release resets all three.
 */
package controller;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import live.runtime.LiveRuntimeException;
import app.config2.LiveCommonHelper;
import logging.ComponentLogger;

/**
 * 将多个控制器统一管理的类
 */
public class ControllerProvider implements ComponentProvider {

    /**
     * Takes the single provider built by SingletonHolder, so every getInstance call returns this
     * object and all services and listeners are shared process-wide.
     */
    private static ComponentProvider instance = SingletonHolder.instance;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private ControllerProvider() {

    }

    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final static ComponentProvider instance = new ControllerProvider();
    }

    /**
     * 获得单例对象
     *
     * @return 返回单例
     */
    public static ComponentProvider getInstance() {
        return instance;
    }

    /**
     * Passed to PatchProxy.proxy at the top of each method; when that call reports isSupported,
     * the method returns at once, with the proxied result where it has one, and its body does not
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 用于持有的所有服务集合(在用户未手动释放服务前持有一切服务对象及其引用)
     */
    private Map<String, AbsComponentService> services = new TreeMap();
    /**
     * 服务(组件)的监听集合
     */
    private List<ServiceListener> listeners = new ArrayList();

    /**
     * Only records the context; installed services and listeners are kept. The cast to T is
     * unchecked, so a caller that expects a type this class does not implement gets a
     * ClassCastException at its own call site.
     */
    @Override
    public <T extends ComponentProvider> T init(Context context) {
        this.context = context;
        return (T) this;
    }


    /**
     * 加载一个业务组件
     * tips:组件内可以接收其所loadController附着的Fragment的生命周期回调.
     *
     * @param controller 组件的实例
     */
    @Override
    public void install(AbsComponentService controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 12512, new Class[]{AbsComponentService.class}, Void.TYPE).isSupported) {
            return;
        }
        // controller must not be null, because its id() is read here before any check.
        ComponentLogger.log("ControllerProvider", "install controller -> id: "
                + controller.id()
                + " , className: "
                + controller.getClass().getSimpleName()
        );
        // TreeMap keeps ids in ascending order, and that order is the one used by the lookups,
        // getServiceInfos and release; a null id makes TreeMap.put throw NullPointerException. A
        // later install with an equal id replaces the earlier entry, and the earlier service is
        // neither released nor detached here.
        services.put(controller.id(), controller);

        // The service is attached only after it is stored, so the catch-up callbacks that
        // addObserver delivers for the current state already find it registered.
        Lifecycle lifecycle = resolveLifecycle(controller, true);
        if (lifecycle != null) {
            lifecycle.addObserver(controller);
        }

        // Listeners run last, in the order they were added, once the service is stored and
        // observing. A listener that adds or removes listeners during this callback makes the
        // for-each iterator throw ConcurrentModificationException.
        for (ServiceListener listener : listeners) {
            listener.onComponentServiceInstalled(controller);
        }
    }

    /**
     * 卸载一个业务组件
     */
    @Override
    public void uninstall(AbsComponentService controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 12515, new Class[]{AbsComponentService.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null controller is ignored after the redirect check.
        if (controller == null) {
            return;
        }
        ComponentLogger.log("ControllerProvider", "unInstall controller -> id: "
                + controller.id()
                + " , className: "
                + controller.getClass().getSimpleName()
        );
        // Removal by id comes first. If nothing is stored under that id, the entries are scanned
        // for this exact instance (identity, not equals), so a service kept under a different key
        // is still removed, and only the first match is taken out.
        if (services.remove(controller.id()) == null) {
            // 按id未找到时，按实例查找并移除
            Iterator<Map.Entry<String, AbsComponentService>> iterator = services.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue() == controller) {
                    iterator.remove();
                    services.entrySet().iterator();
                    break;
                }
            }
        }

        // The lifecycle is looked up again now, from the service's current fragment or the
        // provider's current context.
        Lifecycle lifecycle = lifecycleOf(controller);
        if (lifecycle != null) {
            lifecycle.removeObserver(controller);
        }
        // The order here is detach, release, then notify, so listeners get a service that has
        // already been released.
        controller.release();

        for (ServiceListener listener : listeners) {
            listener.onComponentServiceUnInstalled(controller);
        }
    }

    /**
     * 通过{@link AbsComponentService}的子类对象的类对象来查询一个业务组件的实例
     *
     * @param id 组件的id，等同于此组件{@link AbsComponentService}的子类的类对象
     */
    @Override
    public <C extends AbsComponentService> C getService(Class<C> id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 12513, new Class[]{Class.class}, AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        ComponentLogger.log("ControllerProvider", "query controller -> id: " + id);
        AbsComponentService service;
        // Interface queries are rejected with LiveRuntimeException; findServiceByInterface handles
        // those.
        if (id.isInterface()) {
            throw new LiveRuntimeException("query id must be subclass of AbsComponentService");
        } else {
            // The first lookup uses the fully qualified class name as the key, which hits when the
            // service's id() equals that name.
            service = services.get(id.getName());
            if (service != null) {
                ComponentLogger.log("ControllerProvider", "query controller result: [found] [exactly]");
            }
        }
        // Second key lookup, through AbsComponentService.ClassNameUtil.getClassName(id).
        if (service == null) {
            ComponentLogger.log("ControllerProvider", "query controller result: [not found]");
            ComponentLogger.log("ControllerProvider", "query controller next -> start query by check id. [Notice] [you'd better query controller by class of impl-class], and the query id maybe a object");
            service = services.get(AbsComponentService.ClassNameUtil.getClassName(id));
            ComponentLogger.log("ControllerProvider", "query controller search result: " + (service == null ? "[not found]" : "[found]"));
        }
        C r = null;
        // If neither key lookup hits, all services are scanned in ascending id order and the first
        // that is an instance of id is returned. For example, with two Base subclasses stored
        // under "a.B" and "a.C", getService(Base.class) returns the one under "a.B". The result is
        // null when nothing matches.
        if (service == null) {
            Iterator<AbsComponentService> iterator = services.values().iterator();
            while (iterator.hasNext()) {
                AbsComponentService tempService = iterator.next();
                if (id.isInstance(tempService)) {
                    r = (C) tempService;
                    break;
                }
            }
        } else {
            r = (C) service;
        }
        return r;
    }

    /**
     * 通过{@link ComponentServiceMarker}接口的类的子接口的{@link Class}对象来查询一个实现了该{@link ComponentServiceMarker} 的子接口的组件对象
     *
     * @param serviceInterface id的接口类对象 是{@link ComponentServiceMarker}的子接口
     */
    @Override
    public <C extends ComponentServiceMarker> C findServiceByInterface(Class<C> serviceInterface) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceInterface}, this, changeQuickRedirect, false, 12514, new Class[]{Class.class}, ComponentServiceMarker.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        // Only interfaces are accepted; class queries belong to getService.
        if (!serviceInterface.isInterface()) {
            throw new LiveRuntimeException("query id must be subInterface of IAbsComponentService");
        }
        C service = null;

        /*
        定义该Match类用于匹配实现指定的接口(serviceInterface)的类对象
         */
        class InterfaceMatcher {

            public static ChangeQuickRedirect changeQuickRedirect;

            InterfaceMatcher() {
            }
            /**
             * 该方法用于匹配clazz是否实现的 某个接口(通常是组件服务的接口)或某个接口的继承类
             */
            boolean matchesInterface(Class clazz) {
                PatchProxyResult matchResult = PatchProxy.proxy(new Object[]{clazz}, this, changeQuickRedirect, false, 12523, new Class[]{Class.class}, Boolean.TYPE);
                if (matchResult.isSupported) {
                    return (Boolean) matchResult.result;
                }
                // A class whose name equals ComponentServiceMarker's name never matches.
                if (ComponentServiceMarker.class.getName().equals(clazz.getName())) {
                    return false;
                }
                // Collects only the interfaces declared directly on clazz and on each superclass
                // below AbsComponentService. Interfaces of AbsComponentService itself and parents
                // of the collected interfaces are not added. If Impl implements IFoo and IFoo
                // extends IBar, a query for IFoo matches Impl but a query for IBar does not. The
                // loop ends because every stored class extends AbsComponentService.
                Set<Class> classSet = new HashSet<>();
                Class pruneClass = clazz;
                while (pruneClass != AbsComponentService.class) {
                    Class[] classes = pruneClass.getInterfaces();
                    if (classes != null && classes.length > 0) {
                        classSet.addAll(Arrays.asList(classes));
                    }
                    pruneClass = pruneClass.getSuperclass();
                }
                Set<Class> invalidClassSet = new HashSet<>();
                // asSubclass throws ClassCastException for an interface that does not extend
                // ComponentServiceMarker, and such interfaces are dropped from the candidates.
                for (Class serviceClass : classSet) {
                    try {
                        serviceClass.asSubclass(ComponentServiceMarker.class);
                    } catch (Exception e) {
                        invalidClassSet.add(serviceClass);
                    }
                }
                if (!invalidClassSet.isEmpty()) {
                    classSet.removeAll(invalidClassSet);
                }
                boolean hasInterface = false;
                // Matching is by Class identity, so the queried interface must be the very same
                // Class object, not just one with the same name.
                for (Class queryClass : classSet) {
                    if (queryClass == serviceInterface) {
                        hasInterface = true;
                        break;
                    }
                }
                return hasInterface;
            }
        }
        InterfaceMatcher matcher = new InterfaceMatcher();
        // Returns the first service, in ascending id order, whose class matches, or null if none
        // does.
        Iterator<AbsComponentService> iterator = services.values().iterator();
        while (iterator.hasNext()) {
            AbsComponentService tempService = iterator.next();
            if (matcher.matchesInterface(tempService.getClass())) {
                service = (C) tempService;
                break;
            }
        }
        // An unresolved interface name is logged only when both LiveCommonHelper checks pass;
        // otherwise a miss gives no output.
        if (service == null && LiveCommonHelper.isQaOrDebug2() && LiveCommonHelper.isYkApp()) {
            ComponentLogger.log("ControllerProvider", "service-provider[ufo]: " + serviceInterface.getName());
        }
        return service;
    }

    /**
     * 添加一个{@link ServiceListener}对象
     *
     * @param listener {@link ServiceListener}对象
     */
    @Override
    public void addListener(ServiceListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 12518, new Class[]{ServiceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null is ignored and an equal listener is not added twice, so each listener is notified
        // at most once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除一个{@link ServiceListener}对象
     *
     * @param listener {@link ServiceListener}对象
     */
    @Override
    public void removeListener(ServiceListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 12519, new Class[]{ServiceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes the first equal listener; null or unknown listeners change nothing.
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 清空controllerProvider，释放所有资源
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12520, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.log("ControllerProvider", "invoke unInstall controller.");
        // Walks the services in ascending id order without calling uninstall. Each service is
        // released first, then listeners are told, then its observer is detached, which is the
        // reverse of uninstall's detach-then-release order.
        Iterator<Map.Entry<String, AbsComponentService>> iterator = services.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AbsComponentService> entry = iterator.next();
            AbsComponentService service = entry.getValue();
            if (service != null) {
                try {
                    service.release();
                    for (ServiceListener listener : listeners) {
                        listener.onComponentServiceUnInstalled(service);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Lifecycle lifecycle = lifecycleOf(service);
                if (lifecycle != null) {
                    try {
                        lifecycle.removeObserver(service);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // After this the provider needs init and addListener again before reuse; until init runs,
        // resolveLifecycle can only use a service's fragment.
        services.clear();
        listeners.clear();
        context = null;
    }

    /**
     * 查询已安装的组件的信息的List
     *
     * @return {@link ServiceInfo} List 信息集合
     */
    @Override
    public List<ServiceInfo> getServiceInfos() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12522, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Builds a new list of fresh ServiceInfo entries in ascending id order. Changing the list
        // does not touch the map, but each entry points at the live service.
        List<ServiceInfo> list = new ArrayList<>();
        Set<String> keySet = services.keySet();
        for (String key : keySet) {
            ServiceInfo serviceInfo = new ServiceInfo(key, services.get(key));
            list.add(serviceInfo);
        }
        return list;
    }

    /**
     * 获取ControllerProvider持有的上下文对象
     */
    @Override
    public Context getContext() {
        // Null before init and after release.
        return context;
    }

    /**
     * 根据传入的{@link AbsComponentService}对象获取其对应的{@link Lifecycle}对象，用于设置此对象作为的生命周期的 发射源(被观察者)
     *
     * @return 传入Fragment里可以就是Fragment的生命周期否则就是宿主Activity的声明周期
     */
    private Lifecycle lifecycleOf(AbsComponentService service) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service}, this, changeQuickRedirect, false, 12517, new Class[]{AbsComponentService.class}, Lifecycle.class);
        if (result.isSupported) {
            return (Lifecycle) result.result;
        }
        // Same lookup as install, without logging, so uninstall and release detach from whichever
        // lifecycle applies now.
        return resolveLifecycle(service, false);
    }

    private Lifecycle resolveLifecycle(AbsComponentService service, boolean log) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service, new Byte(log ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12516, new Class[]{AbsComponentService.class, Boolean.TYPE}, Lifecycle.class);
        if (result.isSupported) {
            return (Lifecycle) result.result;
        }
        // A service's Fragment takes priority, and the context's Activity lifecycle applies only
        // when the service has none. A context that is not a FragmentActivity gives null, and the
        // service is then left unobserved.
        Fragment fragment = service.getFragment();
        if (fragment != null) {
            Lifecycle lifecycle = fragment.getLifecycle();
            if (log) {
                ComponentLogger.log("ControllerProvider", "controller will receive Fragment lifecycle callback.");
            }
            return lifecycle;
        } else if (context instanceof FragmentActivity) {
            Lifecycle lifecycle = ((FragmentActivity) context).getLifecycle();
            if (log) {
                ComponentLogger.log("ControllerProvider", "controller will receive Activity lifecycle callback.");
            }
            return lifecycle;
        }
        return null;
    }

}
