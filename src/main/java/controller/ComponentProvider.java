package controller;

import android.content.Context;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

import java.util.List;

/**
 * 定义的事何支持组件管理服务的 服务提供框架的统一标准
 */
public interface ComponentProvider {

    /**
     * 初始化ControllerProvider
     *
     * @param context 上下文
     */
    <T extends ComponentProvider> T init(Context context);

    /**
     * 加载一个业务组件
     * tips:组件内可以接收其所loadController附着的Fragment的生命周期回调.
     *
     * @param controller 组件的实例
     */
    void install(AbsComponentService controller);

    /**
     * 卸载一个业务组件
     */
    void uninstall(AbsComponentService controller);

    /**
     * 添加一个{@link ServiceListener}对象
     *
     * @param listener {@link ServiceListener}对象
     */
    void addListener(ServiceListener listener);

    /**
     * 移除一个{@link ServiceListener}对象
     *
     * @param listener {@link ServiceListener}对象
     */
    void removeListener(ServiceListener listener);

    /**
     * 通过{@link AbsComponentService}的子类对象的类对象来查询一个业务组件的实例
     *
     * @param id 组件的id，等同于此组件{@link AbsComponentService}的子类的类对象
     */
    <C extends AbsComponentService> C getService(Class<C> id);

    /**
     * 通过{@link ComponentServiceMarker}接口的类的子接口的{@link Class}对象来查询一个实现了该{@link ComponentServiceMarker} 的子接口的组件对象
     *
     * @param serviceInterface id的接口类对象 是{@link ComponentServiceMarker}的子接口
     */
    <C extends ComponentServiceMarker> C findServiceByInterface(Class<C> serviceInterface);

    /**
     * 清空ControllerProvider，释放所有资源
     */
    void release();

    /**
     * 查询已安装的组件的信息的List
     *
     * @return {@link ServiceInfo} List 信息集合
     */
    List<ServiceInfo> getServiceInfos();

    /**
     * 获取ControllerProvider持有的上下文对象
     */
    Context getContext();

    /**
     * class ServiceInfo组件数据的封装单元
     */
    class ServiceInfo {

        /**
         * The key under which the service is stored, taken from its id().
         */
        public String id;
        /**
         * This is the installed instance itself. Calling it after uninstall reaches a released
         * service.
         */
        public AbsComponentService service;

        /**
         * getServiceInfos builds a fresh holder per entry, so changing these fields does not
         * affect the provider's map.
         */
        public ServiceInfo(String id, AbsComponentService service) {
            this.id = id;
            this.service = service;
        }
    }
}
