/*
 * Service in the base plugin, named baseGreeter, that puts hello before a name.
 */
package demo.base;

import org.springframework.stereotype.Service;

@Service("baseGreeter")
public class Greeter {
    public String greet(String name) {
        return "hello " + name;
    }
}
