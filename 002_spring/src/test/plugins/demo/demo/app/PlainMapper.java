/*
 * MyBatis mapper with one annotated query and one, countFromXml, whose statement has no annotation
 * and so is defined outside this interface.
 */
package demo.app;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface PlainMapper {
    @Select("select name from demo_item where id = #{id}")
    String nameOf(@Param("id") long id);

    long countFromXml(@Param("name") String name);
}
