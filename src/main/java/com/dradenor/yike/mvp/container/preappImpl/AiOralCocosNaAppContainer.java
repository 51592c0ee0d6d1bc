package com.dradenor.yike.mvp.container.preappImpl;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;

/**
 * 口述题 cocos 容器。运行包目录是程序目录；题目包和资源包目录随数据一起交给程序。
 * 创建即登记到预习容器管理类。
 */
public class AiOralCocosNaAppContainer extends AbsAppContainer {
    public final int sourceType;
    public final String bundleRootDir;
    public final String resourceRootDir;

    public AiOralCocosNaAppContainer(PreClassContainerManager containerManager, String id, int sourceType,
                                     String bundleRootDir, String resourceRootDir, String androidDir) {
        super(id, androidDir);
        this.sourceType = sourceType;
        this.bundleRootDir = bundleRootDir;
        this.resourceRootDir = resourceRootDir;
        containerManager.addAppContainer(this);
    }

    /** A native event for the program, under its action type. */
    public boolean dispatchNativeAction(String actionType, String payload) {
        return inject(actionType, payload);
    }
}
