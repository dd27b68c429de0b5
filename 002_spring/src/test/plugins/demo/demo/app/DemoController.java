/*
 * REST endpoint in the demo plugin that uses each kind of wiring the plugin context offers:
 * property values, Inject by type and by name from the base plugin, and two MyBatis mappers. Each
 * call to /demo/hello first inserts a row named after the parameter. The plain lookup therefore
 * finds that row, and the XML count is at least one.
 */
package demo.app;

import demo.base.Greeter;

import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DemoController {
    @Value("${demo.greeting}")
    private String greeting;
    @Value("${demo.overridden}")
    private String overridden;
    @Inject
    private Greeter byType;
    @Inject("baseGreeter")
    private Object byName;
    @Autowired
    private PlainMapper plainMapper;
    @Autowired
    private DemoItemMapper demoItemMapper;

    @GetMapping("/demo/hello")
    public Map<String, Object> hello(@RequestParam("name") String name) {
        DemoItem item = new DemoItem();
        item.setName(name);
        demoItemMapper.insert(item);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("greeting", greeting);
        result.put("overridden", overridden);
        result.put("byType", byType.greet(name));
        // True only if the name lookup and the type lookup resolve to the same Greeter instance.
        result.put("sameByName", byName == byType);
        // insert writes the auto-increment key back into item, and nameOf then looks up that id.
        result.put("plain", plainMapper.nameOf(item.getId()));
        result.put("xml", plainMapper.countFromXml(name));
        return result;
    }
}
