/*
 * Global registry of lazily created app modules. Each getter builds its module once and stores it
 * in a static field, then runs its init and appends it to allModules. releaseAll later walks that
 * list to release every registered module. Startup through init creates only the configuration
 * module; the logic and model levels register nothing.
 */
package com.nordenix.tvvideo.core.manager;

import com.nordenix.BaseModule;
import com.nordenix.library.log.MyLog;
import com.nordenix.tvvideo.core.LoginModule;
import com.nordenix.tvvideo.core.VideoModule;

import java.util.LinkedList;

/**
 *
 * 整个APP的全局管理器，所有的Module由此类管。
 * 此类做了初始化工作，引用工具，获取其他module，移除市所有Module的功能。
 * 类似 ModuleMgr.getLoginModule()
 */
@SuppressWarnings("unused")
public final class ModuleMgr {

    /**
     * Holds modules in the order their init returned, so a module whose init fetches another
     * through a getter ends up after it. For example, getYHApiMgr runs YHApiMgr.init, which calls
     * getLoginModule, so LoginModule is added first.
     */
    private static LinkedList<BaseModule> allModules = new LinkedList<>();

    private static ConfigMgr configModule = null;

    private static LoginModule loginModule = null;

    private static VideoModule videoModule = null;

    private static YHApiMgr yhApiMgr = null;

    /**
     * 代表Module的级别，级别越高，其他级别中的module可能回依赖于高级别中的module。
     * 这里基本不需要依赖关系，会自动按照级别初始化
     */
    public enum Level {
        base(0),
        logic(1),
        model(2);
        public int weight;

        Level(int i) {
            weight = i;
        }
    }

    /**
     * 初始化所有的  Module
     */
    public static void init() {
        MyLog.sys("photo module初始化");
        initModule(Level.base);
        initModule(Level.logic);
        initModule(Level.model);
        MyLog.sys("photo module初始化完毕");
    }

    /**
     * 按照根于关系级别来初始化Module。
     * 新module请在这里按照级别分组添加。
     * 这里的意思是，越往上面级别越高，因为可能会需要设置监听器，全部有一个原则就是依赖关系的module必须在性质上优于 被依赖的。
     */
    public static void initModule(Level level) {
        if (level == Level.base) {
            getConfigModule();
        }
        if (level == Level.logic) {
        }
        if (level == Level.model) {
        }
    }

    /**
     * 结束掉所有的module，等同于关闭本应用的所有 module。
     */
    public static void releaseAll() {
        // A Throwable from one module's release is swallowed so the remaining modules are still
        // released.
        for (BaseModule m : allModules) {
            try {
                m.release();
            } catch (Throwable t) {
            }
        }
        allModules.clear();
        // After this the list reference is null, while the static module fields keep their
        // instances.
        allModules = null;
    }

    /**
     * 添加module的方法，写成方法只是方便调用，显示起来更直接。
     */
    private static void addModule(BaseModule module) {
        // init runs before the module is listed, so if init throws, the module is not added to
        // allModules even though the getter has already stored it in its static field.
        module.init();
        allModules.add(module);
    }

    /**
     * 各个模块的获取方法
     */
    public static ConfigMgr getConfigModule() {
        if (configModule == null) {
            configModule = new ConfigMgr();
            addModule(configModule);
        }
        return configModule;
    }

    public static LoginModule getLoginModule() {
        if (loginModule == null) {
            loginModule = new LoginModule();
            addModule(loginModule);
        }
        return loginModule;
    }


    public static VideoModule getVideoModule(){
        if (videoModule == null) {
            videoModule = new VideoModule();
            addModule(videoModule);
        }
        return videoModule;
    }

    public static YHApiMgr getYHApiMgr(){
        if (yhApiMgr == null) {
            yhApiMgr = new YHApiMgr();
            addModule(yhApiMgr);
        }
        return yhApiMgr;
    }
}
