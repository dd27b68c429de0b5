/*
 * Row of the demo_item table for MyBatis-Plus. The database generates the id by auto increment,
 * and the id is written back into the entity after insert.
 */
package demo.app;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

@TableName("demo_item")
public class DemoItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String name;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
