// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.host;

import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import io.miroren.takin.plugin.framework.core.extension.ApplicationExtension;
import io.miroren.takin.plugin.framework.extension.spring.AutoPluginManager;

import java.nio.file.Paths;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.takin.properties.AmdbClientProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * The host: loads the plugins of host.plugins-root with the framework extensions named by
 * host.extensions.
 */
@SpringBootApplication
@EnableConfigurationProperties(AmdbClientProperties.class)
public class HostApplication {

    public static void main(String[] args) {
        SpringApplication.run(HostApplication.class, args);
    }

    @Bean(destroyMethod = "stop")
    public AutoPluginManager autoPluginManager(@Value("${host.plugins-root}") String pluginsRoot,
        @Value("${host.extensions}") List<String> extensions) throws ReflectiveOperationException {
        AutoPluginManager manager = new AutoPluginManager(() -> Paths.get(pluginsRoot));
        for (String extension : extensions) {
            manager.addExtension((ApplicationExtension) Class.forName(
                AutoPluginManager.class.getPackage().getName() + "." + extension).getDeclaredConstructor().newInstance());
        }
        return manager;
    }

    /**
     * Sessions: the signed-in User as JSON under its token.
     */
    @Bean
    public RedisTemplate<String, Object> userRedisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(new StringRedisSerializer());
        template.setValueSerializer(new FastJsonRedisSerializer<>(Object.class));
        return template;
    }

    /**
     * MyBatis-Plus pages selectPage queries only with its pagination interceptor.
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor());
        return interceptor;
    }
}
