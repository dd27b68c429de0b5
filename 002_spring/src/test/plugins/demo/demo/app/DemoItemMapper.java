/*
 * MyBatis-Plus mapper that gives DemoItem the generic CRUD methods of BaseMapper.
 */
package demo.app;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface DemoItemMapper extends BaseMapper<DemoItem> {
}
