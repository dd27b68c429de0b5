/*
 * Plugin manager that is started by the Spring container instead of by callers. Spring first
 * injects the application context; afterPropertiesSet then stores it as a manager argument under
 * the application-context key, installs a Spring extension factory supplier, and only then runs
 * the parent initialization.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.DefaultPluginManager;
import io.miroren.takin.plugin.framework.core.PluginManager;
import io.miroren.takin.plugin.framework.core.configuration.IConfiguration;
import io.miroren.takin.plugin.framework.core.exception.PluginInitException;
import io.miroren.takin.plugin.framework.core.plugin.PluginFactory;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class AutoPluginManager extends DefaultPluginManager implements PluginManager, InitializingBean, ApplicationContextAware {

    private ApplicationContext applicationContext;

    public AutoPluginManager(IConfiguration configuration) {
        // A null factory is handed straight to the parent constructor.
        this(configuration, null);
    }



    public AutoPluginManager(IConfiguration configuration, PluginFactory pluginFactory) {
        super(configuration, pluginFactory);
    }

    @Override
    public void init() {
        // Direct calls are refused so that initialization happens only once the context has been
        // injected; afterPropertiesSet gets round this by calling super.init.
        throw new PluginInitException("can't be initialized manually.");
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        //将spring上下文注入到对象存储中
        this.addArg(SpringPropertyKey.APPLICATION_CONTEXT_KEY, applicationContext);

        // 设置spring扩展工厂
        setExtensionFactorySupplier(new SpringExtensionFactorySupplier());
        // Runs last, so the parent initialization already sees both the stored context and the
        // factory supplier set above.
        super.init();
    }
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
