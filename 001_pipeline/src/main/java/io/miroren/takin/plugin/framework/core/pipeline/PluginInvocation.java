/*
 * Carries one plugin through the registration pipeline. It holds the plugin's pf4j wrapper, the
 * plugin manager, the configuration and an argument map, plus two sets that processors fill as
 * they run: scanned classes and other resources. The argument map is kept as given, and addArg and
 * removeArg write straight into it, so every holder of that map sees the change. The getters
 * return the live sets rather than copies. Null or empty input to the add and remove methods is
 * ignored.
 */
package io.miroren.takin.plugin.framework.core.pipeline;

import io.miroren.takin.plugin.framework.core.configuration.IConfiguration;
import io.miroren.takin.plugin.framework.core.plugin.AbstractPlugin;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.pf4j.PluginManager;
import org.pf4j.PluginWrapper;

/**
 * 组件执行者对象
 *
 */
public class PluginInvocation {

    /** 组件包装 **/
    protected final PluginWrapper pluginWrapper;

    /** 组件管理器 **/
    protected final PluginManager pluginManager;

    /** 配置中心 **/
    protected final IConfiguration configuration;

    /** 参数信息 **/
    protected final Map<String, Object> args;

    /** 通过扫描得到的 class **/
    protected final Set<Class<?>> classes = new HashSet<>();

    /**
     * Objects collected for this plugin. Membership follows equals and hashCode, so adding an
     * equal object twice leaves one entry.
     */
    protected final Set<Object> resources = new HashSet<>();

    /**
     * The args map is stored as passed in. getArg tolerates a null map, but addArg and removeArg
     * need a non-null one.
     */
    public PluginInvocation(PluginWrapper pluginWrapper, PluginManager pluginManager,
        IConfiguration configuration, Map<String, Object> args) {
        this.pluginWrapper = pluginWrapper;
        this.pluginManager = pluginManager;
        this.configuration = configuration;
        this.args = args;
    }

    /**
     * 获取组件wrapper
     *
     * @return plugin wrapper
     */
    public PluginWrapper getPluginWrapper() {
        return pluginWrapper;
    }

    /**
     * 获取插件管理器
     *
     * @return plugin manager
     */
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * 获取参数信息
     *
     * @return 参数信息
     */
    public Map<String, Object> getArgs() {
        return args;
    }

    /**
     * 添加参数
     *
     * @param key   key
     * @param value value
     */
    public <T> void addArg(String key, T value) {
        // Replaces any value already stored under the key.
        args.put(key, value);
    }

    /**
     * 移除参数
     *
     * @param key key
     */
    public void removeArg(String key) {
        args.remove(key);
    }

    /**
     * 获取参数
     *
     * @param key key
     * @return value
     */
    @SuppressWarnings("unchecked")
    public <T> T getArg(String key) {
        // A null map gives the same result as a missing key: null.
        if (args == null) {
            return null;
        }
        // The cast is unchecked because of erasure, so a wrong T only fails with
        // ClassCastException where the caller uses the value.
        return (T)args.get(key);
    }

    /**
     * 获取组件配置信息
     *
     * @return configuration
     */
    public IConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * 获取插件
     *
     * @return 插件
     */
    public AbstractPlugin getPlugin() {
        // Throws ClassCastException if the wrapped plugin is not an AbstractPlugin.
        return (AbstractPlugin)pluginWrapper.getPlugin();
    }

    /**
     * 获取插件ClassLoader
     *
     * @return 获取插件ClassLoader
     */
    public ClassLoader getPluginClassLoader() {
        // DefaultPluginPipeline installs this loader as the thread context class loader around
        // every stage for this plugin.
        return pluginWrapper.getPluginClassLoader();
    }

    /**
     * 添加class
     *
     * @param clazz clazz
     */
    public void addClass(Class<?> clazz) {
        if (clazz == null) {
            return;
        }
        // A class that is already present is not added again.
        classes.add(clazz);
    }

    /**
     * 删除class
     *
     * @param clazz clazz
     */
    public void removeClass(Class<?> clazz) {
        if (clazz == null) {
            return;
        }
        classes.remove(clazz);
    }

    /**
     * 添加多个class
     *
     * @param classes classes
     */
    public void addClasses(Collection<Class<?>> classes) {
        // CollectionUtils.isEmpty is true for both null and empty, so both are no-ops. A null
        // element inside a non-empty collection is still added, unlike with addClass.
        if (CollectionUtils.isEmpty(classes)) {
            return;
        }
        this.classes.addAll(classes);
    }

    /**
     * 获取 class
     *
     * @return classes
     */
    public Set<Class<?>> getClasses() {
        // Callers can change this set directly.
        return classes;
    }

    /**
     * 获取资源
     *
     * @return resource
     */
    public Set<Object> getResources() {
        return resources;
    }

    /**
     * 添加资源
     *
     * @param resource resource
     */
    public void addResource(Object resource) {
        if (resource == null) {
            return;
        }
        resources.add(resource);
    }

    /**
     * 删除资源
     *
     * @param resource resource
     */
    public void removeResource(Object resource) {
        if (resource == null) {
            return;
        }
        resources.remove(resource);
    }

    /**
     * 添加多个资源
     *
     * @param resources resources
     */
    public void addResources(Collection<Object> resources) {
        // Null or empty input is skipped, matching addClasses.
        if (CollectionUtils.isEmpty(resources)) {
            return;
        }
        this.resources.addAll(resources);
    }
}
