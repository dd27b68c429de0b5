// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.cloud.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A balance row of an account book; balance and lockBalance are the book's values at the row.
 */
@Data
@TableName("t_ac_balance")
public class BalanceEntity {

    @TableId(type = IdType.AUTO)
    private Long id;

    private Long accId;

    private Long bookId;

    private Integer direct;

    private Integer sceneCode;

    private BigDecimal amount;

    private BigDecimal balance;

    private BigDecimal lockBalance;

    private String outerId;

    private Integer status;

    private String features;

    private Long creatorId;

    private Integer resourceType;

    private String resourceId;

    private String resourceName;

    private Date gmtCreate;

    private Date gmtUpdate;
}
